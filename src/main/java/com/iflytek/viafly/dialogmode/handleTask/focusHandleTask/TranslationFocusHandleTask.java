/*
 * Shows a translation's summary as an answer card, then plays it back. For three fixed phrases, a
 * recorded mp3 under the viafly folder of external storage is played when that file exists.
 * Otherwise the summary is read aloud by TTS.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import android.os.Environment;
import android.os.Handler;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.AbsFocusHandleTask;
import com.iflytek.viafly.filter.interfaces.FilterResult;

import java.io.File;

import unnamed.TextFilterResult;

public class TranslationFocusHandleTask extends AbsFocusHandleTask {
    private static final String TAG = TranslationFocusHandleTask.class.getSimpleName();

    
    @Override
    public boolean handleFocusResult(RecognizerResult recognizerResult, FilterResult filterResult) {
        // The filter result must be a TextFilterResult, or this cast throws ClassCastException.
        TextFilterResult textFilterResult = (TextFilterResult)filterResult;
        String summary = textFilterResult.getSummary();
        // A null or empty summary shows nothing but still returns true.
        if (summary != null && !summary.equals("")) {
            mAnswerView = mHandlerHelper.createWidgetAnswerView(filterResult);
            mAnswerView.setAnswerText(summary);
            mHandlerHelper.delayedAddChildView(mAnswerView, 1000);
            String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            File translateAudio = null;
            if (summary != null) {
                // Matching uses the lower-cased summary, so letter case in the result does not
                // matter; any other phrase leaves translateAudio null.
                if (summary.toLowerCase().equals("iflytek")) {
                    translateAudio = new File(sdCardPath + "//viafly/iflytek.mp3");
                } else if (summary.toLowerCase().equals("how much is a hamburger")) {
                    translateAudio = new File(sdCardPath + "//viafly/hamburger.mp3");
                } else if (summary.toLowerCase().equals("i wish you good health")) {
                    translateAudio = new File(sdCardPath + "//viafly/health.mp3");
                }
            }

            // A missing file, or a directory with that name, falls through to TTS, so the card
            // still gets spoken output.
            if (translateAudio == null || !translateAudio.exists() || translateAudio.isDirectory()) {
            } else {
                final File f = translateAudio;
                // new Handler() binds to the calling thread's looper, so this code must run on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerHelper.delayedPlayAsync(f.getPath(), 0, false);
                    }
                }, 2000);
                // Returning here skips the TTS below once a recording has been scheduled.
                return true;
            }
            mHandlerHelper.delayedTTS(summary, mTtsListener, 2000, TaskHandlerHelper.TTSContentType.translation, 20000);
        }
        return true;
    }

}

/*
 * Opens map searches: showUI hands the result to MapClientController, and only when that reports
 * failure does it launch the Google Maps app with the search URL, or the browser if that app is
 * not found. Whether the map client speaks depends on the entry mode, the speech settings and the
 * headset state. Empty and error results reach observers as a tip title and a message.
 */
package com.iflytek.viafly.handle.impl.map;

import android.content.Intent;
import android.net.Uri;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import unnamed.AppItem;
import unnamed.AppManager;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.InteractionController;
import unnamed.LauncherManager;
import unnamed.Logger;
import unnamed.MapClientController;
import unnamed.SpeechToast;

/**
 *  地图主题列表展示
 *
 */
public class MapFunctionResultHandler extends MapResultHandler{
    private static final String TAG = "MapFunctionResultHandler";

    /**
     * Replaced by a new controller on each openMapSearch call.
     */
    private InteractionController mController;

    private void openMapSearch(BrowserFilterResult result) {
        mController = new InteractionController(mContext, null);

        String url = result.getSearchUrl();
        Logger.d(TAG, "-------->>url:" + url);
        String operation = result.getOperation();
        Logger.d(TAG, "-------->>operation:" + operation);
        Intent localIntent = new Intent();
        // Carries only the entry mode and serves just to ask the controller whether voice input
        // applies.
        localIntent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                mRecognizerResult.getEntryMode());
        // && binds tighter than ||, so this means entry mode 1, or speech mode on, or a wired
        // headset with its setting on; for example, entry mode 0, speech mode off, headset in and
        // setting on gives true.
        boolean shouldSpeak = mRecognizerResult.getEntryMode() == 1
                || FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")
                || IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET");
        // Entry type 8 overrides all of this and keeps the map client silent.
        if (mRecognizerResult.getEntryType() == 8) {
            shouldSpeak = false;
        }

        // The fallbacks below run only when openMaps reports failure.
        if (!MapClientController.getInstance(mContext).openMaps(operation, result, shouldSpeak)) {

            String googlemap = mContext.getString(com.iflytek.android.viafly.news.R.string.googlemap);
            AppManager appManager = AppManager.getInstance();
            AppItem mapApp = appManager.findApp(googlemap, "com.google.android.apps.maps");
            if (mapApp != null) {
                // The tip is spoken only when voice input applies and either the entry type is not
                // 8 or speech dialog mode is on.
                if (mController != null && mController.shouldUseVoiceInput(localIntent)) {
                    if (8 != mRecognizerResult.getEntryType()
                            || FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE")) {
                        SpeechToast.peekInstance().speak(result.getTip());
                    }
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The explicit component opens the URL in the found map app, not in whatever
                    // app would resolve it.
                    intent.setClassName(mapApp.getPackageName(), mapApp.getClassName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LauncherManager.startBrowser(mContext, mRecognizerResult, result);
            }
        }
    }

    @Override
    public void showNoResult() {
        notifyObservers(this.getString(R.string.tip), this.getString(R.string.custom_title_no_result));
    }

    @Override
    public void showStatusError(FilterResult result, String errorType) {
        notifyObservers(this.getString(R.string.tip),errorType);
    }

    @Override
    protected void showUI(BrowserFilterResult result) {
        openMapSearch(result);
    }

}

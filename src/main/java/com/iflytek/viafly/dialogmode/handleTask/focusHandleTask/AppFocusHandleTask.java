/*
 * Handles an app-launch command by searching installed apps for the spoken name and then
 * launching, listing or reporting no match. It first shows a tip answer view, but only when no tip
 * is set yet. It then searches locally with WidgetAppLocalSearchView. An exact single match is
 * launched after the spoken confirmation has had time to play. Several matches are listed, and no
 * match is announced. Views and speech are timed by delays on the helper (1000 ms answer view,
 * 2000 ms speech, 2500 ms list, 4500 ms no-match view), so they appear in a fixed order.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import android.os.Handler;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.AbsHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.AbsFocusHandleTask;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.app.WidgetAppLocalSearchView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import unnamed.AppItem;
import unnamed.AppManager;
import unnamed.Logger;
import unnamed.TtsResManager;

/**
 * 应用查询的任务类
 */
public class AppFocusHandleTask extends AbsFocusHandleTask {
    /**
     * The debug tag.
     */
    static final String TAG = AppFocusHandleTask.class.getSimpleName();

    /**
     * Returns true only for the "launch" operation; any other operation just re-speaks the current
     * tip and returns false.
     */
    @Override
    public boolean handleFocusResult(RecognizerResult recognizerResult, FilterResult filterResult) {
        boolean isHandled = false;
        String answerText;
        // 显示提示语
        if (mTip == null || mTip.equals("")) {
            // The tip view is built only when mTip is empty; the later branches write their answer
            // text into this same mAnswerView.
            mTip = mContext.getResources().getString(R.string.app_launch_tip);
            mAnswerView = mHandlerHelper.createWidgetAnswerView(filterResult);
            mAnswerView.setAnswerText(mTip);
            mHandlerHelper.delayedAddChildView(mAnswerView, 1000);
        }

        final WidgetAppLocalSearchView appSearchView = new WidgetAppLocalSearchView(mContext, mHandlerHelper.getContainer());
        appSearchView.setLayoutParams(mHandlerHelper.createCommonLayoutParams());
        // The cast assumes the filter result always carries a BrowserFilterResult with an
        // operation and search name.
        BrowserFilterResult mFilterResult = (BrowserFilterResult) filterResult;

        if ("launch".equals(mFilterResult.getOperation())) {
            isHandled = true;

            boolean searchResult = appSearchView.searchApp(mFilterResult.getSearchName());

            if (searchResult) {
                // 匹配有且仅有一个应用
                if (appSearchView.getMatchedApps().size() == 1 && ((AppItem) appSearchView.getMatchedApps().get(0)).getAppName().equals(mFilterResult.getSearchName())) {
                    answerText = "正在打开" + mFilterResult.getSearchName();
                    mTip = answerText;
                    mAnswerView.setAnswerText(answerText);

                    mHandlerHelper.delayedTTS(mTip, mTtsListener, 2000,
                            TaskHandlerHelper.TTSContentType.normal, 0);

                    // For engine type 1, the launch waits for the time computed from the tip text,
                    // so the confirmation is spoken before the app opens.
                    if (1 == TtsResManager.getInstance().getTtsEngineType()) {
                        long delayedTime = getDelayedTime(mTip);
                        mAnswerView.setShowDuration(delayedTime);
                        delayIntentApplication(appSearchView, delayedTime);
                    } else {
                        // 6500 ms covers the 3500 ms check below plus the extra 3000 ms wait used
                        // when speech is still playing.
                        mAnswerView.setShowDuration(3000
                                + 3500);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Logger.e(TAG, "delayed time out, currentTTSState is " + currentTTSState);
                                // At 3500 ms, speech that is still playing delays the launch
                                // another 3000 ms; otherwise the app launches at once and the
                                // answer view finishes.
                                if (currentTTSState == AbsHandleTask.TTSState.playing) {
                                    // 延时3秒执行打开应用
                                    delayIntentApplication(appSearchView, 3000);
                                } else {
                                    // 直接执行打开应用
                                    delayIntentApplication(appSearchView, 0);
                                    mAnswerView.finishShow();
                                }
                            }
                        }, 3500);
                    }
                } else {// 匹配到多个应用
                    // The list is sized before it is added at 2500 ms, after the answer view's
                    // 1000 ms.
                    appSearchView.refreshListHeight();
                    mHandlerHelper.delayedAddChildView(appSearchView, 2500);

                    // AnswerText
                    answerText = "找到" + appSearchView.getMatchedApps().size() + "个应用程序";
                    mTip = answerText;
                    mAnswerView.setAnswerText(answerText);

                    // TTS readText
                    String readText = answerText;
                    mHandlerHelper.delayedTTS(readText, mTtsListener, 2000, TaskHandlerHelper.TTSContentType.normal,
                            0);
                }
            } else {
                // 没有找到该应用
                // TTS readText
                String readText = mTip;
                // With no match, the current tip is spoken first, and a separate "not found" view
                // is added and spoken later at 4500 ms.
                mHandlerHelper.delayedTTS(readText, mTtsListener, 2000, TaskHandlerHelper.TTSContentType.normal, 0);

                // TTS and view
                WidgetViaFlyAnswerView noAppView = mHandlerHelper.createWidgetAnswerView(null);
                answerText = "没有找到" + mFilterResult.getSearchName();
                noAppView.setAnswerText(answerText);

                mHandlerHelper.delayedAddChildViewAndSpeek(noAppView, noAppView.getAnswerText(), mTtsListener,
                        4500, 0);
            }
        } else {// 非启动操作
            // TTS readText
            String readText = mTip;
            // Non-launch operations only repeat the tip, leaving isHandled false.
            mHandlerHelper.delayedTTS(readText, mTtsListener, 2000, TaskHandlerHelper.TTSContentType.normal, 0);
        }

        return isHandled;
    }

    /**
     * @Title: delayIntentApplication
     * @Description: 延时打开应用
     * @param appSearchView
     * @param delayedTime
     * @return void
     */
    final void delayIntentApplication(final WidgetAppLocalSearchView appSearchView, long delayedTime) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Cancellation is checked when the delay ends, so a task cancelled during the wait
                // never launches the app.
                if (getCancelReason() != null) {
                    Logger.i(TAG, "mIsCanceled is true, so not handle launcherResult");
                    return;
                }
                //启动应用
                AppManager.getInstance().launchApp((AppItem) appSearchView.getMatchedApps().get(0));
                mHandlerHelper.stopPlayer();
                mHandlerHelper.stopSpeak();
            }
        }, delayedTime);
    }
}

/*
 * Builds one answer entry from a fixed layout, showing the share bar only for results with
 * "dialog" focus and the cancel button only when a task is given. A main-thread Handler runs a
 * HideAnswerViewTask after showDuration; the initial timer, finishShow and setShowDuration all
 * share that one Runnable. isPlaying reads the cancel button's visibility, so hiding the button is
 * what ends the playing state. Answer and tip texts are kept alongside their TextViews, so the
 * getters return exactly what was set.
 */
package com.iflytek.viafly.dialogmode.ui.answer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;
import com.iflytek.viafly.dialogmode.ui.WidgetShare;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.android.viafly.news.R;

import unnamed.ContentController;
import unnamed.DialogTaskComponents;
import unnamed.FilterAnswerResult;
import unnamed.HideAnswerViewTask;

/**
 * 对话模式中助理的回答：回答文本、提示语、取消按钮和分享栏（对话领域的回答才显示）。
 * 取消按钮在回答“进行中”显示，显示时长到了（或 finishShow、stop）即隐藏。
 */
public class WidgetViaFlyAnswerView extends LinearLayout {
    /** 未设置显示时长时取消按钮显示的毫秒数 */
    private static final long DEFAULT_SHOW_DURATION = 6000;

    /** 页面脚本调用的组件：取消、分享、重播 */
    public Components answerComponents;

    /**
     * May be null; in that case no cancel button is shown and no hide timer is started.
     */
    private final HandleTask task;
    private final FilterResult filterResult;
    /**
     * Bound to the main looper, so hideTask runs on the UI thread even when the timer is posted
     * from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(hideTask) cancels exactly the pending hide
     * and nothing else.
     */
    private final Runnable hideTask = new HideAnswerViewTask(this);
    private TextView answerTextView;
    private TextView tipTextView;
    private Button cancelButton;
    private WidgetShare widgetShare;
    private String answerText;
    private String tipText;
    private String picUrl;
    private long showDuration = DEFAULT_SHOW_DURATION;

    public WidgetViaFlyAnswerView(Context context, HandleTask task, ContentController container,
            FilterResult filterResult) {
        super(context);
        this.task = task;
        this.filterResult = filterResult;
        answerComponents = new DialogTaskComponents(task);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_mode_answer_item, this);
        answerTextView = (TextView) findViewById(R.id.dialog_mode_answer_text);
        tipTextView = (TextView) findViewById(R.id.dialog_mode_answer_tip);
        cancelButton = (Button) findViewById(R.id.dialog_mode_answer_cancel);
        widgetShare = (WidgetShare) findViewById(R.id.dialog_mode_answer_share);

        // A null filterResult or any other focus hides the share bar with GONE, so it takes up no
        // space.
        boolean dialogAnswer = filterResult != null && "dialog".equals(filterResult.getFocus());
        widgetShare.setVisibility(dialogAnswer ? View.VISIBLE : View.GONE);

        if (task != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    task.cancelTask(HandleTask.CancelReason.cancelButton_down);
                }
            });
            // Always uses the 6000 ms default, because setShowDuration cannot run before the
            // constructor returns; a later setShowDuration replaces this timer.
            handler.postDelayed(hideTask, showDuration);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /** HideAnswerViewTask 隐藏的视图：取消按钮 */
    public static View getTransientViewOf(WidgetViaFlyAnswerView view) {
        // Static accessor for HideAnswerViewTask, which is in another package and cannot read the
        // private field.
        return view.cancelButton;
    }

    public void setAnswerText(String text) {
        answerText = text;
        answerTextView.setText(text);
        // Null hides the text view; an empty string keeps it visible but blank.
        answerTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setTipText(String text) {
        tipText = text;
        tipTextView.setText(text);
        tipTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public String getTipText() {
        return tipText;
    }

    /** 回答所表示的动作，如取消后的“已取消” */
    public String getActionText() {
        return answerText;
    }

    /** 回答之外另显示的提示语，没有时为 null */
    public String getExtraText() {
        // Returns the tip only while an answer text is set, so a view with only a tip reports no
        // extra text.
        return answerText != null ? tipText : null;
    }

    /** 取消按钮是否还在显示（回答进行中） */
    public boolean isPlaying() {
        // The cancel button's visibility is the whole playing state, so a view built without a
        // task is never playing.
        return cancelButton.getVisibility() == View.VISIBLE;
    }

    /** 回答被取消：立即结束显示 */
    public void stop() {
        finishShow();
    }

    /** 立即隐藏取消按钮 */
    public void finishShow() {
        handler.removeCallbacks(hideTask);
        // Removing the pending post before running the task directly hides the button at once and
        // avoids a second hide later; the hide runs on the calling thread.
        hideTask.run();
    }

    /** 取消按钮从现在起再显示 duration 毫秒 */
    public void setShowDuration(long duration) {
        showDuration = duration;
        handler.removeCallbacks(hideTask);
        // Example: setShowDuration(3000) while playing hides the button 3 s from now instead of at
        // the original timeout. If the button is already hidden, the old timer is dropped and no
        // new one is posted.
        if (isPlaying()) {
            handler.postDelayed(hideTask, duration);
        }
    }

    public long getCancelButtonShowTime() {
        return showDuration;
    }

    public WidgetShare getWidgetShare() {
        return widgetShare;
    }

    /** 回答附带的图片地址（如菜谱图） */
    public void setLinkUrl(String url) {
        picUrl = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /** 是否是该话题（对话结果的 topic）的回答 */
    public boolean isSameTopic(String topic) {
        // Only a FilterAnswerResult carries the topic text; any other result type, or a null
        // topic, gives false.
        return topic != null && filterResult instanceof FilterAnswerResult
                && topic.equals(((FilterAnswerResult) filterResult).getText());
    }

    /** 换肤后重新套用皮肤 */
    public void freshSkin() {
        widgetShare.freshSkin();
    }
}

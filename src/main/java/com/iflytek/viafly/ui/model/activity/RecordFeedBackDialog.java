/*
 * Records a spoken feedback clip and uploads it through an OperationManager, switching one dialog
 * body between waiting, recording, submitting, error and success layouts. Recorder callbacks
 * (onStateChanged, onError) and request results (onResult) never touch views themselves; they post
 * messages with what codes 1, 2 and 0 to the shared handler. onCreate builds the manager, wake
 * lock and recorder and then starts a RecordStopRunnable thread. The static accessors let code
 * that holds a dialog reference reach its private recorder, session, submit step and submitting
 * layout.
 */
package com.iflytek.viafly.ui.model.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;

import unnamed.ConfigManager2;
import unnamed.Logger;
import unnamed.RecordFeedBackHandler;
import unnamed.RecordFeedBackHttpContext;
import unnamed.RecordStopRunnable;
import unnamed.RecorderListener;
import unnamed.ServerUrls;
import unnamed.VoiceRecorder;

/**
 * 反馈窗口
 *
 */
public final class RecordFeedBackDialog extends BaseDialog implements
        RecorderListener, OnOperationResultListener {

    private final static String TAG = "ViaFly_RecordFeedBackDialog";

    private TextView titleView;
    private TextView promptText;

    /**
     * Built in onCreate from httpContext and the session's app config; cancel is called on it in
     * onStop.
     */
    private OperationManager operationManager; // 用来管理反馈请求的
    private VoiceRecorder recorder;

    /**
     * Four wave levels, indexed 0 to 3 by updateRecordUI from the recorder amplitude. They are
     * built in a field initializer, so mThemeManager must already be set when this subclass's
     * fields are initialized.
     */
    private Drawable[] waveDrawables = new Drawable[]{
            mThemeManager.getDrawable("image.dlg_wave0", 0),
            mThemeManager.getDrawable("image.dlg_wave1", 0),
            mThemeManager.getDrawable("image.dlg_wave2", 0),
            mThemeManager.getDrawable("image.dlg_wave3", 0)};

    private ImageView waveImage;

    /**
     * Acquired when the recorder enters state 1 and released on any other state, keeping the
     * screen on (dimmed) while capturing.
     */
    private PowerManager.WakeLock wakeLock;
    private ConfigManager2 feedBackSession;

    /**
     * Taken from the "ext_type" extra, 4 when the extra is absent; passed unchanged to
     * feedBackRecord.
     */
    private int type = 4;// 反馈类型
    private ProgressBar progressBar;

    private String info;// 反馈信息

    private String contact;// 反馈联系方式

    /**
     * Receives what=0 for request results, what=1 while recording and what=2 carrying a recorder
     * error text.
     */
    public Handler handler = new RecordFeedBackHandler(this);

    private HttpContext httpContext = new RecordFeedBackHttpContext(this);// 用来传递请求数据

    public static VoiceRecorder getRecorder(RecordFeedBackDialog dialog) {
        return dialog.recorder;
    }

    public static void submitFeedback(RecordFeedBackDialog dialog) {
        dialog.sendFeedback();
    }

    public static void showSubmittingState(RecordFeedBackDialog dialog) {
        dialog.showSubmitting();
    }

    public static ConfigManager2 getConfigManager(RecordFeedBackDialog dialog) {
        return dialog.feedBackSession;
    }

    public  void updateRecordUI() {
        // The wave image stays GONE until the first call, so its visibility tells whether the
        // recording layout is already in place; later calls only swap the drawable. The left
        // button label set here is what onClick matches to stop and submit.
        if (waveImage.getVisibility() != View.VISIBLE) {// 第一次，Radio icon 图标出现

            titleView.setText(R.string.tip_suggestion_record_title);

            promptText.setVisibility(View.GONE);
            waveImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            mDialogView.getSingleCancelButton().setVisibility(View.GONE);
            mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);

            mDialogView.getLeftButton().setText(R.string.btn_suggest_record_ok);
            mDialogView.getRightButton().setText(R.string.btn_cancel);
        }

        int max = recorder.getAmplitude();

        // Maps amplitude from 0..32768 onto four levels, computed in float so max*4 cannot
        // overflow an int. E.g. 20000*4/32768 = 2.44 rounds to 2; 32767 gives 3.9999, rounds to 4
        // and is clamped to 3 below.
        int index = Math.round((float) max * 4 / 32768);

        Logger.d(TAG, "updateRecordUI max=" + max + " index " + index);

        if (index >= waveDrawables.length) {
            index = waveDrawables.length - 1;
        }
        waveImage.setBackgroundDrawable(waveDrawables[index]);
    }

    /**
     * 录音状态改变， 回调接口
     */
    @Override
    public void onStateChanged(int state) {
        Logger.d(TAG, "onStateChanged " + state);
        switch (state) {
            case 1:// 正在录音
                wakeLock.acquire();
                handler.sendEmptyMessage(1);
                if (recorder.getFile() != null) {
                    Logger.d(TAG,
                            "RECORDING_STATE " + recorder.getFile().getAbsolutePath());
                }
                break;
            default:
                // The isHeld check avoids releasing a lock that was never acquired, which the wake
                // lock API rejects with an exception.
                if (wakeLock.isHeld()) wakeLock.release();
                handler.removeMessages(1);
                break;
        }
    }

    @Override
    public void onResult(int confirmAction, OperationInfo operationInfo, long seqId,
            int ret) {
        // 消息推送到消息队列
        handler.sendMessage(handler.obtainMessage(0,
                confirmAction, ret, operationInfo));
    }

    /**
     * 反馈窗口UI变动
     */
    public void onBlcResult(int acc, int rq, Object resp) {
        Logger.d(TAG, "onResult BLC errorCode=" + acc + " " + resp);
        // A null response is reported as no network. Otherwise a BasicInfo that is not successful
        // shows its own description when it has one, else the generic network error; only a
        // successful one shows the success layout. The local info hides the feedback text field.
        if (resp == null) {// 网络不给力
            showSubmitError(getString(R.string.tip_suggestion_send_no_net));

        } else {
            BasicInfo info = (BasicInfo) resp;
            if (info == null || !info.isSuccessful()) {
                String msg = getString(R.string.tip_suggestion_send_net_err);
                if (info != null && info.getDesc() != null) {
                    msg = info.getDesc();
                }
                showSubmitError(msg);

            } else {
                showSubmitSuccess(getString(R.string.tip_suggestion_sendsucc));

            }
        }
    }

    /**
     * Record-failure layout: prompt shown, wave and progress hidden, and only the single cancel
     * button offered, so there is no retry from here.
     */
    public  void showRecordError(String errorMsg) {
        promptText.setVisibility(View.VISIBLE);
        promptText.setText(errorMsg);
        titleView.setText(R.string.tip_suggestion_record_error_title);
        waveImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);

        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
    }

    /**
     * 录音出错， 回调接口
     */
    @Override
    public void onError(int err) {
        Logger.d(TAG, "onStateChanged " + err);
        String msg = getString(R.string.tip_suggestion_record_error_internal);
        switch (err) {
            case 1:// SD卡错误
                msg = getString(R.string.tip_suggestion_record_error_sdcard);
                break;
            default:
                break;
        }
        // Pending what=1 messages are removed first so none is handled after the error message.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(2, msg));
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {
        // The left button has two roles told apart only by its current text: the record-ok label
        // (from updateRecordUI) stops recording and submits, the retry label (from
        // showSubmitError) resubmits the existing file. Any other label does nothing.
        if (view == mDialogView.getLeftButton()) {
            if (getString(R.string.btn_suggest_record_ok).equals(
                    mDialogView.getLeftButton().getText())) {
                recorder.stopRecording();
                sendFeedback();
                showSubmitting();
            } else if (getString(R.string.btn_suggest_submit_retry).equals(
                    mDialogView.getLeftButton().getText())) {
                sendFeedback();
                showSubmitting();
            }
        } else if (view == mDialogView.getRightButton()) {
            finish();
        } else if (view == mDialogView.getSingleCancelButton()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedBackSession = ConfigManager2.getInstance(getApplicationContext());
        // 创建反馈进行网络请求的manager
        operationManager = OperationManagerFactory.newInstance(this, httpContext,
                feedBackSession.getAppConfig(), ServerUrls.getOsspSecondaryUrl());

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "SoundRecorder");

        if (getIntent() != null) {
            type = getIntent().getIntExtra("ext_type", 4);
            info = getIntent().getStringExtra("ext_info");
            contact = getIntent().getStringExtra(
                    "ext_contact");
        }

        recorder = new VoiceRecorder();
        recorder.setListener(this);
        // The recorder and its listener are set up before the thread starts, since the runnable
        // holds this dialog.
        new Thread(new RecordStopRunnable(this)).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends the whole flow: the request is cancelled, the recorder reset
        // and the dialog closed, so a half-finished recording is never resumed.
        operationManager.cancel();// 取消反馈请求
        recorder.reset();
        finish();
    }

    @Override
    protected void setView() {
        // Initial layout shows only the progress bar and the single cancel button until
        // updateRecordUI replaces it.
        titleView = mDialogView.getMainTitle();

        titleView.setText(R.string.tip_suggestion);

        View recordView = getLayoutInflater().inflate(R.layout.dlg_record_feedback,
                null);

        promptText = (TextView) recordView.findViewById(R.id.feedback_text_prompt);
        waveImage = (ImageView) recordView.findViewById(R.id.feedback_image_wav);
        progressBar = (ProgressBar) recordView.findViewById(R.id.feedback_progress_put);

        mDialogView.getBody().addView(recordView);

        waveImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        mDialogView.getSingleCancelButton().setOnClickListener(this);
        mDialogView.getRightButton().setOnClickListener(this);
        mDialogView.getLeftButton().setOnClickListener(this);
    }

    /**
     * Offers retry and cancel; the retry label is what onClick matches to resubmit.
     */
    private  void showSubmitError(String msg) {
        titleView.setText(R.string.tip_suggest_submit_error_title);
        promptText.setVisibility(View.VISIBLE);
        promptText.setText(msg);
        waveImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        mDialogView.getSingleCancelButton().setVisibility(View.GONE);

        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getLeftButton().setText(R.string.btn_suggest_submit_retry);
        mDialogView.getRightButton().setText(R.string.btn_cancel);
    }

    private  void showSubmitting() {
        titleView.setText(R.string.tip_suggest_submit_title);

        promptText.setVisibility(View.GONE);
        waveImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);

        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
    }

    /**
     * The single button now reads confirm and still closes the dialog through onClick.
     */
    private  void showSubmitSuccess(String msg) {
        titleView.setText(R.string.tip_suggest_submit_ok_title);
        promptText.setVisibility(View.VISIBLE);
        promptText.setText(msg);
        waveImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);

        mDialogView.getSingleCancelButton().setText(R.string.btn_confirm);
        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
    }

    /**
     * Sends the type and the recording path with info and contact set to empty strings, replacing
     * the intent values. recorder.getFile() must be non-null here or this throws
     * NullPointerException.
     */
    private  void sendFeedback() {
        if (info != null && info.length() == 0) {
        }
        info = "";
        contact = "";
        operationManager.feedBackRecord(type, info, contact,
                recorder.getFile().getAbsolutePath());
    }
}

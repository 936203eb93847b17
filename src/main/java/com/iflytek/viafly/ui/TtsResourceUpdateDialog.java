/*
 * Drives a dialog that fetches and unpacks a TTS resource package, stepping through DialogStatus
 * values held in one field. loadData sets the status to CHECK_RES_STATUS and posts message 6 or 2
 * to DialogMessageHandler, depending on whether the resource path exists. Button presses then move
 * the flow. The left button starts a version request through operationManager;
 * handleUpdateResponse takes the returned DownResInfo on to checkAndDownload. The single button
 * cancels an unzip or confirms its result, and the right button closes. finish decides whether a
 * running download is handed to the download service or cancelled, then calls cancelUnzip, which
 * returns the status to idle.
 */
package com.iflytek.viafly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.util.system.FileManager;
import com.iflytek.viafly.ui.model.activity.BaseUpdateDialog;

import java.util.List;

import unnamed.BlcManager;
import unnamed.DialogMessageHandler;
import unnamed.DialogStatus;
import unnamed.DownloadUtils;
import unnamed.FlySetting;
import unnamed.ResourceUnzipTask;
import unnamed.StringUtils;
import unnamed.TtsResManager;

public class TtsResourceUpdateDialog extends BaseUpdateDialog {
    /**
     * Static, so the flag outlives a single dialog instance; it is set through setUnzipCancelled
     * and cleared when an unzip starts.
     */
    private static boolean unzipCancelled = false;
    /**
     * A new task is created for each unzip run; it is kept so cancelUnzip and the single-button
     * handler can cancel it while the status is UNZIP_STATUS.
     */
    private ResourceUnzipTask unzipTask;
    /**
     * Set to the first name FileManager lists under the resource path; it is left unchanged when
     * that list is null or empty.
     */
    private String zipFileName;
    /**
     * Set when the left button reads as hide-download during a download; finish then hands the
     * download to the service instead of cancelling it.
     */
    private boolean hideRequested = false;
    /**
     * Chooses which download message showDownloadPrompt shows; it stays false when the launching
     * intent is null.
     */
    private boolean firstUse = false;
    /**
     * onClick and cancelUnzip branch on this value, and outside code sets it through applyStatus.
     */
    private DialogStatus status = DialogStatus.IDLE_STATUS;
    /**
     * Set only by the right button; it makes finish skip the download service even when
     * hideRequested is set or progress is visible.
     */
    private boolean cancelRequested = false;
    
    // Handle messages
    public Handler handler = new DialogMessageHandler(this);
    
    @Override
    protected int getRequiredSize()
    {
        // Size figure handed to BaseUpdateDialog through getRequiredSize; UpdateDialog returns
        // twice this value.
        return 6291456;
    }
    
    /**
     * Read the intent first use flag.
     * @param intent
     */
    private void readFirstUseFlag(Intent intent)
    {
        // A null intent leaves firstUse at its default of false.
        if(intent != null){
            firstUse = intent.getBooleanExtra("com.iflytek.viafly.first_use", false);
        }
    }
    
    private void setStatus(DialogStatus status)
    {
        this.status = status;
    }
    
    private DialogStatus getStatus()
    {
        return this.status;
    }
    
    private void showDownloadPrompt()
    {
        titleView.setText(R.string.tts_update_title);
        messageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        //show different prompt for different case.
        if(this.firstUse){
            messageView.setText(this.getResources()
                    .getString(R.string.tts_first_download_content));
        }else{
            String str = getResources().getString(R.string.tts_download_content);
            messageView.setText(StringUtils.toHalfWidth(str));
        }
        // Switches to the two-button footer: left becomes the confirm-download button, and right
        // keeps the cancel label set in setView.
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
        mDialogView.getLeftButton().setVisibility(View.VISIBLE);
        mDialogView.getLeftButton().setText(
                getResources().getString(R.string.tts_down_confirm));
        mDialogView.getRightButton().setVisibility(View.VISIBLE);

    }
    
    @Override
    public void showDownloading()
    {
        // Keeps the base downloading layout and only swaps the title for the TTS update title.
        super.showDownloading();
        titleView.setText(this.getResources().getString(R.string.tts_update_title));
    }
    
    
    private void startUnzipTask()
    {
        // Takes the first file under the resource path as the archive name.
        List<String> zipFileNames = FileManager.getFileNameListFromPath(getResourcePath());
        if (zipFileNames != null && zipFileNames.size() > 0) {
            this.zipFileName = zipFileNames.get(0);
        }
        // Clears the shared flag, so isUnzipCancelled reports false for the new run until the user
        // cancels again.
        setUnzipCancelled(false);
        // A new task is built per run and stored in unzipTask so it can be cancelled later.
        unzipTask = new ResourceUnzipTask(this);
        unzipTask.execute();
    }
    
    private boolean fileExists(String fileName)
    {
        return FileManager.checkFileExist(fileName);
    }

    @Override
    protected void startDownload() {
        DownloadUtils.startDownload(this, getDownloadUrl());
    }

    @Override
    public void handleResult(int what, int arg1, int arg2, Object obj)
    {
        // The result is repackaged as a Message, so DialogMessageHandler handles it on the
        // handler's own thread rather than the caller's.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void showCheckVersionView() {
        // Spinner-only view with one Cancel button while the version request runs; the message and
        // the download progress stay hidden.
        titleView.setText(this.getResources().getString(R.string.tts_check_version_title));
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setText(R.string.btn_cancel);
    }

    private void showUnzipView() {
        // The single Cancel button shown here is the one onClick treats as cancel-unzip while the
        // status is UNZIP_STATUS.
        titleView.setText(this.getResources().getString(R.string.tts_unzip_title));
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setText(R.string.btn_cancel);
    }
    
    private void cancelUnzip()
    {
        // The task is cancelled only during an unzip, but the status is reset to idle in every
        // case, so finish can call this from any state.
        if(this.getStatus() == DialogStatus.UNZIP_STATUS){
            if(unzipTask != null){
                unzipTask.cancel(true);
            }
        }
        this.setStatus(DialogStatus.IDLE_STATUS);
    }
    
    private void showUnzipResult(boolean success)
    { 
        messageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        // Both outcomes end on a single button labelled confirm, which onClick answers by storing
        // engine type 1 and closing; only success keeps the two-button footer bar visible as well.
        if(success){
            titleView.setText(this.getResources().getString(R.string.tts_unzip_success_title));
            mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
            mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
            mDialogView.getSingleCancelButton().setText(R.string.btn_confirm);
            messageView.setText(this.getResources().getString(R.string.tts_unzip_success_text));
        }else{
            titleView.setText(this.getResources().getString(R.string.tts_unzip_failure_title));
            mDialogView.getLevel2FootBar().setVisibility(View.GONE);
            mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
            mDialogView.getSingleCancelButton().setText(R.string.btn_confirm);
            messageView.setText(this.getResources().getString(R.string.tts_unzip_failed));
        }
    }
    
    private String getResourcePath()
    {
        // Comes from the TtsResManager singleton; loadData tests it for existence and
        // startUnzipTask lists the files under it.
        return TtsResManager.getInstance().getTtsResPath();
    }
    
    @Override
    public void finish()
    {
        // The download is handed to the background service when the user chose hide or download
        // progress is showing, unless the right button was pressed; otherwise any running download
        // is cancelled.
        if ((hideRequested || progressLayout.getVisibility() == View.VISIBLE) && 
                !cancelRequested) {
                startDownloadService();
        } else {
            if (downloading) {
                cancelDownload();
            }
        }
        // Runs after the download decision and before super.finish, so any running unzip task is
        // cancelled before the activity finishes.
        this.cancelUnzip();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //get the first use flag.
        this.readFirstUseFlag(this.getIntent());
        // Called only after the first-use flag has been read, so firstUse is already set for
        // anything the base setup triggers.
        super.onCreate(savedInstanceState);
    }

    
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only defers to the base class; firstUse is not read again from the new intent.
        super.onNewIntent(intent);
    }
    
    @Override
    protected void setView() {
        // Set title
        titleView = mDialogView.getMainTitle();
        titleView.setText(R.string.tts_update_title);
        
        // Set mDialogView
        View view = getLayoutInflater().inflate(R.layout.tts_res_update, null);
        // The base-class view fields are bound to views from tts_res_update; the show methods
        // switch them between prompt, spinner and download-progress states.
        messageView = (TextView) view.findViewById(R.id.tts_tip_content);
        progressBar = (ProgressBar) view.findViewById(R.id.tts_progress);
        progressLayout = (LinearLayout) view.findViewById(R.id.tts_update_layout);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.tts_download_progress);
        progressTextView = (TextView) view.findViewById(R.id.tts_download_len);
        mDialogView.getBody().addView(view);
        
        // Set buttons
        mDialogView.getLeftButton().setText(R.string.btn_confirm);
        mDialogView.getRightButton().setText(R.string.btn_cancel);
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // Seeds downResInfo with the run-config URL, so getDownloadUrl has a value before any
        // version reply replaces it.
        downResInfo = new DownResInfo();
        RunConfigInfo runConfigInfo = BlcManager.getInstance().getRunConfig();
        downResInfo.setDownloadUrl(runConfigInfo.getDownloadUrl());
    }

    @Override
    protected void loadData() {

        // Message 6 is posted when the resource path already exists and message 2 when it does
        // not; the handler decides what follows.
        this.setStatus(DialogStatus.CHECK_RES_STATUS);
        if(this.fileExists(this.getResourcePath())){
            handler.sendEmptyMessage(6);
        }else{
            handler.sendEmptyMessage(2);
        }
    }

    public void handleUpdateResponse(int what, int arg1, Object obj)
    {
        // A missing or wrongly typed reply is shown as a network timeout, and the dialog returns
        // to idle.
        if (obj == null || !(obj instanceof DownResInfo)) {
            showError(getString(R.string.tip_net_timeout_error));
            setStatus(DialogStatus.IDLE_STATUS);
        } else {
            downResInfo = (DownResInfo)obj;
            String url = getDownloadUrl();
            // Only a reply that carries a URL goes on to checkAndDownload; a null URL is reported
            // as a version-check error.
            if (url != null) {
                checkAndDownload();
            } else {
                showError(getString(R.string.tip_check_version_error));
                setStatus(DialogStatus.IDLE_STATUS);
            }
        }

    }

    @Override
    public String getDownloadUrl()
    {
        // Returns null while downResInfo is unset, and handleUpdateResponse treats that as a
        // failed check.
        return downResInfo != null ? downResInfo.getDownloadUrl() : null;
    }

    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == mDialogView.getLeftButton()) {
            // During a download the left button either hides the dialog, with hideRequested
            // letting finish keep the download going, or, under any other label, starts a new
            // version request.
            if (getStatus() == DialogStatus.DOWNLOAD_STATUS) {
                if (mDialogView.getLeftButton().getText().equals(getString(R.string.btn_hide_download))) {
                    hideRequested = true;
                    finish();
                } else {
                    startDownload2();
                }
            } else if (mDialogView.getLeftButton().getText()
                    .equals(getString(R.string.update_tts))) {
                // Outside a download the left button acts only when it reads update_tts: it stores
                // TTS engine type 1 in settings and closes.
                FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_TTS_ENGINE_TYPE",
                        1);
                finish();
            }
        } else if (v == mDialogView.getSingleCancelButton()){
            // Cancelling an unzip sets the shared flag before cancelling the task and closing; the
            // label check below still runs afterwards.
            if(getStatus() == DialogStatus.UNZIP_STATUS && unzipTask != null){
                setUnzipCancelled(true);
                cancelUnzip();
                finish();
            }
            // A confirm label, as set by showUnzipResult, stores TTS engine type 1 and closes.
            if(mDialogView.getSingleCancelButton().getText().equals(getString(R.string.btn_confirm))){
                FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_TTS_ENGINE_TYPE",
                        1);
                finish();
            }
        } else if (v == mDialogView.getRightButton()){
            // Marks an explicit cancel, so finish cancels the download instead of handing it to
            // the service.
            cancelRequested = true;
            finish();
        }
    }


    private void startDownload2() {
        // With a network, the version request is sent and the spinner view shown; without one,
        // message 0 is posted to the handler.
        if(resManager.isNetworkAvailable()){
            operationManager.getDownRes(0, 0);
            showCheckVersionView();
        }else{
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Writes the static flag and returns the value passed in, so the call can be used inside an
     * expression.
     */
    public static boolean setUnzipCancelled(boolean cancelled)
    {
        unzipCancelled = cancelled;
        return cancelled;
    }

    public static boolean isUnzipCancelled()
    {
        return unzipCancelled;
    }

    /**
     * Static entry points that let other classes run this dialog's private steps on a given
     * instance; each one forwards its call unchanged.
     */
    public static void startUnzipTask(TtsResourceUpdateDialog dialog) {
        dialog.startUnzipTask();
    }

    public static String getResourcePath(TtsResourceUpdateDialog dialog) {
        return dialog.getResourcePath();
    }

    public static void showUnzipView(TtsResourceUpdateDialog dialog) {
        dialog.showUnzipView();
    }

    public static void showUnzipResult(TtsResourceUpdateDialog dialog, boolean isSucess) {
        dialog.showUnzipResult(isSucess);
    }

    public static void updateDownloadProgress(TtsResourceUpdateDialog dialog, int currentSize, int totalSize) {
        dialog.updateProgress(currentSize, totalSize);
    }

    public static void applyStatus(TtsResourceUpdateDialog dialog, DialogStatus status) {
        dialog.setStatus(status);
    }

    public static void showDownloadPrompt(TtsResourceUpdateDialog dialog) {
        dialog.showDownloadPrompt();
    }

    /**
     * showMessage and showMessage2 both forward to showError.
     */
    public static void showMessage(TtsResourceUpdateDialog dialog, String message) {
        dialog.showError(message);
    }

    public static void showMessage2(TtsResourceUpdateDialog dialog, String message) {
        dialog.showError(message);
    }
}

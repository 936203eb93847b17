/*
 * Dialog for updating the app itself, built on BaseUpdateDialog. onCreate reads launch_type from
 * the intent. loadData then shows the update prompt at once for type 1; for type 0 it checks the
 * network and asks operationManager for version data, which handleUpdateResponse turns into a
 * message or the prompt. The left button starts checkAndDownload, or closes while the download
 * continues once it reads hide-download; the right button cancels, or exits for a forced update.
 * finish uses the last clicked button to keep or cancel a visible download, and broadcasts a
 * force-close action when the update is forced.
 */
package com.iflytek.viafly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.viafly.ui.model.activity.BaseUpdateDialog;

import unnamed.BlcManager;
import unnamed.DownloadUtils;
import unnamed.Logger;
import unnamed.UpdateDialogHandler;

/**
 * 应用程序升级类
 * 
 */
public final class UpdateDialog extends BaseUpdateDialog {
    // 升级类型
    private int launchType = 0;
    // 被点击的按钮
    private View clickedButton;
    
 // Handle messages
    public Handler handler = new UpdateDialogHandler(this);
    
    /* ************************** Public methods ************************** */
    public static void updateDownloadProgress(UpdateDialog dialog, int currentSize, int totalSize) {
        // Static forwarders that let other classes update progress or show an error on a given
        // dialog.
        dialog.updateProgress(currentSize, totalSize);
    }

    public static void showMessage(UpdateDialog dialog, String message) {
        dialog.showError(message);
    }
    
    /* ************************** Internal methods ************************** */
    private void showGetVersionView()
    {
        // Spinner with a single Cancel button while the version check runs; onClick closes the
        // dialog on that button.
        titleView.setText(R.string.tip_get_version);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setText(R.string.btn_cancel);
    }
    
    private void showUpdateView() {
        titleView.setText(R.string.title_update);
        messageView.setVisibility(View.VISIBLE);
        String info = null;
        // Server-supplied text takes priority, and any detail is appended on a new line with each
        // ### turned into a line break; text A with detail b###c shows A, b and c on three lines.
        if (updateInfo.getUpdateInfo() != null && updateInfo.getUpdateInfo().length() > 0) {
            info = updateInfo.getUpdateInfo();
            String detail = updateInfo.getUpdateDetail();
            if (detail != null && detail.length() > 0) {
                try {
                    info = info + "\n" + detail.replaceAll("###", "\n");
                } catch(Exception e) {
                    Logger.e("ViaFly_BaseUpdateDialog", e.getMessage());
                    info = updateInfo.getUpdateInfo();
                }
            }
        } else {
            // With no server text, a stock message is built from head and tail strings, chosen as
            // forced or recommended by the update type.
            if(updateInfo.getUpdateType() == UpdateType.Force) {
                info = getString(R.string.tip_force_update_head) + getString(R.string.tip_force_update_tail);
            } else {
                info = getString(R.string.tip_recommand_update_head) + getString(R.string.tip_recommand_update_tail);
            }
        }
        messageView.setText(info);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
        mDialogView.getLeftButton().setText(R.string.btn_update);
        mDialogView.getRightButton().setText(R.string.cancel);
        // A forced update relabels the right button Exit, and finish then broadcasts the
        // force-close action.
        if (updateInfo.getUpdateType() == UpdateType.Force) {
            mDialogView.getRightButton().setText(R.string.exit);
        }
    }

    @Override
    protected int getRequiredSize()
    {
        // Twice the figure TtsResourceUpdateDialog returns from the same method.
        return 12582912;
    }

    @Override
    protected void startDownload() {
        // Unlike the TTS dialog, this passes a visibility value of 1 to the download helper.
        DownloadUtils.startDownloadWithVisibility(this, getDownloadUrl(), 1);
    }

    @Override
    public void handleResult(int what, int arg1, int arg2, Object obj)
    {
        // The result is repackaged as a Message, so UpdateDialogHandler handles it on the
        // handler's own thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void finish() {
        // While download progress is visible, the right button cancels the download; any other
        // path, with clickedButton being the left button or still null, hands it to the service.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            if (clickedButton == mDialogView.getRightButton()) {
                cancelDownload();
            } else {
                startDownloadService();
            }
        }
        super.finish();
        
        // After closing, a forced update broadcasts ACTION_FORCE_CLOSE whichever path led here.
        if(updateInfo.getUpdateType() != null && updateInfo.getUpdateType() == UpdateType.Force){
            Logger.d("ViaFly_BaseUpdateDialog", "finish sendBroadcast ACTION_FORCE_CLOSE ");
            sendBroadcast(new Intent(
                    "com.iflytek.android.viafly.news.ACTION_FORCE_CLOSE"));
        }
    }

    @Override
    protected void loadData() {
        Logger.d("ViaFly_BaseUpdateDialog", "checkUpdateVersion type = " + launchType);
        // Type 1 shows the prompt from the run-config data seeded in initView, type 0 fetches
        // version data first, and any other value does nothing.
        if (1 == launchType) {
            showUpdateView();
        } else if(launchType == 0) {
            if (!this.resManager.isNetworkAvailable()) {
                this.showError(getString(R.string.tip_no_network));
            } else {
                showGetVersionView();
                operationManager.checkVersion();
            }
        }
    }

    @Override
    protected void initView() {
        // Seeds updateInfo from the run configuration, so launch type 1 can show a prompt without
        // a network request.
        updateInfo = new UpdateInfo();
        RunConfigInfo runConfigInfo = BlcManager.getInstance().getRunConfig();
        updateInfo.setDownloadUrl(runConfigInfo.getDownloadUrl());
        updateInfo.setUpdateType(runConfigInfo.getUpdateType());
        updateInfo.setUpdateInfo(runConfigInfo.getUpdateInfo());
        updateInfo.setUpdateDetail(runConfigInfo.getUpdateDetail());
    }

    /* ************************** Override methods ************************** */
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(v == mDialogView.getSingleCancelButton()){
            finish();
        }else if (v == mDialogView.getLeftButton()) {
            // The left button reads hide-download once a download is running; clicking it then
            // records the button so finish hands the download to the service, while any other
            // label starts the download check.
            if (mDialogView.getLeftButton().getText().equals(getString(R.string.btn_hide_download))) {
                clickedButton = mDialogView.getLeftButton();
                finish();
            } else {
                checkAndDownload();
            }
        } else if (v == mDialogView.getRightButton()) {
            // Recorded so finish cancels a visible download instead of keeping it.
            clickedButton = mDialogView.getRightButton();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate, so launchType is already set for anything the base setup
        // triggers.
        if (getIntent() != null) {
            launchType = getIntent().getIntExtra(
                    "launch_type", 0);
        }
        super.onCreate(savedInstanceState);
    }

    public void handleUpdateResponse(int what, int arg1, Object obj)
    {
        // A missing or wrongly typed reply is shown as a network timeout.
        if (obj == null || !(obj instanceof UpdateInfo)) {
            showError(getString(R.string.tip_net_timeout_error));
        } else {
            updateInfo = (UpdateInfo)obj;
            // NoNeed or a missing URL both end with the no-update message; any other reply shows
            // the prompt.
            if (UpdateType.NoNeed == updateInfo.getUpdateType()
                    || getDownloadUrl() == null) {
                showError(getString(R.string.tip_noneed_update));
            } else {
                showUpdateView();
            }
        }

    }

    @Override
    public String getDownloadUrl()
    {
        return updateInfo != null ? updateInfo.getDownloadUrl() : null;
    }
    
    @Override
    protected void setView() {

        // Set title
        titleView = mDialogView.getMainTitle();
        titleView.setText(R.string.title_update);
        
        // Set mDialogView
        View view = getLayoutInflater().inflate(R.layout.dlg_update, null);
        
        messageView = (TextView) view.findViewById(R.id.update_text_prompt);
        // Long update notes scroll inside the message view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress_get);
        progressLayout = (LinearLayout) view.findViewById(R.id.update_layout_download);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.update_progress_download);
        progressTextView = (TextView) view.findViewById(R.id.update_text_download_len);
        mDialogView.getBody().addView(view);
        // The body keeps its laid-out height as a minimum, then switches to WRAP_CONTENT, so it
        // can grow for longer text but not shrink below that height.
        ViewGroup.LayoutParams param = mDialogView.getBody().getLayoutParams();
        mDialogView.getBody().setMinimumHeight(param.height);
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialogView.getBody().setLayoutParams(param);
        
        // Set buttons
        mDialogView.getLeftButton().setText(R.string.btn_confirm);
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
    }
}

/*
 * Shared flow for dialogs that check for an update and download it. BaseDialog.onCreate builds the
 * dialog view and wires its three footer buttons to onClick. This onCreate then creates the
 * operation manager with httpContext, registers the broadcast receiver, and calls the subclass
 * hooks initView and loadData. Server results arrive at onResult and are forwarded to
 * handleResult. checkAndDownload either shows an error, hands over to the download list, or
 * switches to the progress layout and calls startDownload.
 */
package com.iflytek.viafly.ui.model.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.util.system.FileManager;
import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.download.ui.DownloadListActivity;

import java.util.List;

import unnamed.BaseUpdateDialogHttpContext;
import unnamed.ConfigManager2;
import unnamed.DownloadDatabase;
import unnamed.ServerUrls;
import unnamed.UpdateDownloadReceiver;

public abstract class BaseUpdateDialog extends BaseDialog implements OnOperationResultListener
{
    /* 更新信息 */
    protected UpdateInfo updateInfo;
    protected DownResInfo downResInfo;
    /* 运营管理者 */
    protected OperationManager operationManager;
    public ConfigManager2 resManager;
    /* 标题，正文，进度条 */
    protected TextView titleView;
    protected TextView messageView;
    protected LinearLayout progressLayout;
    protected ProgressBar progressBar;

    /* 下载标志，进度条，进度条描述 */
    protected boolean downloading = false;
    protected ProgressBar downloadProgressBar;
    protected TextView progressTextView;

    /* 网络请求上下文 */
    protected HttpContext httpContext = new BaseUpdateDialogHttpContext(this);
    /* 广播监控 */
    protected BroadcastReceiver receiver = new UpdateDownloadReceiver(this);

    public abstract String getDownloadUrl();

    public abstract void handleResult(int event, int what, int arg1, Object obj);

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract int getRequiredSize();

    protected abstract void startDownload();

    private String formatProgressText(int current, int total)
    {
        // Callers must pass a nonzero total. The long cast keeps current*100 from overflowing, and
        // updateProgress filters out a zero total.
        return ((long) current * 100 / total) + "%  (" + Formatter.formatFileSize(this, current) + "/" + Formatter.formatFileSize(this, total) + ")";
    }

    protected boolean isTaskExist(String url)
    {
        // The database is closed before the result is checked; true means at least one task is
        // already stored for this URL.
        DownloadDatabase db = new DownloadDatabase(this);
        List taskList = db.queryTasksByUrl(url);
        db.close();
        if (taskList == null || taskList.isEmpty())
        {
            return false;
        }
        return true;
    }

    public void showDownloading()
    {
        // Hides the message and the loading bar and shows the download progress with a two-button
        // footer: hide download and cancel.
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
        mDialogView.getLeftButton().setText(R.string.btn_hide_download);
        mDialogView.getRightButton().setText(R.string.cancel);
    }

    protected void checkAndDownload()
    {
        // Checks run in order and the first failure wins: no mounted external storage, then free
        // space below getRequiredSize, then an existing task for the same URL.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            /* sdcard不存在，给出对应提示 */
            String tip = getString(R.string.tip_no_sdcard);
            showError(tip);
        }
        else if (FileManager.getFileAvailableSize(Environment.getExternalStorageDirectory()) < getRequiredSize())
        {
            /* sdcard空间不足，给出对应提示 */
            String tip = getString(R.string.download_file_not_exist_error);
            showError(tip);
        }
        else if (isTaskExist(getDownloadUrl()))
        {
            // An existing task is not started again; the user is sent to the download list and
            // this dialog closes.
            Toast.makeText(getApplicationContext(), getString(R.string.donwload_task_exist), Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), DownloadListActivity.class));
            finish();
        }
        else
        {
            // The flag is set and the progress layout shown before the subclass starts the
            // download.
            downloading = true;
            showDownloading();
            startDownload();
        }
    }

    protected void startDownloadService()
    {
        Intent intent = new Intent(this, DownloadService.class);
        // DownloadService reads these action and visibility codes. cancelDownload sends action 2
        // with the same URL key.
        intent.putExtra("download_action", 5);
        intent.putExtra("download_visibility", 0);
        intent.putExtra("download_url", getDownloadUrl());
        startService(intent);
    }

    protected void cancelDownload()
    {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_action", 2);
        intent.putExtra("download_url", getDownloadUrl());
        startService(intent);
    }

    protected void showError(String msg)
    {
        // This is the opposite of showDownloading: only the message and a single confirm button
        // stay visible.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        mDialogView.getLevel2FootBar().setVisibility(View.GONE);
        mDialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setText(R.string.btn_confirm);
    }

    protected void updateProgress(int currentSize, int totalSize)
    {
        // A zero total would divide by zero below, and a zero current leaves nothing to show, so
        // both are skipped. For example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
        // 60,000,000 = 50, and that product exceeds int range, so the long cast is needed.
        if (currentSize == 0 || totalSize == 0)
        {
            return;
        }
        int progress = (int) ((long) currentSize * 100 / totalSize);
        downloadProgressBar.setProgress(progress);
        progressTextView.setText(formatProgressText(currentSize, totalSize));
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resManager = ConfigManager2.getInstance(getApplicationContext());
        operationManager = OperationManagerFactory.newInstance(this, httpContext, resManager.getAppConfig(), ServerUrls.getOsspSecondaryUrl());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.viafly.view");
        filter.addAction("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE");
        registerReceiver(receiver, filter);

        initView();
        loadData();
    }

    @Override
    public void onResult(int what, OperationInfo operationInfo, long execTime, int statusCode)
    {
        // Forwarded with event 1, the status code as arg1 and the info object as obj.
        handleResult(1, what, statusCode, operationInfo);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void registerListener()
    {
        mDialogView.getSingleCancelButton().setOnClickListener(this);
        mDialogView.getRightButton().setOnClickListener(this);
        mDialogView.getLeftButton().setOnClickListener(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Whenever the dialog stops being visible it is finished, not kept for the user to return
        // to.
        finish();
    }
}

/*
 * Shows the download tasks stored in a database as a list, keeps them current while the screen is
 * visible, and sends user commands to DownloadService. onCreate opens the database and sets up the
 * adapter; each onResume reloads taskList from the database before it registers the broadcast
 * receiver, and onPause unregisters it. Broadcasts update the matching in-memory task in place.
 * The long-press menu and its handler both read taskList by list position and turn the chosen item
 * into a service intent with a numeric action code. Static helpers at the end give other classes
 * that hold the activity access to its private list, adapter and refresh steps.
 */
package com.iflytek.viafly.download.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.Iterator;
import java.util.List;

import unnamed.DownloadCallbackReceiver;
import unnamed.DownloadDatabase;
import unnamed.DownloadInfo;
import unnamed.DownloadListAdapter;
import unnamed.DownloadListCancelClickListener;
import unnamed.DownloadListCancelListener;

/**
 * 显示系统中下载任务列表
 */
public class DownloadListActivity extends XPreferenceActivity {
    /**
     * Opened in onCreate and closed in onDestroy; each refresh reads the full task list from it.
     */
    private DownloadDatabase taskManager;

    /**
     * Null until the first onResume and replaced wholesale on every refresh, so the context-menu
     * code must check it for null and bound positions against its current size.
     */
    private List taskList;

    private DownloadListAdapter downloadAdapter;

    private IntentFilter intentFilter;

    /**
     * Built with the activity at field initialization, but it receives broadcasts only between
     * registerReceiver in onResume and unregisterReceiver in onPause.
     */
    private BroadcastReceiver receiver = new DownloadCallbackReceiver(this);// 下载广播接收者

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

    }

    @Override
    public void setSkin() {
    }

    /**
     * 设置数据到页面
     */
    private void onFinish() {
        // Re-reading the database discards any in-place changes applyDownloadIntent made, so the
        // stored state always wins after a refresh.
        taskList = taskManager.queryAllTasks();
        downloadAdapter.notifyDataSetChanged();
        // A null or empty result shows the empty-task message; anything else shows the list.
        if (taskList == null || taskList.isEmpty()) {
            showError(R.string.donwload_task_empty);
        } else {
            showList();
        }
    }

    /**
     * 用广播中的数据更新对应的下载任务
     *
     * @param intent
     */
    private void applyDownloadIntent(Intent intent) {
        // -1 is the default when the broadcast has no id, so such a broadcast matches no task
        // unless a task's id is -1.
        long taskId = intent.getLongExtra("download_id", -1);
        DownloadInfo mNotifyTask = null;

        // Linear scan that stops at the first task whose id matches.
        for (Iterator iterator = taskList.iterator(); iterator.hasNext(); ) {
            DownloadInfo task = (DownloadInfo) iterator.next();
            if (taskId == task.id) {
                mNotifyTask = task;
                break;
            }
        }

        // A broadcast for an unknown id is ignored. For a match, every field is overwritten, so an
        // extra missing from the intent becomes null or -1 instead of keeping the old value.
        if (mNotifyTask != null) {
            mNotifyTask.url = intent.getStringExtra("download_url");
            mNotifyTask.toFile = intent
                    .getStringExtra("download_to_file");
            mNotifyTask.status = intent.getIntExtra("download_status", -1);
            mNotifyTask.errorCode = intent.getIntExtra(
                    "download_error_code", -1);
            mNotifyTask.totalLength = intent.getLongExtra(
                    "download_total_length", -1);
            mNotifyTask.currentLength = intent.getLongExtra(
                    "download_current_length", -1);
        }
    }

    private void openDownloadedFile(DownloadInfo info) {
        // Status 4 is the same value for which onCreateContextMenu offers the open item; any other
        // status does nothing here.
        if (info.status != 4) {
            return;
        }
        // 安装升级程序
        if (info.type == 1) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri
                    .parse("file://" + info.toFile), "application/vnd.android.package-archive");
            startActivity(i);
        }
    }

    private void cancelDownload(DownloadInfo task) {
        // Action code 2 plus the task id. Both the cancel item and the delete item of the menu end
        // up here.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_action",
                2);
        intent.putExtra("download_id", task.id);
        startService(intent);
    }

    /**
     * Same pattern as cancelDownload, with action code 6.
     */
    private void retryDownload(DownloadInfo task) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_action",
                6);
        intent.putExtra("download_id", task.id);
        startService(intent);
    }

    /**
     * Same pattern, with action code 3.
     */
    private void resumeDownload(DownloadInfo task) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_action",
                3);
        intent.putExtra("download_id", task.id);
        startService(intent);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The null check and the position bounds guard against a menu raised before the first load
        // or a list that shrank while the menu was open.
        if (taskList != null) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                    .getMenuInfo();
            int position = menuInfo.position;
            if (position >= 0 && position < taskList.size()) {
                DownloadInfo task = (DownloadInfo) taskList.get(position);
                // Item ids match those added in onCreateContextMenu. For example, item 4
                // (continue) calls resumeDownload, which sends action 3; items 1 and 2 both call
                // cancelDownload.
                switch (item.getItemId()) {
                    case 2:
                        cancelDownload(task);
                        return true;

                    case 3:
                        retryDownload(task);
                        return true;

                    case 4:
                        resumeDownload(task);
                        return true;

                    case 1:
                        cancelDownload(task);
                        return true;

                    case 0:
                        openDownloadedFile(task);
                        return true;
                }
            }
        }
        // An invalid position or an unknown item id returns false, so the selection is not treated
        // as handled.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.download_list); // 设置页面标题

        // A zero cache color hint and no scrolling cache keep the list drawn over the screen
        // background while it scrolls.
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);

        // One action string is listed; the filter is only used when the receiver is registered in
        // onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.viafly.view");
        taskManager = new DownloadDatabase(this);
        downloadAdapter = new DownloadListAdapter(this, null);
        listView.setAdapter(downloadAdapter);
        // Makes a long press on a row call onCreateContextMenu.
        registerForContextMenu(listView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Menu items depend on task status. Status 5 gives retry (3), continue (4) and delete (1);
        // status 4 gives open (0) and delete (1); any other status gives only cancel (2).
        if (taskList != null) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int position = info.position;
            if (position >= 0 && position < taskList.size()) {
                DownloadInfo task = (DownloadInfo) taskList.get(position);
                menu.setHeaderIcon(R.drawable.ico_home_app);
                menu.setHeaderTitle(R.string.download_title);
                if (4 == task.status
                        || 5 == task.status) {
                    if (5 == task.status) {
                        menu
                                .add(0, 3, 0,
                                        R.string.donwload_context_menu_retry);
                        menu
                                .add(0, 4, 0,
                                        R.string.donwload_context_menu_continue);
                    } else {
                        menu.add(0, 0, 0,
                                R.string.donwload_context_menu_open);
                    }
                    menu.add(0, 1, 0,
                            R.string.donwload_context_menu_delete);
                } else {
                    menu.add(0, 2, 0,
                            R.string.donwload_context_menu_cancel);
                }
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored; every request builds the same empty-list alert, and its OK and cancel
        // listeners both receive the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ico_home_app);
        builder.setTitle(R.string.download_title);
        builder.setMessage(getString(R.string.donwload_task_empty));
        builder.setPositiveButton(R.string.button_text_confirm,
                new DownloadListCancelClickListener(this));// 设置OK键的监听器
        builder.setOnCancelListener(new DownloadListCancelListener(this));

        final AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(this);

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The database created in onCreate is released before the activity is torn down.
        if (taskManager != null) {
            taskManager.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver); // 注销接收下载更新等广播
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded before the receiver is registered, so broadcasts apply to fresh
        // data.
        onFinish();
        registerReceiver(receiver, intentFilter);
        /* try to start service, make sure it is started */
        startService(new Intent(this, DownloadService.class));
    }

    /**
     * Gives outside code holding the activity its current task list, which may be null before the
     * first refresh.
     */
    public static List getTaskList(DownloadListActivity activity) {
        return activity.taskList;
    }

    /**
     * Re-queries the database and redraws, exactly as onResume does.
     */
    public static void refreshTasks(DownloadListActivity activity) {
        activity.onFinish();
    }

    /**
     * Applies one broadcast intent to the matching in-memory task.
     */
    public static void updateTaskFromIntent(DownloadListActivity activity,
                                            Intent intent) {
        activity.applyDownloadIntent(intent);
    }

    public static DownloadListAdapter getAdapter(DownloadListActivity activity) {
        return activity.downloadAdapter;
    }

}

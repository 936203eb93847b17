/*
 * Android service that runs HTTP file downloads and keeps each task in two places: an in-memory
 * map of live DownloadItem objects keyed by task id, and a DownloadDatabase of DownloadInfo
 * records that survives restarts. Work arrives as start intents whose download_action extra
 * selects add, remove, resume, resume-all, visibility change, restart or release. HTTP callbacks
 * are not handled inline; each is packed into a fresh DownloadInfo and posted to a
 * DownloadHandler, which reaches the service's private state through the public static accessors.
 * State changes are announced by broadcasts with the com.iflytek.viafly.view action, and the
 * service stops itself once the map is empty and pendingCount is zero.
 */
package com.iflytek.viafly.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.util.system.APNEntity;
import com.iflytek.util.system.ApnManager;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DownloadCallback;
import unnamed.DownloadInfo;
import unnamed.DownloadHandler;
import unnamed.ThemeInstallTask;
import unnamed.PluginUnzipTask;
import unnamed.DownloadHttpContext;
import unnamed.DownloadItem;
import unnamed.ThemeInstallResult;
import unnamed.TtsInstallResult;
import unnamed.DownloadNotifier;
import unnamed.DownloadDatabase;
import unnamed.Logger;
import unnamed.ConfigManager2;
import unnamed.FlySetting;

public class DownloadService extends Service implements OnHttpDownloadListener {
    /**
     * Raw map from boxed Long task id to DownloadItem. Lookups with a primitive long autobox to
     * Long and removals use Long.valueOf, so keys must stay Long for get and remove to match.
     */
    private HashMap downloadTasks;
    /**
     * Counts theme-install and plugin-unzip threads started by this service; stopIfIdle will not
     * stop the service while it is above zero.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Receives the messages posted by the HTTP listener callbacks below.
     */
    private Handler handler = new DownloadHandler(DownloadService.this);
    private HttpContext httpContext = new DownloadHttpContext(DownloadService.this);
    private DownloadDatabase taskDatabase;
    private DownloadNotifier notifier;
    /**
     * Static, so it outlives any one service instance; it is released in onDestroy if set.
     */
    public static DownloadCallback callback;

    private void startDownloadThread(DownloadInfo downloadInfo) {
        // Shows the theme-install result with -1 first. The result object and the raised counter
        // are both in place before the thread starts, so the count is already up before the task
        // can run.
        notifier.showThemeInstallResult(-1, downloadInfo.id);
        ThemeInstallResult result = new ThemeInstallResult(DownloadService.this, null);
        result.taskId = downloadInfo.id;
        pendingCount.incrementAndGet();
        Thread thread = new Thread(new ThemeInstallTask(DownloadService.this, downloadInfo, result));
        thread.start();
    }

    private void resumeDownloadThread(DownloadInfo downloadInfo) {
        // Does nothing when the notifier is null, which is only the case before onCreate has run.
        if (notifier != null) {
            notifier.showTtsInstallResult(-1, downloadInfo.id);
            TtsInstallResult result = new TtsInstallResult(DownloadService.this, null);
            result.taskId = downloadInfo.id;
            pendingCount.incrementAndGet();
            Thread thread = new Thread(new PluginUnzipTask(DownloadService.this, downloadInfo,
                    result));
            thread.start();
        }
    }

    private void broadcastTaskStatus(DownloadInfo downloadInfo, int status) {
        // A null record or status -1 sends nothing; otherwise every field of the record is copied
        // into the intent, so receivers need no database access.
        if (downloadInfo != null && status != -1) {
            Intent intent = new Intent("com.iflytek.viafly.view");
            intent.putExtra("download_callback_status", status);
            intent.putExtra("download_id", downloadInfo.id);
            intent.putExtra("download_url", downloadInfo.url);
            intent.putExtra("download_to_file", downloadInfo.toFile);
            intent.putExtra("download_total_length", downloadInfo.totalLength);
            intent.putExtra("download_current_length", downloadInfo.currentLength);
            intent.putExtra("download_mime_type", downloadInfo.mimeType);
            intent.putExtra("download_status", downloadInfo.status);
            intent.putExtra("download_error_code", downloadInfo.errorCode);
            intent.putExtra("download_visibility", downloadInfo.visibility);
            intent.putExtra("download_type", downloadInfo.type);
            sendBroadcast(intent);
        }
    }

    /**
     * Applies only to type 1 tasks failing with error 803 or 807 while the default APN is ctwap.
     * The setting works as a one-shot flag: onStart sets it true, and the first qualifying error
     * clears it and drops the network proxy. So at most one such retry happens per start command.
     */
    private boolean tryCtwapRetry(DownloadInfo downloadInfo, int errorCode) {
        if (downloadInfo.type == 1
                && (errorCode == 803 || errorCode == 807)) {
            ApnManager apnManager = new ApnManager(DownloadService.this, IflyTelMgrFactory.getTelephonyManager());
            APNEntity apnEntity = apnManager.getDefaultAPN();
            if (apnEntity != null && apnEntity.getApn().equals("ctwap")) {
                boolean isCtwapRetry = FlySetting.getInstance().getBoolean(
                        "DWONLOAD_APPLICATION_CTWAP_RETRY");

                if (isCtwapRetry) {
                    FlySetting.getInstance().putBoolean("DWONLOAD_APPLICATION_CTWAP_RETRY", false);
                    ConfigManager2.getInstance(DownloadService.this).removeNetwordProxy();
                    return true;
                }
            }
        }
        return false;
    }

    private void retryDownload(DownloadInfo downloadInfo) {
        // Other task types are not retried; restartTask deletes any file and starts again from
        // zero length.
        if (downloadInfo.type == 1) {
            Logger.debug("DownloadService", "retry download application.");
            restartTask(downloadInfo.id);
        }
    }

    private void stopIfIdle() {
        // Both conditions are needed: the map covers live HTTP downloads, and pendingCount covers
        // the install threads started by startDownloadThread and resumeDownloadThread.
        if (downloadTasks.isEmpty() && pendingCount.get() == 0) {
            stopSelf();
        }
    }

    private void restoreUnfinishedTasks() {
        // Runs only with an empty map, as in onCreate, so records of downloads live in this
        // process are not rewritten.
        if (downloadTasks.size() > 0) {
            return;
        }
        List<DownloadInfo> allTasks = taskDatabase.queryAllTasks();
        if (allTasks != null) {
            for (DownloadInfo downloadInfo : allTasks) {
                // Status 1 records are dropped and announced with status 6. Status 2 records are
                // kept only if their file has data; File.length returns 0 for a missing file, so a
                // missing or empty file also leads to deletion. Other statuses are left as they
                // are.
                if (downloadInfo.status == 1) {
                    Logger.info("DownloadService", "find last task with status pendding");
                    taskDatabase.deleteTask(downloadInfo.id);
                    broadcastTaskStatus(downloadInfo, 6);
                } else if (downloadInfo.status == 2) {
                    String toFile = downloadInfo.toFile;
                    File file = new File(toFile);
                    long fileLength = file.length();
                    Logger.info("DownloadService", "find last task with status runnable: file length = "
                            + fileLength + ", length in db = " + downloadInfo.currentLength);

                    if (fileLength > 0) {
                        downloadInfo.status = 5;
                        // Example: 4096 bytes in the database and 8192 on disk sets currentLength
                        // to 8192, so the stored length matches the partial file.
                        if (downloadInfo.currentLength != fileLength) {
                            downloadInfo.currentLength = fileLength;
                        }
                        taskDatabase.updateTask(downloadInfo);
                        broadcastTaskStatus(downloadInfo, 2);
                    } else {
                        taskDatabase.deleteTask(downloadInfo.id);
                        broadcastTaskStatus(downloadInfo, 6);
                    }
                }
            }
        }
    }

    private void renameFile(String src, String des) {
        File src_file = new File(src);
        // Nothing happens when the source is not a regular file. An existing destination is
        // deleted first; otherwise its parent directories are created. The results of delete,
        // mkdirs and renameTo are only logged, never returned.
        if (src_file.isFile()) {
            File des_file = new File(des);
            if (des_file.exists()) {
                boolean ret = des_file.delete();
                Logger.info("DownloadService", "renameFile delete old:" + des_file + " ret= " + ret);
            } else {
                File des_dir = new File(des_file.getParent());
                boolean ret = des_dir.mkdirs();
                Logger.info("DownloadService", "renameFile mkdir:" + des_dir + " ret= " + ret);
            }
            boolean ret = src_file.renameTo(des_file);
            Logger.info("DownloadService", "renameFile src_file=" + src_file + " des_file" + des_file
                    + " ret= " + ret);
        }
    }

    private long findTaskIdByUrl(String url) {
        // Searches only the in-memory map, comparing URLs case-insensitively. With several matches
        // the first one in HashMap iteration order wins, and -1 means no live task has that URL.
        if (downloadTasks != null && url != null) {
            for (Object obj : downloadTasks.values()) {
                DownloadItem downloadItem = (DownloadItem) obj;
                if (downloadItem != null
                        && downloadItem.info != null
                        && url.equalsIgnoreCase(downloadItem.info.url)) {
                    return downloadItem.info.id;
                }
            }
        }
        return -1L;
    }

    // 供同包外的回调与任务类访问本服务的内部状态
    public static HashMap getTaskMap(DownloadService service) {
        return service.downloadTasks;
    }

    public static void startDownloadThread(DownloadService service, DownloadInfo downloadInfo) {
        service.startDownloadThread(downloadInfo);
    }

    public static void broadcastTaskStatus(DownloadService service, DownloadInfo downloadInfo, int status) {
        service.broadcastTaskStatus(downloadInfo, status);
    }

    public static void renameFile(DownloadService service, String src, String des) {
        service.renameFile(src, des);
    }

    public static DownloadDatabase getDbManager(DownloadService service) {
        return service.taskDatabase;
    }

    public static void resumeDownloadThread(DownloadService service, DownloadInfo downloadInfo) {
        service.resumeDownloadThread(downloadInfo);
    }

    public static boolean tryCtwapRetryStatic(DownloadService service, DownloadInfo downloadInfo, int errorCode) {
        return service.tryCtwapRetry(downloadInfo, errorCode);
    }

    public static DownloadNotifier getNotifier(DownloadService service) {
        return service.notifier;
    }

    public static void retryDownloadStatic(DownloadService service, DownloadInfo downloadInfo) {
        service.retryDownload(downloadInfo);
    }

    public static void stopIfIdleStatic(DownloadService service) {
        service.stopIfIdle();
    }

    /**
     * Returns the shared counter itself, so changes made through it are seen by stopIfIdle.
     */
    public static AtomicInteger getPendingCount(DownloadService service) {
        return service.pendingCount;
    }

    public static Handler getHandler(DownloadService service) {
        return service.handler;
    }

    public long addDownload(String url, String toFile, int visibility, int type) {
        long dbId = -1L;
        // Deduplicates by URL against the database, not the map. An existing record's id is
        // returned and nothing is started, whatever that record's status.
        List<DownloadInfo> dbResult = taskDatabase.queryTasksByUrl(url);
        if (dbResult != null && dbResult.size() > 0) {
            Logger.debug("DownloadService", "addDownload, url already exists");
            dbId = dbResult.get(0).id;
        } else {
            Logger.debug("DownloadService", "addDownload, adding download");
            // New records start with status 1, error code -1 and zero lengths; the id -1 is
            // replaced by the database id on the next line.
            DownloadInfo downloadInfo = new DownloadInfo(-1L, type, url,
                    toFile, null, 1, -1,
                    0L, 0L, visibility, null);
            downloadInfo.id = taskDatabase.insertTask(downloadInfo);
            // The request is created with the database id, so each listener callback can report it
            // through getId.
            HttpDownload httpDownload = HttpRequestFactory.newDownloadRequestInstance(
                    downloadInfo.id, 0, 2, 500, httpContext);
            DownloadItem addItem = new DownloadItem(this);
            addItem.info = downloadInfo;
            addItem.httpDownload = httpDownload;
            // The item goes into the map and this service becomes the listener before start is
            // called.
            downloadTasks.put(downloadInfo.id, addItem);
            httpDownload.setOnHttpDownloadListener(this);
            httpDownload.start(url, toFile, null);
            Logger.debug("DownloadService", "added item:" + downloadInfo.id);
            broadcastTaskStatus(downloadInfo, 1);
            // Only visibility 0 gets a notification when the task is added.
            if (visibility == 0) {
                notifier.updateNotification(downloadInfo);
            }
            dbId = downloadInfo.id;
        }
        return dbId;
    }

    public void resumeAllTasks() {
        List<DownloadInfo> result = taskDatabase.queryAllTasks();
        if (result != null && !result.isEmpty()) {
            for (DownloadInfo downloadInfo : result) {
                // Status 4 records are never restarted, and tasks already in the map are left
                // alone, so calling this twice does not start duplicates.
                if (downloadInfo.status == 4) {
                    continue;
                }

                DownloadItem downloadItem = (DownloadItem) downloadTasks.get(downloadInfo.id);
                if (downloadItem == null) {
                    // Each restarted record is reset to status 1, error -1 and visibility 0,
                    // persisted, and started again with its stored etag.
                    downloadInfo.status = 1;
                    downloadInfo.errorCode = -1;
                    downloadInfo.visibility = 0;
                    taskDatabase.updateTask(downloadInfo);
                    notifier.updateNotification(downloadInfo);
                    HttpDownload httpDownload = HttpRequestFactory.newDownloadRequestInstance(
                            downloadInfo.id, 0, 2, 500,
                            httpContext);
                    DownloadItem addItem = new DownloadItem(this);
                    addItem.info = downloadInfo;
                    addItem.httpDownload = httpDownload;
                    downloadTasks.put(downloadInfo.id, addItem);
                    httpDownload.setOnHttpDownloadListener(this);
                    httpDownload.start(downloadInfo.url, downloadInfo.toFile, downloadInfo.etag);
                    broadcastTaskStatus(downloadInfo, 2);
                }
            }
        }
        // If nothing was started and no install thread is counted, the service stops right away.
        stopIfIdle();
    }

    public void restartTask(long id) {
        DownloadInfo downloadInfo = taskDatabase.queryTask(id);
        if (downloadInfo != null) {
            // For records not in status 4, any status 1 or 2 download is cancelled before the file
            // is deleted, and the item leaves the map; a status 4 record keeps its file.
            if (downloadInfo.status != 4) {
                DownloadItem downloadItem = (DownloadItem) downloadTasks.get(id);
                if (downloadItem != null && downloadItem.httpDownload != null) {
                    // 首先去除下载器，再删除文件
                    if (downloadItem.info != null
                            && (downloadItem.info.status == 1 || downloadItem.info.status == 2)) {
                        downloadItem.httpDownload.cancel();
                    }
                }
                downloadTasks.remove(Long.valueOf(id));
                // 忽略删除文件失败的情况
                String filepath = downloadInfo.toFile;
                File file = new File(filepath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Every found record, status 4 included, is reset to status 1 with zero lengths before
            // starting again.
            downloadInfo.errorCode = -1;
            downloadInfo.status = 1;
            downloadInfo.currentLength = 0;
            downloadInfo.totalLength = 0;

            File file = new File(downloadInfo.toFile);
            // If toFile still names an existing file, as with a status 4 record or a failed delete
            // above, it is cut back to its parent directory before the restart; for example,
            // /sdcard/dl/a.apk becomes /sdcard/dl.
            if (file.exists() && file.isFile()) {
                downloadInfo.toFile = downloadInfo.toFile.substring(0,
                        downloadInfo.toFile.lastIndexOf(File.separator));
            }

            taskDatabase.updateTask(downloadInfo);
            Logger.debug("DownloadService", downloadInfo.url + "--" + downloadInfo.toFile + "--"
                    + downloadInfo.etag);
            HttpDownload httpDownload = HttpRequestFactory.newDownloadRequestInstance(downloadInfo.id,
                    0, 2, 500, httpContext);
            httpDownload.setOnHttpDownloadListener(this);
            httpDownload.start(downloadInfo.url, downloadInfo.toFile, downloadInfo.etag);
            // Unlike addDownload, the item is put into the map after start has been called.
            DownloadItem addItem = new DownloadItem(this);
            addItem.info = downloadInfo;
            addItem.httpDownload = httpDownload;
            downloadTasks.put(downloadInfo.id, addItem);
            broadcastTaskStatus(downloadInfo, 2);
        }
    }

    public void resumeTask(long id) {
        DownloadInfo downloadInfo = taskDatabase.queryTask(id);
        // Missing records and status 4 records are ignored. A task already in the map is only
        // logged, so a second resume does not start a second download.
        if (downloadInfo != null && downloadInfo.status != 4) {
            DownloadItem downloadItem = (DownloadItem) downloadTasks.get(id);
            if (downloadItem == null) {
                Logger.debug("DownloadService", "Download Item do not exist : " + id);
                // Unlike resumeAllTasks, the stored visibility is kept.
                downloadInfo.status = 1;
                downloadInfo.errorCode = -1;
                taskDatabase.updateTask(downloadInfo);
                Logger.debug("DownloadService", downloadInfo.url + "--" + downloadInfo.toFile + "--"
                        + downloadInfo.etag);
                notifier.updateNotification(downloadInfo);
                HttpDownload httpDownload = HttpRequestFactory.newDownloadRequestInstance(
                        downloadInfo.id, 0, 2, 500, httpContext);
                httpDownload.setOnHttpDownloadListener(this);
                httpDownload.start(downloadInfo.url, downloadInfo.toFile, downloadInfo.etag);
                DownloadItem addItem = new DownloadItem(this);
                addItem.info = downloadInfo;
                addItem.httpDownload = httpDownload;
                downloadTasks.put(downloadInfo.id, addItem);
                broadcastTaskStatus(downloadInfo, 2);
            } else {
                Logger.debug("DownloadService", "Download Item exists : " + id);
            }
        }
    }

    public void updateVisibility(long downloadId, String url, int visibility) {
        // The URL is used only when no id is given; an id still -1 after the lookup matches no map
        // entry.
        if (url != null && downloadId == -1) {
            downloadId = findTaskIdByUrl(url);
        }
        DownloadItem downloadItem = (DownloadItem) downloadTasks.get(downloadId);
        // Visibility -1 means no change. Only tasks live in the map are updated; database records
        // without a live item are left untouched.
        if (visibility != -1) {
            if (downloadItem != null && downloadItem.info != null) {
                Logger.debug("DownloadService", "update visibility");
                downloadItem.info.visibility = visibility;
                taskDatabase.updateTask(downloadItem.info);
                notifier.updateNotification(downloadItem.info);
            }
        }
    }

    public void removeTask(long downloadId, String url) {
        if (url != null && downloadId == -1) {
            downloadId = findTaskIdByUrl(url);
        }
        DownloadInfo downloadInfo = taskDatabase.queryTask(downloadId);
        if (downloadInfo != null) {
            // Only status 1 and 2 tasks are cancelled and removed from the map.
            if (downloadInfo.status == 1
                    || downloadInfo.status == 2) {
                DownloadItem downloadItem = (DownloadItem) downloadTasks.get(downloadId);
                if (downloadItem != null && downloadItem.httpDownload != null
                        && downloadItem.info != null) {
                    downloadItem.httpDownload.cancel();
                }
                downloadTasks.remove(Long.valueOf(downloadId));
            }
            // The file is deleted for every status except 4, and the record is deleted in all
            // cases.
            if (downloadInfo.status != 4) {
                String filepath = downloadInfo.toFile;
                File file = new File(filepath);
                if (file.exists()) {
                    file.delete();
                }
            }
            taskDatabase.deleteTask(downloadId);
            // A visible task (0) is switched to 1 before the notifier is called, so the notifier
            // receives the record with visibility 1.
            if (downloadInfo.visibility == 0) {
                downloadInfo.visibility = 1;
                notifier.updateNotification(downloadInfo);
            }
            broadcastTaskStatus(downloadInfo, 6);
        }
    }

    public void releaseAll() {

        if (downloadTasks != null) {
            // Every live download is cancelled, stored as status 5 with error 807 and announced
            // with status 5, so resumeTask or resumeAllTasks can start it again later.
            for (Object obj : downloadTasks.values()) {
                DownloadItem downloadItem = (DownloadItem) obj;

                if (downloadItem != null && downloadItem.info != null
                        && downloadItem.httpDownload != null) {
                    downloadItem.httpDownload.cancel();
                    DownloadInfo downloadInfo = downloadItem.info;
                    downloadInfo.status = 5;
                    downloadInfo.errorCode = 807;
                    taskDatabase.updateTask(downloadInfo);
                    notifier.updateNotification(downloadInfo);
                    broadcastTaskStatus(downloadInfo, 5);
                }
            }
            downloadTasks.clear();
        }
        // The database is closed and nulled here; onStart opens a new one on the next start
        // command, because onCreate does not run again on a live service.
        if (taskDatabase != null) {
            taskDatabase.close();
            taskDatabase = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map and database must exist before restoreUnfinishedTasks, which reads the map and
        // writes the database.
        downloadTasks = new HashMap();
        taskDatabase = new DownloadDatabase(DownloadService.this);
        notifier = new DownloadNotifier(DownloadService.this);
        restoreUnfinishedTasks();
        Logger.info("DownloadService", "DownloadService start");
    }

    @Override
    public void onDestroy() {
        Logger.info("DownloadService", "DownloadService destroy");
        // Live downloads are cancelled and saved before the static callback is released.
        releaseAll();
        super.onDestroy();
        if (callback != null) {
            callback.release();
        }
    }

    @Override
    public void onError(int errCode, HttpDownload httpDownload) {
        // Each callback builds a new DownloadInfo holding only the id and the fields its event
        // carries, and posts it to the handler with one code per event: 1 start, 2 progress, 3
        // finish, 4 error.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.id = httpDownload.getId();
        downloadInfo.errorCode = errCode;
        handler.obtainMessage(4, downloadInfo).sendToTarget();
    }

    @Override
    public void onFinish(HttpDownload httpDownload) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.id = httpDownload.getId();
        handler.obtainMessage(3, downloadInfo).sendToTarget();
    }

    @Override
    public void onProgress(long currentLength, int currentAreaId, HttpDownload httpDownload) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.currentLength = currentLength;
        downloadInfo.id = httpDownload.getId();
        handler.obtainMessage(2, downloadInfo).sendToTarget();
    }

    @Override
    public void onStart(long totalLength, String mimeType, String path, String eTag,
            HttpDownload httpDownload) {
        Logger.info("DownloadService", "download start" + " length : " + totalLength
                + " mimetype : " + mimeType + " etag : " + eTag);
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.id = httpDownload.getId();
        downloadInfo.totalLength = totalLength;
        downloadInfo.mimeType = mimeType;
        downloadInfo.toFile = path;
        downloadInfo.etag = eTag;
        // Carries the length, MIME type, path and etag known at start.
        handler.obtainMessage(1, downloadInfo).sendToTarget();
    }

    // 每次服务启动，进行的不同业务操作
    @Override
    public void onStart(Intent startIntent, int startId) {
        // Android can pass a null intent when it restarts the service; such a start is ignored.
        if (startIntent == null) {
            return;
        }

        // releaseAll, through action 7, may have closed and nulled the database while the service
        // stayed alive.
        if (taskDatabase == null) {
            taskDatabase = new DownloadDatabase(DownloadService.this);
        }

        // 启动时，设置可以重新进行ctwap重试
        FlySetting.getInstance().putBoolean("DWONLOAD_APPLICATION_CTWAP_RETRY", true);

        // An intent without download_action gets -1 and falls to the default branch, which does
        // nothing.
        int action = startIntent.getIntExtra("download_action", -1);
        Logger.debug("DownloadService", "start service action : " + action);
        switch (action) {
        // 新建下载任务并开始下载
        case 1:
            String url = startIntent.getStringExtra("download_url");
            String toFile = startIntent.getStringExtra("download_to_file");
            int type = startIntent.getIntExtra("download_type", 0);
            int visibility = startIntent.getIntExtra("download_visibility", 0);
            addDownload(url, toFile, visibility, type);
            break;
        // 删除下载任务
        case 2:
            long downloadId = startIntent.getLongExtra("download_id",
                    -1L);
            removeTask(downloadId, startIntent.getStringExtra("download_url"));
            break;
        // 继续下载任务
        case 3:
            long restartDownloadId = startIntent.getLongExtra("download_id",
                    -1L);
            Logger.debug("DownloadService", "Clicked Continue to download!");
            resumeTask(restartDownloadId);
            break;
        // 重新开始所有下载任务
        case 4:
            resumeAllTasks();
            break;
        // Change a task's visibility; a missing visibility extra gives -1, which changes nothing.
        case 5:
            updateVisibility(startIntent.getLongExtra("download_id", -1L),
                    startIntent.getStringExtra("download_url"),
                    startIntent.getIntExtra("download_visibility", -1));
            break;
        // Restart a task from zero; an absent id is passed on as -1.
        case 6:
            restartTask(startIntent.getLongExtra("download_id", -1L));
            break;
        // Cancel and save all live downloads and close the database without stopping the service.
        case 7:
            releaseAll();
            break;
        default:
            break;
        }
    }
}

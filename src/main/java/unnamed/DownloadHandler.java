/*
 * Handler, bound to the looper of the thread that creates it, through which download threads and
 * install workers report back to DownloadService; messages are dispatched on message.what.
 * Messages 1 to 4 carry a DownloadInfo snapshot whose id is looked up in the service's task map.
 * For those, the handler copies fields onto the live task, persists it through the database
 * manager, broadcasts the new status, and refreshes the notification when visibility is 0.
 * Finished or failed tasks leave the map. Messages 6 and 7 deliver theme and TTS install results
 * posted by ThemeInstallTask and PluginUnzipTask.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.download.DownloadService;

import java.io.File;

public class DownloadHandler extends Handler {
    final DownloadService downloadService;
    /**
     * Time of the last progress broadcast in ms. It is shared by all tasks, so progress from all
     * downloads together is throttled to one update per second.
     */
    long lastProgressTime = 0 ;

    public DownloadHandler( DownloadService service ) {
        super();
        downloadService = service;
    }

    @Override
    public void handleMessage( Message message ) {
        switch(message.what) {
            // Start message: the snapshot carries the total length, MIME type and target file.
            // Status 2, which DownloadNotifier labels as running, is stored and broadcast. Ids no
            // longer in the map are only logged.
            case 1:
                DownloadInfo info = ( DownloadInfo ) message.obj;
                DownloadItem item = ( DownloadItem ) DownloadService.getTaskMap( downloadService ).get( info.id );
                Logger.d( "DownloadService",
                        new StringBuilder().append( "download thread callback, message start id: " ).append( info.id ).append(
                                item != null ?" item != null " : " item == null" ).toString() );
                if ( item != null && item.info != null ) {
                    DownloadInfo task = item.info;
                    task.totalLength = info.totalLength;
                    task.mimeType = info.mimeType;
                    task.toFile = info.toFile;
                    task.status = 2;
                    DownloadService.getDbManager( downloadService ).updateTask( task );
                    DownloadService.broadcastTaskStatus( downloadService, task, 2 );
                    if ( task.visibility == 0 ) {
                        DownloadService.getNotifier( downloadService ).updateNotification( task );
                    }
                }
                break;
            case 2:
                // Progress message: currentLength is copied every time so the live task stays
                // current. The notification and broadcast run only when more than 1000 ms have
                // passed since lastProgressTime. Example: after a broadcast at t=5000, an update
                // at 5400 (diff 400) is skipped, and one at 6001 (diff 1001) is sent.
                long currentTime = System.currentTimeMillis();
                info = ( DownloadInfo ) message.obj;
                item = ( DownloadItem ) DownloadService.getTaskMap( downloadService ).get( info.id );
                if ( item != null && item.info != null ) {
                    DownloadInfo task = item.info;
                    task.currentLength = info.currentLength;
                    if ( currentTime - lastProgressTime > 1000 ) {
                        lastProgressTime = currentTime;
                        if ( task.visibility == 0 ) {
                            DownloadService.getNotifier( downloadService ).updateNotification( task );
                        }
                        DownloadService.broadcastTaskStatus( downloadService, task, 3 );
                    }
                }
                break;
            // Finish message: status 4 is saved and the task leaves the map. The final
            // notification and broadcast go out before the type-specific follow-up, and the idle
            // check runs last.
            case 3:
                info = ( DownloadInfo ) message.obj;
                long taskId = info.id;
                item = ( DownloadItem ) DownloadService.getTaskMap( downloadService ).get( taskId );
                Logger.d( "DownloadService",
                        new StringBuilder().append( "download thread callback, message finish id: " ).append( info.id ).append(
                                item != null ?" item != null " : " item == null" ).toString() );
                if ( item != null && item.info != null ) {
                    DownloadInfo task = item.info;
                    task.status = 4;
                    DownloadService.getDbManager( downloadService ).updateTask( task );
                    DownloadService.getTaskMap( downloadService ).remove( Long.valueOf( taskId ) );
                    if ( task.visibility == 0 ) {
                        DownloadService.getNotifier( downloadService ).updateNotification( task );
                    }
                    DownloadService.broadcastTaskStatus( downloadService, task, 4 );
                    // Types 2 and 3 have their database row deleted after finishing. Type 1 opens
                    // the package installer and removes its notification. Type 5 is passed to
                    // startDownloadThread and type 4 to resumeDownloadThread. Other types get no
                    // follow-up.
                    if ( 2 != task.type && 3 != task.type ) {
                        if ( 1 == task.type ) {
                            DownloadUtils.installApk( downloadService, task.toFile );
                            DownloadService.getNotifier( downloadService ).cancelNotification( task.id );
                        } else {
                            if ( 5 == task.type ) {
                                DownloadService.startDownloadThread( downloadService, task );
                            } else if ( 4 == task.type ) {
                                DownloadService.resumeDownloadThread( downloadService, task );
                            }
                        }
                    } else {
                        DownloadService.getDbManager( downloadService ).deleteTask( taskId );
                    }
                }
                DownloadService.stopIfIdleStatic( downloadService );
                break;
            // Error message: the HTTP transfer is cancelled, then status 5 and the error code are
            // saved and the task leaves the map, all before the retry decision.
            case 4:
                info = ( DownloadInfo ) message.obj;
                taskId = info.id;
                int errorCode = info.errorCode;
                item = ( DownloadItem ) DownloadService.getTaskMap( downloadService ).get( taskId );
                Logger.d( "DownloadService",  
                        new StringBuilder().append( "download thread callback, message error id: " ).append( taskId ).append( " errorCode:" )
                        .append( errorCode ).append( item != null ? " item != null " : " item == null" ).toString() );
                if ( item != null && item.info != null ) {
                    if ( item.httpDownload != null ) {
                        item.httpDownload.cancel();
                        Logger.d( "DownloadService", "Cancel download task" );
                    }
                    DownloadInfo task = item.info;
                    task.status = 5;
                    task.errorCode = errorCode;
                    DownloadService.getDbManager( downloadService ).updateTask( task );
                    DownloadService.getTaskMap( downloadService ).remove( Long.valueOf( taskId ) );
                    // When tryCtwapRetryStatic accepts the error code, the task is retried. The
                    // break then skips the failure notification, the broadcast and the
                    // stopIfIdleStatic call for this message.
                    if ( DownloadService.tryCtwapRetryStatic( downloadService, task, errorCode ) ) {
                        DownloadService.retryDownloadStatic( downloadService, task );
                        break;
                    } else {
                        if ( task.visibility == 0 ) {
                            DownloadService.getNotifier( downloadService ).updateNotification( task );
                        }
                        DownloadService.broadcastTaskStatus( downloadService, task, 5 );
                        // A failed type-2 task leaves nothing behind: its row and any partly
                        // written file are deleted.
                        if ( 2 == task.type ) {
                            DownloadService.getDbManager( downloadService ).deleteTask( taskId );
                            String fileName = task.toFile;
                            File file = new File( fileName );
                            if ( file.exists() ) {
                                file.delete();
                            }
                        }
                    }
                }
                DownloadService.stopIfIdleStatic( downloadService );
                break;
            // Theme install result: the notifier shows the result text, the install-complete
            // broadcast carries the theme directory, and the task is removed from the service
            // before the idle check.
            case 6:
                ThemeInstallResult installResult = ( ThemeInstallResult ) message.obj;
                if ( installResult != null ) {
                    DownloadService.getNotifier( downloadService ).showThemeInstallResult( installResult.resultCode, installResult.type );
                    if ( message.arg1 == 0 ) {
                        Intent uninstallIntent = new Intent( "com.iflytek.android.viafly.news.ACTION_THEME_INSTALL_COMPLETE" );
                        uninstallIntent.putExtra( "theme_name", installResult.themeDir );
                        downloadService.sendBroadcast( uninstallIntent );
                    }
                    downloadService.removeTask( installResult.taskId, null );
                }
                DownloadService.stopIfIdleStatic( downloadService );
                break;
            // TTS install result: the notifier shows the result. A resultCode of 0 also sends the
            // TTS completion broadcast. The task is then removed and the idle check runs.
            case 7:
                TtsInstallResult ttsInstallResult = ( TtsInstallResult ) message.obj;
                if ( ttsInstallResult != null ) {
                    DownloadService.getNotifier( downloadService ).showTtsInstallResult( ttsInstallResult.resultCode, ttsInstallResult.extra );
                    if ( ttsInstallResult.resultCode == 0 ) {
                        Intent ttsUninstallIntent = new Intent( "com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE" );
                        downloadService.sendBroadcast( ttsUninstallIntent );
                    }
                    downloadService.removeTask( ttsInstallResult.taskId, null );
                }
                DownloadService.stopIfIdleStatic( downloadService );
                break;
            default:
                break;
        }
    }
}

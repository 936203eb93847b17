/*
 * Turns DownloadInfo state into status-bar notifications through NotificationHelper, one
 * notification per task. notificationIds maps each task id to a notification id. An id is assigned
 * on a task's first update and reused afterwards, so later updates replace the same notification.
 * Unfinished tasks get a progress notification, finished ones get a hint whose tap action depends
 * on type, and tasks with non-zero visibility have their notification cancelled instead.
 * Install-result hints reuse the task's notification id or fall back to 0.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.download.ui.DownloadListActivity;
import com.iflytek.viafly.settings.skin.SettingSkinActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadNotifier {
    NotificationHelper notifier;
    /**
     * Maps task id (Long) to notification id (Integer). Entries are added but never removed in
     * this class, so an id stays reserved for as long as the notifier lives.
     */
    HashMap notificationIds;
    final DownloadService downloadService;


    public DownloadNotifier( DownloadService service ) {
        downloadService = service;
        notifier = new NotificationHelper( downloadService );
        notificationIds = new HashMap();
    }

    /* Get the next notification ID */
    private int nextNotificationId() {
        int nextId = 0;
        if ( !notificationIds.isEmpty() ) {
            int maxId = 0;
            for ( Map.Entry entry : ( Set<Map.Entry> ) notificationIds.entrySet() ) {
                maxId = Math.max( ( ( Integer ) entry.getValue() ).intValue(), maxId );
            }
            nextId = maxId + 1;
        }
        return nextId;
    }

    /* Get status icon */
    private int getNotificationIcon( DownloadInfo taskInfo ) {
        // Status 4 or 5 (labelled finished and stopped in getStatusText) gets the done icon; every
        // other status gets the downloading icon.
        return ( taskInfo.status != 5 && taskInfo.status != 4 ) ? android.R.drawable.stat_sys_download
                : android.R.drawable.stat_sys_download_done;
    }

    /* Build the intent launched from the notification */
    private Intent buildIntent( DownloadInfo taskInfo ) {
        // Tap target for a finished task: type 1 opens the APK in the package installer, type 4
        // opens the TTS update dialog intent, type 5 opens the skin settings screen with the theme
        // file as data, and other types get an empty intent. Any unfinished task opens
        // DownloadListActivity with download_id set to the task id.
        Intent intent;
        if ( taskInfo.status == 4 ) {
            if ( taskInfo.type == 1 ) {
                intent = new Intent( Intent.ACTION_VIEW );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setDataAndType( Uri.parse( "file://" + taskInfo.toFile ), "application/vnd.android.package-archive" );
            } else if ( taskInfo.type == 4 ) {
                intent = TtsResManager.getInstance().newUpdateDialogIntent( downloadService );
            } else if ( taskInfo.type == 5 ) {
                intent = new Intent( downloadService, SettingSkinActivity.class );
                intent.setData( Uri.parse( "file://" + taskInfo.toFile ) );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            } else {
                intent = new Intent();
            }
        } else {
            intent = new Intent();
            intent.setClass( downloadService, DownloadListActivity.class );
            intent.putExtra( "download_id", taskInfo.id );
        }
        return intent;
    }

    /* Build the notification text from the download type and status */
    private String getStatusText( DownloadInfo taskInfo ) {
        // Concatenates a type label and a status label with no separator. Example: type 5 with
        // status 2 gives the theme-package string followed by the running string. Status 3 has no
        // case and shows the unknown-status text.
        String prefix;
        switch(taskInfo.type) {
            case 1:
                prefix = downloadService.getString( R.string.downloadType_application );
                break;
            case 2:
                prefix = downloadService.getString( R.string.downloadType_user_dictionary );
                break;
            case 3:
                prefix = downloadService.getString( R.string.downloadType_stroke_package );
                break;
            case 4:
                prefix = downloadService.getString( R.string.downloadType_res_package );
                break;
            case 5:
                prefix = downloadService.getString( R.string.downloadType_theme_package );
                break;
            default:
                prefix = downloadService.getString( R.string.downloadType_unknown );
                break;
        }
        String postfix;
        switch(taskInfo.status) {
            case 1:
                postfix = downloadService.getString( R.string.download_pending );
                break;
            case 2:
                postfix = downloadService.getString( R.string.download_running );
                break;
            case 4:
                postfix = downloadService.getString( R.string.download_finished );
                break;
            case 5:
                postfix = downloadService.getString( R.string.download_stopped );
                break;
            default:
                postfix = downloadService.getString( R.string.downloadStatus_unknown );
                break;
        }
        return prefix + postfix;
    }

    /* Remove the notification */
    public void cancelNotification( long taskId ) {
        // Hides the notification but keeps the mapping, so a later update for the same task reuses
        // the same id.
        Integer notificationId = ( Integer ) notificationIds.get( Long.valueOf( taskId ) );
        if ( notificationId != null ) {
            notifier.cancel( notificationId.intValue() );
        }
    }

    /* Update notification information */
    public void updateNotification( DownloadInfo info ) {
        // visibility 0 means show; any other value hides an existing notification instead.
        if ( info.visibility == 0 ) {
            if ( info.status != 4 ) {
                // Looks up or allocates the task's notification id, so repeated progress updates
                // replace one notification rather than stacking new ones.
                Integer id = ( Integer ) notificationIds.get( Long.valueOf( info.id ) );
                if ( id != null ) {
                    id = id.intValue();
                } else {
                    id = Integer.valueOf( nextNotificationId() );
                    notificationIds.put( Long.valueOf( info.id ), id );
                }
                notifier.showProgress( id, getNotificationIcon( info ), buildIntent( info ), getStatusText( info ), info.currentLength,
                        info.totalLength );
            } else {
                // A finished task gets a one-shot hint under the same id, which replaces its
                // progress notification.
                Integer id = ( Integer ) notificationIds.get( Long.valueOf( info.id ) );
                if ( id != null ) {
                    id = id.intValue();
                } else {
                    id = Integer.valueOf( nextNotificationId() );
                    notificationIds.put( Long.valueOf( info.id ), id );
                }
                notifier.showHint( id, getNotificationIcon( info ), buildIntent( info ), getStatusText( info ) );
            }
        } else {
            cancelNotification( info.id );
        }
    }

    /* Show the theme install result */
    public void showThemeInstallResult( int result, long taskId ) {
        // Only a result of 0 gives the tap a target, the skin settings screen. Codes -1 and 2 to 5
        // map to their own messages. Any other code gets the damaged-file text with an empty
        // intent.
        Intent intent = new Intent();
        String text;
        switch(result) {
            case -1:
                text = downloadService.getString( R.string.message_theme_install_waiting );
                break;
            case 0:
                text = downloadService.getString( R.string.message_theme_install_succeed );
                intent.setClass( downloadService, SettingSkinActivity.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
                break;
            case 2:
                text = downloadService.getString( R.string.message_theme_format_nonsupport );
                break;
            case 3:
                text = downloadService.getString( R.string.message_theme_platform_error );
                break;
            case 4:
                text = downloadService.getString( R.string.message_theme_version_too_high );
                break;
            case 5:
                text = downloadService.getString( R.string.message_theme_version_too_low );
                break;

            default:
                text = downloadService.getString( R.string.message_theme_file_damage );
                break;
        }
        // Falls back to notification id 0 for a task that never had a notification, which replaces
        // whatever notification currently holds id 0.
        Integer id = ( Integer ) notificationIds.get( Long.valueOf( taskId ) );
        if ( id != null ) {
            id = id.intValue();
        } else {
            id = 0;
        }

        notifier.showHint( id, R.drawable.ico_home_app, intent, text );
    }

    /**
     * A result of 0 also stores engine type 1 under the TTS engine setting key. The hint's intent
     * has no target, and the id lookup falls back to 0 as in showThemeInstallResult.
     */
    public void showTtsInstallResult( int result, long taskId ) {
        Intent intent = new Intent();
        String text;
        switch(result) {
            case -1:
                text = downloadService.getString( R.string.message_tts_install_waiting );
                break;
            case 0:
                text = downloadService.getString( R.string.message_tts_install_succeed );
                FlySetting.getInstance().putInt( "com.iflytek.viafly.IFLY_TTS_ENGINE_TYPE", 1 );
                break;

            default:
                text = downloadService.getString( R.string.message_tts_file_damage );
                break;
        }
        Integer id = ( Integer ) notificationIds.get( Long.valueOf( taskId ) );
        if ( id != null ) {
            id = id.intValue();
        } else {
            id = 0;
        }
        notifier.showHint( id, R.drawable.ico_home_app, intent, text );
    }
    
}

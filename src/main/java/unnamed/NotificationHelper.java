/*
 * Wrapper over NotificationManager that builds notifications with custom RemoteViews layouts.
 * showHint posts a single icon-and-text message; showProgress posts a progress bar with a
 * percentage. Each call builds a fresh RemoteViews, Notification and PendingIntent, stores them in
 * the fields, and posts under the given id, so reusing an id replaces the earlier notification.
 * The stored fields are overwritten on every call.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.iflytek.android.viafly.news.R;

public class NotificationHelper {
    private RemoteViews remoteViews = null;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent pendingIntent = null;
    private Context context;

    public NotificationHelper( Context context ) {
        this.context = context;
        notificationManager = ( NotificationManager ) this.context.getSystemService( Context.NOTIFICATION_SERVICE );
    }

    /* 删除通知栏 */
    public void cancel( int notifyId ) {
        notificationManager.cancel( notifyId );
    }

    /* 
     * 设置通知栏信息
        notifyId - 通知ID
        iconId   - Drawable资源ID
        intent   - 通知的Intent
        text     - 通知栏要显示的内容
     */
    public void showHint( int notifyId, int iconId, Intent intent, String text ) {
        remoteViews = new RemoteViews( context.getPackageName(), R.layout.download_notice_layout_hint );
        remoteViews.setImageViewResource( R.id.hint_image, iconId );/* setImageViewResource 通过resource ID设置ImageView内容 */
        remoteViews.setTextViewText( R.id.hint_text, text );/*  setTextViewText 设置TextView的text */

        notification = new Notification( iconId, text, System.currentTimeMillis() );

        pendingIntent = PendingIntent.getActivity( context.getApplicationContext(), 0, intent, 0 );/* 使用上下文执行一个action,执行当前intent */

        notification.contentIntent = pendingIntent;/* 点击通知时启动的意图 */

        notification.contentView = remoteViews;/* 通知栏的自定义布局 */

        // Auto-cancel removes the hint once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;/* 单击之后自动取消通知 */
        notificationManager.notify( notifyId, notification );/* 推送通知 */
    }

    /* 
     * 显示进度进度条及信息
        notifyId           - 要显示的通知的ID。如果该ID是先前显示的通知之一，它将被替换。
        iconId             - Drawable资源ID
        intent             - 通知的Intent
        title              - 通知栏要显示的内容
        completeSize       - 已完成进度
        totalSize          - 总进度，Progress=已完成进度complete/总进度total*100
     */
    public void showProgress( int notifyId, int iconId, Intent intent, String title, long completeSize, long totalSize ) {
        remoteViews = new RemoteViews( context.getPackageName(), R.layout.download_notice_layout_down );
        remoteViews.setTextViewText( R.id.title, title );/* 标题 */
        // The bar's maximum is 100, and its value is complete/total scaled to a percentage in
        // float arithmetic. Example: 3 of 12 bytes gives 25. A totalSize of 0 or less makes the
        // bar indeterminate.
        remoteViews.setProgressBar( R.id.progress_bar, 100, ( int ) ( ( ( float ) completeSize / totalSize ) * 100 ),
                totalSize <= 0 );/* 进度条 setProgressBar 其中参数分别对应 ：所属View的Id，最大值，当前值，是否为不确定进度 */
        remoteViews.setImageViewResource( R.id.appIcon, iconId );/* 通知栏图标 */
        StringBuilder sb = new StringBuilder();
        // The percent text uses long arithmetic and stays empty when the total is unknown.
        // Example: 1500 of 6000 gives "25%".
        if ( totalSize > 0 ) {
            sb.append( ( int ) ( ( completeSize * 100 ) / totalSize ) );
            sb.append( "%" );
        }
        remoteViews.setTextViewText( R.id.showProgress, sb.toString() );
        notification = new Notification( iconId, title, System.currentTimeMillis() );
        pendingIntent = PendingIntent.getActivity( context.getApplicationContext(), 0, intent, 0 );
        notification.contentIntent = pendingIntent;
        notification.contentView = remoteViews;
        // The ongoing flag keeps the progress notification from being swiped away; auto-cancel
        // removes it when it is tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT/* 设置该通知处于持续状态 */|Notification.FLAG_AUTO_CANCEL/* 单击之后自动取消通知 */;
        notificationManager.notify( notifyId, notification );
    }
}

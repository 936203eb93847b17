/*
 * Builds and posts the status-bar notifications for incoming SMS and for failed sends, and cancels
 * them by id. updateMessageNotification turns the newest unread item into an
 * MmsSmsNotificationInfo through getNewMessageNotificationInfo, and that object's deliver calls
 * back into updateNotification, which decides text, sound, click target and LED and posts under
 * UPDATE_NOTIFICATION_ID. notifySendFailed goes through notifyFailed, which posts a notification
 * whose click sends a broadcast. Sound and vibration in both paths come from FlySetting values and
 * the current ringer mode.
 */
package com.iflytek.viafly.sms.transaction;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.sms.ui.SmsShowActivity;
import com.iflytek.viafly.sms.util.MessageItem;
import com.iflytek.viafly.sms.util.MessageItemParcelable;

import java.util.ArrayList;

import unnamed.FlySetting;

public class IflyMessageNotification {
    /**
     * Each kind of notification is posted under one fixed id, so a new notify of that kind
     * replaces the previous one; these are the ids to pass to cancelNotification.
     */
    public static final int MESSAGE_FAILED_NOTIFICATION_ID = -789;

    public static final int UPDATE_NOTIFICATION_ID = -123;

    public static final int SHOW_NOTIFICATION_ID = -234;

    /**
     * LED parameters: light on time and light off time.
     */
    public static final int LED_LIGHT_ON_TIME = 300;
    public static final int LED_LIGHT_OFF_TIME = 3000;

    /**
     * Builds a ticker text made of the name (in bold), followed by the
     * subject and the body.
     */
    protected static CharSequence buildTickerMessage(Context context, String address,
                                                     String subject, String body) {

        // A null address becomes empty, so the text then begins with ": ".
        if (address == null) {
            address = "";
        } else {
            address = address.replace('\n', ' ').replace('\r', ' ');
        }

        StringBuilder buf = new StringBuilder(address);
        buf.append(':').append(' ');
        // Offset marks the end of the "name: " prefix; for address "Tom" it is 5, and only those
        // five characters are made bold below.
        int offset = buf.length();

        // Empty or null parts add nothing, not even the trailing space; line breaks are flattened
        // so the ticker stays on one line.
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replace('\n', ' ').replace('\r', ' ');
            buf.append(subject);
            buf.append(' ');
        }

        if (!TextUtils.isEmpty(body)) {
            body = body.replace('\n', ' ').replace('\r', ' ');
            buf.append(body);
        }

        SpannableString spanText = new SpannableString(buf.toString());
        spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, offset,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    /**
     * Cancel the notification.
     */
    public static void cancelNotification(Context context, int notificationId) {
        // Cancelling an id with nothing posted under it is a no-op in NotificationManager.
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Collects the click intent, title, ticker and time for a new-message notification;
     * unread_msgList is passed through but the info object does not keep it.
     */
    private static final MmsSmsNotificationInfo getNewMessageNotificationInfo(String name, String address,
                                                                              String body, Context context, int iconResId, long timeMillis,
                                                                              ArrayList<MessageItem> unread_msgList) {
        Intent clickIntent = new Intent(context, SmsShowActivity.class);
        clickIntent.setAction(SmsConstant.SMS_NOTIFICATION);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The ticker builder always appends ": ", so dropping the last two characters leaves the
        // bare name: "Tom: " becomes "Tom", and a null name gives "".
        String title = buildTickerMessage(context, name, null, null).toString();
        title = title.substring(0, title.length() - 2);
        // An empty subject is skipped, so the ticker reads "Tom: body" with "Tom: " in bold.
        CharSequence ticker = buildTickerMessage(context, name, "", body);
        return new MmsSmsNotificationInfo(
                clickIntent, body, iconResId, ticker, timeMillis, title, unread_msgList
        );
    }

    /**
     * Posts the send-failure notification; clicking it sends a broadcast carrying the count and
     * the thread and message ids rather than opening an activity.
     */
    private static void notifyFailed(Context context, boolean noisy,
            int count, long threadId, long msgId) {
        String title;
        String description;
        NotificationManager notificationMgr = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setAction(SmsConstant.SMS_SEND_FAILED_NOTIFICATION);
        intent.putExtra(SmsConstant.SMS_SEND_FAILED_COUNT, count);
        intent.putExtra(SmsConstant.SMS_SEND_FAILED_THREAD_ID, threadId);
        intent.putExtra(SmsConstant.SMS_SEND_FAILED_MSG_ID, msgId);

        // With more than one failure the description is formatted with the count as text.
        if (count > 1) {
            title = context.getString(R.string.sms_notification_failed_multiple_title);
            description = context.getString(R.string.sms_notification_failed_multiple, Integer.toString(count));
        } else {
            title = context.getString(R.string.sms_notification_failed_multiple_title);
            description = context.getString(R.string.sms_notification_failed_multiple_desc);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a later failure reuses the same
        // PendingIntent and overwrites its extras with the newest count and ids.
        PendingIntent pending = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();
        notification.icon = R.drawable.sms_receive_notification_fa;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        // In vibrate ringer mode neither the vibrate default nor a sound is set, so only the icon
        // and ticker appear.
        boolean isVibrateMode =
            (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);


        notification.tickerText = title;
        if (!isVibrateMode) {

            // A failure reading the vibrate setting is printed and skipped; the notification is
            // still posted, just without vibration.
            try {
                boolean isVibrate = FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SMS_VIBRATE");

                if (isVibrate) {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A stored value of "silent", or an empty one, leaves sound null; any other value is
            // parsed as the ringtone Uri.
            String uri_string = FlySetting.getInstance().getString("com.iflytek.viafly.IFLY_SMS_RING");
            if (uri_string != null && uri_string.equals("silent")) {
                uri_string = null;
            }
            notification.sound = TextUtils.isEmpty(uri_string) ?
                                 null : Uri.parse(uri_string);
        }
        notification.setLatestEventInfo(context, title, description, pending);
        notificationMgr.notify(MESSAGE_FAILED_NOTIFICATION_ID, notification);
    }

    /**
     * Message failed notification.
     */
    public static void notifySendFailed(Context context,int count, long threadId, long msgId) {
        // Failure notices always go through notifyFailed with noisy set to false.
        notifyFailed(context, false, count, threadId, msgId);
    }

    /**
     * Posts or refreshes the new-message notification for msgitem, using its contact as the title
     * and its body as the description.
     */
    public static void updateMessageNotification(Context context, MessageItem msgitem, ArrayList<MessageItem> unread_msgList,
                                                 int unread_count, boolean isNew, boolean message_page_visible) {
        MmsSmsNotificationInfo info = getNewMessageNotificationInfo(msgitem.getContact(),
                msgitem.getAddress(), msgitem.getBody(), context, R.drawable.sms_receive_notification_no,
                msgitem.getDateMillis(), unread_msgList);
        info.deliver(context, isNew, unread_msgList, unread_count, message_page_visible);
    }

    /**
     * Builds and posts the unread-message notification; the ticker is null when deliver passes
     * isNew false, so a refresh updates the entry without showing ticker text again.
     */
    static void updateNotification(Context context, Intent clickIntent, String description, int iconResourceId, boolean isNew,
                                            CharSequence ticker, long timeMillis, String title, ArrayList<MessageItem> unread_msgList,
                                            int unread_count, boolean message_page_visible) {
        Notification notification = new Notification(iconResourceId, ticker, timeMillis);
        ArrayList<MessageItemParcelable> msgParcelableList = new ArrayList<MessageItemParcelable>();
        Bundle extras = new Bundle();
        // With several unread items the body text is replaced by a count, e.g. 3 items give the
        // multiple-message string formatted with "3".
        if (unread_msgList.size() > 1) {
            description = context.getString(R.string.sms_notification_multiple, Integer.toString(unread_msgList.size()));
        }

        // The title switch uses unread_count, not the list size, so the two can change
        // independently.
        if (unread_count > 1) {
            title = context.getString(R.string.sms_notification_multiple_title);
        }

        // While the message page is showing, the click target is an empty Intent with no extras,
        // and no sound, vibration or auto-cancel is set.
        if (message_page_visible) {
            clickIntent = new Intent();
        } else {
            // Both branches wrap every unread item as a parcelable; an empty list yields an empty
            // gallery extra.
            if (unread_msgList.size() == 1) {
                msgParcelableList.add(new MessageItemParcelable(unread_msgList.get(0)));
            } else if (unread_msgList.size() > 1) {
                for (MessageItem msgitem : unread_msgList) {
                    msgParcelableList.add(new MessageItemParcelable(msgitem));
                }
            }
            extras.putParcelableArrayList(SmsConstant.EXTRA_SMS_GALLERY, msgParcelableList);
            extras.putBoolean(SmsConstant.EXTRA_SMS_NEW_FLAG, true);
            clickIntent.putExtras(extras);

            // Sound and vibration are only set for a new message and when the ringer is not fully
            // silent.
            if (isNew) {
                boolean isSilentMode =
                        (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                                .getRingerMode() == AudioManager.RINGER_MODE_SILENT);
                if (!isSilentMode) {
                    try {

                        boolean isVibrate = FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SMS_VIBRATE");

                        if (isVibrate) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String uri_string = FlySetting.getInstance().getString("com.iflytek.viafly.IFLY_SMS_RING");
                    // The app-wide silent mode overrides any chosen ringtone.
                    if (ViaFlyApp.getInstance().isSilentMode()) {
                        uri_string = null;
                    }
                    if (uri_string != null && uri_string.equals("silent")) {
                        uri_string = null;
                    }
                    notification.sound = TextUtils.isEmpty(uri_string) ?
                                         null : Uri.parse(uri_string);
                }
            }
            // Auto-cancel is set only on this branch, so the notification clears itself when
            // tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are
        // replaced each time, so the click always opens the latest unread list.
        notification.setLatestEventInfo(context, title, description,
                PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // LED color and blink timing.
        notification.ledARGB = 0xFF00FF00;
        notification.ledOnMS = LED_LIGHT_ON_TIME;
        notification.ledOffMS = LED_LIGHT_OFF_TIME;
        // Set the LED flag.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Reusing UPDATE_NOTIFICATION_ID replaces any earlier new-message notification instead of
        // stacking a second one.
        notificationManager.notify(UPDATE_NOTIFICATION_ID, notification);
    }
}

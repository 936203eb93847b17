/*
 * Shows one or more messages in a swipeable gallery. A name and date header follows the selected
 * message, and each message shown is marked read both in MessageItemCache and in the SMS provider.
 * The messages come from the EXTRA_SMS_GALLERY extra, or from the new-message cache when that
 * extra is absent. While messages are read aloud, mReadReceiver moves the gallery to the message
 * being read and clears mReading when reading ends. Any button press first asks SmsReceiverService
 * to stop reading if reading is still on, then cancels the notification and closes the screen.
 */
package com.iflytek.viafly.sms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.call.ui.AutoDialActivity;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.sms.transaction.IflyMessageNotification;
import com.iflytek.viafly.sms.transaction.SmsConstant;
import com.iflytek.viafly.sms.transaction.SmsReceiverService;
import com.iflytek.viafly.sms.util.MessageItem;
import com.iflytek.viafly.sms.util.MessageItemCache;
import com.iflytek.viafly.sms.util.MessageItemParcelable;

import java.util.ArrayList;

import unnamed.Logger;

/**
 * 显示一条或几条短信（新收到的可左右滑动），可回复、回拨、关闭。
 * 朗读新短信时（EXTRA_SMS_READ_STATUS）随朗读翻到正在读的那条；回复、回拨、关闭都停止朗读。
 */
public class SmsShowActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    private static final String TAG = "ViaFly_SmsShowActivity";

    /**
     * Holds the messages behind the gallery adapter; showIntent refills it for every intent, and
     * the receiver and showItem index into it.
     */
    private final ArrayList<MessageItem> mItems = new ArrayList<MessageItem>();
    private SmsGallery mGallery;
    private TextView mNameView;
    private TextView mDateView;
    private MessageItem mCurrent;
    /**
     * True while the service is reading messages aloud; set from the intent, cleared by the end
     * broadcast or by stopRead.
     */
    private boolean mReading;

    /** 朗读到某条短信时翻到它 */
    private final BroadcastReceiver mReadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (SmsConstant.END_READ_RECEIVE_SMS.equals(intent.getAction()))
            {
                // The end broadcast only records that reading stopped, so a later button press
                // does not send a second stop request.
                mReading = false;
                return;
            }
            // A broadcast without an id gets -1, which matches no message unless one has that id;
            // only the first matching position is selected.
            long msgId = intent.getLongExtra(SmsConstant.EXTRA_MESSAGE_ITEM, -1);
            for (int i = 0; i < mItems.size(); i++)
            {
                if (mItems.get(i).getMsgId() == msgId)
                {
                    mGallery.setSelection(i);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_show);
        mGallery = (SmsGallery) findViewById(R.id.sms_gallery);
        mNameView = (TextView) findViewById(R.id.sms_show_name);
        mDateView = (TextView) findViewById(R.id.sms_show_date);
        mGallery.setOnItemSelectedListener(this);
        ((Button) findViewById(R.id.sms_show_reply)).setOnClickListener(this);
        ((Button) findViewById(R.id.sms_show_call)).setOnClickListener(this);
        ((Button) findViewById(R.id.sms_show_close)).setOnClickListener(this);
        IntentFilter filter = new IntentFilter(SmsConstant.START_READ_RECEIVE_SMS);
        filter.addAction(SmsConstant.END_READ_RECEIVE_SMS);
        // The receiver is registered here and unregistered in onDestroy, so the pair spans the
        // whole lifetime of the activity.
        registerReceiver(mReadReceiver, filter);
        showIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new intent is stored so that later getIntent calls see it and not the original one.
        setIntent(intent);
        showIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(mReadReceiver);
        super.onDestroy();
    }

    /**
     * 短信来自EXTRA_SMS_GALLERY；通知栏点开时（没有该项）取新短信缓冲
     */
    private void showIntent(Intent intent)
    {
        // Any list from an earlier intent is discarded before the new messages are loaded.
        mItems.clear();
        ArrayList<Parcelable> list = intent.getParcelableArrayListExtra(SmsConstant.EXTRA_SMS_GALLERY);
        if (list != null)
        {
            for (Parcelable p : list)
            {
                mItems.add(((MessageItemParcelable) p).getMessageItem());
            }
        }
        else
        {
            for (Object o : MessageItemCache.getNewMsg())
            {
                mItems.add((MessageItem) o);
            }
        }
        mReading = intent.getBooleanExtra(SmsConstant.EXTRA_SMS_READ_STATUS, false);
        Logger.d(TAG, "showIntent | count = " + mItems.size() + " reading = " + mReading);
        // With nothing to show, the screen closes at once.
        if (mItems.isEmpty())
        {
            finish();
            return;
        }
        // Messages opened as new, or from the notification, are taken as seen, so the new-message
        // cache is cleared; opening from the inbox list leaves it.
        if (intent.getBooleanExtra(SmsConstant.EXTRA_SMS_NEW_FLAG, false)
                || SmsConstant.SMS_NOTIFICATION.equals(intent.getAction()))
        {
            MessageItemCache.clearNewMsg(getApplicationContext());
        }
        mGallery.setAdapter(new SmsGalleryAdapter(this, R.layout.sms_gallery_item, mItems));
        mGallery.setSelection(0);
        // The first message's header is filled in directly here, without waiting for a selection
        // callback.
        showItem(0);
    }

    private void showItem(int position)
    {
        // Positions outside the list are ignored, so a stale callback cannot index past the end.
        if (position < 0 || position >= mItems.size())
        {
            return;
        }
        mCurrent = mItems.get(position);
        mNameView.setText(mCurrent.getContact());
        // The counter is 1-based, e.g. position 0 of 3 messages shows "1/3" after the date.
        mDateView.setText(mCurrent.getDate(this) + "  " + (position + 1) + "/" + mItems.size());
        markRead(mCurrent);
    }

    private void markRead(MessageItem item)
    {
        // The cache copy is marked read even when the provider update below fails.
        MessageItemCache.setReadMessageItem(item.getMsgId(), true);
        // The Uri is not kept when the item is passed in an intent, so it is rebuilt from the id.
        Uri uri = item.getUri() != null ? item.getUri()
                : ContentUris.withAppendedId(Uri.parse("content://sms"), item.getMsgId());
        try
        {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            values.put("seen", 1);
            // Both read and seen are set to 1; failures are logged and not shown to the user.
            getContentResolver().update(uri, values, null, null);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "markRead", e);
        }
    }

    private void stopRead()
    {
        // A stop request goes to the service only while reading is still on, and the flag is
        // cleared so it is sent once.
        if (mReading)
        {
            Intent stop = new Intent(SmsConstant.STOP_READ);
            stop.setClass(this, SmsReceiverService.class);
            startService(stop);
            mReading = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Reading stops for every button, before the chosen action starts.
        stopRead();
        int id = v.getId();
        if (id == R.id.sms_show_reply && mCurrent != null)
        {
            ContactItem contact = new ContactItem();
            contact.setName(mCurrent.getContact());
            contact.setNumber(mCurrent.getAddress());
            ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
            contacts.add(contact);
            Intent reply = new Intent(this, SmsWriteActivity.class);
            reply.putParcelableArrayListExtra(SmsConstant.EXTRA_SMS_ITEMS, contacts);
            // The reply screen gets the "gsm" mode only when the current message is in GSM_MODE;
            // otherwise no mode extra is added.
            if (MessageItem.GSM_MODE.equals(mCurrent.getMode()))
            {
                reply.putExtra(SmsConstant.EXTRA_SMS_MODE, "gsm");
            }
            startActivity(reply);
        }
        else if (id == R.id.sms_show_call && mCurrent != null)
        {
            Intent call = new Intent(this, AutoDialActivity.class);
            // The dial screen receives the message's address as the number and its contact as the
            // name.
            call.putExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NUMBER", mCurrent.getAddress());
            call.putExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NAME", mCurrent.getContact());
            startActivity(call);
        }
        // Whichever button was pressed, the notification is cancelled and the screen closes.
        IflyMessageNotification.cancelNotification(this, -123);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Each selection change, whether from a swipe or from the read receiver's setSelection,
        // updates the header and marks that message read.
        showItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}

/*
 * Feeds SMS thread rows from a cursor into list rows. newView inflates the sms_list_item layout,
 * and bindView turns the current cursor row into a MessageItem through MessageItemCache and hands
 * it to that row's bind method. Content changes are not handled here; they go to one registered
 * listener, and only while the cursor is open.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.sms.util.MessageItem;
import com.iflytek.viafly.sms.util.MessageItemCache;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.Logger;

public class SmsListAdapter extends CursorAdapter
{
    private static final String TAG = "SmsListAdapter";

    private final LayoutInflater mFactory;

    public SmsListAdapter(final Context context, final Cursor cursor)
    {
        // The third argument turns auto-requery off, so refreshing on data changes is left to
        // onContentChanged and its listener.
        super(context, cursor, false );
        mFactory = LayoutInflater.from(context);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor)
    {
        if (view instanceof SmsListItem)
        {
            final SmsListItem headerView = (SmsListItem) view;
            // The row's _id column is passed on as the thread id.
            long threadId = cursor.getLong(cursor.getColumnIndex("_id"));

            boolean msgCompat = IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.KUPAI_5880);
            // The item info column is only read on the KUPAI 5880
            String infoId = msgCompat ? cursor.getString(cursor.getColumnIndex("itemInfoid")) : null;
            // Only the one phone model needs the extra item info id, so it uses its own cache
            // lookup; every other model uses the plain one.
            MessageItem msgItem = msgCompat ? MessageItemCache.getKUPAICachedMessageItem(context,
                    threadId, infoId, cursor) : MessageItemCache
                        .getCachedMessageItem(context, threadId, cursor);

            headerView.bind(msgItem);
        }
        else
        {
            Logger.e(TAG, "Unexpected bound view: " + view);
        }

    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent)
    {
        // attachToRoot is false because the list attaches the row itself. The layout root must be
        // a SmsListItem, or bindView only logs it.
        return mFactory.inflate(R.layout.sms_list_item, parent, false);
    }

    @Override
    protected void onContentChanged()
    {
        // Does not call super, so nothing happens on a change unless a listener is set and the
        // cursor is still usable.
        if ((getCursor() != null) && (!getCursor().isClosed()))
        {
            if (mOnContentChangedListener != null)
            {
                mOnContentChangedListener.onContentChanged(this);
            }
        }
    }

    public void setOnContentChangedListener(final OnContentChangedListener l)
    {
        mOnContentChangedListener = l;
    }

    public interface OnContentChangedListener
    {
        void onContentChanged(SmsListAdapter adapter);
    }

    private OnContentChangedListener mOnContentChangedListener;
}

/*
 * Lists one row per SMS thread, showing that thread's newest message. queryConversations reads
 * every message from the content provider newest first and keeps the first row seen for each
 * thread id. It copies those rows into an in-memory cursor and closes the provider cursor. The
 * list is queried again on every resume and new intent. A tap opens SmsShowActivity with just that
 * one message.
 */
package com.iflytek.viafly.sms.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.sms.transaction.SmsConstant;
import com.iflytek.viafly.sms.util.MessageItem;
import com.iflytek.viafly.sms.util.MessageItemParcelable;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.Logger;

/**
 * 收件箱：每个会话一行（最近的一条短信），点一行打开该短信。
 * 主界面菜单、语音“查短信”都打开这里。
 */
public class SmsListActivity extends Activity implements AdapterView.OnItemClickListener
{
    private static final String TAG = "ViaFly_SmsListActivity";
    /**
     * The column order matters: queryConversations reads the columns back by index, with 0 the id
     * and 1 the thread id.
     */
    private static final String[] PROJECTION = new String[] {
            "_id", "thread_id", "address", "body", "date", "read", "type"
    };

    private ListView mListView;
    private SmsListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_list);
        setTitle(R.string.sms_list_title);
        mListView = (ListView) findViewById(R.id.sms_list);
        mListView.setEmptyView(findViewById(R.id.sms_list_empty));
        mListView.setOnItemClickListener(this);
        mAdapter = new SmsListAdapter(this, queryConversations());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        refresh();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy()
    {
        // The adapter is given a null cursor, so it no longer holds the last query result.
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    private void refresh()
    {
        mAdapter.changeCursor(queryConversations());
    }

    /**
     * 各会话中最新的一条短信，按时间从新到旧
     */
    private Cursor queryConversations()
    {
        // Rows are copied into a MatrixCursor, so the provider cursor can be closed in the finally
        // block while the adapter keeps its data.
        MatrixCursor result = new MatrixCursor(PROJECTION);
        Cursor cursor = null;
        try
        {
            cursor = getContentResolver().query(Uri.parse("content://sms"), PROJECTION, null, null, "date DESC");
            HashSet<Long> threads = new HashSet<Long>();
            while (cursor != null && cursor.moveToNext())
            {
                // Because rows arrive date DESC, the first row seen for a thread is its newest; a
                // later row for the same thread fails the set add and is skipped.
                if (!threads.add(cursor.getLong(1)))
                {
                    continue;
                }
                result.addRow(new Object[] {
                        cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getInt(5), cursor.getInt(6)
                });
            }
        }
        catch (Exception e)
        {
            // On any failure the rows gathered so far are still returned, and an empty cursor lets
            // the list show its empty view.
            Logger.e(TAG, "queryConversations", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only a SmsListItem view with a message item can be opened; other taps are ignored.
        if (!(view instanceof SmsListItem) || ((SmsListItem) view).getMessageItem() == null)
        {
            return;
        }
        MessageItem item = ((SmsListItem) view).getMessageItem();
        ArrayList<MessageItemParcelable> items = new ArrayList<MessageItemParcelable>();
        items.add(new MessageItemParcelable(item));
        Intent intent = new Intent(this, SmsShowActivity.class);
        intent.putParcelableArrayListExtra(SmsConstant.EXTRA_SMS_GALLERY, items);
        // The new flag is false, so SmsShowActivity leaves the new-message cache alone when opened
        // from this list.
        intent.putExtra(SmsConstant.EXTRA_SMS_NEW_FLAG, false);
        startActivity(intent);
    }
}

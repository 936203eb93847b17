/*
 * Shows each MessageItem's body in a TextView from a caller-supplied layout, reusing rows through
 * a ViewHolder tag. The count starts as the list size and can be changed with setCount. Because
 * getView indexes the list directly, the count must not exceed the list size.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.sms.util.MessageItem;

import java.util.ArrayList;

import unnamed.Logger;

public class SmsGalleryAdapter extends BaseAdapter {

    private static final String TAG = "GalleryAdapter";
    private LayoutInflater mInflater;
    private ArrayList mItems;
    private int mCount = 1;
    // 数据集中项目资源id
    private int mResId;

    /**
     * items must not be null, as its size is read here.
     */
    public SmsGalleryAdapter(Context ctx, int resId, ArrayList items) {
        mInflater = LayoutInflater.from(ctx);
        mResId = resId;
        mItems = items;
        mCount = items.size();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Returns the position itself rather than the MessageItem.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        Logger.d(TAG, "position = " + position);
        if (convertView == null) {
            // The row is inflated with a null parent, so the layout params on the row layout's
            // root are not applied.
            convertView = mInflater.inflate(mResId, null);
            holder = new ViewHolder();
            holder.mGalleryContent = (TextView) convertView
                    .findViewById(R.id.sms_gallery_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageItem item = (MessageItem) mItems.get(position);
        holder.mGalleryContent.setText(item.getBody());
        // Only the second movement method stays set; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and links become clickable.
        holder.mGalleryContent
                .setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.mGalleryContent
                .setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    public void setCount(int count) {
        mCount = count;
    }

    class ViewHolder {
        TextView mGalleryContent;
    }

}

/*
 * One row of the SMS list. onFinishInflate finds the contact, body, date and mode child views, and
 * bind fills them from a MessageItem and keeps that item for getMessageItem. bind needs the row to
 * have been inflated from its layout first, or the child fields are still null.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;
import com.iflytek.viafly.sms.util.MessageItem;

public class SmsListItem extends RelativeLayout
{
    private XTextView mFromView;
    private XTextView mSmsTextView;
    private XTextView mDateView;
    private XImageView mModeView;
    private MessageItem mItem;

    public SmsListItem(final Context context)
    {
        super(context);
    }

    public SmsListItem(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void bind(final MessageItem msgItem)
    {
        // The item is stored before the null check, so a null bind makes getMessageItem return
        // null while the child views keep their old content.
        this.mItem = msgItem;

        if (null == msgItem)
        {
            return;
        }

        mFromView.setText(msgItem.getContact());
        mSmsTextView.setText(msgItem.getBody());
        mDateView.setText(msgItem.getDate(this.getContext()));

        final String type = msgItem.getMode();
        // getMode has already mapped model-specific values, so only the two normalized constants
        // pick an icon. For any other value, null included, the mode view is left as it was.
        if ((null != type) && type.equals(MessageItem.CDMA_MODE))
        {
            mModeView.setVisibility(View.VISIBLE);
            mModeView.setCustomBackgound("image.sms_list_sim_cdma_logo", 0);
        }
        else if ((null != type) && type.equals(MessageItem.GSM_MODE))
        {
            mModeView.setVisibility(View.VISIBLE);
            mModeView.setCustomBackgound("image.sms_list_sim_gsm_logo", 0);
        }
    }

    public MessageItem getMessageItem()
    {
        return mItem;
    }

    @Override
    protected void onFinishInflate()
    {
        // super runs first so the children are in place before they are looked up.
        super.onFinishInflate();

        mFromView = (XTextView) this.findViewById(R.id.sms_contact);
        mSmsTextView = (XTextView) this.findViewById(R.id.sms_text);
        mDateView = (XTextView) this.findViewById(R.id.sms_date);
        mModeView = (XImageView) this.findViewById(R.id.mode_view);
    }

}

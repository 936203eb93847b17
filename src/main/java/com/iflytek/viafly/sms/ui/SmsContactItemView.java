/*
 * One recipient chip for the SMS compose title: an inflated button that toggles between a normal
 * look and a delete look. A first tap switches it to the delete look and reports onClickView. A
 * tap while in delete state reports onDeleteView without changing the chip itself. resetState
 * restores the normal look, so the owning listener decides when a chip is reset or removed.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XButton;

import unnamed.Logger;

public class SmsContactItemView extends LinearLayout implements View.OnClickListener 
{
	private static final String TAG = "SmsContactItemView";
	private Context mContext;
	private XButton mBtnContact;
	private OnSmsContactViewListener mOnSmsContactViewListener;

	/** 最大显示的收件人，即收件人文字内容的最大显示个数 */
	public static final int MAX_CONTACT_SHOW_TEXT_LENGTH = 3;

	/** 收件人文字非删除状态 */
	public static final int STATE_NORMAL = 1;

	/** 收件人文字删除状态 */
	public static final int STATE_DELETE = 2;

	/** 当前收件人文字的状态（默认非删除状态） */
	private int mCurrentState = STATE_NORMAL;

	public SmsContactItemView(Context context) 
	{
		super(context);
		this.mContext = context;
		initView();
	}
	
	/**
	 * 初始化本控件的显示
	 */
	private void initView() 
	{
		Logger.d(TAG, "initView()");
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, so the layout's root parameters are not applied. The view is
		// then added as this layout's only child, and findViewById searches that subtree.
		View contentView = inflater.inflate(R.layout.sms_write_title_contact_item, null);
		addView(contentView);
		mBtnContact = (XButton)findViewById(R.id.btn_contact);
		mBtnContact.setOnClickListener(this);
		mBtnContact.setCustomBackgound("stateList.sms_write_title_contact_area_normal_states", 0);
		mBtnContact.setCustomCompoundDrawable("null,null,null,null", 0);
	}
	
	/**
	 * 点击收件人显示的事件处理响应
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btn_contact:
			{
				// Example: normal, then a tap switches to the delete look and state and calls
				// onClickView. A second tap only calls onDeleteView, and the chip stays in delete
				// state until resetState runs.
				if(mCurrentState == STATE_NORMAL)
				{
					mBtnContact.setCustomCompoundDrawable("null,null,image.sms_write_title_contact_delete,null", 0);
					mBtnContact.setCustomBackgound("stateList.sms_write_title_contact_area_delete_states", 0);
					mCurrentState = STATE_DELETE;
					invalidate();
					if(mOnSmsContactViewListener != null)
					{
						mOnSmsContactViewListener.onClickView(this);
					}
				}
				else if(mCurrentState == STATE_DELETE)
				{
					if(mOnSmsContactViewListener != null)
					{
						mOnSmsContactViewListener.onDeleteView(this);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 重置该收件人文字的显示状态
	 */
	public void resetState()
	{
		mBtnContact.setCustomBackgound("stateList.sms_write_title_contact_area_normal_states", 0);
		mBtnContact.setCustomCompoundDrawable("null,null,null,null", 0);
		mCurrentState = STATE_NORMAL;
	}

	public void setOnSmsContactViewListener(OnSmsContactViewListener listener)
	{
		this.mOnSmsContactViewListener = listener;
	}

	/**
	 * 设置收件人的显示文字
	 * @param showText
	 */
	public void setShowText(String showText)
	{
		Logger.d(TAG, "setShowText() | showText=" + showText);
		// A null text keeps whatever the button showed before.
		if(showText != null)
		{
			mBtnContact.setText(showText);
		}
	}

	public interface OnSmsContactViewListener 
	{
		public void onClickView(View v);
		
		public void onDeleteView(View v);
	}

}

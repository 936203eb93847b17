/*
 * Shows the chosen SMS recipients as chips in a flow layout inside a scroll view, next to an add
 * button. addContact creates one SmsContactItemView for each non-blank phone and adds it both to
 * mContactsContainer and to mContactViewList, so the two stay in the same order and deleteContact
 * can report a removed chip's position to the listener. Each measure pass posts a task that caps
 * the scroll area at MAX_LINES chip lines and scrolls to the bottom while mIsAddFlag is set.
 * Clicks on the add button are throttled, and they reset every chip before the listener is told.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.android.viafly.news.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class SmsAddContactPanelView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "SmsAddContactPanelView";

	// 最大行数
	public static final int MAX_LINES = 3;
	/**
	 * Minimum gap in milliseconds between two accepted clicks in onClick.
	 */
	public static final int CLICK_WAIT_TIME = 100;

	private ImageButton mBtnAdd;
	ScrollView mScrollContainer;
	SmsFlowLayout mContactsContainer;

	/**
	 * Keeps the chips in the same order as the children of mContactsContainer, so an index here is
	 * the position reported through onDeleteContact.
	 */
	ArrayList mContactViewList = new ArrayList();

	// 保存的每个联系人显示视图的高度
	int mContactItemViewHeight = 0;

	// 保存的联系人显示区域容器的高度
	int mContactContainerHeight = 0;

	private OnSmsWriteTitleViewListener mOnSmsWriteTitleViewListener;

	/**
	 * Set by every add and cleared by a chip's own delete action, so removing a chip does not jump
	 * the scroll view to the bottom.
	 */
	boolean mIsAddFlag = true;

	public interface OnSmsWriteTitleViewListener {
		void onClickBtnAdd();

		void onDeleteContact(int index);

		void onDeleteAllContacts();
	}

	private long last_click_time = 0;
	private Context mContext;

	public SmsAddContactPanelView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		Logger.d(TAG, "initView()");

		// 将布局文件中的控件加载进来
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// With a null parent the root's layout attributes from the XML are not applied; the view
		// is then added to this LinearLayout.
		View xmlView = inflater.inflate(R.layout.sms_write_title_panel, null);
		addView(xmlView);

		// 将子控件与实例对象绑定
		mContactsContainer = (SmsFlowLayout) findViewById(R.id.layout_contacts);
		mBtnAdd = (ImageButton) findViewById(R.id.btn_speech);
		mBtnAdd.setOnClickListener(this);
		mScrollContainer = (ScrollView) findViewById(R.id.contacts_scrollView);
	}

	final void setScrollLocation() {
		if (mIsAddFlag) {
			mScrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

	/**
	 * 添加联系人显示视图到容器中
	 */
	public void addContact(String contactName, String contactPhone) {
		Logger.d(TAG, "addContact()|name=" + contactName + ",number=" + contactPhone);
		// A null or blank phone is ignored: no chip is made and mIsAddFlag is unchanged.
		if (contactPhone != null && contactPhone.trim().length() > 0) {
			mIsAddFlag = true;
			String showText = contactPhone;
			// Example: name "Ann" with phone "123" shows "Ann"; a blank name, or one equal to the
			// unknown_contact string, shows "123".
			if (contactName != null && contactName.trim().length() != 0 && !contactName.equals(
					mContext.getResources().getString(R.string.unknown_contact))) {
				showText = contactName;
			}

			SmsContactItemView contactView = new SmsContactItemView(mContext);

			contactView.setShowText(showText);
			contactView.setOnSmsContactViewListener(new SmsContactItemView.OnSmsContactViewListener() {
				@Override
				public void onClickView(View view) {
					// Resets every other chip, so only the clicked chip keeps its state.
					for (int i = 0; i < mContactViewList.size(); i++) {
						if (mContactViewList.get(i) != view) {
							((SmsContactItemView) mContactViewList.get(i)).resetState();
						}
					}
				}

				@Override
				public void onDeleteView(View view) {
					// The flag is cleared before deleting, so the relayout that follows keeps the
					// current scroll position.
					mIsAddFlag = false;
					deleteContact(view);
				}
			});

			mContactsContainer.addView(contactView);
			mContactViewList.add(contactView);

			invalidate();
		}
	}

	/**
	 * 添加一个联系人列表到显示区域。
	 */
	public void addContactList(List contactNameList, List contactPhoneList) {
		Logger.d(TAG, "addContactList()");

		// 两个列表的长度需要一致
		if (contactNameList != null && contactPhoneList != null && contactNameList.size() == contactPhoneList.size()) {
			int size = contactNameList.size();
			for (int i = 0; i < size; i++) {
				addContact((String) (contactNameList.get(i)), (String) (contactPhoneList.get(i)));
			}
		}
	}

	/**
	 * 删除所有的联系人显示视图。
	 */
	public void deleteAllContacts() {
		Logger.d(TAG, "deleteAllContacts()");

		// Clears both the container and the list, then sends one onDeleteAllContacts call with no
		// per-item callbacks.
		mContactsContainer.removeAllViews();
		mContactViewList.clear();

		if (mOnSmsWriteTitleViewListener != null) {
			mOnSmsWriteTitleViewListener.onDeleteAllContacts();
		}

		invalidate();
	}

	/**
	 * 删除一个联系人视图。
	 */
	public void deleteContact(View contactView) {
		Logger.d(TAG, "deleteContact()");

		// An index of -1 means the view is not tracked, so nothing is removed and no callback is
		// made.
		int index = mContactViewList.indexOf(contactView);
		if (index != -1) {
			Logger.d(TAG, "index=" + index);

			mContactsContainer.removeView(contactView);
			mContactViewList.remove(index);

			if (mOnSmsWriteTitleViewListener != null) {
				// The index is the chip's position before removal.
				mOnSmsWriteTitleViewListener.onDeleteContact(index);
			}

			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		// Example: with clicks at 1000 ms and 1050 ms, the second is dropped because 50 < 100. A
		// dropped click does not move last_click_time.
		if (System.currentTimeMillis() - last_click_time < CLICK_WAIT_TIME) {
			Logger.w(TAG, "-------------------->> Click too much!");
			return;
		}
		last_click_time = System.currentTimeMillis();

		switch (v.getId()) {
			case R.id.btn_speech:
				// 恢复所有状态视图
				for (int i = 0; i < mContactViewList.size(); i++) {
					((SmsContactItemView) mContactViewList.get(i)).resetState();
				}

				if (mOnSmsWriteTitleViewListener != null) {
					mOnSmsWriteTitleViewListener.onClickBtnAdd();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Logger.d(TAG, "onLayout() | changed=" + changed);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.d(TAG, "onMeasure() | widthMeasureSpec=" + widthMeasureSpec + " | heightMeasureSpec="
				+ heightMeasureSpec);
		// The work is posted, so it runs after this measure pass, when the container height can be
		// read.
		updatePanelStatus();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSmsWriteTitleViewListener(OnSmsWriteTitleViewListener onSmsWriteTitleViewListener) {
		mOnSmsWriteTitleViewListener = onSmsWriteTitleViewListener;
	}

	public void updatePanelStatus() {
		Logger.d(TAG, "updatePanelStatus()");
		// The Handler binds to the current thread's looper, which is the UI thread when this is
		// called from onMeasure.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				setScrollLocation();
				int curHeight = mContactsContainer.getHeight();

				// 如果容器高度为0，则不改变当前标题容器的高度
				if (curHeight == 0) {
					Logger.d(TAG, "mContactsContainer.getHeight() == 0 -> return");
					return;
				}

				// 首次获取单行联系人的高度
				if (mContactItemViewHeight == 0) {
					// The single-line height is read once and cached for later passes.
					mContactItemViewHeight = mContactsContainer.getLineHeight();
					Logger.d(TAG, "init one line's height=" + mContactItemViewHeight);
				}

				// When the height is unchanged it returns early, so the panel does not call
				// setLayoutParams and trigger another measure and post.
				if (mContactContainerHeight == curHeight) {
					Logger.d(TAG, "mContactContainerHeight does not changed! | return");
					return;
				} else {
					mContactContainerHeight = curHeight;
					Logger.d(TAG, "mContactContainerHeight changed=" + curHeight);
				}

				// Example: with a line height of 40 the cap is 120. A container 80 high gets wrap
				// content, while one 160 high gets a fixed height of 120 and scrolls.
				if (mContactContainerHeight < mContactItemViewHeight * MAX_LINES) {
					Logger.d(TAG,
							"(mContactContainerHeight < mContactItemViewHeight * MAX_LINES) -> set height=WRAP_CONTENT");
					mScrollContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				} else if (mContactContainerHeight >= mContactItemViewHeight * MAX_LINES) {
					Logger.d(TAG,
							"(mContactContainerHeight >= mContactItemViewHeight * MAX_LINES) -> set height=mContactItemViewHeight * MAX_LINES");
					mScrollContainer.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, mContactItemViewHeight * MAX_LINES, 1));
				}

				// Scrolls again once the new layout params are set.
				setScrollLocation();
			}
		});
	}
}

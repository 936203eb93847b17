/*
 * Shows a reply box for an incoming caller, filled with a chosen or custom reply sample, and sends
 * it as SMS through SmsContactUtil on the reply button. It closes itself after a configured number
 * of seconds. A delayed CLOSE_VIEWER message is posted on resume and reposted on each touch or key
 * press. It is cancelled while the soft keyboard shows and reposted when it hides, and the handler
 * finishes only if the keyboard is hidden. Stopping also finishes it.
 */
package com.iflytek.viafly.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.KeyboardLayout;
import com.iflytek.viafly.sms.util.SmsContactUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.SpeechToast;

public class AutoReplySmsActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private static final String TAG = "ViaFly_AutoReplySmsActivity";

	/**
	 * Milliseconds within which a second click after an accepted one is ignored.
	 */
	private static final int WAIT_CLICK_TIME = 800;

	protected static final int CLOSE_VIEWER = 0;

	private long mLastClickTime = 0;

	private TextView mNameText;

	private TextView mNumberText;

	private Button mReplyBtn;

	private Button mCancleBtn;

	private EditText mEditText;

	private String mContent;

	private String incomingNumber;

	private String incomingName;

	private String incomingLocation;

	protected SmsContactUtil mSmsContactUtil;

	private List numberList;

	private Context mContext;

	private KeyboardLayout mRootLayout;

	// 最近一次处理软键盘状态，真代表显示；假代表隐藏
	boolean mSoftKeyboardFlag;

	protected static final int JUDGE_SOFTKEYBORARD = 0x001;

	// 自动关闭界面前等待的秒数
	int delaytime;

	private int mSample;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_VIEWER: {
				// If the keyboard is showing, the page stays, and no new close is scheduled until
				// the keyboard hides.
				if (!mSoftKeyboardFlag)
					finish();

				break;
			}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;
		setContentView(R.layout.auto_reply_sms);

		getWindow().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.transparent));

		final Intent i = getIntent();
		// Must run before initView, because setText there reads the caller fields filled here.
		initIntent(i);

		initView();
		// Only replyMessage uses it, on a click after onCreate.
		if (mSmsContactUtil == null) {
			mSmsContactUtil = new SmsContactUtil(mContext);
		}
	}

	private void initIntent(Intent intent) {
		incomingNumber = intent
				.getStringExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NUMBER");
		incomingName = intent
				.getStringExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NAME");
		incomingLocation = intent
				.getStringExtra("com.iflytek.android.viafly.news.call.INCOMING_LOCATION");

		numberList = new ArrayList();
		// The reply goes only to the caller's number.
		numberList.add(incomingNumber);
	}

	private void initView() {
		mRootLayout = (KeyboardLayout) findViewById(R.id.root_layout);
		mNameText = (TextView) findViewById(R.id.reply_sms_name);
		mNumberText = (TextView) findViewById(R.id.reply_sms_number);
		mEditText = (EditText) findViewById(R.id.reply_edit);

		mRootLayout
				.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

					@Override
					public void onKeyBoardStateChange(int state) {
						switch (state) {
						// 处于显示状态
						case -3:
							mSoftKeyboardFlag = true;
							Logger.d(TAG, "soft keyboard show");
							// Showing the keyboard cancels the pending close so the user can type;
							// hiding it restarts the full delay.
							mHandler.removeMessages(CLOSE_VIEWER);
							break;
						// 处于隐藏状态
						case -2:
							Logger.d(TAG, "soft keyboard hide");
							mSoftKeyboardFlag = false;
							mHandler.sendEmptyMessageDelayed(CLOSE_VIEWER,
									delaytime * 1000);
							break;

						}
					}

				});

		mEditText.setOnTouchListener(this);

		setText();

		mReplyBtn = (Button) findViewById(R.id.reply_btn);
		mReplyBtn.setOnClickListener(this);
		mCancleBtn = (Button) findViewById(R.id.cancle_btn);
		mCancleBtn.setOnClickListener(this);
	}

	private void replyMessage() {
		mContent = mEditText.getText().toString();
		if (mContent != null && mContent.length() > 0) {
			// The edit box is cleared after the send is handed off; empty text only shows a toast,
			// and onClick finishes either way.
			mSmsContactUtil.startSendSms(numberList, mContent);
			mEditText.setText("");
		} else {
			SpeechToast.peekInstance().showText(
					getResources().getString(R.string.sms_pattern_can_not_empty));
		}
	}

	private void setText() {
		if (incomingName != null && incomingName.length() > 0) {
			mNameText.setVisibility(View.VISIBLE);
			mNameText.setText(incomingName);
		}

		if (incomingNumber != null && incomingNumber.length() > 0) {
			if (incomingLocation != null && incomingLocation.length() > 0) {
				mNumberText.setText(incomingNumber + " " + incomingLocation);
			} else {
				mNumberText.setText(incomingNumber);
			}
		}
		// The stored index selects a sample; the last array entry means the custom text is used.
		// With four entries, index 3 loads IFLY_AUTO_REPLY_SMS_SAMPLE_DEFIN, and index 1 loads
		// samples[1].
		int sample = FlySetting.getInstance().getIntWithDefault(
				"com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE", 0);

		String[] samples = getResources().getStringArray(
				R.array.settings_auto_reply_sms_sample);
		/* 如果是自定义改动，就拿出自定义的 */
		if (sample == (samples.length - 1)) {
			String mSampleDefine = FlySetting.getInstance().getString(
					"com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE_DEFIN");
			mEditText.setText(mSampleDefine);
		} else {
			mEditText.setText(samples[sample]);
		}

	}

	@Override
	public void onClick(View v) {
		// Example: a click at 10000 is accepted; one at 10500 (500 < 800) is ignored and leaves
		// mLastClickTime unchanged; one at 10900 is accepted.
		if ((System.currentTimeMillis() - mLastClickTime) < WAIT_CLICK_TIME) {
			Logger.d(TAG, "onClick too much");
			return;
		}
		mLastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.reply_btn:
			replyMessage();
			finish();
			break;
		case R.id.cancle_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int mCancelTime = FlySetting.getInstance().getIntWithDefault(
				"com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_CANCEL_TIME", 1);
		String[] cancelTimes = getResources().getStringArray(
				R.array.settings_auto_reply_sms_cancel_time);
		// The entry's last character is dropped and the rest parsed as seconds: a three-character
		// entry starting with "10" gives delaytime 10, a close after 10000 ms. Index 1 is the
		// default.
		String delay = cancelTimes[mCancelTime];
		delaytime = Integer
				.parseInt(delay.substring(0, delay.length() - 1));

		mHandler.sendEmptyMessageDelayed(CLOSE_VIEWER, delaytime * 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop");
		// Finishing here means the page never survives being hidden.
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch, key press and edit-box touch each restart the full delay unless the keyboard is
		// showing.
		mHandler.removeMessages(CLOSE_VIEWER);
		if (!mSoftKeyboardFlag) {
			mHandler.sendEmptyMessageDelayed(CLOSE_VIEWER, delaytime * 1000);
		}

		Logger.d(TAG, "onTouchEvent");
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mHandler.removeMessages(CLOSE_VIEWER);
		if (!mSoftKeyboardFlag) {
			mHandler.sendEmptyMessageDelayed(CLOSE_VIEWER, delaytime * 1000);
		}

		Logger.d(TAG, "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mHandler.removeMessages(CLOSE_VIEWER);
		if (!mSoftKeyboardFlag) {
			mHandler.sendEmptyMessageDelayed(CLOSE_VIEWER, delaytime * 1000);
		}

		Logger.d(TAG, "onTouch");
		// Returning false lets the EditText still handle the touch.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}

/*
 * Handles every broadcast this receiver gets in one onReceive, chosen by action. An incoming SMS
 * wakes the screen, announces itself to the app, is stored and is then handed to
 * SmsReceiverService. Screen-off and user-present stop or start the MyPopWindow service, and a
 * release-lock action undoes what the SMS path acquired. Audio-noisy or headset-plug registers a
 * media-button receiver once, and a call-state action records whether a call is active. Any other
 * action is treated as a headset key press while no call is flagged. The wake-lock holder and its
 * wakeflag guard are static because one broadcast takes the lock and a later one frees it.
 */
package com.iflytek.viafly.sms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.iflytek.client.headset.HeadsetReceiver;
import com.iflytek.viafly.sms.factory.SmsHelperFactory;
import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.widget.MyPopWindow;

import unnamed.BroadcastSender;
import unnamed.FlySetting;
import unnamed.HeadsetManager;
import unnamed.Logger;
import unnamed.OrientationManager;
import unnamed.PowerAccessorProvider;

/**
 * The Class SmsReceiverqq.
 */
public class SmsReceiverqq extends BroadcastReceiver {
	
	/**
	 * Set when an SMS acquires the wake lock and cleared when IFLY_RELEASE_LOCK releases it;
	 * checked with isWakeLockHeld so a second SMS does not acquire again.
	 */
	private static boolean wakeflag = false;

	/** The Constant TAG. */
	private static final String TAG = "SmsReceiverBy";

	/**
	 * Extra key put as true on the intent forwarded to SmsReceiverService, marking it as a
	 * just-received SMS.
	 */
	public static final String RECEIVE_SMS = "onReceive";

	/**
	 * The incoming call flag.
	 */
	private boolean mIncomingCallFlag;

	/**
	 * Compared with the CALL_STATE extra; any other value, including a missing extra (null),
	 * counts as an active call.
	 */
	private static final String IDLE = "IDLE";

    /**
     * Created lazily; static like wakeflag, since Android makes a new receiver for each broadcast
     * and the lock taken on an SMS is released by a later one.
     */
    private static PowerAccessorProvider mPowerManager;

    /** Media button receiver, registered once on the application context. */
    private static HeadsetReceiver sHeadsetReceiver;

	/**
	 * Handle sms received.
	 *
	 * @param context the context
	 * @param intent  the intent
	 * @return the uri
	 */
	private Uri handleSmsReceived(Context context, Intent intent) {
		// SmsHelperFactory picks a helper for this intent, which stores the message; a null Uri
		// means nothing was stored, and the caller then neither starts the service nor aborts the
		// broadcast.
		return SmsHelperFactory.createSmsHelper(context, intent).insertMessage(context, intent);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// All three SMS-received actions take the same path.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")
				|| intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED") || intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED2")) {
			// 开启语音起屏时恢复方向监听
			if (FlySetting.getInstance().getBoolean(
					"com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH")
					&& !OrientationManager
							.isActive()) {
				// Only when voice orientation launch is enabled and not already running;
				// IFLY_ORIENTATION_SMS records that an SMS resumed it.
				OrientationManager
						.getInstance(context.getApplicationContext())
						.resume();
				FlySetting.getInstance().putBoolean(
						"com.iflytek.viafly.IFLY_ORIENTATION_SMS", true);
			}

            // 收到短信时持有唤醒锁
            if (mPowerManager == null) {
                mPowerManager = new PowerAccessorProvider(context);
            }
            // Acquires only if no lock is held and wakeflag is clear, so repeated SMS do not stack
            // locks; the dim-screen lock wakes the device, and the keyguard stays disabled until
            // IFLY_RELEASE_LOCK reverses both.
            if (!mPowerManager.getPowerAccessor().isWakeLockHeld() && !wakeflag) {
                mPowerManager
                        .getPowerAccessor()
                        .acquireWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                context.getClass().getName());
                mPowerManager.getPowerAccessor().disableKeyguard("");
                wakeflag = true;
            }

            // 新消息提示

            BroadcastSender.getInstance(context).send("com.iflytek.android.viafly.news.sms.SMS_RECEIVE");

			// 短信合成与播报
			// 播报与否的设置（0=播报，1=不播报）
			boolean bRet = FlySetting.getInstance().getBoolean(
					"com.iflytek.viafly.sms_receive_setting");
			// sms_receive_setting false means every stored SMS is forwarded; true means only while
			// SmsSenderFactory.isNeadParseSms() reports the voice reading state, after which both
			// paths run the same steps.
			if (!bRet) {
				Uri messageUri = handleSmsReceived(context, intent);
				if (messageUri != null) {
					// The received intent itself is reused: setData and setClass retarget it to
					// the service while its original SMS extras stay on it. abortBroadcast then
					// keeps lower-priority receivers of this ordered broadcast from getting the
					// SMS.
					intent.setData(messageUri);
					intent.putExtra(RECEIVE_SMS, true);
					intent.setClass(context, SmsReceiverService.class);

					context.startService(intent);
					// 中止广播
					abortBroadcast();
				}
			} else {
				// 处于语音短信阅读状态时，才播报
				if (SmsSenderFactory.isNeadParseSms() == true) {
					Uri messageUri = handleSmsReceived(context, intent);
					if (messageUri != null) {
						intent.setData(messageUri);
						intent.putExtra(RECEIVE_SMS, true);
						intent.setClass(context, SmsReceiverService.class);

						context.startService(intent);
						// 中止广播
						abortBroadcast();
					}
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// Screen off: announce the stop broadcast, then stop the floating window service.
			BroadcastSender.getInstance(context).send("com.iflytek.viafly.stop.thread");

			Intent mIntent = new Intent();
			mIntent.setClass(context, MyPopWindow.class);
			context.stopService(mIntent);

		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			//获取浮标设置
			boolean isWindowActive = FlySetting.getInstance().getBoolean("com.iflytek.viafly.is_open_suspension_window");
			// After unlock the floating window comes back only if the suspension-window setting is
			// on.
			if (isWindowActive) {
				context.startService(new Intent(context, MyPopWindow.class));
			}
		} else if (intent.getAction().equals("com.iflytek.viafly.android.news.IFLY_RELEASE_LOCK")) {
			// No SMS may have created the provider yet in this process, so it is created here
			// before the check.
			if (mPowerManager == null) {
				mPowerManager = new PowerAccessorProvider(context);
			}
			// 仅在持有电源锁时才释放
			if (mPowerManager.getPowerAccessor().isWakeLockHeld()) {
			    // Releasing, re-enabling the keyguard and clearing wakeflag lets the next SMS
			    // acquire again.
			    mPowerManager.getPowerAccessor().releaseWakeLock();
                mPowerManager.getPowerAccessor().reenableKeyguard();
                wakeflag = false;
			}
		} else if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")||intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
			// A single HeadsetReceiver is registered on the first such broadcast and kept for the
			// life of the process.
			if (sHeadsetReceiver == null) {
				// Registered on the application context, since the Context passed to a manifest
				// receiver does not allow registerReceiver; highest priority so it gets
				// MEDIA_BUTTON first.
				IntentFilter intentFilter = new IntentFilter();
				// 为IntentFilter设置优先级
				intentFilter.setPriority(Integer.MAX_VALUE);
				// 为IntentFilter添加action的过滤
				intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
				sHeadsetReceiver = new HeadsetReceiver();
				context.getApplicationContext().registerReceiver(sHeadsetReceiver, intentFilter);
			}
		} else if (intent.getAction().equals("com.iflytek.android.viafly.news.call.CALL_RECEIVE")) {
			Logger.d(TAG , "call receive state = "
					+ intent.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE"));
			// Any state other than IDLE sets the flag that makes the last branch ignore headset
			// actions.
			if (!IDLE.equals(intent.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE"))) {
				mIncomingCallFlag = true;
			}else{
				mIncomingCallFlag = false;
			}
		} else if (!mIncomingCallFlag) {
			// Remaining actions, such as MEDIA_BUTTON, are acted on only when HeadsetManager
			// reports the call idle and an allowed app or ViaFly is in front.
			Logger.d(TAG, "onReceive");
			// 多按键耳机操作
			HeadsetManager.getInstance().setContext(context);
			if (HeadsetManager.getInstance().isCallIdle()
					&& intent.getAction() != null) {

				Logger.d(TAG, "intent=" + intent.toString());

				if (HeadsetManager.getInstance().isAllowedAppTop()
						|| HeadsetManager.getInstance().isViaFlyForeground()) {
					if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
						// Headset control off: the press is only logged and other receivers still
						// get it.
						if (!FlySetting
								.getInstance()
								.getBoolean(
										"com.iflytek.viafly.IFLY_IS_HEADSET")) {
							Logger.d(
									TAG,
									"headsetseting = "
											+ FlySetting
													.getInstance()
													.getBoolean(
															"com.iflytek.viafly.IFLY_IS_HEADSET"));
						} else {
							// Headset control on: abort so other media-button receivers do not
							// also act, and ask the music service to pause.
							abortBroadcast();
							Logger.d(
									TAG,
									"headsetseting = "
											+ FlySetting
													.getInstance()
													.getBoolean(
															"com.iflytek.viafly.IFLY_IS_HEADSET"));
							Intent mIntent = new Intent(
									"com.android.music.musicservicecommand");
							mIntent.putExtra("command", "pause");
							context.sendBroadcast(mIntent);
							KeyEvent keyEvent = intent
									.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
							Logger.d(TAG, "event=" + keyEvent);
							// Example: DOWN at t=1000 while enabled sets start 1000, disables and
							// sends KEY_FIRST_DOWN; further DOWN events skip that step; UP at
							// t=1800 sets end 1800, long-press true, re-enables and sends KEY_UP.
							if (keyEvent != null) {
								HeadsetManager.getInstance().setLongPress(false);
								HeadsetManager.getInstance().setPressType(keyEvent.getKeyCode());
								if (HeadsetManager.getInstance()
										.isHeadsetEnabled()) {
									HeadsetManager.getInstance().setStartTime(keyEvent.getEventTime());
									HeadsetManager.getInstance().setHeadsetEnabled(false);
									HeadsetManager.getInstance().sendPressAction(
											"com.iflytek.android.viafly.news.KEY_FIRST_DOWN_ACTION");
								}
								if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
									HeadsetManager.getInstance().setEndTime(keyEvent.getEventTime());
									HeadsetManager.getInstance().setLongPress(true);
									HeadsetManager.getInstance().setHeadsetEnabled(true);
									HeadsetManager.getInstance().sendPressAction(
											"com.iflytek.android.viafly.news.KEY_UP_ACTION");
								}
							}
						}
					}
				} else {
					// Neither an allowed app nor ViaFly in front: only logged, and the broadcast
					// is not aborted.
					Logger.d(
							TAG,
							"isHome ="
									+ HeadsetManager
											.getInstance()
											.isAllowedAppTop()
									+ "isViaflyNews"
									+ HeadsetManager
											.getInstance()
											.isViaFlyForeground());
				}
			}
		}
	}
}

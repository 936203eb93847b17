/*
 * Runs the main voice-assistant screen: a two-page pager holds a grid of launcher items on page 0
 * and a dialog widget container on page 1. The selected page is kept both in viewPattern and in
 * the main_view_pattern setting, and it decides how recognition results, speech errors and handler
 * results are presented. Results arrive through the partial and last result callbacks or as intent
 * extras; partial text is joined in resultBuffer, may pass through a locating dialog, and is then
 * routed by focus to the dialog-mode controller or to the launcher dispatch. A small wake state
 * machine in speechState starts and stops background voice recognition through an
 * EngineInteractController. onCreate must run initAppState, initHomeView, registerListeners and
 * handleIntent in that order, because each later step reads the launcher manager, views and dialog
 * context built by the earlier ones.
 */
package com.iflytek.android.viafly.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.f;
import com.iflytek.business.operation.entity.OperationLog;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.client.headset.HeadsetService;
import com.iflytek.viafly.call.transaction.CallReceiverService;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper.TTSContentType;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.ErrorFocusHandleTask;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.HandlerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.notify.NotifyReceiver;
import com.iflytek.viafly.schedule.service.ScheduleService;
import com.iflytek.viafly.settings.help.HelpActivity;
import com.iflytek.viafly.settings.ui.SettingActivity;
import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.sms.transaction.SmsReceiverService;
import com.iflytek.viafly.sms.ui.SmsListActivity;
import com.iflytek.viafly.ui.App2SdDialog;
import com.iflytek.viafly.ui.GridModeView;
import com.iflytek.viafly.ui.MyGridView;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;
import com.iflytek.viafly.ui.UpdateDialog;
import com.iflytek.viafly.ui.UserGuideDialog;
import com.iflytek.viafly.ui.model.activity.BaseSpeechActivity;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import unnamed.PageChangeListener;
import unnamed.ViewPagerController;
import unnamed.HomeReceiver;
import unnamed.HomeDialogClickListener;
import unnamed.HomeHandler;
import unnamed.HomeActionReceiver;
import unnamed.HomeVoiceHandler;
import unnamed.HomeDismissListener;
import unnamed.GreetingReceiver;
import unnamed.HomeEventReceiver;
import unnamed.SpeechWakeTimerTask;
import unnamed.ShortPressReceiver;
import unnamed.HomeConfirmClickListener;
import unnamed.HomeCancelClickListener;
import unnamed.HomeNoopClickListener;
import unnamed.HomeRetryClickListener;
import unnamed.HomeSpeechClickListener;
import unnamed.HeadsetManager;
import unnamed.ConfigSyncManager;
import unnamed.BlcManager;
import unnamed.CurrentTaskHolder;
import unnamed.DialogModeHandler;
import unnamed.ContentController;
import unnamed.LauncherItem;
import unnamed.LauncherManager;
import unnamed.ScheduleUtil;
import unnamed.OrientationManager;
import unnamed.TtsResManager;
import unnamed.LocatProgressDialog;
import unnamed.GridAdapter;
import unnamed.ViewPagerAdapter;
import unnamed.CoverLayer;
import unnamed.ModeSwitchController;
import unnamed.CustomMenu;
import unnamed.CustomMenuItem;
import unnamed.MenuItemListener;
import unnamed.SpeechToast;
import unnamed.ToastHelper;
import unnamed.Logger;
import unnamed.DialogHelper;
import unnamed.ConfigManager2;
import unnamed.FlySetting;
import unnamed.HomeNewsUtil;
import unnamed.IflyAudioManager;
import unnamed.ShareUtil;
import unnamed.SpeechHandler;
import unnamed.SpeechContent;
import unnamed.EngineInteractController;
import unnamed.OrderManagerHolder;
import unnamed.SpeechViewCallback2;
import unnamed.MessageDialog;

/**
 * Home registers itself as the listener for touches, grid item clicks, pager page changes,
 * dialog-context updates, menu selections and speech-view callbacks, so the fields below are
 * shared state read and written from all of those entry points.
 */
public class Home extends BaseSpeechActivity implements View.OnTouchListener,
		AdapterView.OnItemClickListener, PageChangeListener, Observer, MenuItemListener,
		SpeechViewCallback2 {

	// 语音唤醒状态：已启动
	private static final int SPEECH_STATE_ORDER_START_SPEECH = 1;

	// 语音唤醒状态：已停止
	private static final int SPEECH_STATE_ORDER_END_SPEECH = 2;

	// 语音唤醒状态：关闭
	private static final int SPEECH_STATE_HIDE = 3;
	/**
	 * Page indices in the pager: prepareViewPager adds gridModeView first and widgetContainer
	 * second, so 0 is the grid page and 1 is the dialog page; viewPattern holds one of these two
	 * values.
	 */
	private final int leftIndex = 0;
	private final int rightIndex = 1;
	/**
	 * Static, so the duplicate check in handleIntent compares against the last intent seen by any
	 * Home instance in the same process, not only by this one.
	 */
	private static Intent lastSpeechIntent;
	/**
	 * Changed only through setCallBusy; while it is true, startVoiceSpeech returns without
	 * starting wake recognition.
	 */
	private boolean callBusy = false;
	private boolean resumed;
	private boolean stopped = false;
	private boolean unicomInstalled = false;
	/**
	 * Collects the text of partial recognition results until handleLastResult joins it with the
	 * final piece and empties it.
	 */
	private StringBuffer resultBuffer = new StringBuffer();
	/**
	 * Wake state machine: startWakeMode moves to START only when wake is enabled and the switch is
	 * on, stopWakeMode moves START to END, and resetWakeState returns to HIDE from any state;
	 * onClick on the wake switch reads START and HIDE to toggle.
	 */
	private int speechState = SPEECH_STATE_HIDE;
	
	private AlertDialog alertDialog = null;
	private DialogModeHandlerContext dialogContext;
	private ErrorFocusHandleTask errorTask;
	/**
	 * While true, the next back press only shows the exit toast; it is set in initAppState, in
	 * onResume and after a back press that falls through to super.
	 */
	private boolean exitArmed;
	private View rootView;

	private ModeSwitchController touchManager;// 触摸控制
	private ArrayList pages;
	private ViewPagerController pagerHelper;
	private View pagerView;
	private CoverLayer speechView;

	private BroadcastReceiver orderReceiver = new HomeReceiver(this);
	private MyGridView gridView;
	private GridModeView gridModeView;
	/**
	 * Set true when the dialog page is selected and false by showGrid; on the dialog page the back
	 * key uses it to return to the grid instead of leaving.
	 */
	private boolean gridShown;
	private CustomMenu menuPopup;
	/**
	 * Current page, 0 grid or 1 dialog; onPageSelected also saves it to the main_view_pattern
	 * setting, which some methods read instead of this field.
	 */
	private int viewPattern;
	
	private EngineInteractController wakeManager;
	private BroadcastReceiver mainReceiver = new HomeEventReceiver(this);
	private DialogModeHandler answerController; // 控制widget view

	private ContentController widgetContainer; // 管理widget view

	private XImageView speechModeIcon;
	private GridAdapter gridAdapter;
	private LinearLayout wakeSwitchLayout;
	private ImageView dialogSwitchView;
	private ImageButton gridSwitchButton;
	/**
	 * Created lazily by scheduleSpeechCheck and reused for every delayed wake check; a
	 * java.util.Timer runs its tasks on its own background thread, not on the UI thread.
	 */
	private Timer delayTimer;

	private AnimationDrawable mSpeechAnimationDrawable;
	private LauncherManager itemManager;

	private int pageSwitchCount = 0;// 记录用户切换到对话页面的次数
	/**
	 * Separate debounce clocks: grid item taps and view clicks are each ignored within 500 ms of
	 * the previous one, and lastBackTime times the 3-second back-exit window.
	 */
	private long lastItemClickTime = 0L;
	private long lastClickTime = 0L;
	private long lastBackTime = 0L;
	private BroadcastReceiver miscReceiver = new ShortPressReceiver(this);

	private Handler uiHandler = new HomeHandler(this);

	private BroadcastReceiver autoverReceiver = new HomeActionReceiver(this);

	private BroadcastReceiver greetingReceiver = new GreetingReceiver(this);

	/**
	 * These static methods take a Home and read or change its private fields or call its private
	 * methods; assignIntent and assignSpeechIntent both replace mSpeechIntent and return the new
	 * value.
	 */
	public static int getViewPattern(Home home) {
		return home.viewPattern;
	}

	public static void reuploadSpeech(Home home) {
		home.reuploadDefaultSpeech();
	}

	public static GridAdapter getGridAdapter(Home home) {
		return home.gridAdapter;
	}

	public static Context getContext(Home home) {
		return home.mContext;
	}

	/**
	 * Returns the value just assigned, as a Java assignment expression does.
	 */
	public static boolean setCallBusy(Home home, boolean callBusy) {
		return home.callBusy = callBusy;
	}

	public static DialogModeHandler getAnswerController(Home home) {
		return home.answerController;
	}

	public static Intent getSpeechIntent(Home home) {
		return home.mSpeechIntent;
	}

	public static Intent assignIntent(Home home, Intent intent) {
		return home.mSpeechIntent = intent;
	}

	public static Intent assignSpeechIntent(Home home, Intent intent) {
		return home.mSpeechIntent = intent;
	}

	public static SpeechHandler getSpeechHandler(Home home) {
		return home.mSpeechHandler;
	}

	public static CoverLayer getSpeechView(Home home) {
		return home.speechView;
	}

	public static XImageView getSpeechModeIcon(Home home) {
		return home.speechModeIcon;
	}

	public static Handler getUiHandler(Home home) {
		return home.uiHandler;
	}

	public static void handleRecognizerResult(Home home,
			RecognizerResult recognizerResult) {
		home.handleRecognizerResult(recognizerResult);
	}

	public static void showResult(Home home, final RecognizerResult result) {
		home.showResultDialog(result);
	}

	public static EngineInteractController getWakeManager(Home home) {
		return home.wakeManager;
	}

	public static int getSpeechState(Home home) {
		return home.speechState;
	}

	public static Timer getDelayTimer(Home home) {
		return home.delayTimer;
	}

	public static Timer assignTimer(Home home, Timer timer) {
		return home.delayTimer = timer;
	}

	public static void startNotifyAnimation(Home home, ImageView img_notify) {
		home.startNotifyAnimation(img_notify);
	}

	public static void stopWakeMode(Home home) {
		home.stopWakeMode();
	}

	public static void startWakeMode(Home home) {
		home.startWakeMode();
	}

	public static void resetWakeState(Home home) {
		home.resetWakeState();
	}

	public static void doNothing(Home home) {
		home.doNothing();
	}

	public static void exitApp(Home home) {
		home.exitApp();
	}

	public static void scheduleSpeechCheck(Home home, int delay) {
		home.scheduleSpeechCheck(delay);
	}

	public static void openSpeechDialog(Home home, LauncherItem item) {
		home.openSpeechDialog(item);
	}

	public static Intent buildSpeechIntent(Home home) {
		return home.buildSpeechIntent();
	}

	/**
	 * A redelivered intent is detected by comparing the EXTRA_DATA_TIME extras with different
	 * defaults, 0 for the stored intent and -1 for the new one, so two intents that both lack the
	 * extra never count as the same; on a match EXTRA_DATA is removed so the result is not shown
	 * twice.
	 */
	private void handleIntent(Intent intent) {
		if (lastSpeechIntent != null
				&& intent != null
				&& lastSpeechIntent.getLongExtra("com.iflytek.android.viafly.news.EXTRA_DATA_TIME", 0L) == intent
						.getLongExtra("com.iflytek.android.viafly.news.EXTRA_DATA_TIME", -1L)) {
			Logger.warn(
					"ViaFly_Home",
					"----------------->>>the same Intent, no handle it");
			intent.removeExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
		} else {
			// The intent is stored before it is read, so a later delivery with the same timestamp
			// is skipped.
			lastSpeechIntent = intent;
			if (intent != null) {
				String title = intent.getStringExtra("com.iflytek.android.viafly.news.NO_RESULT_TITLE");
				String content = intent
						.getStringExtra("com.iflytek.android.viafly.news.NO_RESULT_CONTENT");

				// A no-result tip needs both title and content. On the dialog page the content
				// goes to the answer controller as a tip, unless the widget on screen is an answer
				// view whose action text equals the cancel string.
				if (title != null && content != null) {
					if (viewPattern == rightIndex) {
						View currentView = widgetContainer.getView();
						boolean answerTip = true;
						if (currentView instanceof WidgetViaFlyAnswerView) {
							WidgetViaFlyAnswerView answerView = (WidgetViaFlyAnswerView) currentView;
							String cancelText = getResources().getString(
									R.string.action_cancel);
							String answerActionText = answerView.getActionText();
							if (cancelText.equals(answerActionText)) {
								answerTip = false;
								Logger.info("ViaFly_Home",
										"action has cancel, so need't tip fail info");
							}
						}
						if (answerTip) {
							answerController.handleTip(content, true);
						}
					} else if (!FlySetting.getInstance().getBoolean(
							"com.iflytek.viafly.IFLY_SPEECH_WAKE")
							&& !FlySetting.getInstance().getBoolean(
									"com.iflytek.viafly.IFLY_SPEECH_MODE")) {
						// On the grid page with neither wake nor speech mode on, the tip is spoken
						// when a wired headset is plugged in and headset support is enabled,
						// otherwise shown as a dialog; with either mode on it is always spoken.
						boolean isWired = IflyAudioManager.getInstance(
								getApplicationContext()).isWiredHeadsetOn();
						boolean isSupportHeadsetKey = FlySetting
								.getInstance().getBoolean(
										"com.iflytek.viafly.IFLY_IS_HEADSET");
						if (isWired && isSupportHeadsetKey) {
							if (content != null) {
								SpeechToast.peekInstance().speak(content);
							}
						} else {
							showTipDialog(title, content);
						}
					} else {
						if (content != null) {
							SpeechToast.peekInstance().speak(content);
						}
					}
				}

				// A recognition result carried in the intent is shown after any tip, through the
				// same path as live results.
				RecognizerResult print = (RecognizerResult) intent
						.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
				if (print != null) {
					showResultDialog(print);
				}
			}
		}
	}

	/**
	 * Launches SpeechDialog for a launcher item with from_where 4; the engine type is added only
	 * when nonzero and each scene only when non-null, so those extras are absent rather than zero
	 * or null. A null item does nothing.
	 */
	private void openSpeechDialog(LauncherItem item) {
		if (item != null) {
			Logger.debug("ViaFly_Home", "--------------->>>" + item);
			Intent intent = new Intent(this, SpeechDialog.class);
			intent.putExtra("title", getString(R.string.please_speak));
			intent.putExtra("from_where", 4);
			int engineType = item.getEngineType();
			String localScene = item.getLocalScene();
			String webScene = item.getWebScene();
			Logger.debug("ViaFly_Home", "-------------->>>engineType=" + engineType
					+ " localScene=" + localScene + " webScene" + webScene);
			if (engineType != 0) {
				intent.putExtra("engine_type", engineType);
			}
			if (localScene != null) {
				intent.putExtra("local_scene", localScene);
			}
			if (webScene != null) {
				intent.putExtra("web_scene", webScene);
			}
			startActivity(intent);
		}
	}

	/**
	 * Speaks the content instead of showing a dialog when a wired headset is plugged in and
	 * headset support is on; the dialog is skipped while the activity is finishing, and the last
	 * dialog shown is kept in alertDialog.
	 */
	private void showTipDialog(String title, String content) {
		boolean isWired = IflyAudioManager.getInstance(getApplicationContext())
				.isWiredHeadsetOn();
		boolean isSupportHeadsetKey = FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_IS_HEADSET");
		if (isWired && isSupportHeadsetKey) {
			SpeechToast.peekInstance().speak(content);
		} else if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton(R.string.btn_confirm, null);
			alertDialog = builder.create();
			alertDialog.show();
			// The cast requires mContext to be an Activity at this point.
			alertDialog.setOwnerActivity((Activity) mContext);
		}
	}

	/**
	 * Home becomes the status listener before the refresh starts, so a result of
	 * refreshOrderStatus arrives through onOrderResult; showOrderUi runs with the status held
	 * before that refresh.
	 */
	private void initOrder() {
		OrderManagerHolder.getManager().setStatusListener(this);
		showOrderUi();
		OrderManagerHolder.getManager().refreshOrderStatus();
	}

	/**
	 * 显示订购界面
	 */
	private void showOrderUi() {
		MessageDialog messageDialog = new MessageDialog(this);
		int state = OrderManagerHolder.getManager().getOrderStatus();
		String toast = OrderManagerHolder.getManager().getDescription(state);
		Logger.debug("ViaFly_Home", "showOrderUi state=" + state
				+ " toast="
				+ toast);
		// Status 0 shows the order dialog only when isOrderAvailable accepts the description, 1
		// shows order info, 4 and 5 show the description as a toast, and any other status shows
		// nothing.
		switch (state) {
		case 0:
			if (messageDialog.isOrderAvailable(toast)) {
				messageDialog
						.showDialog(getString(R.string.order_title),
								toast,
								getString(R.string.order),
								getString(R.string.btn_cancel), true);
			}
			break;
		case 1:
			messageDialog.showOrderInfoDialog();
			break;
		case 4:
			ToastHelper.showToast(this, toast);
			break;
		case 5:
			ToastHelper.showToast(this, toast);
			break;
		default:
			break;
		}

	}

	/**
	 * Runs on every onResume: the sixth enabled launcher becomes the inbox item when order status
	 * is 2 and the order item otherwise, and the adapter is rebuilt so the grid shows it.
	 * onItemClick compares the title of itemManager.getLauncher(5) with these same two strings,
	 * and get(5) needs at least six enabled launchers.
	 */
	private void refreshGrid() {
		// 根据订购状态更新第6个功能项
		LauncherItem item_5 = (LauncherItem) itemManager.getEnabledLaunchers()
				.get(5);
		int state = OrderManagerHolder.getManager().getOrderStatus();
		if (state == 2) {
			item_5.setIcon("image.main_item_inbox");
			item_5.setTitle("收件箱");
		} else {
			item_5.setIcon("image.main_item_order");
			item_5.setTitle("订购");
		}
		gridAdapter = new GridAdapter(this,
				itemManager.getEnabledLaunchers(),
				R.layout.main_gridview_item);
		gridView.setAdapter(gridAdapter);
		gridView.invalidate();
	}

	/**
	 * 检查语音唤醒状态
	 * 
	 * @param viewPattern 当前页面模式
	 */
	private void checkSpeechModeState(int viewPattern) {
		// 语音唤醒或者语音模式
		if (FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_SPEECH_WAKE")
				&& viewPattern != 1) {
			// Page 1 is the dialog page, so the wake icon is shown and a wake check is scheduled
			// 800 ms later only on the grid page with wake enabled; otherwise the icon is hidden.
			speechModeIcon.setVisibility(View.VISIBLE);
			speechModeIcon.setCustomBackgound(
					"image.speechmode_notify_closed", 0);
			Logger.debug("ViaFly_Home",
					"checkSpeechModeState | speech mode");
			scheduleSpeechCheck(800);
		} else {
			Logger.debug("ViaFly_Home",
					"checkSpeechModeState | not speech mode");
			speechModeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends message 9 to the speech handler whenever the begin-speak button is not visible;
	 * onPause, onStop and onPageSelected call it.
	 */
	private void ensureSpeechButton() {
		if (!mBeginSpeakButton.isShown()) {
			mSpeechHandler.sendEmptyMessage(9);
		}
	}

	/**
	 * Each call queues one more SpeechWakeTimerTask on the shared timer; calls are not merged, so
	 * two calls 100 ms apart schedule two tasks.
	 */
	private void scheduleSpeechCheck(int delay) {
		if (delayTimer == null) {
			delayTimer = new Timer();
		}
		delayTimer.schedule(new SpeechWakeTimerTask(this), delay);
	}

	/**
	 * Runs first in onCreate because it sets itemManager and viewPattern, which prepareGrid,
	 * refreshGrid and the final setCurrentItem in initHomeView read.
	 */
	private void initAppState() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// The SD check runs at most once: IFLY_SD_FIRST is cleared before the score is used,
			// so later starts skip it even when the score was 7 or less.
			if (!HomeNewsUtil.isAppOnSd(this)
					&& FlySetting.getInstance().getBoolean(
							"com.iflytek.viafly.IFLY_SD_FIRST")) {
				int score = HomeNewsUtil.getSdScore();
				FlySetting.getInstance().putBoolean(
						"com.iflytek.viafly.IFLY_SD_FIRST", false);
				if (score > 7) {
					long sd_total_bytes = HomeNewsUtil.getSdBytes();
					HomeNewsUtil.refreshSdInfo();
					// The integer division happens before the cast, so whole megabytes are
					// truncated: 10,485,759 bytes gives 9 MB, below 10, while 10,485,760 gives 10.
					// Total bytes are read before refreshSdInfo and free megabytes after it.
					float sd_total_mb = (float) (sd_total_bytes / (1024 * 1024));
					float sd_free_mb = HomeNewsUtil.getSdFreeMb();
					if (sd_total_mb < 10 && sd_free_mb > 30) {
						Intent intent = new Intent(this,
								App2SdDialog.class);
						startActivity(intent);
					}

				}
			}
		}
		// Arms the first back press to show the exit toast.
		exitArmed = true;
		BlcManager.getInstance().checkRunConfig();
		if (BlcManager.getInstance().isNeedShowUpdate()) {
			BlcManager.getInstance().showUpdateDialog(
					getApplicationContext());
		}

		ConfigSyncManager.getInstance().sync();//同步配置

		// First use: the user agreement is shown; only its accept button clears first_use, so a
		// refusal (which closes Home) shows it again on the next start.
		if (FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.first_use")) {
			ScheduleUtil.createScheduleSet(this);
			startActivity(new Intent(this, UserGuideDialog.class));
		}

		itemManager = LauncherManager.getInstance();
		// The saved page picks the operation log code: page 0 sends the first code, any other
		// value the second.
		viewPattern = FlySetting.getInstance().getInt(
				"com.iflytek.viafly.main_view_pattern");
		String code = "";
		if (viewPattern == leftIndex) {
			code = "0401000001";
		} else {
			code = "0401000002";
		}

		BlcManager.getInstance().logOperation(new OperationLog(code));
		String chanelcode = ConfigManager2.getInstance(mContext).getChannelCode(
				mContext);
		// For this one channel code, unicomInstalled is set when the package manager has a launch
		// intent for the named package; other channels leave it false.
		if ("04015015".equals(chanelcode)) {
			PackageManager packageManager = getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage("com.unicom.united");
			if (intent != null) {
				unicomInstalled = true;
			}
		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing instance of the update dialog to the top rather
	 * than stacking a new one; its result returns to onActivityResult with this request code,
	 * where only code 0 is handled.
	 */
	private void openTtsUpdate(int requestCode) {
		Intent ttsUpdate = new Intent(this,
				TtsResourceUpdateDialog.class);
		ttsUpdate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(ttsUpdate, requestCode);
	}

	private void doNothing() {}

	/**
	 * Build order matters: the grid and dialog views must exist before the reflection call, the
	 * pager and the touch manager use them, rootView is taken only after the pager view is in the
	 * layout, and the answer controller gets the dialog context just before the saved page is
	 * selected.
	 */
	private void initHomeView() {
		Logger.debug("ViaFly_Home",
				"--------->>> initView()");
		// A height of 0 collapses the header provided by the base class.
		mHead.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0));
		/**
		 * 初始化语音识别浮层
		 **/
		initHomeSpeechView();
		/**
		 * 初始化网格视图
		 **/
		prepareGrid();

		/**
		 * 初始化widget视图,dialogView
		 **/
		prepareDialogView();

		/**
		 * Android 4.x 下通过反射将网格视图和widget容器设为软件渲染
		 **/
		if (android.os.Build.VERSION.RELEASE
				.startsWith("4.")) {
			// setLayerType and LAYER_TYPE_SOFTWARE are looked up by reflection and applied to both
			// views with a null Paint; any failure is logged and both views keep their default
			// layer type.
			try {
				Method method = View.class.getDeclaredMethod("setLayerType",
						int.class, Paint.class);
				method.setAccessible(true);

				Field field = View.class
						.getDeclaredField("LAYER_TYPE_SOFTWARE");
				field.setAccessible(true);
				Object[] params = { field.getInt(null), null };
				method.invoke(gridModeView, params);
				method.invoke(widgetContainer, params);
			} catch (Exception e) {
				Log.w("ViaFly_Home", "reflect method setLayerType error", e);
			}

		}
		/**
		 * 初始化viewpager，切换gridview和dialog
		 **/
		prepareViewPager();

		/**
		 * 初始化触摸操作控制类modeswitchcontroller
		 **/
		touchManager = new ModeSwitchController(this, dialogSwitchView,
				gridSwitchButton);
		touchManager.resetModeImage();
		touchManager.resetModeButton();
		mMiddleLayout.addView(pagerView);
		// rootView supplies the window token for hiding the soft keyboard and is the view captured
		// by shareScreenshot, so it is only set once initHomeView has run.
		rootView = pagerView.getRootView();
		/**
		 * 初始化widget处理控制器中的context
		 **/
		dialogContext = new DialogModeHandlerContext(this);
		// Home observes the dialog context, so HandlerResult notifications reach update(); the
		// context also shares the widget container, speech handler, speech service and the answer
		// controller's TTS listener and session tracker.
		dialogContext.addObservers(this);
		dialogContext.setWidgetContainer(widgetContainer);
		dialogContext.setSpeechHandler(mSpeechHandler);
		dialogContext.setSpeechServiceUtil(mSpeechService);
		dialogContext.setTtsListener(answerController.getTtsListener());
		dialogContext.setPowerManager(answerController.getSessionTracker());
		/**
		 * 将context交给对话处理控制器
		 **/
		answerController.setDialogModeContext(dialogContext);
		// Done last because the pager and the touch manager must both exist; the page comes from
		// the setting read in initAppState.
		pagerHelper.setCurrentItem(viewPattern);
	}

	
	/**
	 * Turns the wake setting off first, then posts message 6, stops spoken output and posts
	 * message 5 carrying the launcher item; any exception in that sequence is dropped.
	 */
	private void startItemRecognition(int index) {
		LauncherItem item = itemManager.getLauncher(index);
		FlySetting.getInstance().putBoolean(
				"com.iflytek.viafly.IFLY_SPEECH_WAKE", false);
		try {
			uiHandler.sendEmptyMessage(6);
			SpeechToast.peekInstance().stopVoice();
			Message msg = uiHandler.obtainMessage();
			msg.what = 5;
			msg.obj = item;
			uiHandler.sendMessage(msg);
		} catch (Exception e) {
		}

	}

	private void initHomeSpeechView() {
		speechView = new CoverLayer(this, mSpeechView);
	}

	/**
	 * Launches the item directly only for four focus values whose matching setting is on: focus
	 * message with the SMS flag set launches it, while the same focus with the flag off, or focus
	 * news, starts recognition instead. A launch failure is swallowed.
	 */
	private void handleItemConstruction(int index) {
		String focus = itemManager.getLauncher(index).getFocus();
		boolean isNeedProceedMode = ("telephone".equals(focus) && FlySetting
				.getInstance().getBoolean("com.iflytek.viafly.call_is_need_constrution"))
				|| ("message".equals(focus) && FlySetting.getInstance()
						.getBoolean("com.iflytek.viafly.sms_is_need_constrution"))
				|| ("app".equals(focus) && FlySetting.getInstance()
						.getBoolean("com.iflytek.viafly.seerchapp_is_need_constrution"))
				|| ("website+other".equals(focus) && FlySetting.getInstance()
						.getBoolean("com.iflytek.viafly.web_is_need_constrution"));

		if (isNeedProceedMode) {
			try {
				itemManager.launchItem(index);
			} catch (Exception e) {
			}
		} else {
			startItemRecognition(index);
		}
	}

	/**
	 * Needs itemManager from initAppState; the wake switch layout and the dialog switch button are
	 * routed to onClick, and grid item taps to onItemClick.
	 */
	private void prepareGrid() {
		Logger.debug("ViaFly_Home",
				"--------->>> prepareGrid()");
		gridModeView = new GridModeView(this);
		speechModeIcon = gridModeView.getTitleSpeechButton();
		wakeSwitchLayout = gridModeView.getSpeechModeLayout();
		wakeSwitchLayout.setOnClickListener(this);
		dialogSwitchView = gridModeView.getModeSwitchButton();
		dialogSwitchView.setOnClickListener(this);

		gridAdapter = new GridAdapter(this,
				itemManager.getEnabledLaunchers(),
				R.layout.main_gridview_item);
		gridView = gridModeView.getGridView();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * The widget container also supplies the button that switches back to the grid, routed to
	 * onClick; the answer controller is built around the same container and speech service.
	 */
	private void prepareDialogView() {
		Logger.debug("ViaFly_Home",
				"--------->>> prepareDialogView()");

		widgetContainer = new WidgetContainerForMMP(this);
		gridSwitchButton = widgetContainer.getModeSwitchButton();
		gridSwitchButton.setOnClickListener(this);
		answerController = new DialogModeHandler(this, widgetContainer,
				mSpeechService, null);
	}

	private void prepareDialogPage() {
	}

	/**
	 * Four receivers are registered here and each is unregistered in onDestroy; orderReceiver is
	 * registered separately in onResume.
	 */
	private void registerListeners() {
		Logger.debug("ViaFly_Home",
				"--------->>> registListener()");

		IntentFilter autoverFilter = new IntentFilter();
		autoverFilter.addAction("com.iflytek.android.viafly.news.ACTION_DOWN_AUTOVER");
		autoverFilter
				.addAction("com.iflytek.android.viafly.news.ACTION_FORCE_CLOSE");
		registerReceiver(autoverReceiver, autoverFilter);

		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction("com.iflytek.android.viafly.news.call.CALL_RECEIVE");
		mainFilter
				.addAction("com.iflytek.android.viafly.news.FINISH_HOME_ACTION");
		mainFilter
				.addAction("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");
		mainFilter.addAction("com.iflytek.viafly.unicom.SHOW_COVER_LAYER");
		mainFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mainFilter.addAction("com.iflytek.viafly.FINISH_WIDGET_ACTION");
		registerReceiver(mainReceiver, mainFilter);

		IntentFilter greetingIntentFilter = new IntentFilter(
				"com.iflytek.android.viafly.news.ACTION_DOWN_GREETING");
		registerReceiver(greetingReceiver, greetingIntentFilter);
		registerReceiver(miscReceiver, new IntentFilter(
				"com.iflytek.android.viafly.news.SHORT_PRESS_ACTION"));
	}

	/**
	 * Clearing gridShown means a later back press on the dialog page no longer switches pages.
	 */
	private void showGrid() {
		Logger.debug("ViaFly_Home",
				"------------>> showGrid()");
		touchManager.resetModeImage();
		pagerHelper.setCurrentItem(leftIndex);
		gridShown = false;
	}

	private void showDialogView() {
		Logger.debug("ViaFly_Home",
				"------------>> showDialogView()");
		touchManager.resetModeButton();
		pagerHelper.setCurrentItem(rightIndex);
		// Only the WidgetContainerForMMP type has resumeWidget; any other ContentController is
		// just shown.
		if (widgetContainer instanceof WidgetContainerForMMP) {
			((WidgetContainerForMMP) widgetContainer).resumeWidget();
		}
	}

	/**
	 * A null result is ignored; when the locating dialog reports it is needed, handling is left to
	 * the HomeDismissListener attached to it, otherwise the result is handled at once.
	 */
	private void showResultDialog(final RecognizerResult result) {
		if (result != null) {
			boolean needShow = false;
			final LocatProgressDialog locatProgress = new LocatProgressDialog(
					this, result);
			needShow = locatProgress.isNeedShowLocating();
			if (needShow) {
				locatProgress.setOnDismissListener(new HomeDismissListener(this, locatProgress));
				locatProgress.show();
			} else {
				handleRecognizerResult(result);
			}
		}
	}

	/**
	 * Routing depends on page and focus. On the dialog page, dialog focus goes to the answer
	 * controller, or back to the current result handler while a contact is being chosen;
	 * telephone, message, schedule and contacts fall to the shared dispatch; any other focus goes
	 * to the answer controller. On the grid page, dialog, translation and stock show the no-result
	 * tip, news opens news, and the rest fall through.
	 */
	private void handleRecognizerResult(RecognizerResult recognizerResult) {
		if (recognizerResult != null) {
			if (viewPattern == rightIndex) {
				if ("dialog".equals(recognizerResult.mFocus)) {
					if (HandleBlackboard.getIntentType() == IntentType.select_contact_name
							|| HandleBlackboard.getIntentType() == IntentType.select_contact_number) {
						// The contact choice is retried while the count returned is below 3, then
						// the count is reset to 0 and the utterance is treated as plain dialog;
						// the result is rebuilt with the blackboard's focus before going to the
						// current result handler.
						if (HandleBlackboard.getAndIncreaceRetryCount() < 3) {
							RecognizerResult print = null;
							print = new RecognizerResult(
									recognizerResult.mVersion,
									recognizerResult.mConfidence,
									recognizerResult.mEngine,
									HandleBlackboard.getFocus(),
									recognizerResult.mContent,
									recognizerResult.mXmlDoc);
							ResultHandler resultHandler = dialogContext
									.getCurrentResultHandler();
							print.setEntryType(8);
							CurrentTaskHolder.setCurrentTask(null);
							resultHandler.handle(dialogContext, print);
							return;
						} else {
							HandleBlackboard.setRetryCount(0);
						}
					}
					dialogContext.setCurrentResultHandler(null);
					recognizerResult.setEntryType(8);
					answerController.handleRecognizerResult(recognizerResult);
					return;
				} else if ("telephone".equals(recognizerResult.mFocus)
						|| "message"
								.equals(recognizerResult.mFocus)
						|| "schedule"
								.equals(recognizerResult.mFocus)
						|| "contacts"
								.equals(recognizerResult.mFocus)) {
					// 交由下方统一分发处理
				} else {
					// Unlike the dialog-focus path, this path also clears the blackboard before
					// handing the result to the answer controller.
					dialogContext.setCurrentResultHandler(null);
					HandleBlackboard.clear();
					recognizerResult
							.setEntryType(8);
					answerController.handleRecognizerResult(recognizerResult);
					return;
				}
			} else {
				if ("dialog".equals(recognizerResult.mFocus)
						|| "translation"
								.equals(recognizerResult.mFocus)
						|| "stock".equals(recognizerResult.mFocus)) {
					showTipDialog(
							"语音助理",
							getString(R.string.tip_content_no_result));
					return;
				} else if ("news".equals(recognizerResult.mFocus)) {
					openNews();
					return;
				}
			}
			// Shared dispatch uses entry type 4 and resets the contact retry count. Only the
			// focuses listed below reach the launcher dispatch.
			CurrentTaskHolder.setCurrentTask(null);

			recognizerResult.setEntryType(4);
			HandleBlackboard.setRetryCount(0);
			// Example: on the grid page focus map is dispatched here, while on the dialog page it
			// never reaches this line because the earlier else branch sends it to the answer
			// controller; focus weather on the grid page ends at the no-result tip.
			if ("telephone".equals(recognizerResult.mFocus)
					|| "message".equals(recognizerResult.mFocus)
					|| "contacts".equals(recognizerResult.mFocus)
					|| "schedule".equals(recognizerResult.mFocus)
					|| "app".equals(recognizerResult.mFocus)
					|| "website".equals(recognizerResult.mFocus)
					|| "other".equals(recognizerResult.mFocus)
					|| "website+other".equals(recognizerResult.mFocus)
					|| "map".equals(recognizerResult.mFocus)
					|| "lbs".equals(recognizerResult.mFocus)) {
				LauncherManager.dispatchResult(dialogContext,
						HandlerType.either, recognizerResult);
			} else {
				showTipDialog(
						"语音助理",
						getString(R.string.tip_content_no_result));
			}
		}
	}

	/**
	 * Same flow as tapping grid position 4: status 1 shows order info; otherwise news needs TTS
	 * resources, and when they are missing the update dialog opens with request code 0.
	 */
	private void openNews() {
		int state = OrderManagerHolder.getManager().getOrderStatus();
		if (state == 1) {
			new MessageDialog(this).showOrderInfoDialog();
		} else {
			if (!TtsResManager.getInstance().isTtsReady()) {
				openTtsUpdate(0);
			} else {
				openNewsOrOrder();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("ViaFly_Home",
				"----------->> onActivityResult()");
		switch (requestCode) {
		case 0:// TTS
			// Request code 0 is the TTS update started by openTtsUpdate; on success the result
			// carried back in EXTRA_DATA is shown, and a cancelled update drops it.
			if (Activity.RESULT_OK == resultCode && null != data) {
				showResultDialog((RecognizerResult) data
						.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA"));
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Logger.debug("ViaFly_Home",
				"----------->> Home onClick()");
		// One debounce clock covers every view routed here: a click within 500 ms of the previous
		// one is ignored, and the clock is reset even when the speaking-occupies-recognition
		// setting then blocks the click.
		long interval = System.currentTimeMillis() - lastClickTime;
		if (interval < 500) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		if (!FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.ifly_is_speeking_occupy_recogition")) {
			// Begin-speak shows the cover layer, posts 6 then 4, cancels the current dialog task
			// on the dialog page and stops spoken output.
			if (mBeginSpeakButton == view) {
				speechView.show();
				uiHandler.sendEmptyMessage(6);
				uiHandler.sendEmptyMessage(4);
				if (viewPattern == rightIndex) {
					answerController.cancelCurrentTask();
				}
				SpeechToast.peekInstance().stopVoice();
			} else if (wakeSwitchLayout == view) {
				// 执行语音唤醒模式的切换
				if (speechState == 1) {
					// START turns the switch off and posts 6; HIDE turns it on and posts 1; END
					// does nothing, so the switch cannot be toggled between stopWakeMode and
					// resetWakeState.
					FlySetting.getInstance().putBoolean(
							"com.iflytek.viafly.IFLY_SPEECH_WAKE_SWITCH_ON",
							false);
					uiHandler.sendEmptyMessage(6);
				} else if (speechState == 3) {
					FlySetting.getInstance().putBoolean(
							"com.iflytek.viafly.IFLY_SPEECH_WAKE_SWITCH_ON", true);
					uiHandler.sendEmptyMessage(1);
				}

			} else if (dialogSwitchView == view) {
				showDialogView();
			} else if (gridSwitchButton == view) {
				showGrid();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.debug("ViaFly_Home",
				"---------->>> onConfigurationChanged()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("ViaFly_Home",
				"----------->> onCreate");

		// initAppState sets itemManager and viewPattern for the views, initHomeView builds the
		// widget container and answer controller that handleIntent may use, and initOrder runs
		// once the views exist.
		initAppState();
		initHomeView();

		registerListeners();

		handleIntent(getIntent());
		// 初始化
		initOrder();
	}

	@Override
	protected void onDestroy() {
		Logger.debug("ViaFly_Home",
				"----------------->>>> onDestroy()");

		// Each receiver from registerListeners is unregistered here; orderReceiver may never have
		// been registered, since onResume registers it only for order status 1, so its unregister
		// is wrapped to catch the exception.
		if (greetingReceiver != null) {
			unregisterReceiver(greetingReceiver);
		}
		if (mainReceiver != null) {
			unregisterReceiver(mainReceiver);
		}
		unregisterReceiver(miscReceiver);
		try {
			if (orderReceiver != null)
				unregisterReceiver(orderReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (wakeManager != null) {
			wakeManager.stopRecognition();
		}
		// Marks Home destroyed in the application object before releasing the answer controller,
		// bitmaps, spoken output and blackboard; super.onDestroy runs last.
		ViaFlyApp.getInstance().setHomeDestroyed(true);
		unregisterReceiver(autoverReceiver);
		answerController.onDestroy();
		if (touchManager != null) {
			touchManager.recycleBitmaps();
		}
		SpeechToast.peekInstance().stopVoice();
		HandleBlackboard.clear();
		super.onDestroy();
	}

	/**
	 * 在gridmode下点击图标后触发
	 *
	 * @param AdapterView 网格视图
	 * @param view 被点击的item界面
	 * @param position 被点击的item的位置
	 * @param id 无作用
	 */
	@Override
	public void onItemClick(AdapterView AdapterView, View view, int position,
			long id) {
		// Positions 4 and 5 are fixed: 4 runs the news flow and 5 acts on the sixth launcher's
		// title. Every other position acts only when the saved page is the grid, with
		// main_item_function 0 starting recognition, 1 trying a direct launch and any other value
		// doing nothing.
		if (System.currentTimeMillis() - lastItemClickTime < 500) {
			return;
		}
		lastItemClickTime = System.currentTimeMillis();

		if (position == 4) {
			int state = OrderManagerHolder.getManager().getOrderStatus();
			if (state == 1) {
				new MessageDialog(this).showOrderInfoDialog();
			} else {
				if (!TtsResManager.getInstance().isTtsReady()) {
					openTtsUpdate(0);
				} else {
					openNewsOrOrder();
				}
			}
		} else if (position == 5) {
			LauncherItem item = itemManager.getLauncher(position);
			// refreshGrid sets this title from order status 2, so the order title shows the order
			// prompt and the inbox title opens the SMS list; any other title does nothing.
			if (item.getTitle() != null && item.getTitle().equals("订购")) {
				new MessageDialog(this).showPrompt();
			} else if (item.getTitle() != null
					&& item.getTitle().equals("收件箱")) {
				Intent i = new Intent(this,
						SmsListActivity.class);
				startActivity(i);
			}
		} else if (FlySetting.getInstance().getInt(
				"com.iflytek.viafly.main_view_pattern") == leftIndex) {
			int launcherType = FlySetting.getInstance().getInt(
					"com.iflytek.viafly.main_item_function");
			if (launcherType == 0) {
				startItemRecognition(position);
			} else if (launcherType == 1) {
				try {
					handleItemConstruction(position);
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * The order of pages fixes index 0 as the grid and 1 as the dialog container. Legacy mode gets
	 * the views directly and gives the grid the pager's gesture detector; otherwise a
	 * ViewPagerAdapter wraps the same list.
	 */
	public void prepareViewPager() {
		Logger.debug("ViaFly_Home",
				"--------->>> prepareViewPager()");
		pagerHelper = new ViewPagerController(this);
		pagerView = pagerHelper.createView();
		pages = new ArrayList();
		pages.add(gridModeView);
		pages.add(widgetContainer);
		if (pagerHelper.isLegacyMode()) {
			pagerHelper.setItems(pages);
			gridModeView.setGestureDetector(pagerHelper.getGestureDetector());
		} else {
			ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
			pagerHelper.setPagerAdapter(pagerAdapter);
		}
		pagerHelper.setOnPageChangeListener(this);
	}

	/**
	 * Status 1 shows the order dialog and any other status opens NewsActivity. openNews and
	 * onItemClick call it only after their own status-1 check, so from those paths it opens news.
	 */
	public void openNewsOrOrder() {
		int state = OrderManagerHolder.getManager().getOrderStatus();
		if (state != 1) {
			Intent intent = new Intent(this, NewsActivity.class);
			startActivity(intent);
		} else {
			new MessageDialog(this)
					.showDialog(getString(R.string.order_title),
							getString(R.string.order_tip_text),
							getString(R.string.order),
							getString(R.string.btn_cancel), true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		Logger.debug("ViaFly_Home",
				"--------------->> onKeyDown()");
		Logger.debugWithContext(this,
				"ViaFly_Home"
				, "--------------->> onKeyDown()");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu is created once and reused, with its items cleared and rebuilt on each
			// press; item ids 0 to 5 match the cases in onMenuItemSelected.
			if (menuPopup == null) {
				menuPopup = new CustomMenu(this, mSpeechView);
				menuPopup.setListener(this);
			}
			menuPopup.setSkipNextKey(true);
			menuPopup.clearItems();

			Drawable settings_ico = mThemeManager.getDrawable(
					"image.menu_settings",0);
			Drawable item_schedual_ico = mThemeManager.getDrawable(
					"image.menu_schedual_list",0);
			Drawable item_sms_ico = mThemeManager.getDrawable(
					"image.menu_inbox",0);
			Drawable share_ico = mThemeManager.getDrawable(
					"image.menu_share",0);
			Drawable advice_ico = mThemeManager.getDrawable(
					"image.menu_advice",0);
			Drawable item_frame_ico = mThemeManager.getDrawable(
					"image.menu_function_list",0);
			Drawable help_ico = mThemeManager.getDrawable(
					"image.menu_help",0);
			Drawable exit_ico = mThemeManager.getDrawable(
					"image.menu_exit",0);
			Drawable order_ico = mThemeManager.getDrawable(
					"image.menu_order",0);
			Drawable updata_ico = mThemeManager.getDrawable(
					"image.menu_updata",0);
			menuPopup.addItem(new CustomMenuItem(1, settings_ico,
					R.string.settings));
			menuPopup.addItem(new CustomMenuItem(4, item_sms_ico,
					R.string.sms_list_title));
			menuPopup.addItem(new CustomMenuItem(3, share_ico, R.string.share));
			menuPopup.addItem(new CustomMenuItem(0, advice_ico,
					R.string.advice));
			menuPopup.addItem(new CustomMenuItem(5, help_ico, R.string.help));
			menuPopup.addItem(new CustomMenuItem(2, updata_ico,
					R.string.update));
			menuPopup.showMenu();
			InputMethodManager inputManager = (InputMethodManager) Home.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden using the root window token, so rootView must already be
			// set by initHomeView.
			inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: exitArmed is true after onResume, so a press at 10,000 ms shows the toast,
			// records the time and disarms; a second press at 11,500 ms, 1,500 ms later, goes on
			// to the checks below, and a press 3,000 ms or more after the last toast shows it
			// again. Returning false skips super.onKeyDown for that press.
			if (exitArmed
					|| (System.currentTimeMillis() - lastBackTime >= 3000)) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.again_keyback_exit), Toast.LENGTH_SHORT)
						.show();
				lastBackTime = System.currentTimeMillis();
				exitArmed = false;
				
				return false;
			}
			// Before leaving, a hidden speak button is restored and a dialog page reached from the
			// grid goes back to the grid, each consuming the key.
			if (!mBeginSpeakButton.isShown()) {
				mSpeechHandler.sendEmptyMessage(9);
				return true;
			}
			if (viewPattern == rightIndex && gridShown) {
				showGrid();
				return true;
			}
			// Re-arms the toast for next time, then lets super.onKeyDown handle the back key.
			exitArmed = true;
			uiHandler.sendEmptyMessage(6);
		} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
			// The headset key is re-sent as a custom broadcast twice, 100 ms apart; the sleep
			// blocks the calling thread for that time.
			Intent keyevent = new Intent("viafly.intent.action.MEDIA_BUTTON2");
			keyevent.putExtra("name", keyEvent);
			sendBroadcast(keyevent);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			sendBroadcast(keyevent);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * A redelivered intent passes through the same duplicate check as the one read in onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug("ViaFly_Home",
				"----------------->>>onNewIntent()");
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		// Whenever Home leaves the foreground, dialog work is cancelled on the dialog page and the
		// speak button is restored; onStop repeats these steps.
		resumed = false;
		Logger.debug("ViaFly_Home",
				"----------->>> onPause()");

		super.onPause();
		uiHandler.sendEmptyMessage(6);

		if (viewPattern == rightIndex && answerController != null) {
			answerController.cancelOnStop();
		}
		ensureSpeechButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("ViaFly_Home",
				"onResume() | Order status ........"
						+ OrderManagerHolder
								.getManager().getOrderStatus());
		// For order status 1, orderReceiver is registered and the order info dialog is shown on
		// each resume; onDestroy unregisters it.
		if (OrderManagerHolder.getManager().getOrderStatus() == 1) {
			final IntentFilter orderFilter = new IntentFilter(
					"com.iflytek.viafly.FINISH_ORDERTIP_ACTIVITY ");
			registerReceiver(orderReceiver, orderFilter);
			new MessageDialog(this).showOrderInfoDialog();
		}

		// The grid is rebuilt on every resume so the sixth item follows the latest order status,
		// and exitArmed is set so the first back press after returning shows the toast.
		refreshGrid();
		resumed = true;

		Logger.debug("ViaFly_Home",
				"----------------->>> onResume()");
		stopped = false;
		// 检查当前模式，作相应调整
		checkSpeechModeState(FlySetting.getInstance().getInt(
				"com.iflytek.viafly.main_view_pattern"));
		exitArmed = true;

	}

	@Override
	public void onSpeechInit() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;

		Logger.debug("ViaFly_Home",
				"----------------->>> onStop()");

		// stopped stays true until onResume, and speechViewUpdateInCancelState reads it so message
		// 1 is not posted while Home is stopped.
		stopped = true;
		if (viewPattern == rightIndex && answerController != null) {
			answerController.cancelOnStop();
		}
	
		if (menuPopup != null) {
			if (menuPopup.isMenuShowing()) {
				menuPopup.hideMenu();
			}
		}

		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(6);
		}
		ensureSpeechButton();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// Returns false so the event is not consumed and the view's own handling still runs after
		// the touch manager sees it.
		if (touchManager != null) {
			touchManager.handleTouch(view, event);
		}
		return false;
	}

	@Override
	public void onPageSelected(int position) {
		Logger.debug(
				"ViaFly_Home", "------->>> onPageSelected new position = "
						+ position
						+ " ,old position = " + viewPattern);
		// Both the field and the saved setting are updated, so onResume and onItemClick, which
		// read the setting, agree with the page shown. The dialog page counts the switch, sets
		// gridShown and stops speech; the grid page rechecks wake mode and cancels dialog-mode
		// work.
		viewPattern = position;
		FlySetting.getInstance().putInt("com.iflytek.viafly.main_view_pattern",
				this.viewPattern);
		ensureSpeechButton();
		if (viewPattern == rightIndex) {
			touchManager.resetModeButton();
			gridShown = true;
			pageSwitchCount++;
			prepareDialogPage();
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(6);
				SpeechToast.peekInstance().stopVoice();
			}
		} else {
			touchManager.resetModeImage();
			checkSpeechModeState(viewPattern);
			if (answerController != null) {
				answerController.cancelForGridMode();
			}
		}		
		InputMethodManager inputManager = (InputMethodManager) Home.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard on every page change, using rootView's window token.
		inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onMenuItemSelected(int itemId) {
		// Ids match those added in onKeyDown: 0 suggestion, 1 settings, 2 update, 3 screenshot
		// share, 4 SMS list, 5 help.
		Intent intent = null;
		switch (itemId) {
		case 0:
			intent = new Intent(this,
					SubSettingActivitySuggestion.class);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this,
					SettingActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, UpdateDialog.class);
			startActivity(intent);
			break;
		case 3:
			shareScreenshot();
			break;
		case 4:
			intent = new Intent(this,
					SmsListActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this,
					HelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onOrderResult(int result) {
		// Order result codes map to UI messages: 2 to 104, 5 to 105, 4 to 106, 6 to 107 and 10 to
		// 108; any other code is ignored. Posting through uiHandler runs the work on the handler's
		// looper.
		if (result == 2) {
			Logger.debug("ViaFly_Home", "onOrderResult | ORDER_OK");
			uiHandler.sendEmptyMessage(104);
		} else if (result == 5) {
			Logger.debug("ViaFly_Home", "onOrderResult | ORDER_ERR");
			uiHandler.sendEmptyMessage(105);
		} else if (result == 4) {
			Logger.debug("ViaFly_Home", "onOrderResult | ORDING");
			uiHandler.sendEmptyMessage(106);
		} else if (result == 6) {
			Logger.debug("ViaFly_Home", "onOrderResult | ORDER_NET_EXCEPTION");
			uiHandler.sendEmptyMessage(107);
		} else if (result == 10) {
			Logger.debug("ViaFly_Home", "onOrderResult | ORDER_ERR_NOT_SUPPORT");
			uiHandler.sendEmptyMessage(108);
		}
	}

	/**
	 * Captures rootView into share.JPEG under ViaflyNews/Share on external storage; a null path
	 * from captureScreenShot means the capture failed. Toasts report a missing card, a failed
	 * capture, a successful capture and a failed share.
	 */
	private void shareScreenshot() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(
					this,
					getResources().getString(R.string.tip_no_sdcard),
					Toast.LENGTH_LONG).show();
			Logger.debug("ViaFly_Home",
					"SD card is not mounted -> return null");
			return;
		}

		String filePath = Environment.getExternalStorageDirectory()
				+ "/ViaflyNews/Share";
		String fileName = "/share.JPEG";
		String screenShotPath = ShareUtil.captureScreenShot(rootView, filePath,
				fileName);
		if (screenShotPath == null) {
			Toast.makeText(this,
					getString(R.string.share_get_screen_shot_fail),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this,
					getString(R.string.share_get_screen_shot_success),
					Toast.LENGTH_LONG).show();
			boolean shareResult = ShareUtil.shareToOther(this,
					getString(R.string.share),
					FlySetting.getInstance().getString(
							"IFLY_RECOMMAND_DESC"), screenShotPath);
			if (!shareResult) {
				Toast.makeText(this,
						getString(R.string.share_share_to_other_fail),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void setSkin() {
		// gridModeView is null until prepareGrid has run, hence the check; after a skin change the
		// grid is asked to lay out again.
		super.setSkin();
		if (gridModeView != null) {
			gridModeView.requestLayout();
		}
	}

	/**
	 * 处理语音识别出错时的状态变化。
	 * 
	 * @param title
	 *            错误弹窗标题
	 * @param message
	 *            错误弹窗内容
	 * @param errorCode
	 *            错误码
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean speechViewUpdateInErrorState(int title, int message,
			int errorCode) {
		// 选择联系人时的识别错误交由对话上下文重试处理
		if ((errorCode == 800003 || errorCode == 800024)
				&& (HandleBlackboard.getIntentType() == IntentType.select_contact_name || HandleBlackboard
						.getIntentType() == IntentType.select_contact_number)
				&& HandleBlackboard.getAndIncreaceRetryCount() < 3) {
			// Errors 800003 and 800024 during contact selection go to the dialog context while the
			// retry count returned is below 3; later ones fall through to the handling below.
			dialogContext.onSpeechError(errorCode);
			return true;
		}

		// On the dialog page, network errors become widget views instead of dialogs: 800008 adds
		// the no-network view, plus the tip view only while IFLY_FIRST_ERROR is still set; 800004
		// and codes 10001 to 19999 other than 10118 add the timeout view. The error task is
		// created once and reused.
		if (viewPattern == rightIndex) {
			if (errorTask == null) {
				errorTask = new ErrorFocusHandleTask(dialogContext);
				errorTask.initTask(mContext, widgetContainer, mSpeechService,
						null);
			}
			if (800008 == errorCode) {
				boolean first = FlySetting.getInstance().getBoolean("IFLY_FIRST_ERROR");
				errorTask.addNoNetWorkErrorAccessView();
				if (first) {
					FlySetting.getInstance().putBoolean("IFLY_FIRST_ERROR", false);
					errorTask.addNoNetWorkErrorTipView();
				}
				return true;
			} else if (errorCode == 800004
					|| (errorCode != 10118 && errorCode > 10000 && errorCode < 20000)) {
				errorTask.addNetWorkOverTimeView();
				return true;
			}
		}
		// Every other case dismisses the cover layer and reports the error by voice when a wired
		// headset with headset support is present, otherwise by dialog; the first 800008 report
		// clears IFLY_FIRST_ERROR in either branch.
		HeadsetManager.getInstance().setKeyUp(true);
		speechView.dismiss();
		StringBuilder msgBuilder = new StringBuilder();
		msgBuilder.append(mContext.getString(message));
		if (800008 == errorCode) {
			boolean first = FlySetting.getInstance().getBoolean("IFLY_FIRST_ERROR");
			boolean isWired = IflyAudioManager.getInstance(
					getApplicationContext()).isWiredHeadsetOn();
			if (isWired && FlySetting.getInstance()
					.getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
				if (first) {
					FlySetting.getInstance().putBoolean("IFLY_FIRST_ERROR", false);
					SpeechToast
							.peekInstance()
							.speak(getResources()
									.getString(
											R.string.error_summary_no_network));
				} else {
					SpeechToast
							.peekInstance()
							.speak(getResources()
									.getString(
											R.string.custom_title_error_result));
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				if (first) {
					FlySetting.getInstance().putBoolean("IFLY_FIRST_ERROR", false);
					builder.setTitle(R.string.home_app_name);
					builder.setMessage(getString(R.string.error_summary_no_network));
					builder.setPositiveButton(R.string.open_network,
							new HomeConfirmClickListener(this));
					builder.setNegativeButton(R.string.i_know,
							new HomeCancelClickListener(this));
				} else {
					builder.setTitle(R.string.home_app_name);
					builder.setMessage(getString(R.string.custom_title_error_result));
					builder.setPositiveButton(R.string.btn_confirm,
							new HomeNoopClickListener(this));
				}
				alertDialog = builder.create();
				alertDialog.show();
				alertDialog.setOwnerActivity((Activity) mContext);
			}
		} else if (IflyAudioManager.getInstance(getApplicationContext())
				.isWiredHeadsetOn()
				&& (FlySetting.getInstance()
						.getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))) {

			// Example: code 15000 lies in 10001 to 19999 and is not 10118, so the generic summary
			// is spoken; 10118 or 800003 speaks the passed message instead.
			if (10118 != errorCode && errorCode > 10000 && errorCode < 20000) {
				SpeechToast
						.peekInstance()
						.speak(getResources().getString(R.string.error_summary));
			} else {
				SpeechToast.peekInstance().speak(msgBuilder.toString());
			}

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// Codes in that range get a retry button; others get the passed title and message with
			// a retry-speaking button, and both get a cancel button. The method returns true on
			// every path.
			if (10118 != errorCode && errorCode > 10000 && errorCode < 20000) {
				builder.setTitle(R.string.home_app_name);
				builder.setMessage(getString(R.string.error_summary));
				builder.setPositiveButton(R.string.btn_retry,
						new HomeRetryClickListener(this));
			} else {
				builder.setTitle(title);
				builder.setMessage(msgBuilder);
				builder.setPositiveButton(R.string.btn_retryshuo,
						new HomeSpeechClickListener(this));
			}
			builder.setNegativeButton(R.string.cancel, new HomeDialogClickListener(this));
			alertDialog = builder.create();
			alertDialog.show();
			alertDialog.setOwnerActivity((Activity) mContext);
		}

		return true;
	}

	@Override
	public void speechViewUpdateInSNState(SpeechContent content) {
	}

	@Override
	public void speechViewUpdateInRecodingState() {
	}

	@Override
	public void speechViewUpdateInCancelState() {
		// Posts 1 after a cancel only when the saved page is not the dialog page and Home has not
		// been stopped.
		speechView.dismiss();
		if (1 != FlySetting.getInstance().getInt(
				"com.iflytek.viafly.main_view_pattern") && !stopped) {
			uiHandler.sendEmptyMessage(1);

		}
	}

	@Override
	public void speechViewUpdateAfterResult() {
		speechView.dismiss();
	}

	@Override
	public void speechViewUpdateInInitState() {
	}

	@Override
	public void speechViewUpdateInWaitingResultState() {
	}

	@Override
	public void handleParticalResult(ArrayList result) {
		// Only the first element of a partial result is used, and its text is appended to
		// resultBuffer.
		if (result != null && result.size() > 0) {
			RecognizerResult print = (RecognizerResult) result.get(0);
			Logger.debug("ViaFly_Home",
					"----------->>> handleParticalResult():" + print.mContent);
			resultBuffer.append(print.mContent);
		}
	}

	/**
	 * Partial results are added to the buffer, and the final piece closes the text. The buffer is
	 * emptied before display so the next utterance starts clean. An empty final result shows the
	 * no-result tip and also empties the buffer.
	 */
	@Override
	public void handleLastResult(ArrayList result) {
		if (result != null && result.size() > 0) {
			RecognizerResult print = (RecognizerResult) result.get(0);
			Logger.debug("ViaFly_Home",
					"----------->>> handleLastResult():" + print.mFocus);
			resultBuffer.append(print.mContent);
			// Example: partials "open " and "the " followed by a final "map" join to "open the
			// map", which replaces the final result's content before the buffer is emptied.
			print.mContent = new String(resultBuffer.toString());
			resultBuffer.delete(0, resultBuffer.length());
			showResultDialog(print);
		} else {
			resultBuffer.delete(0, resultBuffer.length());
			showNoResultTip();
		}
	}

	/**
	 * Same choice as showTipDialog with a fixed title and message: spoken with a wired headset and
	 * headset support, otherwise a dialog unless the activity is finishing.
	 */
	private void showNoResultTip() {
		boolean isWired = IflyAudioManager.getInstance(getApplicationContext())
				.isWiredHeadsetOn();
		if (isWired && FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_IS_HEADSET")) {
			SpeechToast.peekInstance().speak(
					getResources().getString(
							R.string.custom_title_no_result));
		} else if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.custom_title_no_result);
			builder.setPositiveButton(R.string.btn_confirm, null);
			alertDialog = builder.create();
			alertDialog.show();
			alertDialog.setOwnerActivity((Activity) mContext);
		}
	}

	@Override
	public void sendSpeechMessage() {
		// Starts recognition with the current mSpeechIntent, which assignIntent or
		// assignSpeechIntent may have replaced.
		mSpeechHandler.startRecognize(null, mSpeechIntent);
	}

	@Override
	public void update(Observable o, Object arg) {
		// A null argument is ignored; any other is cast to HandlerResult without a check. On the
		// dialog page the message always becomes a widget answer view with TTS after 1000 ms; on
		// the grid page it is spoken and 1 is posted in wake, speech or headset mode, or shown
		// with DialogHelper otherwise.
		if (arg != null) {
			int mode = FlySetting.getInstance().getInt(
					"com.iflytek.viafly.main_view_pattern");
			HandlerResult handlerResult = (HandlerResult) arg;
			String title = handlerResult.getMessageTitle();
			String message = handlerResult.getMessageSummary();
			if (FlySetting.getInstance().getBoolean(
					"com.iflytek.viafly.IFLY_SPEECH_WAKE")
					|| FlySetting.getInstance().getBoolean(
							"com.iflytek.viafly.IFLY_SPEECH_MODE")
					|| (IflyAudioManager.getInstance(getApplicationContext())
							.isWiredHeadsetOn() && FlySetting.getInstance()
							.getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))) {
				if (mode != rightIndex) {
					Logger.debug("ViaFly_Home",
							"------------------------->>>update | speech mode or wake mode");
					SpeechToast.peekInstance().speak(message);
					uiHandler.sendEmptyMessage(1);
				} else {
					TaskHandlerHelper helper = new TaskHandlerHelper(dialogContext);
					WidgetViaFlyAnswerView answerView = helper
							.createWidgetAnswerView(null);
					answerView.setAnswerText(message);
					helper.delayedAddChildView(answerView, 1000L);
					helper.delayedTTS(message, dialogContext.getTtsListener(),
							1000L, TTSContentType.no_result, 0);
				}
			} else if (mode != rightIndex) {
				DialogHelper.show(Home.this, title, message);
			} else {
				TaskHandlerHelper helper = new TaskHandlerHelper(dialogContext);
				WidgetViaFlyAnswerView answerView = helper
						.createWidgetAnswerView(null);
				answerView.setAnswerText(message);
				helper.delayedAddChildView(answerView, 1000L);
				helper.delayedTTS(message, dialogContext.getTtsListener(),
						1000L, TTSContentType.no_result, 0);
			}

		}
	}

	@Override
	protected boolean filterSpeechInit(Intent intent) {
		return false;
	}

	@Override
	protected void setSpeechIntent(Intent intent) {
		// Engine type 17 with both scenes set to all is the default request; buildSpeechIntent and
		// reuploadDefaultSpeech set the same three extras.
		intent.putExtra("engine_type", 17);
		intent.putExtra("local_scene", "all");
		intent.putExtra("web_scene", "all");
	}

	private void reuploadDefaultSpeech() {
		Intent intent = new Intent();
		// Same extras as buildSpeechIntent plus is_reupload, passed straight to the speech
		// handler.
		intent.putExtra("is_reupload", true);
		intent.putExtra("engine_type", 17);
		intent.putExtra("local_scene", "all");
		intent.putExtra("web_scene", "all");
		mSpeechHandler.startRecognize(null, intent);
	}

	/**
	 * Does nothing unless wake is enabled and startVoiceSpeech has already created wakeManager.
	 */
	private void startWakeListening() {
		boolean wakeMode = FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_SPEECH_WAKE");

		if (!wakeMode) {
			Logger.debug("ViaFly_Home",
					"is not speech wake ");
			return;
		}
		if (wakeManager == null) {
			return;
		}
		wakeManager.startGeneralRecognition();
	}

	/**
	 * Blocked while callBusy is set. The voice handler and wakeManager are created on first use
	 * and reused, while the UI callback is replaced with a new HomeVoiceHandler on each call.
	 */
	private void startVoiceSpeech() {
		if (callBusy) {
			Logger.debug("ViaFly_Home",
					"is not speech wake or callFlag is not idle ");
			return;
		} else {
			if (mVoiceSpeechHandler == null) {
				mVoiceSpeechHandler = new SpeechHandler(mContext, null,
						mSpeechService);
				mVoiceSpeechHandler.setTag("Voice Speech Handler");
			}

			mVoiceSpeechHandler.setUiCallback(new HomeVoiceHandler(this));
			if (wakeManager == null) {
				wakeManager = new EngineInteractController(mContext,
						mVoiceSpeechHandler);
			}
			wakeManager.startRecognition();
		}
	}

	private void startWakeMode() {
		// 判断语音唤醒是否开启
		if (!FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_SPEECH_WAKE")) {
			Logger.debug("ViaFly_Home",
					"not speech wake");
			return;
		}

		if (!FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_SPEECH_WAKE_SWITCH_ON")) {
			Logger.debug("ViaFly_Home",
					"not speech tmp mode");
			return;
		}

		// A call while already in START returns here, so recognition is not started twice. On
		// entering START, the main speech handler gets message 9 when its state is not 0, before
		// voice recognition starts.
		if (speechState == SPEECH_STATE_ORDER_START_SPEECH) {
			Logger.debug("ViaFly_Home",
					"already in wake start state");
			return;
		}
		speechState = SPEECH_STATE_ORDER_START_SPEECH;

		speechModeIcon.setVisibility(View.VISIBLE);
		speechModeIcon.setCustomBackgound("image.speechmode_notify_closed",
				0);

		if (mSpeechHandler != null
				&& mSpeechHandler.getState() != 0) {
			mSpeechHandler.sendEmptyMessage(9);
		}
		startVoiceSpeech();
	}

	private void stopWakeMode() {
		if (!FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_SPEECH_WAKE")) {
			Logger.debug("ViaFly_Home",
					"not speech wake");
			return;
		}
		// Only START can move to END; END then restarts general recognition through
		// startWakeListening while wake is enabled.
		if (speechState != SPEECH_STATE_ORDER_START_SPEECH) {
			Logger.debug("ViaFly_Home",
					"not start wake state");
			return;
		}
		speechState = SPEECH_STATE_ORDER_END_SPEECH;

		speechModeIcon.setCustomBackgound("image.speechmode_notify_closed",
				0);
		startWakeListening();
	}

	/**
	 * Returns to HIDE from any state without touching wakeManager, stopping the notify animation
	 * and showing the closed icon.
	 */
	private void resetWakeState() {
		speechState = SPEECH_STATE_HIDE;
		stopNotifyAnimation();
		speechModeIcon.setCustomBackgound("image.speechmode_notify_closed",
				0);
	}

	private void startNotifyAnimation(ImageView img_notify) {
		if (img_notify != null) {
			// Each call builds a new looping animation of two 500 ms frames, closed then normal,
			// and replaces mSpeechAnimationDrawable, so stopNotifyAnimation stops only the latest
			// one. The theme drawables must be BitmapDrawable for the casts.
			mSpeechAnimationDrawable = new AnimationDrawable();
			BitmapDrawable frame_one = (BitmapDrawable) ThemeManager
					.getInstance().getDrawable(
							"image.speechmode_notify_normal", 0);
			BitmapDrawable frame_two = (BitmapDrawable) ThemeManager
					.getInstance().getDrawable(
							"image.speechmode_notify_closed", 0);
			mSpeechAnimationDrawable.addFrame(frame_two, 500);
			mSpeechAnimationDrawable.addFrame(frame_one, 500);
			mSpeechAnimationDrawable.setOneShot(false);
			img_notify.setBackgroundDrawable(mSpeechAnimationDrawable);
			mSpeechAnimationDrawable.start();
		}
	}


	private void stopNotifyAnimation() {
		if (mSpeechAnimationDrawable != null) {
			mSpeechAnimationDrawable.stop();
		}
	}

	private Intent buildSpeechIntent() {
		Intent intent = new Intent();
		intent.putExtra("engine_type", 17);
		intent.putExtra("local_scene", "all");
		intent.putExtra("web_scene", "all");
		return intent;
	}

	@Override
	public void finish() {
		// Wake recognition is stopped here as well as in onDestroy, so it ends as soon as finish
		// is called.
		super.finish();
		Logger.debug("ViaFly_Home",
				"----------------->>>> finish()");
		if (wakeManager != null) {
			wakeManager.stopRecognition();
		}
	}

	
	/**
	 * Stops the background services, deactivates orientation handling when it was enabled at
	 * launch, cancels the notification and then kills the process, so nothing after killProcess
	 * runs.
	 */
	private void exitApp() {
		stopService(new Intent(this, CallReceiverService.class));
		stopService(new Intent(this, SmsReceiverService.class));
		// ScheduleService is cleared and stopped only when its instance exists.
		if (ScheduleService.getInstance() != null) {
			ScheduleService.getInstance().clearAll();
			stopService(new Intent(this, ScheduleService.class));
		}
		stopService(new Intent(this, f.class));
		if (FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH")) {
			OrientationManager.getInstance(mContext).deactivate();
		}
		stopService(new Intent(this, HeadsetService.class));
		stopService(new Intent(this, DownloadService.class));
		NotifyReceiver.cancelNotify(mContext);
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}
}

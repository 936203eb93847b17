/*
 * Runs a draggable floating microphone button as a system-alert overlay owned by a background
 * service, and turns taps on it into speech recognition whose results open the news list or are
 * dispatched to handlers. onCreate reads settings and inflates the view, builds the speech
 * controller, adds the overlay and registers two broadcast receivers, which onDestroy removes
 * again. Touch, click, receiver and handler helpers reach the private fields through the static
 * accessors near the end. The speech controller reports progress through the SpeechUiCallback
 * methods, which move the shared recognizeState between its five values and swap the mic image and
 * waiting spinner.
 */
package com.iflytek.viafly.widget;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.ui.NoResultActivity;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.BroadcastSender;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.LauncherManager;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.NetworkUtil;
import unnamed.OrderManagerHolder;
import unnamed.PopWindowEventReceiver;
import unnamed.PopWindowMicHandler;
import unnamed.PopWindowStateHandler;
import unnamed.ResetMicButtonOnCancelRunnable;
import unnamed.ResetMicButtonOnErrorRunnable;
import unnamed.ResetMicButtonOnStopRunnable;
import unnamed.ResetMicButtonRunnable;
import unnamed.PopWindowShortPressReceiver;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.PopWindowSpeechInitCallback;
import unnamed.SpeechToast;
import unnamed.SpeechUiCallback;
import unnamed.TtsResManager;
import unnamed.MicButtonTouchListener;
import unnamed.CloseClickListener;
import unnamed.MicHoldMonitorTask;

public class MyPopWindow extends Service implements Observer, SpeechUiCallback 
{	
	private final String logTag = "ViaFly_MyPopWindow";
	
	private ConnectionManager connectionManager;
	/**
	 * Static, so the 500 ms click check in onMicClick spans every instance in the process; it is
	 * refreshed only when a click takes the connected branch.
	 */
	private static long lastClickTime = 0;
	/**
	 * Next slot of backgroundImages used by switchBackgroundImage; static, so the position
	 * survives re-creation of the service within the process.
	 */
	private static int backgroundIndex = 0;
	// 0: first click, 1: recording, 2: waiting for result, 3: idle after result or no network, 4: error shown
	private static int recognizeState;
	/**
	 * Toggled by each offline click that shows the no-network message; while it is true and
	 * recognizeState is not 0, an offline click falls through to the connected branch.
	 */
	private boolean retryFlag;
	/**
	 * Set when an error arrives while no home launcher is in front; while true, the init,
	 * recording and waiting callbacks force recognizeState to 3 and clear retryFlag. onMicClick
	 * and initViews reset it.
	 */
	private static boolean resultPending = false;
	private FrameLayout mainButton;
	private LinearLayout micWaitingPanel;
	private XImageView micWaitingImage;
	private XImageView micImage;
	
	private String[] backgroundImages;
	private String[] micVolumeImages;
	private Drawable micButtonDrawable;
	private RecognizerResult lastRecognizerResult;
	private ThemeManager themeManager = null;
	private RotateAnimation rotateAnimation;
	/**
	 * Static flag written by the touch helpers; while true, the recording callback shows the
	 * pressed image instead of the volume drawable.
	 */
	private static boolean micPressed = false;
	private View rootView;
	private boolean ready = false;
	/**
	 * Static, starts true and is set true again by onStart; outside helpers read and change it
	 * through isStarted and setStarted.
	 */
	private static boolean started = true;
	/**
	 * Latest finger position in screen coordinates, written by the touch listener; minus
	 * touchOffsetX/Y it gives the window's top-left corner.
	 */
	private float rawX;
	private float rawY;
	private float downRawX;
	private float downRawY;
	private float touchOffsetX;
	private float touchOffsetY;
	/**
	 * Runs MicHoldMonitorTask; startHomeCheck builds a new one once this has terminated.
	 */
	private Thread homeCheckThread;
	private boolean homeCheckPaused = false;
	private ActivityManager activityManager;
	/**
	 * Package names of every activity answering the HOME intent, filled once in initState and
	 * matched against the top task in isHomeForeground.
	 */
	private List homePackages;
	
	/**
	 * initViews runs only when this setting is true; addFloatingView and the UI callbacks use the
	 * views it creates.
	 */
	private boolean suspensionOpen;
	
	private SpeechServiceUtil speechService = null;
	private boolean speechInitialized = false;
	private Intent recognizerIntent;
	private SpeechHandler popupController;
	
	private int lastState = -1;
	private int previousState = -1;
	/**
	 * The delayed reset runnables posted after errors run on this handler.
	 */
	private Handler uiHandler = new PopWindowStateHandler(this);
	private Handler micHandler = new PopWindowMicHandler(this);
	
	private SpeechServiceUtil.ISpeechInitListener speechInitListener = new PopWindowSpeechInitCallback(this);
	
	private void initState() {
	
		suspensionOpen =  FlySetting.getInstance().getBoolean("com.iflytek.viafly.is_open_suspension_window");
		// Each creation of the service starts in state 0 (first click) with retry allowed.
		recognizeState = 0;
		retryFlag = true;
		
		if(suspensionOpen) {
			initViews();
		}
		
		homePackages = queryHomePackages();
		
		// Cached here and handed to helpers through getMicButtonDrawable.
		this.micButtonDrawable = ThemeManager.getInstance().getDrawable("stateList.popview_mic_btn", 0);
	}
	
	private void addFloatingView() {
		
		// Needs rootView from initViews; the view is attached once per creation of the service and
		// removed again in onDestroy.
		windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// TYPE_SYSTEM_ALERT lets the view float above other apps' windows, which on Android needs
		// the overlay permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		
		// Not focusable, so key input keeps going to the window underneath while the button still
		// receives touches.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		
		// Align top-left.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		// Start at the middle of the screen.
		int w = NetworkUtil.getScreenWidth(this);
		int h = NetworkUtil.getScreenHeight(this);
		// With top-left gravity these set the view's top-left corner: on a 1080x1920 screen the
		// corner lands at (540, 960), so the button sits right of and below the exact center.
		layoutParams.x = w/2;
		layoutParams.y = h/2;
		
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		// Translucent 32-bit format so transparent parts of the button show what lies beneath.
		layoutParams.format = PixelFormat.RGBA_8888;
		
		// Add the widget view to Window Manager.
		windowManager.addView(rootView, layoutParams);
		
		// Make sure that the child view always directly responds to touch event.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		
		// set touch and click listeners on the floating view
		rootView.setOnTouchListener(new MicButtonTouchListener(this));
		rootView.setOnClickListener(new CloseClickListener(this));
	}
	
	private void updateWindowPosition() {
			// Subtracting the grab offset keeps the touched point under the finger: finger at
			// (300, 800) with offset (40, 30) puts the window corner at (260, 770).
			layoutParams.x = (int) (rawX - touchOffsetX);
			layoutParams.y = (int) (rawY - touchOffsetY);
			// updateViewLayout works only on a view already attached by addFloatingView.
			windowManager.updateViewLayout(rootView, layoutParams);
	}
	
	/**
	 * The thread is created when none exists or the previous one has ended, and it is started only
	 * while it is new and homeCheckPaused is false.
	 */
	private void startHomeCheck() {
			if(homeCheckThread == null || homeCheckThread.getState() == Thread.State.TERMINATED) {		
				// A terminated Java thread cannot be restarted, so a fresh one is built around a
				// new MicHoldMonitorTask.
				homeCheckThread = new Thread(new MicHoldMonitorTask(this));
				homeCheckThread.setName("Is Home");
			}
			// Calling start on a thread that has already started throws
			// IllegalThreadStateException, so only a NEW thread is started; while paused it stays
			// unstarted until a later call.
			if (!homeCheckPaused && homeCheckThread.getState() == Thread.State.NEW) {
				homeCheckThread.start();
			}
	}
	
	private RotateAnimation createRotateAnimation()
	{
		// One full turn about the view's own center (pivot at half its width and height) every
		// 1200 ms, repeated without end at constant speed; the result, cancel and error callbacks
		// cancel it.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		return rotateAnimation;
	}
	
	private void initSpeech(){

		recognizerIntent = new Intent();
		// A second call keeps the existing speech service connection.
		if(speechService == null)
		{
			this.speechService = new SpeechServiceUtil(this.getApplicationContext(), speechInitListener);
		}
			
		// micVolumeImages comes from initViews, which is why onCreate calls initState before this
		// method.
		popupController = new SpeechHandler(this, micVolumeImages, speechService);
		popupController.setTag(this.getClass().getSimpleName());
		// Registers this service for the recording, waiting, result and error callbacks below.
		popupController.setUiCallback(this);
		// The intent is filled once here and reused by every startRecognition call.
		this.putRecognizerExtras(recognizerIntent);
	}
	
	private List queryHomePackages() {
		List packageList = new ArrayList();
		PackageManager pm = this.getPackageManager();
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		
		// MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT; a package
		// with several home activities is added more than once, which contains() does not mind.
		List resolveList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(int i = 0; i < resolveList.size(); i ++) {
			packageList.add(((ResolveInfo) resolveList.get(i)).activityInfo.packageName);
		}
		
		return packageList;
	}
	
	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// finishReceiver gets the finish, SMS, recognition, call-state, connectivity and
		// stop-thread broadcasts, stateReceiver only the short-press action; onDestroy unregisters
		// both.
		intentFilter.addAction("com.iflytek.viafly.FINISH_SPEECH_ACTION");
		
		intentFilter.addAction("com.iflytek.android.viafly.news.sms.SMS_RECEIVE");
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.addAction("android.provider.Telephony.GSM_SMS_RECEIVED");
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED2");
		
		intentFilter.addAction("com.iflytek.android.viafly.news.ISR_ACTION");
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		intentFilter.addAction("android.intent.action.PHONE_STATE_2");
		
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.iflytek.viafly.stop.thread");
		this.registerReceiver(finishReceiver, intentFilter);
		this.registerReceiver(stateReceiver, new IntentFilter(
				"com.iflytek.android.viafly.news.SHORT_PRESS_ACTION"));
	}
	
	// Receives the handler result after a recognition result was dispatched.
	@Override
	public void update(Observable observable, Object data) {
		 
        if(data!=null)
        {
        	// The HandlerResult arrives from the HandlerContext that handleLastResult registers
        	// this service on.
        	HandlerResult handlerResult = (HandlerResult)data;
        	handlerResult.getMessageTitle();
        	// The summary is spoken in wake mode, in speech mode, or when a wired headset is
        	// plugged in and the headset setting is on; in every other case the button shows its
        	// error image instead.
        	String content = handlerResult.getMessageSummary();
        	
        	// Speech mode, wake mode or headset mode: speak the summary.
        	if(   FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_WAKE")
        		||
        		FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")
        		||
        		(
        		IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn()
	        		
	        		&&FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")
	        	)
        	)
        	{
        		Logger.d(logTag, "------------------------->>>update | speech mode or wake mode");
        		
        		SpeechToast.peekInstance().speak(content);
        	}
        	else
        	{
            	setRecognizeState(4);
            	micImage.setCustomBackgound("image.main_button_mic_error", 0);
            	
            	// The runnable runs on uiHandler after 2 s to restore the button; state stays 4
            	// until then, and onMicClick treats 4 like idle.
            	uiHandler.postDelayed(new ResetMicButtonRunnable(this), 2000);
        	}
        }
	}
	
	public void moveFloatingView() {
		// Same computation as updateWindowPosition, but public.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(rootView, layoutParams);
	}
	
	protected void putRecognizerExtras(Intent recognizerIntent) {
		// The scene values "all" match those ViaFlyWidget puts on the intent for its mic action.
		recognizerIntent.putExtra("engine_type", 17);
		recognizerIntent.putExtra("local_scene", "all");
		recognizerIntent.putExtra("web_scene", "all");
	}
	
	public void initViews() 
	{

		// Inflated without a parent because the window manager becomes its parent in
		// addFloatingView.
		rootView = LayoutInflater.from(this).inflate(R.layout.widget_new, null);
		
		resultPending = false;
		
		mainButton = (FrameLayout)rootView.findViewById(R.id.main_button);
		micWaitingImage = (XImageView)rootView.findViewById(R.id.main_button_mic_waiting);
		micImage = (XImageView)rootView.findViewById(R.id.main_button_mic);
		micWaitingPanel = (LinearLayout)rootView.findViewById(R.id.main_button_mic_waiting_panel);
		micWaitingImage.setCustomBackgound("image.main_button_mic_waiting", 0);
		
		// Four volume frames handed to the speech controller in initSpeech.
		micVolumeImages = new String[]{"image.desk_mic_volume01", "image.desk_mic_volume02", "image.desk_mic_volume03", "image.desk_mic_volume04"};
		rotateAnimation = createRotateAnimation();
	}

	public void onMicClick()
	{
		// Ignored while speech playback occupies recognition or while already waiting for a result
		// (state 2).
		if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.ifly_is_speeking_occupy_recogition") || recognizeState == 2)
		{
			return;
		}
		
		// Order status 1 blocks recognition and shows the order dialog instead; ViaFlyWidget
		// applies the same check.
		if(OrderManagerHolder.getManager().getOrderStatus() == 1)
		{
			new MessageDialog(this).showOrderInfoDialog();
			
			return;
		}
		
		// A new ConnectionManager is made on every click, used only for the network check below.
		connectionManager = new ConnectionManager(this);
		// reset resultPending
		resultPending = false;
		
		// Make sure that the time interval between user "keystrokes" is longer than 500ms.
		int count = (int) (System.currentTimeMillis() - lastClickTime);
		// Clicks less than 500 ms after the last connected click are dropped; a negative gap, as
		// after the clock moves back, lets the click through.
		if (count < 500 && count > 0) {
			return;
		}
        
    	// Offline clicks alternate: from state 0 with retryFlag true the message shows, retryFlag
    	// becomes false and state 3; the next offline click matches on retryFlag false, shows the
    	// message and sets it true; the one after that no longer matches and goes to the connected
    	// branch.
    	if (!this.connectionManager.isNetworkAvailable() && (recognizeState == 0 || retryFlag==false))//unconnected 
        {
    		showResultMessage(0, 1, null);
    		
    		if(retryFlag)
    		{
    			retryFlag = false;
    		}
    		else
    		{
    			retryFlag = true;
    		}
    		
    		recognizeState = 3;
        } 
    	else //connected
        {
    		// The timestamp is taken only here, so offline clicks never open the 500 ms window.
    		lastClickTime = System.currentTimeMillis();	
    		
    		if (recognizeState == 3 || recognizeState == 0
            		|| recognizeState == 4)
            {
        		// From idle, first-click or error state, news TTS is told to stop before a new
        		// recognition starts.
        		BroadcastSender.getInstance(this).sendBroadcast("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");
        		
        		startRecognition();
            }    		
            
            if(recognizeState == 1)
            {	
            	// A click while recording ends the recording: state becomes 2 and code 4 goes to
            	// the controller, and state 2 then makes further clicks return early.
            	recognizeState = 2;
            	popupController.sendEmptyMessage(4);
            }
        } 
	}
	
	protected void startRecognition()
	{
		popupController.startRecognize(null, recognizerIntent);
	}
	
	public void openNews()
	{
		// Without TTS resources the update dialog opens instead of the news list.
		if (!TtsResManager.getInstance().isTtsReady())
		{
			// TTS is not ready, open ttsResourceUpdateDialog.
			showTtsUpdateDialog(0, this);
		} 
		else
		{
			// go to News UI List.
			Intent intent = new Intent();
			intent.setClass(this, NewsActivity.class);
			// NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
			// SINGLE_TOP reuses an open NewsActivity instead of stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	public boolean isHomeForeground() {
		if(activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}

		// Check whether the top most task belongs to a home launcher.
		List taskList = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo top = (ActivityManager.RunningTaskInfo) taskList.get(0);

		// True when that task's top activity belongs to a package in homePackages.
		return homePackages.contains(top.topActivity.getPackageName());

	}
	
	private void showResultMessage(int detailMessageId, int dataState, String displayTitle)
	{
		// With a wired headset the message is spoken and no activity is opened.
		if(IflyAudioManager.getInstance(this).isWiredHeadsetOn())
		{
			// Get display text.
			String speakTitle =getStateText(detailMessageId);
			SpeechToast.peekInstance().speak(speakTitle);
		}
		else
		{
			// Create NoResultActivity.	
			Intent intent = new Intent(this, NoResultActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	        				|Intent.FLAG_ACTIVITY_CLEAR_TOP
	        				|Intent.FLAG_ACTIVITY_SINGLE_TOP
	        				);
	        // From an offline click in onMicClick this carries extra_data 0, extra_flag 1 and a
	        // null description; handleLastResult with no results sends 1, 0 and null.
	        intent.putExtra("extra_decription", displayTitle);
	        intent.putExtra("extra_flag", dataState);
	        intent.putExtra("extra_data", detailMessageId);
	        startActivity(intent);
		}
	}
	
	protected String getStateText(int detailMessageId)
	{
		// Ids 0, 1 and 2 map to the no-network, no-result and error titles; any other id returns
		// the text unchanged from its start value.
		String text = "";
		if(detailMessageId == 0){
			text = getResources().getString(R.string.custom_title_no_net_result);
		}else if(1 == detailMessageId){
			text = getResources().getString(R.string.custom_title_no_result);
		}else if(2 == detailMessageId){
			text = getResources().getString(R.string.custom_title_error_result);
		}
		
		return text;
	}
	
	private void showTtsUpdateDialog(int ttsCheckStatus, Context context)
	{
		// NEW_TASK is needed because the context passed in is this service, not an activity.
		Intent intent = new Intent(context, TtsResourceUpdateDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding returns no interface.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("SuspensionWindow", "SuspensionWindow onCreate");
		
		// Order matters: initState inflates the views and fills micVolumeImages, initSpeech passes
		// that array to the controller, and addFloatingView attaches the inflated rootView.
		initState();
		initSpeech();
		
		addFloatingView();
		
		// Register receiver to response finish signal.
		registerFinishReceiver();
	}
	
	@Override
	public void onDestroy() {
		Logger.d(this.logTag, "onDestroy ");
		
		// Remove view.
		windowManager.removeView(rootView);
		// Both receivers were registered in onCreate; unregistering one that was never registered
		// throws IllegalArgumentException.
		unregisterReceiver(finishReceiver);
		unregisterReceiver(stateReceiver);
		
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("FloatService", "------------------------------------------------onStart");
		
		// start thread to check home.
		started = true;
		// The default onStartCommand forwards each start request here, so every startService call
		// can start a home-check thread.
		startHomeCheck();
		
		super.onStart(intent, startId);
	}
	
	/**
	 * Created at construction, before onCreate registers it.
	 */
	private BroadcastReceiver finishReceiver = new PopWindowEventReceiver(this);
	
	private BroadcastReceiver stateReceiver = new PopWindowShortPressReceiver(this);

	/**
	 * Package-private; set in addFloatingView and used to move and remove the overlay.
	 */
	WindowManager windowManager = null;
	
	/**
	 * A single params object changed in place; each move writes x and y into it before
	 * updateViewLayout.
	 */
	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	
	boolean touchMoved = false;
	boolean clickable = true;
	
	/**
	 * These static accessors take the instance so helper classes can read or write private fields;
	 * each setter returns the value it just stored.
	 */
	public static boolean setHomeCheckPaused(MyPopWindow instance, boolean flag) {
		instance.homeCheckPaused = flag;
		return instance.homeCheckPaused;
	}
	
	public static boolean isMicPressed() {
		return micPressed;
	}

	public static boolean setMicPressed(boolean flag) {
		micPressed = flag;
		return micPressed;
	}

	public static float getRawX(MyPopWindow instance) {
		return instance.rawX;
	}

	public static float setRawX(MyPopWindow instance, float value) {
		instance.rawX = value;
		return instance.rawX;		
	}
	
	public static float getRawY(MyPopWindow instance) {
		return instance.rawY;
	}

	public static float setRawY(MyPopWindow instance, float value) {
		instance.rawY = value;
		return instance.rawY;		
	}

	public static float getDownRawX(MyPopWindow instance) {
		return instance.downRawX;
	}

	public static float setDownRawX(MyPopWindow instance, float value) {
		instance.downRawX = value;
		return instance.downRawX;		
	}
	
	public static float getDownRawY(MyPopWindow instance) {
		return instance.downRawY;
	}

	public static float setDownRawY(MyPopWindow instance, float value) {
		instance.downRawY = value;
		return instance.downRawY;		
	}

	public static float setTouchOffsetX(MyPopWindow instance, float value) {
		instance.touchOffsetX = value;
		return instance.touchOffsetX;
	}
	
	public static float setTouchOffsetY(MyPopWindow instance, float value) {
		instance.touchOffsetY = value;
		return instance.touchOffsetY;
	}
	
	public static boolean isStarted() {
		return started;
	}
	
	public static boolean setStarted(boolean flag) {
		started = flag;
		return started;
	}
	
	/**
	 * Lets the touch listener apply the rawX/rawY and offsets it stored through the setters above.
	 */
	public static void refreshWindowPosition(MyPopWindow instance) {
		instance.updateWindowPosition();
	}

	public static View getRootView(MyPopWindow instance) {
		return instance.rootView;
	}

	public static XImageView getMicImage(MyPopWindow instance) {
		return instance.micImage;
	}

	public static void cycleBackground(MyPopWindow instance) {
		instance.switchBackgroundImage();
	}

	public static Drawable getMicButtonDrawable(MyPopWindow instance) {
		return instance.micButtonDrawable;
	}
	
	/**
	 * recognizeState is static, so this reads the one state shared by every instance.
	 */
	public static int getRecognizeState() {
		return recognizeState;
	}
	
	public static int setRecognizeState(int state) {
		recognizeState = state;
		return recognizeState;
	}
	
	public static boolean setRetryFlag(MyPopWindow instance, boolean retry) {
		instance.retryFlag = retry;
		return instance.retryFlag;
	}
	
	public static boolean setResultPending(boolean pending) {
		resultPending = pending;
		return resultPending;
	}
	
	public static SpeechHandler getPopupController(MyPopWindow instance) {
		return instance.popupController;
	}
	
	public static Handler getUiHandler(MyPopWindow instance) {
		return instance.uiHandler;
	}
	
	private void switchBackgroundImage() {
		// When backgroundIndex reaches the last index it restarts at 0; the post-increment then
		// moves it on after each use.
		if(backgroundIndex == backgroundImages.length - 1)
		{
    		backgroundIndex = 0;
    	}
		micImage.setCustomBackgound(backgroundImages[backgroundIndex++], 0);
	}
	
	@Override
	public void handleLastResult(ArrayList resultList) {
		// Recognition is over, so state moves to 3 and any spinner stops before the result is
		// handled.
		recognizeState = 3;
		
		if(micWaitingPanel.getVisibility() == View.VISIBLE)
		{
			rotateAnimation.cancel();
        	micWaitingPanel.setVisibility(View.GONE);
		}
		
		// Results are acted on only while a home launcher is in front; otherwise they are dropped
		// with the state already at 3.
		if(isHomeForeground()) 
		{
			if(resultList==null||resultList.size()==0)
			{
				showResultMessage(1, 0, null);
			}
			else 
			{
				if(resultList.size()>0)
				{
					Logger.d(this.logTag, "--------------------has result");
					
					// Only the first candidate is used.
					this.lastRecognizerResult = (RecognizerResult)resultList.get(0);
					
					// Routing by mFocus: news opens the list, the seven focuses below go to
					// LauncherManager, and any other focus takes the not-supported path.
					if( "news".equals(lastRecognizerResult.mFocus))
					{
						openNews();
					}
					else if( "telephone".equals(this.lastRecognizerResult.mFocus)
							|| "message".equals(this.lastRecognizerResult.mFocus)
							|| "contacts".equals(this.lastRecognizerResult.mFocus)
							|| "app".equals(this.lastRecognizerResult.mFocus)
							|| "website".equals(this.lastRecognizerResult.mFocus)
							|| "other".equals(this.lastRecognizerResult.mFocus)
							|| "website+other".equals(this.lastRecognizerResult.mFocus))
					{
						// If no launcher matches, nothing is shown and state stays 3.
						if (LauncherManager.getInstance().queryLauncher(lastRecognizerResult) != null) {
							// set in innershow flag as false
							HandleBlackboard.setFromInnerModuleJump(false);
							lastRecognizerResult.setEntryType(0);
							HandlerContext context = new HandlerContext(this);
							// Observing the context makes update() receive the HandlerResult
							// produced by this dispatch.
							context.addObservers(this);
							LauncherManager.dispatchResult(context, HandlerType.GridMode, lastRecognizerResult);
	
							// After dispatch, a false IFLY_IS_SUCCESS setting turns the button to
							// its error image and resets it 2 s later.
							if(! FlySetting.getInstance().getBoolean("IFLY_IS_SUCCESS")) {
								recognizeState = 4;
								micImage.setCustomBackgound("image.main_button_mic_error", 0);
								uiHandler.postDelayed(new ResetMicButtonOnErrorRunnable(this), 2000L);
							}

							// FINISH_WIDGET_ACTION is sent whether or not the dispatch succeeded.
							BroadcastSender.getInstance(this).sendBroadcast("com.iflytek.viafly.FINISH_WIDGET_ACTION");
						}
					} else {
						// Focus not supported by the floating window.
						if (IflyAudioManager.getInstance(this).isWiredHeadsetOn()) {
							// With a headset a fixed not-supported phrase is spoken; otherwise the
							// error image shows for 2 s.
							SpeechToast.peekInstance().speak("暂不支持此功能");
						} else {
							setRecognizeState(4);
							micImage.setCustomBackgound("image.main_button_mic_error", 0);
							uiHandler.postDelayed(new ResetMicButtonOnCancelRunnable(this), 2000L);
						}
					}
				}
				else
				{
					Message message = popupController.obtainMessage(8, 10, 0);
					popupController.sendMessage(message);
					
					uiHandler.sendEmptyMessage(2);
				}
			}
		}
	}

	@Override
	public void handleParticalResult(ArrayList resultList) {
		// Partial results only end the waiting display; they are not routed anywhere.
		recognizeState = 3;
		
		if(micWaitingPanel.getVisibility() == View.VISIBLE)
		{
			rotateAnimation.cancel();
        	micWaitingPanel.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void updateUIInWaitingResultState() {
		recognizeState = 2;
		
		// Restores the normal button drawable before the spinner is shown.
		micImage.setCustomBackgound("stateList.popview_mic_btn", 0);
		
    	// A pending error overrides the waiting state with idle (3) and clears retryFlag; the
    	// spinner still starts.
    	if(resultPending)
    	{
    		recognizeState = 3;
    		retryFlag = false;
    	}
    	
    	// refresh UI to show waiting result view.
    	micWaitingPanel.setVisibility(View.VISIBLE);
    	micWaitingImage.startAnimation(rotateAnimation);
	}

	@Override
	public void updateUIInRecodingState() {
		// Recording (1), unless resultPending forces idle.
		recognizeState = 1;
		
		if(resultPending)
    	{
    		recognizeState = 3;
    		retryFlag = false;
    	}
	}
	
	@Override
	public void updateUIInRecodingState(Drawable micDrawable) {
		
		// micDrawable is the current volume frame supplied by the controller.
		recognizeState = 1;
		
		// If mic pressed, ignore showing mic volume bar.
		if(micPressed)
		{
			micImage.setCustomBackgound("image.main_button_mic_pressed", 0);
		}
		else
		{
			micImage.setBackgroundDrawable(micDrawable);
		}	
		
		if(resultPending)
    	{
    		recognizeState = 3;
    		retryFlag = false;
    	}
	}
	
	@Override
	public void updateUIAfterResult() {
	}
	
	@Override
	public void updateUIInCancelState() {
    	// Cancel only hides the spinner; recognizeState keeps its value.
    	if(micWaitingPanel.getVisibility() == View.VISIBLE)
		{
			rotateAnimation.cancel();
        	micWaitingPanel.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void updateUIInErrorState(int what, int arg1, int arg2){
		// Error state 4 with the error image, reset after 2 s on uiHandler.
		recognizeState = 4;
		
		if(micWaitingPanel.getVisibility() == View.VISIBLE)
		{
			rotateAnimation.cancel();
        	micWaitingPanel.setVisibility(View.GONE);
		}
		
		micImage.setCustomBackgound("image.main_button_mic_error", 0);
		
		uiHandler.postDelayed(new ResetMicButtonOnStopRunnable(this), 2000);
		
		// Away from home, resultPending is set for the next callbacks and code 9 goes to the
		// controller.
		if(!isHomeForeground())
 	    {
 	    	resultPending = true;
 	    	
 	    	popupController.sendEmptyMessage(9);
 	    }
	}

	@Override
	public void updateUIInInitState(SpeechContent speechParameters, Intent recognizerIntent) {

		// Only applies the resultPending override; the button image is left alone.
		if(resultPending)
		{
			recognizeState = 3;
    		retryFlag = false;
		}
	}
	
	@Override
	public void updateUIInSNState(SpeechContent speechParameters) {
	}
}

/*
 * Routes speech recognition results and tip texts to task objects, keeps the active one in
 * CurrentTaskHolder, and cancels it when the UI stops, is destroyed or switches to grid mode. Each
 * handle call creates a task and makes it current, which cancels the previous one. It then calls
 * initTask with the shared context, container, speech service and TTS listener, and finally
 * handleTask. The constructor registers a receiver for theme and alarm broadcasts, which onDestroy
 * unregisters. setDialogModeContext must be called before any cancel method or TTS callback,
 * because they all use dialogModeContext directly.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.OtherFocusHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.FocusHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.tipHandleTask.NormalTipHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.tipHandleTask.base.TipHandleTask;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;

public class DialogModeHandler {

	static final String TAG = DialogModeHandler.class.getSimpleName();

	Context context;
	ContentController uiContainer;
	private SpeechServiceUtil speechService;
	/**
	 * Default TTS callback; the constructor replaces it when given a non-null listener.
	 */
	private ITtsListener ttsListener = new TtsCallbackAdapter(this);
	DialogModeHandlerContext dialogModeContext;
	PowerAccessorProvider sessionTracker;
	private BroadcastReceiver focusReceiver = new ThemeAlarmReceiver(this);

	public DialogModeHandler(Context context, ContentController uiContainer,
			SpeechServiceUtil speechService, ITtsListener listener) {
		this.context = context;
		this.uiContainer = uiContainer;
		this.speechService = speechService;
		if (listener != null) {
			this.ttsListener = listener;
		}

		// The receiver is registered here and unregistered in onDestroy, so onDestroy must run
		// once per instance; a second unregister throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter();
		filter.addAction("theme_has_changed");
		filter.addAction("com.iflytek.android.viafly.news.schedule.ALARM_ALERT");
		this.context.registerReceiver(focusReceiver, filter);

		sessionTracker = new PowerAccessorProvider(this.context);
		CurrentTaskHolder.clearTasks();

	}

	/**
	 * Example: focus weather becomes the class WeatherFocusHandleTask in the focusHandleTask
	 * package. A null or empty focus throws, and handleRecognizerResult turns that into false.
	 */
	private String buildFocusTaskClassName(String focus) {
		focus = focus.substring(0, 1).toUpperCase() + focus.substring(1)
				+ "FocusHandleTask";
		return "com.iflytek.viafly.dialogmode.handleTask.focusHandleTask."
				+ focus;
	}

	/**
	 * Falls back to the old task only when no task is current; the other cancel methods do not
	 * fall back.
	 */
	public void cancelCurrentTask() {
		if (CurrentTaskHolder.getCurrentTask() != null) {
			CurrentTaskHolder.getCurrentTask().cancelTask(
					CancelReason.speakButton_down);
		} else if (CurrentTaskHolder.getOldTask() != null) {
			CurrentTaskHolder.getOldTask().cancelTask(
					CancelReason.speakButton_down);
		}
		dialogModeContext.cancel(CancelReason.speakButton_down);
	}

	public void setDialogModeContext(DialogModeHandlerContext context) {
		this.dialogModeContext = context;
	}

	public void handleTip(String tips, boolean isError) {
		// initTask must run before handleTask on the new current task.
		CurrentTaskHolder.setCurrentTask(new NormalTipHandleTask());
		CurrentTaskHolder.getCurrentTask().initTask(context, uiContainer,
				speechService, ttsListener);
		((TipHandleTask) CurrentTaskHolder.getCurrentTask()).handleTask(tips,
				isError);
	}

	/**
	 * Loads the task class named after the result's focus by reflection; an unknown class name
	 * falls back to OtherFocusHandleTask. If the class is not a FocusHandleTask or cannot be
	 * instantiated, the generic catch is reached and the method returns false.
	 */
	public boolean handleRecognizerResult(RecognizerResult result) {
		boolean handleResult;
		try {
			String focus = result.mFocus;
			String focusHandlerTaskName = buildFocusTaskClassName(focus);
			@SuppressWarnings("unchecked")
			Class<? extends FocusHandleTask> focusTaskClazz = (Class<? extends FocusHandleTask>) Class
					.forName(focusHandlerTaskName);
			FocusHandleTask focusHandleTask = focusTaskClazz.newInstance();
			CurrentTaskHolder.setCurrentTask(focusHandleTask);
			CurrentTaskHolder.getCurrentTask().initTask(context, uiContainer,
					speechService, ttsListener);
			handleResult = ((FocusHandleTask) CurrentTaskHolder
					.getCurrentTask()).handleTask(result);
		} catch (ClassNotFoundException e) {
			CurrentTaskHolder.setCurrentTask(new OtherFocusHandleTask());
			CurrentTaskHolder.getCurrentTask().initTask(context, uiContainer,
					speechService, ttsListener);
			handleResult = ((FocusHandleTask) CurrentTaskHolder
					.getCurrentTask()).handleTask(result);
		} catch (Exception e) {
			Logging.w(TAG, "handleRecognizerResultForDialogMode error", e);
			handleResult = false;
		}
		return handleResult;
	}

	public void cancelForGridMode() {
		if (CurrentTaskHolder.getCurrentTask() != null) {
			CurrentTaskHolder.getCurrentTask().cancelTask(
					CancelReason.switch_to_gridMode);
		}
		dialogModeContext.cancel(CancelReason.switch_to_gridMode);
	}

	public void cancelOnStop() {
		if (CurrentTaskHolder.getCurrentTask() != null) {
			CurrentTaskHolder.getCurrentTask().cancelTask(
					CancelReason.activity_stop);
		}
		dialogModeContext.cancel(CancelReason.activity_stop);
	}

	public void onDestroy() {
		if (CurrentTaskHolder.getCurrentTask() != null) {
			CurrentTaskHolder.getCurrentTask().cancelTask(
					CancelReason.activity_destroy);
		}
		context.unregisterReceiver(focusReceiver);
		dialogModeContext.cancel(CancelReason.activity_destroy);

	}

	/**
	 * Both speech calls pass the same listener that every task receives in initTask.
	 */
	public boolean isSpeaking() {
		return speechService.isSpeaking(ttsListener);
	}

	/** 停止朗读回答. */
	public void stopSpeaking() {
		speechService.stopSpeak(ttsListener);
	}

	public PowerAccessorProvider getSessionTracker() {
		return this.sessionTracker;
	}

	public ITtsListener getTtsListener() {
		return ttsListener;
	}
}

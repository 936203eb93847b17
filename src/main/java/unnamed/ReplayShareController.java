/*
 * Drives the play/replay button, loading view and share button of a share widget from messages
 * posted to this Handler, and captures and shares a screenshot of the container. The state moves
 * from idle to prepare in showPlayingUi, to playing on START_PLAY, and back to idle on
 * PLAY_COMPLETE. SHARE_AND_REPLAY_COMPLETE resets the UI and may show a network toast. During
 * playback, a looping three-frame drawable runs on the play button and a timer task repeats every
 * 300 ms. When the container is a WidgetContainerForMMP, page scripts are called with targetView's
 * toString(). bindViews must run before any method that touches widgetShare.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.WidgetShare;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.skin.ThemeManager;

import java.util.Timer;
import java.util.TimerTask;

public class ReplayShareController extends Handler {
	ContentController uiContainer;

	private Context context;

	private String shareTitle;
	private TimerTask progressTask;
	/**
	 * One Timer serves the controller's whole lifetime; startAnimation replaces the scheduled task
	 * instead of adding another.
	 */
	private Timer timer;
	private WidgetShare widgetShare;
	View targetView;
	private PlayState state = PlayState.idle;
	private AnimationDrawable animDrawable;
	/**
	 * Theme drawable keys; advanceFrame wraps its index by the length of this array.
	 */
	private String[] frameImages = {
			"image.dialogmode_content_play_wave",
			"image.dialogmode_content_play_wave2",
			"image.dialogmode_content_play_normal" };
	/**
	 * Grows on every advanceFrame call; only its value modulo the frame count is used.
	 */
	private int frameIndex;
	private boolean replayEnabled;

	private TaskHandlerHelper taskHelper;
	/**
	 * Counts showPlayingUi calls; the progress-bar script is skipped while the count is 0.
	 */
	private int showCount = 0;

	/**
	 * 
	 * Creates the controller for the given container and task helper
	 */
	public ReplayShareController(Context context,
			ContentController uiContainer, TaskHandlerHelper helper) {
		this.context = context;
		this.uiContainer = uiContainer;
		this.taskHelper = helper;
		this.timer = new Timer();
	}

	/**
	 * Each frame shows for 300 ms and the drawable loops. The previous poll task is cancelled
	 * first so only one stays on the timer; the new one starts at once and repeats every 300 ms.
	 */
	private void startAnimation() {
		animDrawable = new AnimationDrawable();
		for (String f : frameImages) {
			animDrawable.addFrame(
					ThemeManager.getInstance().getDrawable(f, 0), 300);
		}
		animDrawable.setOneShot(false);
		widgetShare.getPlayButton().setBackgroundDrawable(animDrawable);
		animDrawable.start();
		if (progressTask != null) {
			progressTask.cancel();
		}
		progressTask = new PollTimerTask(this);
		timer.schedule(progressTask, 0, 300);
	}

	private void stopAnimation() {
		if (animDrawable != null) {
			animDrawable.stop();
		}
		// UpdateTask is posted to this Handler 300 ms later, one poll period after the cancel.
		if (progressTask != null) {
			progressTask.cancel();
			postDelayed(new UpdateTask(this), 300);
		}
	}

	/**
	 * 
	 * Called when the share button is clicked
	 */
	public void onShareClicked() {
		// 分享截图
		Logger.d("ShareAndStopReplayController",
				"----------------->> sharebutton Click");
		// Shares first. Then it makes the helper's task current, which cancels any different
		// running task, and cancels that task with a null reason. Last, it posts PLAY_COMPLETE, so
		// the UI reset runs later on this Handler's thread.
		this.shareScreenshot();
		CurrentTaskHolder.setCurrentTask(taskHelper.getTask());
		taskHelper.getTask().cancelTask(null);
		this.sendEmptyMessage(PLAY_COMPLETE);
	}

	/**
	 * 
	 * Binds the share widget and the view the page scripts refer to
	 */
	public void bindViews(WidgetShare widgetShare, View targetView) {
		this.widgetShare = widgetShare;
		this.targetView = targetView;
		// create event listeners.
		this.widgetShare.getShareButton().setOnClickListener(new OwnerClickListener(this));
	}

	/**
	 * 
	 * Sets the text passed along when sharing
	 */
	public void setShareTitle(String title) {
		this.shareTitle = title;
	}

	/**
	 * 
	 * Sets whether the replay button is shown when the UI is reset
	 */
	public void setReplayEnabled(boolean enabled) {
		this.replayEnabled = enabled;
	}

	/**
	 * 
	 * @return the current play state
	 */
	public PlayState getState() {
		return state;
	}

	/**
	 * 
	 * Captures the container to the SD card and shares the picture
	 */
	public void shareScreenshot() {
		Context context = this.context;
		// Without mounted external storage, only a toast is shown and nothing is written.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context,
					context.getResources().getString(R.string.tip_no_sdcard),
					Toast.LENGTH_LONG).show();
			Logger.d("ShareAndStopReplayController",
					"SD card is not mounted -> return null");
		} else {
			// uiContainer is cast to View for the capture, so it must be one; the picture is saved
			// as share.JPEG under this folder.
			String path = android.os.Environment.getExternalStorageDirectory()
					+ "/ViaflyNews/Share";

			// get the screen capture
			String picturePath = ShareUtil.captureScreenShot(
					(View) uiContainer, path, "/share.JPEG");

			if (picturePath == null) {
				Toast.makeText(context,
						context.getString(R.string.share_get_screen_shot_fail),
						Toast.LENGTH_LONG).show();
			} else {

				// The success toast appears before sharing is tried, and a failed share adds a
				// second toast.
				Toast.makeText(
						context,
						context.getString(R.string.share_get_screen_shot_success),
						Toast.LENGTH_LONG).show();

				if (!ShareUtil.shareToOther(context,
						context.getString(R.string.share), shareTitle,
						picturePath)) {
					Toast.makeText(
							context,
							context.getString(R.string.share_share_to_other_fail),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 
	 * Shows the loading state before playback starts
	 */
	public void showPlayingUi() {
		widgetShare.getPlayButton().setVisibility(View.GONE);
		widgetShare.getLoadingView().setVisibility(View.VISIBLE);
		// Example: the first call after construction only swaps the button for the loading view.
		// Later calls also run showProgressBar when the widget is visible and the container is
		// MMP.
		if (widgetShare.getVisibility() == View.VISIBLE
				&& this.uiContainer instanceof WidgetContainerForMMP
				&& targetView != null && showCount != 0) {
			((WidgetContainerForMMP) this.uiContainer)
					.loadJavaScript("showProgressBar('" + targetView.toString()
							+ "')");
		}
		showCount++;
		state = PlayState.prepare;
	}

	/**
	 * 
	 * Resets the replay and share UI
	 */
	public void resetUi() {
		widgetShare.getLoadingView().setVisibility(View.GONE);
		// Without replay enabled, the play button keeps whatever visibility it already had.
		if (replayEnabled) {
			widgetShare.getPlayButton().setVisibility(View.VISIBLE);
			widgetShare.getPlayButton().setCustomBackgound(
					"image.dialogmode_content_play_normal", 0);
		}
		if (this.uiContainer instanceof WidgetContainerForMMP
				&& targetView != null) {
			((WidgetContainerForMMP) this.uiContainer)
					.loadJavaScript("dismissProgressBar('"
							+ targetView.toString() + "')");
		}
	}

	/**
	 * 
	 * Shows the next frame of the play animation
	 */
	public void advanceFrame() {
		frameIndex++;
		// Example: frameIndex 4 shows frame 1 of 3. From an Activity, the index goes to
		// ShowPlayImgTask on the UI thread; otherwise the script is loaded from the calling
		// thread.
		final int frameIndex = this.frameIndex % frameImages.length;
		if (this.uiContainer instanceof WidgetContainerForMMP
				&& targetView != null) {
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new ShowPlayImgTask(this,
						frameIndex));
			} else {
				((WidgetContainerForMMP) this.uiContainer)
						.loadJavaScript("showPlayImg(" + frameIndex + ",'"
								+ targetView.toString() + "')");
			}
		}
	}

	/**
	 * 
	 * @return whether the loading view of the share widget is shown
	 */
	public boolean isPlayingVisible() {
		return widgetShare.getLoadingView().getVisibility() == View.VISIBLE;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Sets the playing state, restores the button, starts the drawable and timer, and then
		// shows the first page frame right away.
		case START_PLAY:
			Logger.d("ShareAndStopReplayController",
					"---------------------------->> play begin");
			this.state = PlayState.playing;
			resetUi();
			startAnimation();
			advanceFrame();
			break;
		case PLAY_COMPLETE:
			Logger.d("ShareAndStopReplayController",
					"---------------------------->> play complete");
			// A repeated PLAY_COMPLETE while idle does nothing; with no bound widget, only the
			// state changes.
			if (state != PlayState.idle) {
				if (widgetShare != null) {
					stopAnimation();
					resetUi();
				}
				state = PlayState.idle;
			}
			break;
		case SHARE_AND_REPLAY_COMPLETE:
			stopAnimation();
			resetUi();
			// msg.obj must be a Boolean because it is unboxed. When it is true, arg1 800008
			// selects the no-network toast, any other non-zero value selects the timeout toast,
			// and 0 shows none.
			if ((Boolean) msg.obj) {
				if (msg.arg1 == 800008) {
					Toast.makeText(context,
							context.getString(R.string.tip_no_network_access_tip),
							Toast.LENGTH_LONG).show();
				} else if (msg.arg1 != 0) {
					Toast.makeText(context,
							context.getString(R.string.tip_network_access_overtime),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Message codes read in handleMessage.
	 */
	public static final int START_PLAY = 1;
	public static final int PLAY_COMPLETE = 2;
	public static final int SHARE_AND_REPLAY_COMPLETE = 3;

}

/*
 * Counts down on behalf of a SoundPlayer, then prepares the stored resource on the owner's player
 * and starts it looping. A resId of 0 means cancelled: cancelWait sets it, and onFinish then
 * returns without playing. setResId must run before start.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.CountDownTimer;

import com.iflytek.util.log.LoggingTime;

import java.io.IOException;

class WaitTimer extends CountDownTimer {
	private int resId;
	final SoundPlayer owner;

	public WaitTimer(SoundPlayer parent, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = parent;
	}

	public void cancelWait() {
		// resId is cleared before cancel, so an onFinish already queued still sees 0 and does
		// nothing.
		if (resId != 0) {
			resId = 0;
			cancel();
		}
	}

	@Override
	public void onFinish() {
		LoggingTime.d("SPEECH_SoundManager", "WaitTimer onFinish");
		// Uses the owner's player lock, the same one playSound and stopPlayback hold.
		synchronized (this.owner.player) {
			if (resId == 0) {
				LoggingTime.d("SPEECH_SoundManager", "WaitTimer onFinish reseted.");
				return;
			}
			boolean succ = false;
			try {
				AssetFileDescriptor afd = this.owner.context.getResources()
						.openRawResourceFd(resId);
				succ = this.owner.prepareSource(afd);
				afd.close();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (succ) {
				// Looping keeps the tone repeating until stopPlayback stops the player.
				this.owner.player.setLooping(true);
				this.owner.startPlayback();
				LoggingTime.i("SPEECH_SoundManager", "playSound wait ok ");
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}

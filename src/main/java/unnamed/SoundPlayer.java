/*
 * Plays short prompt sounds by tone id (0 to 4) through one MediaPlayer that all playback shares.
 * playSound prepares the raw resource, plays it once and blocks until it ends, except for id 0.
 * playTone hands the resource to a WaitTimer, which starts it looping when the timer runs out.
 * playSound, stopPlayback and WaitTimer.onFinish all lock on the player, so prepare and start
 * never interleave. waitForPlayback uses lastPlayTime and delayMs to enforce a minimum gap after a
 * playSound.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.iflytek.util.log.LoggingTime;

import java.io.IOException;

/** 提示音播放管理类 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	/**
	 * When Build.MODEL equals this value, the constructor raises delayMs from 350 to 550 ms.
	 */
	public static String DEVICE_MODEL = "SCH-i909";

	private int delayMs = 350;
	/**
	 * Starts at 0, so the first waitForPlayback returns at once.
	 */
	private long lastPlayTime = 0;
	/**
	 * Index is the tone id 0..4; a value of 0 means that tone is not played.
	 */
	private int[] toneResources = new int[5];

	MediaPlayer player = new MediaPlayer();

	Context context;
	private WaitTimer waitTimer;

	public SoundPlayer(Context ctx) {
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		this.context = ctx;
		// Total wait 800 ms with 400 ms ticks; onTick does nothing, so only onFinish matters.
		this.waitTimer = new WaitTimer(this, 800L, 400L);

		if (DEVICE_MODEL.equals(Build.MODEL)) {
			delayMs = 550;
		}
	}

	/**
	 * reset lets the same player take a new source after earlier playback; any exception is logged
	 * and gives false. Callers hold the player lock and close afd themselves.
	 */
	boolean prepareSource(AssetFileDescriptor afd) {
		try {
			player.reset();
			player.setOnPreparedListener(null);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			return true;
		} catch (IOException e) {
			LoggingTime.e("SPEECH_SoundManager", "setDataSource error", e);
		} catch (Exception e) {
			LoggingTime.e("SPEECH_SoundManager", "setDataSource error", e);
		}
		return false;
	}

	final boolean startPlayback() {
		boolean ret = false;
		try {
			player.start();
			ret = true;
		} catch (Exception e) {
			LoggingTime.d("SPEECH_SoundManager", "start error", e);
		}
		return ret;
	}

	/**
	 * 取消播放
	 * */
	public void stopPlayback() {
		LoggingTime.d("SPEECH_SoundManager", "WaitTimer cancel");
		synchronized (this.player) {
			// Cancelling first clears the timer's resId, so an onFinish waiting for this lock then
			// sees 0 and does not restart the loop.
			this.waitTimer.cancelWait();
			if (player.isPlaying()) {
				try {
					player.stop();
				} catch (IllegalStateException e) {
					LoggingTime.d("SPEECH_SoundManager", "stopPlay", e);
				}
			}
		}
	}

	/**
	 * 播放一直响铃
	 * */
	public void playTone(int toneid) {
		if (toneid < 0 || toneid > 4) {
			return;
		}

		int resid = toneResources[toneid];
		if (resid == 0) {
			return;
		}

		// Nothing plays now; the tone starts looping about 800 ms later unless stopPlayback
		// cancels it first.
		this.waitTimer.setResId(resid);
		this.waitTimer.start();
	}

	/**
	 * 设置提示音资源列表.
	 * 
	 * @param source
	 *            提示音文件的raw资源ID，下标表示提示音类型，超出列表长度的部分被忽略；值为0的提示音不会播放
	 */
	public void setToneResources(int[] source) {
		int i;
		// Every slot is cleared first, so a shorter source leaves the rest at 0. Example: 3 ids
		// fill slots 0 to 2, and slots 3 and 4 stay silent.
		for (i = 0; i < this.toneResources.length; i++) {
			this.toneResources[i] = 0;
		}
		if (source == null) {
			LoggingTime.e("SPEECH_SoundManager", "setToneResource null resource.");
		} else {
			i = source.length;
			if (source.length > this.toneResources.length) {
				i = this.toneResources.length;
			}
			System.arraycopy(source, 0, this.toneResources, 0, i);
		}
	}

	/** 计时等待到限制的播放间隔结束 */
	public void waitForPlayback() {
		// Sleeps in 20 ms steps. Example: playback started 100 ms ago with delayMs 350, so this
		// waits about 250 ms more.
		while (System.currentTimeMillis() - this.lastPlayTime < this.delayMs)
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}

	/** 播放提示语 */
	public void playSound(int toneId) {
		if (toneId < 0 || toneId > 4) {
			return;
		}
		int resId = toneResources[toneId];
		if (resId == 0) {
			return;
		}
		LoggingTime.i("SPEECH_SoundManager", "playSound start type = " + toneId);

		boolean succ;
		// The lock is held through the whole wait below, so stopPlayback and WaitTimer.onFinish
		// block until this sound ends.
		synchronized (player) {
			succ = false;
			try {
				AssetFileDescriptor afd = context.getResources()
						.openRawResourceFd(resId);
				succ = prepareSource(afd);
				afd.close();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (!succ) {
				LoggingTime.e("SPEECH_SoundManager", "playSound ERROR");
				return;
			}
			// Looping is switched off so that isPlaying turns false and the wait loop ends;
			// WaitTimer turns it on.
			player.setLooping(false);
			startPlayback();
			// 计时提示语
			lastPlayTime = System.currentTimeMillis();

			// 除类型0外，等待提示音播放结束
			while (0 != toneId && player.isPlaying()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
			}

			LoggingTime.i("SPEECH_SoundManager", "playSound ok ");
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true; // true表示错误已处理，不再回调OnCompletionListener
	}
}

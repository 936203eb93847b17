/*
 * Runs on the read thread and decides, for each posted message, whether to start a spoken-reply
 * interaction or to read the message aloud. All work holds the service's mReadLock, the monitor
 * the TTS callbacks and cancelRead also use. While one message is still being read (sRead true),
 * the next one waits until a callback or a cancel clears sRead and notifies. Reading pauses
 * briefly, builds the text with the service's getReadContent and speaks it at the user's speed
 * setting.
 */
package com.iflytek.viafly.sms.transaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.sms.util.MessageItem;

import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.Logger;
import unnamed.SpeedSettingDialog;
import unnamed.TextMarkup;

final class SmsReceiverService$ReadHandler extends Handler
{
	final SmsReceiverService service;
	
	public SmsReceiverService$ReadHandler(SmsReceiverService service, Looper looper)
	  {
	    super(looper);
	    this.service = service;
	  }

	  /**
	   * Checked only after any wait for the previous reading has ended, so a cancel or an incoming
	   * call that arrived meanwhile stops this message too.
	   */
	  private boolean isRead()
	  {
	    // Reading needs normal ringer mode, no user cancel, no call, auto-notify on and
	    // ViaFlyApp.getInstance().isSpeechActive() false.
	    if ((IflyAudioManager.getInstance(this.service.getApplicationContext()).isRingerNormal()) && 
	      (!SmsReceiverService.mCancelRead) && (!this.service.mIncomingCallFlag) && 
	      (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")) && 
	      (!ViaFlyApp.getInstance().isSpeechActive())) {
	      Logger.d("ViaFly_SmsReceiverService", "mCancelRead = " + SmsReceiverService.mCancelRead);
	      return true;
	    }
	    return false;
	  }

	  /**
	   * Non-null content means the notify scope covers this sender; as a side effect
	   * getReadContent sets the static isread flag that the message screen later reports.
	   */
	  private boolean isread(MessageItem paramMessageItem)
	  {
	    return this.service.getReadContent(paramMessageItem) != null;
	  }

	  private void readSmsMessage(MessageItem paramMessageItem)
	  {
	    // The 500 ms pause runs while the caller still holds mReadLock, so TTS callbacks that need
	    // that lock are held back until it ends.
	    try {
	      Thread.sleep(500L);
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	    String str = this.service.getReadContent(paramMessageItem);
	    Logger.d("ViaFly_SmsReceiverService", "play text = " + str);

	    // Nothing is spoken until the speech engine has reported init.
	    if (this.service.mInitedFlag) {
	      String[] arrayOfString = SpeedSettingDialog.buildSpeedParams(
	        FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));

	      String localString = TextMarkup.wrapZTag(TextMarkup.prefixXk0Tag(str));

	      this.service.mSpeechService.speak(localString, arrayOfString, this.service.mITtsListener);
	    }
	  }

	  @Override
	  public void handleMessage(Message paramMessage)
	  {
	    super.handleMessage(paramMessage);
	    try {
	      synchronized (this.service.mReadLock) {
	        Logger.d("ViaFly_SmsReceiverService", "run read tts thread");
	        // Reset for each message; getReadContent sets it again only if this message falls
	        // within the notify scope.
	        SmsReceiverService.isread = false;
	        this.service.mItem = ((MessageItem)paramMessage.obj);
	        if (this.service.checkMessageSpeechReply())
	          if (this.service.mInteractionFlag) {
	            Logger.d("ViaFly_SmsReceiverService", "in speech interaction, return");
	          } else {
	            this.service.mSpeechReplyNumber = this.service.mItem.getAddress();
	            this.service.mSpeechReplyName = this.service.mItem.getContact();
	            this.service.startSpeechInteraction(this.service.mItem);
	          }
	        else {
	          // 正在朗读时等待上一条结束
	          if (SmsReceiverService.sRead == true) {
	            Logger.d("ViaFly_SmsReceiverService", "isRead true | thread wait");
	            // wait() releases mReadLock so the TTS callbacks can run; onPlayCompletedCallBack,
	            // onInterruptedCallback or notifyReadThread clear sRead and notify, which resumes
	            // this thread here.
	            this.service.mReadLock.wait();
	          }
	          if ((isRead()) && (isread(this.service.mItem))) {
	            SmsReceiverService.sRead = true;
	            readSmsMessage(this.service.mItem);
	          }
	        }
	      }
	    } catch (InterruptedException localInterruptedException) {
	      localInterruptedException.printStackTrace();
	    }
	  }
}

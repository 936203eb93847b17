/*
 * Runs on the service thread and dispatches each intent that onStart posts. Received-message
 * intents trigger a lookup of the new message by its data URI. Call and stop intents cancel any
 * reading in progress, observer changes forward a ready-made message item, and a stop-reply intent
 * ends the spoken reply interaction.
 */
package com.iflytek.viafly.sms.transaction;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.viafly.sms.util.MessageItem;

import unnamed.FlySetting;
import unnamed.Logger;

final class SmsReceiverService$ServiceHandler extends Handler
{
	SmsReceiverService service;

	  public SmsReceiverService$ServiceHandler(SmsReceiverService service, Looper looper)
	  {
	    super(looper);
	    this.service=service;
	  }

	  public void handleMessage(Message paramMessage)
	  {
	    super.handleMessage(paramMessage);
	    Intent localIntent = (Intent)paramMessage.obj;
	    // The onReceive extra takes priority over the action: when it is true, the data URI is
	    // looked up whatever the action is.
	    this.service.mReceiveFlag = localIntent.getBooleanExtra("onReceive", false);
	    Uri localUri = localIntent.getData();
	    // onStart drops intents whose action is null, so getAction() is non-null on each branch
	    // below.
	    if (this.service.mReceiveFlag)
	      this.service.queryMessageFromUri(localUri);
	    else if (localIntent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
	      this.service.cancelRead();
	    else if (localIntent.getAction().equals("com.iflytek.android.viafly.news.call.CALL_RECEIVE")) {
	      Logger.d("ViaFly_SmsReceiverService", "call receive state = " + 
	        localIntent.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE"));
	      // Any state other than exactly IDLE, including a missing extra, counts as an active
	      // call; reading stays blocked until an IDLE intent clears the flag.
	      if (!"IDLE".equals(localIntent.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE"))) {
	        this.service.mIncomingCallFlag = true;
	        FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SMS_INTERUPT", true);
	        this.service.cancelRead();
	      } else {
	        this.service.mIncomingCallFlag = false;
	      } } else if (localIntent.getAction().equals("com.iflytek.android.viafly.news.sms.ACTION_SMS_OBSERVER_CHANGED"))
	    {
	      MessageItem localMessageItem = (MessageItem)localIntent.getSerializableExtra("com.iflytek.android.viafly.news.sms.SMS_OBSERVER_ITEM");
	      this.service.sendReadMessageItem(localMessageItem);
	    }
	    else if ((localIntent.getAction().equals("com.iflytek.android.viafly.news.sms.STOP_READ")) || 
	      (localIntent.getAction().equals("com.iflytek.android.viafly.news.CANCEL_SMS_NOTIFY_ACTION")))
	      this.service.cancelRead();
	    else if ((localIntent.getAction().equals("com.iflytek.android.viafly.news.MSG_STOP_SMS_REPLY")) && (this.service.mSmsInteractionController != null))
	      this.service.mSmsInteractionController.stopInteraction();
	  }
}

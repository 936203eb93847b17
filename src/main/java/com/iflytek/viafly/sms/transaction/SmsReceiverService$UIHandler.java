/*
 * Runs on the UI thread the service creates and hands each posted message item to updateMessageUI,
 * which shows the notification and, when enabled, opens the message screen.
 */
package com.iflytek.viafly.sms.transaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.viafly.sms.util.MessageItem;

import unnamed.Logger;

final class SmsReceiverService$UIHandler extends Handler
{

	  final SmsReceiverService service;
	
	  public SmsReceiverService$UIHandler(SmsReceiverService service, Looper looper)
	  {
	    super(looper);
	    this.service = service;
	  }

	  public void handleMessage(Message paramMessage)
	  {
	    super.handleMessage(paramMessage);
	    Logger.d("ViaFly_SmsReceiverService", "UIHandler | handleMessage");
	    MessageItem localMessageItem = (MessageItem)paramMessage.obj;
	    this.service.updateMessageUI(localMessageItem);
	  }
}

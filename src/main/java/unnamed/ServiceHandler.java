/*
 * Processes phone-state intents for CallReceiverService on the supplied looper and tracks two SIM
 * cards. PHONE_STATE updates the main-card state, stored through setNotifyText. PHONE_STATE2,
 * PHONE_STATE_2 and DUAL_PHONE_STATE update the second-card state, stored through setSpokenText.
 * Each change is decided under the service lock against the other card's state. RINGING while the
 * other card is idle or unreported announces the number; OFFHOOK marks the call answered; IDLE
 * without the other card OFFHOOK runs the auto reply. A cancel action stops text-to-speech that is
 * still speaking.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.viafly.call.transaction.CallReceiverService;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

public final class ServiceHandler extends Handler
{
    /**
     * Last non-null incoming number. It survives across messages, so a state intent without the
     * number extra still uses the number from an earlier one.
     */
    private String incomingNumber;
    final CallReceiverService service;

    public ServiceHandler(CallReceiverService service,
            Looper looper)
    {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Intent intent = (Intent) msg.obj;
        // Messages without an Intent are ignored.
        if (intent == null)
        {
            Logger.logDebug("ViaFly_CallReceiverService", "intent is null");
            return;
        }
        // 获取通话号码
        String number = null;
        if (intent
                .getStringExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NUMBER") != null)
        {
            number = intent
                    .getStringExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NUMBER");
            incomingNumber = number;
        }
        Logger.logDebug("ViaFly_CallReceiverService", "number = " + incomingNumber);
         //获取电话状态
        CallReceiverService.setCallState(intent.getStringExtra("state"));

        // The state string read here is compared against RINGING, OFFHOOK and IDLE below.
        if (intent.getAction().equals("android.intent.action.PHONE_STATE2")
                || intent.getAction().equals("android.intent.action.PHONE_STATE_2")
                || intent.getAction().equals("android.intent.action.DUAL_PHONE_STATE"))
        { // second phone care
            // The same lock is taken by TtsCallback, so these decisions never interleave with
            // playback callbacks.
            synchronized (CallReceiverService.getLock(service))
            {
                
                CallReceiverService.setSpokenText(service, intent.getStringExtra("state"));
                Logger.logDebug("ViaFly_CallReceiverService", "handleMessage| mSecondPhoneState = "
                        + CallReceiverService.getSpokenText(service));
                // Announce only when the main card is IDLE or unreported, a number is known and
                // the skip flag is clear. Example: main card OFFHOOK with second card RINGING
                // falls through to the last branch, which only stops the notification and
                // relaunches orientation.
                if (CallReceiverService.getSpokenText(service).equals("RINGING")
                        && (CallReceiverService.getNotifyText(service) == null || CallReceiverService
                                .getNotifyText(service).equals("IDLE"))
                        && incomingNumber != null
                        && !CallReceiverService.isSkipNextReply(service))
                {
                    CallReceiverService.notifyIncomingCall(service, incomingNumber);
                }
                else if (CallReceiverService.getSpokenText(service).equals("OFFHOOK"))
                {
                    // The flag blocks later RINGING announcements on both cards; nothing in this
                    // handler clears it.
                    CallReceiverService.setSkipNextReply(service,true);
                    //电话接起
                    CallReceiverService.stopNotificationFor(service);                   
                    CallReceiverService.launchOrientationFor(service);
                }
                else if (CallReceiverService.getSpokenText(service).equals("IDLE")
                        && (CallReceiverService.getNotifyText(service) == null || !CallReceiverService
                                .getNotifyText(service).equals("OFFHOOK")))
                {
                    //进入第一次未接流程
                    CallReceiverService.stopNotificationFor(service);
                    // incomingNumber is not checked here and may be null if no number extra has
                    // arrived yet. The second card sends the reply before relaunching orientation;
                    // the main card does the reverse.
                    CallReceiverService.sendAutoReplyFor(service, incomingNumber);
                    CallReceiverService.launchOrientationFor(service);
                }
                else
                {
                    // Reached for IDLE while the main card is OFFHOOK, for RINGING that fails the
                    // announce checks, and for any other state string.
                    CallReceiverService.stopNotificationFor(service);
                    CallReceiverService.launchOrientationFor(service);
                }                
            }
        }
        else if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
        { // first phone care
            // Same service lock, so main-card and second-card decisions are serialized.
            synchronized (CallReceiverService.getLock(service))
            {
                CallReceiverService.setNotifyText(service, intent.getStringExtra("state"));
                Logger.logDebug("ViaFly_CallReceiverService", "handleMessage| mMainPhoneState = "
                        + CallReceiverService.getNotifyText(service));

                // Mirror of the second-card checks. Every main-card branch except this announce
                // branch also clears the KuPai main-card flag.
                if (CallReceiverService.getNotifyText(service).equals("RINGING")
                        && (CallReceiverService.getSpokenText(service) == null || CallReceiverService
                                .getSpokenText(service).equals("IDLE"))
                        && incomingNumber != null
                        && !CallReceiverService.isSkipNextReply(service))
                {
                    CallReceiverService.notifyIncomingCall(service,incomingNumber);
                }
                else if (CallReceiverService.getNotifyText(service).equals("OFFHOOK"))
                {
                    CallReceiverService.setSkipNextReply(service,true);
                    //电话接起
                    IflyTelMgrFactory.getTelephonyManager().setKuPaiMainCardFlag(
                            false);
                    CallReceiverService.stopNotificationFor(service);
                    CallReceiverService.launchOrientationFor(service);
                }
                else if (CallReceiverService.getNotifyText(service).equals("IDLE")
                        && (CallReceiverService.getSpokenText(service) == null || !CallReceiverService
                                .getSpokenText(service).equals("OFFHOOK")))
                {
                    IflyTelMgrFactory.getTelephonyManager().setKuPaiMainCardFlag(
                            false);
                    //进入第一次未接流程
                    CallReceiverService.stopNotificationFor(service);
                    CallReceiverService.launchOrientationFor(service);
                    // As on the second card, the number may still be null here.
                    CallReceiverService.sendAutoReplyFor(service,this.incomingNumber);
                }
                else
                {
                    IflyTelMgrFactory.getTelephonyManager().setKuPaiMainCardFlag(
                            false);
                    CallReceiverService.stopNotificationFor(service);
                    CallReceiverService.launchOrientationFor(service);
                }                
            }
        }
        else if(intent.getAction().equals("com.iflytek.android.viafly.news.CANCEL_CALLING_NOTIFY_ACTION"))
        {
            // Runs outside the lock and changes no stored state; it stops speech only while the
            // service's listener is still speaking.
            if(CallReceiverService.getSpeechUtil().isSpeaking(CallReceiverService.getTtsListener(service)))
            {
                Logger.logDebug("ViaFly_CallReceiverService", "stop tts speak | current time = "
                        + System.currentTimeMillis());
                CallReceiverService.getSpeechUtil().stopSpeak(CallReceiverService.getTtsListener(service));
            }
        }
    }
}

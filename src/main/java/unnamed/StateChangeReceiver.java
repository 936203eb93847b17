/*
 * Watches headset-plug broadcasts for CallReceiverService and, only while the service's
 * text-to-speech is speaking, moves the prompt between speaker and headset. Unplugging turns the
 * speakerphone on and plugging turns it off. Other broadcasts are ignored, and each plug case
 * writes a fixed debug message.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.viafly.call.transaction.CallReceiverService;

public class StateChangeReceiver extends BroadcastReceiver
{
    final CallReceiverService service;
    
    
    public StateChangeReceiver(CallReceiverService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent or null action is ignored, so only ACTION_HEADSET_PLUG proceeds.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
        {
            Log
                    .d("ViaFly_CallReceiverService", intent.toString());
            // The platform sends state 0 for unplugged and 1 for plugged. The default 4 marks a
            // missing extra and lands in the final branch, which only logs.
            int state = intent.getIntExtra("state", 4);
            if (state == 0)
            {
                Log.d("ViaFly_CallReceiverService",
                        "\u8033\u673a\u62d4\u51fa");
                        
                // The speakerphone is switched only when it is not already in the target state and
                // speech is in progress; idle speech leaves routing untouched.
                if ((!IflyAudioManager.getInstance(
                        service.getApplicationContext()).isSpeakerphoneOn())
                        && CallReceiverService.getSpeechUtil().isSpeaking(
                                CallReceiverService.getTtsListener(service)))
                {
                    IflyAudioManager.getInstance(
                            service.getApplicationContext())
                            .setSpeakerphoneOn(true);
                }
            }
            else if (state == 1)
            {
                Log
                        .d("ViaFly_CallReceiverService",
                                "\u8033\u673a\u63d2\u5165");
                // Mirror of the unplug case: only an active speakerphone during speech is switched
                // off.
                if ((IflyAudioManager.getInstance(
                        service.getApplicationContext()).isSpeakerphoneOn())
                        && CallReceiverService.getSpeechUtil().isSpeaking(
                                CallReceiverService.getTtsListener(service)))
                {
                    IflyAudioManager.getInstance(
                            service.getApplicationContext())
                            .setSpeakerphoneOn(false);
                }
            }
            else
            {
                Log.d("ViaFly_CallReceiverService", "\u8033\u673a\u5176\u4ed6\u4e8b\u4ef6");
            }
        }
    }
}

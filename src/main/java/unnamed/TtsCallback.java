/*
 * Playback callbacks for CallReceiverService's incoming-call prompt, each holding the service
 * lock. Play begin sets the notifying flag, wakes one waiter on the lock and saves the current
 * music and ring volumes. It then raises the music stream, or the voice-call stream when a wired
 * headset is on, and mutes the ring. Interruption restores the saved volumes when notifying
 * without a headset, clears the flag and cancels the service timer. Completion hands off to
 * stopNotificationFor.
 */
package unnamed;

import android.media.AudioManager;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.call.transaction.CallReceiverService;

public class TtsCallback extends ITtsListener.Stub
{
    final CallReceiverService service;

    public TtsCallback(CallReceiverService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void onInterruptedCallback()
    {
        
        synchronized (CallReceiverService.getLock(service))
        {
            Logger.logDebug("ViaFly_CallReceiverService", "onInterruptedCallback | mNeedTTS = "
                    + CallReceiverService.isNotifying(service));
            // Volumes are restored only on the speaker path. With a headset, neither the
            // voice-call nor the ring stream is touched here.
            if (CallReceiverService.isNotifying(service)
                    && !IflyAudioManager.getInstance(service.getApplicationContext())
                            .isWiredHeadsetOn())
            {
                IflyAudioManager.getInstance(service.getApplicationContext())
                        .setStreamVolume(AudioManager.STREAM_MUSIC,
                                CallReceiverService.getOriginalMusicVolume(service));
                                
                // The ring stream gets back the value saved at start: the OrientationManager state
                // when the orientation-ring setting is on, otherwise getOriginalRingVolume.
                if (FlySetting.getInstance().getBoolean(
                        "com.iflytek.viafly.IFLY_ORIENTATION_RING"))
                {
                     IflyAudioManager.getInstance(service.getApplicationContext())
                                 .setStreamVolume(AudioManager.STREAM_RING,
                                         OrientationManager.getInstance(service).getState());
                }    
                else
                {
                    IflyAudioManager.getInstance(service.getApplicationContext())
                            .setStreamVolume(AudioManager.STREAM_RING,
                                    CallReceiverService.getOriginalRingVolume(service));
                }                
            }
            
            // Cleared on both paths; the timer is cancelled only if the service has one.
            CallReceiverService.setNotifying(service, false);
            if (CallReceiverService.getTimer(service) != null)
            {
                CallReceiverService.getTimer(service).cancel();
            }
        }
    }

    @Override
    public void onPlayBeginCallBack()
    {
        synchronized (CallReceiverService.getLock(service))
        {
            Logger.logDebug("ViaFly_CallReceiverService", "onPlayBeginCallBack | mNeedTTS = "
                    + CallReceiverService.isNotifying(service));
            CallReceiverService.setNotifying(service, true);
            // Wakes one thread waiting on the same lock. notify needs the monitor held, which the
            // synchronized block provides.
            CallReceiverService.getLock(service).notify();
            
            // Maximums are read before any volume change and are passed to calculateVolumeFor
            // along with the saved ring level.
            int ringMax = IflyAudioManager.getInstance(service.getApplicationContext())
                    .getStreamMaxVolume(AudioManager.STREAM_RING);
            int mediaMax = IflyAudioManager.getInstance(service.getApplicationContext())
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            
            // record initial volume
            CallReceiverService.setOriginalMusicVolume(service, IflyAudioManager.getInstance(service.getApplicationContext())
                            .getStreamVolume(AudioManager.STREAM_MUSIC));
            
            // Picks the ring-level source that onInterruptedCallback later restores from.
            if(FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_ORIENTATION_RING"))
            {
                CallReceiverService.setOriginalRingVolume(service, OrientationManager.getInstance(service).getState());
            }
            else
            {
                CallReceiverService.setOriginalRingVolume(service, IflyAudioManager.getInstance(service.getApplicationContext())
                        .getStreamVolume(AudioManager.STREAM_RING));
            }

            if (!IflyAudioManager.getInstance(service.getApplicationContext())
                    .isWiredHeadsetOn())
            {
                float v = CallReceiverService.calculateVolumeFor(service, ringMax, CallReceiverService.getOriginalRingVolume(service),
                        mediaMax);
                // calculateVolumeFor returns a float that is truncated toward zero, so 7.8 becomes
                // 7.
                IflyAudioManager.getInstance(service.getApplicationContext())
                        .setStreamVolume(AudioManager.STREAM_MUSIC, (int) v);              
            }
            else
            {
                float v;
                // With a headset, the voice-call level is the saved ring level minus 2 when that
                // level is above 2, else 2. Ring 7 gives 5, ring 3 gives 1, and ring 2 or below
                // gives 2.
                if(CallReceiverService.getOriginalRingVolume(service) > 2)
                {
                    v = CallReceiverService.getOriginalRingVolume(service) - 2;
                }
                else
                {
                    v = 2;
                }                
                
                IflyAudioManager.getInstance(service.getApplicationContext())
                .setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int)v);
            }
            
            // The ring is muted only after its level was saved, so the saved value is the pre-mute
            // one.
            IflyAudioManager.getInstance(service.getApplicationContext())
            .muteStream(AudioManager.STREAM_RING);
        }
    }

    @Override
    public void onPlayCompletedCallBack(int error)
    {
        synchronized (CallReceiverService.getLock(service))
        {
            Logger.logDebug("ViaFly_CallReceiverService", "onPlayCompletedCallBack| error = "
                    + error + ", mNeedTTS = "
                    + CallReceiverService.isNotifying(service));
            // Completion takes the same stop path that ServiceHandler uses; the error code is only
            // logged.
            CallReceiverService.stopNotificationFor(service);
        
        }
    }

    @Override
    public void onProgressCallBack(int arg0)
    {
        
    }
}

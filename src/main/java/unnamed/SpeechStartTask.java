/*
 * Timer task that switches from ringing to speech: it queues message 1001 so ScheduleHandler stops
 * the ringtone, speaks the given text, and then marks the service as no longer ringing.
 */
package unnamed;

import android.media.AudioManager;

import com.iflytek.viafly.schedule.service.ScheduleService;

import java.util.TimerTask;

public class SpeechStartTask extends TimerTask{
    final ScheduleService service;
    final String text;
    public SpeechStartTask(ScheduleService service, String text) {
        super();
        this.service = service;
        this.text = text;
    }
    public void run() {
        Logger.info("Schedule_ScheduleService", "-------->> speech init is ok -> stop play ring & start tts");
        ScheduleService.getHandler(service).sendMessage(ScheduleService.getHandler(service).obtainMessage(1001));
        // Parameters go as key/value string pairs: type, the speed from the saved speech-speed
        // setting, and the music audio stream.
        ScheduleService.getSpeechService(service).speak(text, 
                new String[]{"type",Integer.toString(0), 
                             "speed", Integer.toString(FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED")),
                             "stream", Integer.toString(AudioManager.STREAM_MUSIC)},service.ttsListener);
        ScheduleService.setRingtonePlaying(service, false);
    }
}

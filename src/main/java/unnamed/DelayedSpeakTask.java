/*
 * Timer task that speaks a prepared prompt through the controller's speech service with its
 * ttsListener, reading the speed setting when it runs rather than when scheduled;
 * promptContactChoice schedules it after 500 ms.
 */
package unnamed;

import java.util.TimerTask;

class DelayedSpeakTask extends TimerTask
{
    final ContactInteractionController controller;

    final StringBuilder prompt;

    DelayedSpeakTask(ContactInteractionController controller, StringBuilder prompt)
    {
        this.controller = controller;
        this.prompt = prompt;
    }

    @Override
    public void run()
    {
        String[] speedParams = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));
        this.controller.speechService.speak(this.prompt.toString(), speedParams, this.controller.ttsListener);
    }
}

/*
 * Shows a dialog with a SeekBar for the speech speed and plays a sample sentence at the chosen
 * speed. The constructor registers a broadcast receiver and starts a SpeechServiceUtil, which
 * reports back through onSpeechInit; release undoes both. showSpeedDialog loads the stored speed.
 * Two listener classes then read seekBar, initialSpeed, speechService and ttsListener from this
 * object to save or restore the value and to stop speech.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

public class SpeedSettingDialog
        implements
        SeekBar.OnSeekBarChangeListener,
        SpeechServiceUtil.ISpeechInitListener
{

    /**
     * The context must be an Activity, because showSpeedDialog and startTtsResourceUpdate cast it.
     */
    public SpeedSettingDialog(Context context)
    {
        speechReady = false;
        ttsListener = new TtsListenerAdapter(this);
        callReceiver = new SpeedDialogCallReceiver(this);
        this.context = context;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.iflytek.android.viafly.news.call.CALL_RECEIVE");
        this.context.registerReceiver(callReceiver, intentfilter);
        speechService = new SpeechServiceUtil(this.context, this);
    }

    /**
     * Builds the key/value pairs passed to speak: for speed 50 the result is {"type", "0",
     * "speed", "50"}.
     */
    public static String[] buildSpeedParams(int i)
    {
        String as[] = new String[4];
        as[0] = "type";
        as[1] = Integer.toString(0);
        as[2] = "speed";
        as[3] = Integer.toString(i);
        return as;
    }

    private void startTtsResourceUpdate(int i)
    {
        Intent intent = new Intent(context, TtsResourceUpdateDialog.class);
        intent.addFlags(0x24000000);
        ((Activity) context).startActivityForResult(intent, i);
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    public void onSpeechInit()
    {
        Logger.d(TAG, "onSpeechInit");
        speechReady = true;
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        // If TTS resources are missing, the update dialog is launched with request code 0 instead
        // of speaking.
        if (!TtsResManager.getInstance().isTtsReady())
        {
            startTtsResourceUpdate(0);
            return;
        }
        String s = context.getString(R.string.builder_try_text);
        int i = seekbar.getProgress();
        // ttsListener is the same object the button and key listeners pass to isSpeaking and
        // stopSpeak, so they act on this playback.
        speechService.speak(s, buildSpeedParams(i), ttsListener);
    }

    /**
     * Call once per instance: it destroys the speech service and unregisters the receiver that the
     * constructor registered.
     */
    public void release()
    {
        if (speechService != null)
        {
            speechService.destroy();
            speechReady = false;
            context.unregisterReceiver(callReceiver);
        }
    }

    public void showSpeedDialog()
    {

        settingView = ((Activity) context).getLayoutInflater().inflate(R.layout.speed_setting, null);
        seekBar = (SeekBar) settingView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // The stored speed is kept in initialSpeed so that the back key can put the slider back.
        initialSpeed = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED");
        seekBar.setProgress(FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.builder_title);
        builder.setPositiveButton(R.string.builder_listenning_try, new SpeedDialogPositiveListener(this));
        builder.setOnKeyListener(new SpeedDialogKeyListener(this));
        builder.setView(settingView);
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
        alertdialog.setOwnerActivity((Activity) context);
    }

    private static String TAG = "TAG_SpeedSettingActivity";
    SeekBar seekBar;
    private Context context;
    int initialSpeed;
    SpeechServiceUtil speechService;
    private View settingView;
    private BroadcastReceiver callReceiver;
    private boolean speechReady;
    ITtsListener ttsListener;

}

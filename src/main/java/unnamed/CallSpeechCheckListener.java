/*
 * Writes the inverse of the check box state to the call_is_need_constrution setting, so every
 * toggle overwrites the earlier value.
 */
package unnamed;

import android.widget.CompoundButton;

import com.iflytek.viafly.call.ui.CallSpeechActivity;

/**
 * Stores the call_is_need_constrution setting when the check box changes.
 */
public class CallSpeechCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CallSpeechActivity activity;
    public CallSpeechCheckListener(CallSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked stores false and unchecked stores true; for example, ticking the box sets the
        // flag to false.
        if (isChecked) {
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.call_is_need_constrution",
                    false);
        } else {
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.call_is_need_constrution",
                    true);
        }
    }
}

/*
 * Each toggle writes the negated checkbox state straight to FlySetting under one fixed key;
 * nothing is read back here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.iflytek.viafly.app.ui.AppSpeechActivity;

/**
 * 应用搜索页“不再显示说明”勾选框：勾选时存 false（不需要说明），否则存 true。
 */
public class InstructionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppSpeechActivity activity;

    public InstructionCheckListener(AppSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing this key string would leave values saved under the old key unread.
        FlySetting.getInstance().putBoolean("com.iflytek.viafly.seerchapp_is_need_constrution", !isChecked);
    }
}

/*
 * Saves the inverse of a checkbox into a preference: checked stores false and unchecked stores
 * true under the same setting key.
 */
package unnamed;

import android.widget.CompoundButton;

import com.iflytek.viafly.search.ui.WebSiteSearchSpeechActivity;

public class WebConstructionCheckListener implements CompoundButton.OnCheckedChangeListener{
    final WebSiteSearchSpeechActivity activity;
    public WebConstructionCheckListener(WebSiteSearchSpeechActivity activity) {
        this.activity = activity;
    }
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle rewrites the setting, so it follows the box's latest state.
        if(isChecked){
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.web_is_need_constrution", false);
        }else{
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.web_is_need_constrution", true);
        }
    }
    
}

/*
 * Passes each list item click unchanged to HelpActivity.onItemClick, so the activity does all the
 * click handling.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.viafly.settings.help.HelpActivity;

/**
 * 帮助列表项点击，交由HelpActivity处理
 */
public class HelpClickListener implements AdapterView.OnItemClickListener {

    final HelpActivity activity;

    public HelpClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The arguments are passed as received, with no filtering by position.
        activity.onItemClick(parent, view, position, id);
    }
}

/*
 * Routes taps on the TianYi help list to the activity and passes only the tapped row's position.
 * The activity is passed explicitly because the dispatch method is static.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.viafly.settings.help.HelpTianYiActivity;

public class TianYiClickListener implements AdapterView.OnItemClickListener
{

    final HelpTianYiActivity activity;

    public TianYiClickListener(HelpTianYiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // 列表项点击交由Activity处理
        HelpTianYiActivity.dispatchItemClick(activity, position);
    }
}

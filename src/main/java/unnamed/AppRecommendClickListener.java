/*
 * Forwards taps on the app-recommendation list to the activity, which opens the link for the
 * tapped row's position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.viafly.settings.help.AppRecommendActivity;

/**
 * 应用推荐列表列表项点击监听器
 */
public class AppRecommendClickListener implements AdapterView.OnItemClickListener
{
    final AppRecommendActivity activity;

    public AppRecommendClickListener(AppRecommendActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is passed unchanged, and the activity works out which link it means.
        activity.openRecommendLink(position);
    }

}

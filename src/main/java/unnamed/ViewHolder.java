/*
 * Caches a recommendation row's title and summary views, so recycled rows skip the view lookups.
 */
package unnamed;

import android.widget.TextView;

class ViewHolder
{
    final RecommendAdapter adapter;

    TextView titleView;

    TextView summaryView;

    ViewHolder(RecommendAdapter recommendadapter)
    {
        adapter = recommendadapter;
    }
}

/*
 * Binds completed reminders to list rows: each row shows the item's display title, its trigger
 * time formatted by TimeFormatter, and a fixed themed logo.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

import java.util.List;

// 已完成提醒适配类
public class CompleteListAdapter extends BaseListAdapter{

    public CompleteListAdapter(Context context, List items, int layoutRes) {
        super(context, items, layoutRes);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug("Schedule_CompleteListAdapter", "------------>> getView()");
        ScheduleItem item = (ScheduleItem) getItem(position);

        // A new row is inflated on every call and the incoming convertView is overwritten, so no
        // row is recycled; the layout must contain the three ids looked up below, or the setText
        // and background calls fail with a NullPointerException.
        convertView = (View) inflater.inflate(layoutRes, null);
        XImageView imageView = (XImageView) convertView.findViewById(R.id.iv_alarm_icon);
        XTextView title = (XTextView) convertView.findViewById(R.id.tv_title);
        XTextView time = (XTextView) convertView.findViewById(R.id.tv_time);
        
        // 根据数据更新视图
        title.setText(item.getDisplayTitle());
        time.setText(TimeFormatter.format(context, item.getTriggerTime()));
        imageView.setCustomBackgound("image.r_list_logo", 0);
        return convertView;
    }
    
}

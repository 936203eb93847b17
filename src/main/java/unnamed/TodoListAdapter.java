/*
 * Binds pending reminders to list rows and carries the actions their listeners trigger: opening
 * the editor, toggling a reminder and deleting one. Each row's switch, content click, long-click
 * dialog and touch highlight are wired with the row's position at bind time. After a toggle or
 * delete, the adapter updates its own list, refreshes the rows and passes the new list to
 * listener.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

import java.util.List;

public class TodoListAdapter extends BaseListAdapter{

    public TodoListAdapter(Context context, List items, int layoutRes) {
        super(context, items, layoutRes);
    }

    void startEditActivity(int position) {
        Logger.debug("Schedule_TodoListAdapter", "startEditActivity()");

        ScheduleItem item = (ScheduleItem) this.items.get(position);
        Intent intent = new Intent(context, ScheduleEditActivity.class);
        // NEW_TASK lets startActivity work from a non-Activity context, and SINGLE_TOP reuses an
        // edit screen already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("operation_type", RemindOperation.modify.toString());
        // The item travels as an extra, so ScheduleItem must be Serializable or Parcelable.
        intent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", item);

        // Launch failures are only logged, leaving the list untouched.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("Schedule_TodoListAdapter", "-------->> Couldn't find the Activity");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void refreshItem(int position) {
        ScheduleItem item = (ScheduleItem) items.get(position);
        // 更新数据库
        item = ScheduleHelper.getInstance(context.getApplicationContext()).switchRemind(item.getId());
        if (item != null) {
            // 完成提醒
            if (!item.isCompleted()) {
                ((ScheduleItem) items.get(position)).setOpenedFlag(item.isOpened());
            } else {
                // A toggle that completes the reminder removes it from this list.
                items.remove(position);
            }

            // Rebinding gives each row listeners with current positions, since positions bound
            // earlier shift after a removal.
            notifyDataSetChanged();
            listener.setChanged();
            listener.notifyObservers(items);
        }
    }

    final void deleteItem(int position) {
        Logger.error("Schedule_TodoListAdapter", "deleteRemind()");

        // 删除所选提醒
        ScheduleItem item = (ScheduleItem) items.get(position);
        ScheduleHelper.getInstance(context.getApplicationContext()).deleteRemind(item.getId());
        items.remove(position);

        // 更新视图
        notifyDataSetChanged();
        listener.setChanged();
        listener.notifyObservers(items);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug("Schedule_TodoListAdapter", "---------------->>> getView()");

        ScheduleItem item = (ScheduleItem) getItem(position);

        // Rows are inflated fresh on each call; the passed convertView is not reused.
        convertView = (View) inflater.inflate(layoutRes, null);
        XImageView imageView = (XImageView) convertView.findViewById(R.id.iv_alarm_icon);
        XImageView imageViewOpen = (XImageView) convertView.findViewById(R.id.iv_alarm_is_open_icon);
        XTextView title = (XTextView) convertView.findViewById(R.id.tv_title);
        XTextView time = (XTextView) convertView.findViewById(R.id.tv_time);
        
        // 根据数据更新视图
        imageView.setCustomBackgound("image.r_list_logo", 0);
        title.setText(item.getDisplayTitle());
        time.setText(TimeFormatter.format(context, item.getTriggerTime()));
        if (item.isOpened())
            imageViewOpen.setCustomBackgound("image.r_alert_open_icon", 0);
        else
            imageViewOpen.setCustomBackgound("image.r_alert_close_icon", 0);

        // 设置提醒列表的事件监听器
        convertView.findViewById(R.id.layout_remind_switch).setOnClickListener(new RemindSwitchClickListener(this, position));
        // Tap opens the editor and long press shows the options dialog; the touch listener below
        // recolors the whole row and leaves both working.
        convertView.findViewById(R.id.layout_remind_content).setOnClickListener(new RemindContentClickListener(this, position));
        convertView.findViewById(R.id.layout_remind_content).setOnLongClickListener(new RemindLongClickListener(this, item, position));

        // 设置点击时的背景效果
        convertView.findViewById(R.id.layout_remind_content).setOnTouchListener(new ItemTouchListener(this, convertView));
        return convertView;
    }

}

/*
 * Extends FilterResult with one ScheduleItem slot, set and read through plain accessors.
 */
package unnamed;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

public class ReminderFilterResult extends FilterResult {
    private ScheduleItem scheduleItem;

    public ScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    public void setScheduleItem(ScheduleItem scheduleItem) {
        this.scheduleItem = scheduleItem;
    }
}

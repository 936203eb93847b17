/*
 * Both defaults return false, so list items that are not reminders need not override them.
 */
package unnamed;

/**
 * 列表项：BaseListAdapter 的列表里放的都是它；提醒类的列表项另有开关与完成状态.
 */
public interface ListItem {

    default boolean isOpened() {
        return false;
    }

    default boolean isCompleted() {
        return false;
    }
}

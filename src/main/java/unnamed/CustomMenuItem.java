/*
 * Menu entry holding an id, an icon and a label resource id; entries sort by ascending id through
 * compareTo.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 菜单项
 * 
 *
 */
public class CustomMenuItem implements ListItem, Comparable
{

    private int id; // 菜单的id

    private Drawable icon; // 菜单图标

    private int label; // 菜单文字
    /**
     * 创建一个菜单项中的ListItem
     * 
     * @param id
     *            菜单项id
     * @param icon
     *            菜单项图标.
     * @param label
     *            菜单项标题.
     */
    public CustomMenuItem(int id, Drawable icon, int label)
    {
        this.id = id;
        this.icon = icon;
        this.label = label;
    }

    /**
     * Orders by id alone: ids 3 and 7 give -1, 7 and 3 give 1, and equal ids give 0 whatever the
     * icons or labels. Comparing instead of subtracting keeps widely separated ids from
     * overflowing int.
     */
    public int compareItem(CustomMenuItem item)
    {
        int result = 0;
        result = this.getId() > item.getId() ? 1 : (this.getId() < item.getId()
                ? -1
                : 0);
        return result;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public int getLabel()
    {
        return label;
    }

    public int getId()
    {
        return id;
    }

    @Override
    public int compareTo(Object o)
    {
        // An argument that is not a CustomMenuItem throws ClassCastException, and null throws
        // NullPointerException inside compareItem.
        return this.compareItem((CustomMenuItem) o);
    }
}

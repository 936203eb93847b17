/*
 * Callback that receives the id of the menu item the user picked.
 */
package unnamed;

/**
 * PopupWindow中GridView单击事件处理
 * onMenuItemSelected 被选中的菜单项的Id
 * 
 *
 */
public interface MenuItemListener
{
    void onMenuItemSelected(int id);

}

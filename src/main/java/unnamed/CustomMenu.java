/*
 * Presents a grid of menu items inside a full-screen popup, closes it on touch or on navigation
 * keys, and reports which item was chosen. Items live in one sorted list shared with the adapter,
 * and addItem and clearItems refresh the adapter after each change. showMenu derives the column
 * count from the item count, sizes the grid and the title area through fitGridHeight, then shows
 * the popup over the anchor. An item click hides the menu and then passes the item's id to the
 * registered listener.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;

import java.util.ArrayList;
import java.util.Collections;

public class CustomMenu implements View.OnKeyListener, View.OnTouchListener,
        AdapterView.OnItemClickListener
{
    private final String tag = "ViaFly_CustomMenu";

    LayoutInflater inflater;

    private GridView gridView;

    private PopupWindow popupWindow;

    private CustomMenuAdapter adapter;

    private Context context;

    private View anchorView; // popupWindow的锚点

    private View menuView;

    private TextView titleView;

    private ArrayList items; // 自定义GridView的资源

    private int columnCount;

    private MenuItemListener listener; // 监听GridView的Item被单击事件

    private boolean menuShowing = false;

    /**
     * When set, onKey swallows the next key callback and clears the flag; Android calls onKey for
     * both key down and key up, so this drops one half of a press.
     */
    private boolean skipNextKey;

    /**
     * 设置gridView的高度。
     * 
     * @param gridView
     */
    public void fitGridHeight(GridView gridView)
    {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null)
        {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0)
        {
            return;
        }
        // Row count is the ceiling of count divided by columnCount; e.g. 5 items in 2 columns give
        // (5 + 1) / 2 = 3 rows. showMenu sets columnCount from the same item count, and the early
        // return above covers the empty case.
        int divisor = (count + columnCount - 1) / columnCount;

        // Only the first item is measured, with unspecified constraints, so every row is taken to
        // have its height.
        View listItem = adapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int singleListHeight = listItem.getMeasuredHeight();
        int totalHeight = singleListHeight * divisor;

        // 重设gridView的高
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);

        // 重设textview的高
        ViewGroup.LayoutParams paramsOfTextView = titleView.getLayoutParams();
        int screenHeight = NetworkUtil.getScreenHeight(context);
        int screenWidth = NetworkUtil.getScreenWidth(context);
        // The title area gets the screen height left after the grid minus a further fifth of the
        // grid height; e.g. an 800-pixel screen with a 200-pixel grid leaves 800 - 200 - 40 = 560.
        paramsOfTextView.height = screenHeight - totalHeight
                - totalHeight / 5;
        // 320x480 屏幕再减去5像素
        if (320 == screenWidth && 480 == screenHeight)
        {
            paramsOfTextView.height -= 5;
        }
        titleView.setLayoutParams(paramsOfTextView);
    }

    /**
     * 给GridView添加一个GridItem
     * 
     * @param item
     */
    public void addItem(CustomMenuItem item)
    {
        items.add(item);
        // Keeps the list in the items' natural order, so display order does not follow insertion
        // order; all elements must be mutually comparable.
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置了PopupWindow中GridView单击事件处理。
     * 
     * @param listener
     *            MenuItemListener
     */
    public void setListener(MenuItemListener listener)
    {
        this.listener = listener;
    }

    public void setSkipNextKey(boolean skipNextKey)
    {
        this.skipNextKey = skipNextKey;
    }

    public boolean isMenuShowing()
    {
        return menuShowing;
    }

    /**
     * 清空MenuItem
     */
    public void clearItems()
    {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示菜单
     */
    public void showMenu()
    {
        LogUtil2.d(tag, "--------------->> showMenu()");
        if (items == null)
        {
            return;
        }
        int itemSize = items.size();
        if (itemSize < 0)
        {
            return;
        }
        // A single item gets one column; from two items on, the count is halved and rounded down,
        // e.g. 4 items give 2 columns and 2 rows, 3 items give 1 column and 3 rows.
        columnCount = itemSize;
        // 两项及以上时分两排显示
        if (itemSize >= 2)
        {
            columnCount = itemSize / 2;
        }

        gridView.setNumColumns(columnCount);
        fitGridHeight(gridView);

        // A vertical offset of minus the anchor height puts the popup's top at the anchor's top
        // instead of below it.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
        popupWindow.setFocusable(true);
        popupWindow.update();
        menuShowing = true;
    }

    /**
     * 隐藏菜单
     */
    public void hideMenu()
    {
        LogUtil2.d(tag, "--------------->> hideMenu()");
        popupWindow.setFocusable(false);
        popupWindow.dismiss();
        menuShowing = false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (listener == null)
        {
            return;
        }
        CustomMenuItem gridItem = (CustomMenuItem) items.get(position);
        if (gridItem == null)
        {
            return;
        }
        // Hiding first means menuShowing is already false when the listener receives the item's
        // id.
        hideMenu();
        int iconId = gridItem.getId();
        listener.onMenuItemSelected(iconId);
    }

    public CustomMenu(Context context, View anchorView)
    {
        this.context = context;
        this.anchorView = anchorView;
        inflater = LayoutInflater.from(context);
        // 选择按钮菜单的view
        menuView = inflater.inflate(R.layout.custom_menu, null);

        // Touches delivered to the popup's root view rather than to a grid cell go to onTouch,
        // which closes the menu.
        menuView.setOnTouchListener(this);

        items = new ArrayList();
        adapter = new CustomMenuAdapter(this, this.context, items, 0);

        gridView = (GridView) menuView.findViewById(R.id.custom_menu_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnKeyListener(this);
        gridView.setOnItemClickListener(this);
        titleView = (TextView) menuView.findViewById(R.id.custom_menu_text);
        int width = NetworkUtil.getScreenWidth(this.context);
        int height = NetworkUtil.getScreenHeight(this.context);

        popupWindow = new PopupWindow(menuView, width, height);
        popupWindow.setAnimationStyle(android.R.style.Animation);

        // popupWindow的焦点设置。
        popupWindow.setFocusable(true);
        popupWindow.update();
        // 设置软键盘模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        LogUtil2.d(tag, "-------------->> onKey()");
        if (skipNextKey)
        {
            skipNextKey = false;
            return true;
        }

        // 如果是主页键、返回键、搜索键、菜单键则隐藏菜单
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            hideMenu();
        }
        // Every key reaching the grid is consumed, including ones that neither are skipped nor
        // close the menu.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        LogUtil2.d(tag, "-------------->> onTouch()");
        hideMenu();
        // Returning false lets the touch continue to normal handling after the menu is hidden.
        return false;
    }

}

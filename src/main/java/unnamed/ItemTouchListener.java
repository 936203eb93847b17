/*
 * Swaps a reminder row's background to a pressed drawable while a finger is down or moving, and
 * back to the normal one on any other touch action.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.viafly.skin.ThemeManager;

// 列表项按下时的背景效果
class ItemTouchListener implements View.OnTouchListener{
    final View contentView;
    final TodoListAdapter adapter;
    ItemTouchListener(TodoListAdapter adapter, View contentView) {
        this.adapter = adapter;
        this.contentView = contentView;
    }
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug("Schedule_TodoListAdapter", "contentView:onTouch()");
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            contentView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("image.list_item_background_height", 0));
        } else {
            contentView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("image.list_item_background_pressed", 0));
        }
        // Returning false leaves the touch unconsumed, so the row's click and long-click listeners
        // still fire.
        return false;
    }
}

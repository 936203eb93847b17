/*
 * Shows a transparent, screen-sized popup below an anchor view so that it lies over the screen
 * content; callers pair show() with dismiss() on the same instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 遮罩层,响应单机,长按事件
 * 
 *
 */
public class CoverLayer
{

    private PopupWindow popup;

    private View anchor;

    public CoverLayer(Context context, View anchor)
    {
        this.anchor = anchor;

        // The popup is sized from the screen dimensions rather than from the anchor, so the cover
        // spans the full screen width and height.
        int w = NetworkUtil.getScreenWidth(context);
        int h = NetworkUtil.getScreenHeight(context);
        TextView cover = new TextView(context);
        cover.setBackgroundColor(Color.TRANSPARENT);
        cover.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        popup = new PopupWindow(cover, w, h);
    }

    /**
     * 展示遮罩层
     */
    public void show()
    {
        LogUtil2.d("ViaFly_CoverLayer",
                "--------------->>> show()");
        popup.showAsDropDown(anchor);
    }

    /**
     * 隐藏遮罩层
     */
    public void dismiss()
    {
        popup.dismiss();
    }
}

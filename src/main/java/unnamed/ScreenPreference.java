/*
 * A setting row with an image in the widget container, which is hidden at creation. setImageSrc
 * changes the image but not its visibility, so callers show it through setContainerVisibility.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;

public class ScreenPreference extends BasePreference
{

    private XImageView image;

    public ScreenPreference(Context context)
    {
        super(context);
    }

    public ScreenPreference(Context context, int titleResId, int summaryResId)
    {
        super(context, titleResId, summaryResId);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = super.createView(inflater);
        image = (XImageView)inflater
                .inflate(R.layout.xpreference_screen, widgetContainer)
                .findViewById(R.id.preference_screen_image);
        // Hidden right after inflation, so the image stays out of the row until a caller shows the
        // container.
        widgetContainer.setVisibility(View.GONE);
        return view;
    }

    /**
     * 设置选项下面图片.
     * 
     * @param srcName 样式名称
     * @param srcId 样式值
     */
    public void setImageSrc(String srcName, int srcId)
    {
        // Uses the skin-aware source setter with a style name and a resource id.
        image.setCustomSrc(srcName, srcId);
    }

}

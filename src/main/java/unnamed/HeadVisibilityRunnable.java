/*
 * Shows or hides a layout's head view according to how much of its full height is visible.
 */
package unnamed;

import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.view.ResizeLinearLayout;

public class HeadVisibilityRunnable
	implements Runnable
{
	final ResizeLinearLayout layout;
	
	final int fullHeight;
	
	final int visibleHeight;
	
	public HeadVisibilityRunnable(ResizeLinearLayout layout,int fullHeight,int visibleHeight)
	{
		this.layout=layout;
		this.fullHeight=fullHeight;
		this.visibleHeight=visibleHeight;
	}

	@Override
	public void run()
	{
		// 高度差超过50时隐藏标题栏
		if (fullHeight - visibleHeight > 50)
		{
			layout.findViewById(R.id.base_activity_head).setVisibility(
					View.GONE);
		} else
		{
			layout.findViewById(R.id.base_activity_head).setVisibility(
					View.VISIBLE);
		}
	}

}

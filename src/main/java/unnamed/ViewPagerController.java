package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager_SDK1_6;
import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * Chooses between ViewPager and ViewPager_SDK1_6 by SDK version and forwards calls to whichever is
 * active.
 */
public class ViewPagerController {

	private final String tag = "ViewPagerController";
	/**
	 * High Version of SDK,ViewPager is Usable
	 */
	private ViewPager pager;
	/**
	 * Low Version,Override Compatible Class
	 */
	private ViewPager_SDK1_6 legacyPager;

	private Context context;
	
	private boolean legacyMode;

	public ViewPagerController(Context context) {
		this.context = context;
	}

	/**
	 * init view 
	 * @return
	 */
	public View createView() {
		// set different version of viewpager
        View tview = null;
        int sdkVersion = NetworkUtil.getSdkVersion();
        LogUtil2.d(tag, "sdk vertion:"+sdkVersion);
        // SDK versions above 4 get the standard ViewPager; 4 and below get the legacy class.
        if(sdkVersion >4)
        {
        	legacyMode=false;
        	pager=new ViewPager(context);
        	tview=pager;
        }
        else
        {
        	legacyMode=true;
        	legacyPager=new ViewPager_SDK1_6(context);
        	tview=legacyPager;
        	
        }

		return tview;
	}
	
	public void setCurrentItem(int index)
	{
		if(legacyMode)
		{
			legacyPager.setCurrentItem(index);
		}
		else
		{
			pager.setCurrentItem(index);
		}
	}
	
	public void setOnPageChangeListener(PageChangeListener listener)
	{
		if(legacyMode)
		{
			legacyPager.setOnPageChangeListener(listener);
		}
		else
		{
			pager.setOnPageChangeListener(listener);
		}
	}
	
	/**
	 * In fact ,it only work on low version
	 * 
	 * @param items
	 */
	public void setItems(ArrayList items) {
		if (legacyMode) {
			legacyPager.setItems(items);
		}
	}

	/**
	 * in high version of sdk setAdapter using by ViewPager
	 * 
	 * @param adapter
	 */
	public void setPagerAdapter(BasePagerAdapter adapter) {
		if(!legacyMode)
		{
			pager.setAdapter(adapter);
		}
	}
	
	/**
	 * 判断是否用老版本的框架
	 * @return
	 */
	public boolean isLegacyMode()
	{
		return legacyMode;
	}

	/**
	 * in low version return gesture detector; all for low version
	 * 
	 * @return GestureDetector
	 */
	public GestureDetector getGestureDetector() {
		GestureDetector ret = null;
		
		if(legacyMode)
		{
			ret = legacyPager.getGestureDetector();
		}
	
		return ret;
	}
}

/*
 * A Runnable that acts only while the IFLY_ORDER_FIRST_USE preference is true. It reads the stored
 * order status, passes its code to the order manager, and then writes the flag as false so later
 * runs skip the read.
 */
package unnamed;

import com.iflytek.android.viafly.news.ViaFlyApp;

public class OrderInfoLoadTask implements Runnable
{
	
	final ViaFlyApp app;
	
	public OrderInfoLoadTask(ViaFlyApp aapp)
	{
		app = aapp;
	}
	
	@Override
	public void run()
	{
		// 首次使用时读取订购信息
		boolean isFirstUse = PreferenceStore.getInstance().getBoolean(
				"IFLY_ORDER_FIRST_USE");
		if (isFirstUse)
		{
			OrderInfo orderInfo = OrderInfoProvider.readOrderStatus();
			if (orderInfo != null)
			{
				OrderManagerHolder.getManager().setOrderStatus(orderInfo.getCode());
				Logger.d("ViaFlyApp", "read order info success-------");
			}
			// The flag is cleared even when readOrderStatus returns null, so a first read that
			// returns nothing is not retried.
			PreferenceStore.getInstance().putBoolean(
					"IFLY_ORDER_FIRST_USE", false);
		}
	}
	
}

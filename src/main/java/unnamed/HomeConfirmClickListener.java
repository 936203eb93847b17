package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

/**
 * 确认框的确定按钮监听器
 */
public class HomeConfirmClickListener implements DialogInterface.OnClickListener
{
	
	final Home home;
	
	public HomeConfirmClickListener(Home ahome)
	{
		home = ahome;
	}
	
	/**
	 * Clears the shared playing flag before opening the network settings, so headset logic no longer sees
	 * playback as active.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 停止播放
		HeadsetManager.getInstance().setPlaying(false);
		// 打开网络设置
		HomeNewsUtil.openNetworkSettings(Home.getContext(home));
	}
	
}

/*
 * A dialog button handler for the Home screen. It only clears the shared HeadsetManager playing
 * flag and does not read the dialog or which arguments.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

/**
 * 确认框的取消按钮监听器
 */
public class HomeCancelClickListener implements DialogInterface.OnClickListener
{
	
	final Home home;
	
	public HomeCancelClickListener(Home ahome)
	{
		home = ahome;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 停止播放
		HeadsetManager.getInstance().setPlaying(false);
	}
	
}

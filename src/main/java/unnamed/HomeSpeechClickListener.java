/*
 * An update button handler. It clears the shared playing flag and then queues messages 6 and 4 on
 * Home's UI handler, so that handler receives 6 before 4.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

/**
 * 更新按钮监听器
 */
public class HomeSpeechClickListener implements DialogInterface.OnClickListener
{
	
	final Home home;
	
	public HomeSpeechClickListener(Home ahome)
	{
		home = ahome;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 停止播放
		HeadsetManager.getInstance().setPlaying(false);
		Home.getUiHandler(home).sendEmptyMessage(6);
		Home.getUiHandler(home).sendEmptyMessage(4);
	}
	
}

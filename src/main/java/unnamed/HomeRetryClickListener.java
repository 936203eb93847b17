/*
 * A retry button handler. It clears the shared playing flag, sends message 6 to Home's UI handler,
 * and then calls Home.reuploadSpeech.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

/** 重试按钮监听器
 */
public class HomeRetryClickListener implements DialogInterface.OnClickListener
{
	
	final Home home;
	
	public HomeRetryClickListener(Home ahome)
	{
		home = ahome;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		HeadsetManager.getInstance().setPlaying(false);
		Home.getUiHandler(home).sendEmptyMessage(6);
		Home.reuploadSpeech(home);
	}
	
}

/*
 * A Runnable that initializes the lexicon name provider with the app's lexicon source and context.
 * It then starts the contact name sync and the background contact reload, and finally starts
 * AppManager.
 */
package unnamed;

import com.iflytek.android.viafly.news.ViaFlyApp;

public class ViaFlyAppStartupTask implements Runnable
{
	
	final ViaFlyApp app;
	
	public ViaFlyAppStartupTask(ViaFlyApp aapp)
	{
		app = aapp;
	}
	
	@Override
	public void run()
	{
		LexiconNameProvider.init(ViaFlyApp.getLexiconSource(app),
				app.getApplicationContext());
		// 刷新联系人词表
		ContactManager.getInstance().syncContactNamesAsync();
		// 读取手机联系人
		ContactManager.getInstance().reloadContactsInBackground();
		AppManager.getInstance().start();
	}
	
}

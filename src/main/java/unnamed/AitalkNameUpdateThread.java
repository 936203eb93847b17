/*
 * Background thread that turns a newline- or comma-separated name string into an array and hands
 * it, with the manager's recognizer and context, to LexiconNameProvider.
 */
package unnamed;

class AitalkNameUpdateThread extends Thread 
{
	final ConfigSyncManager manager;
	final String names;
	
	AitalkNameUpdateThread(ConfigSyncManager manager, String names) {
		this.manager = manager;
		this.names = names;
	}

	@Override
	public void run() 
	{	
		Logger.i("ViaFly_MscManager", "updateAitalkNames begin.");
		
		//替换换行符
		String allNames = names.replaceAll("\n", ",");
		// String.split keeps interior empty entries but drops trailing ones, so "a\n\nb\n" becomes
		// ["a", "", "b"].
		String[] list = allNames.split(",");
		//更新
		LexiconNameProvider.updateNames(list, manager.recognizer, manager.context);
		
		Logger.i("ViaFly_MscManager", "updateAitalkNames end.");
	}
}

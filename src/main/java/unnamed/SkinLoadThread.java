/*
 * Loads internal and external skins, merges network entries in that order, then messages the
 * handler so that the results are appended to the list.
 */
package unnamed;

class SkinLoadThread extends Thread {
    final SkinListAdapter adapter;

    SkinLoadThread(SkinListAdapter adapter)
    {
    	this.adapter = adapter;
    }

	public void run() {
		adapter.loadInternalSkins();
		adapter.loadSdcardSkins();
		adapter.mergeNetworkSkins();

		adapter.handler.sendEmptyMessage(SkinMessageHandler.MSG_SDCARD_LOAD_FINISHED);
	}
}

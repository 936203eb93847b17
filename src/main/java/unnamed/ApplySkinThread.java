/*
 * Runs the adapter's applySkin on its own thread when started.
 */
package unnamed;

	class ApplySkinThread extends Thread {
		final SkinListAdapter adapter;

		ApplySkinThread(SkinListAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void run() {
			adapter.applySkin();
		}
	}

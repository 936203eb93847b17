/*
 * Callback handed the loaded contact names as a string array.
 */
package unnamed;

public interface ContactCallback
{
	/**
	 * 联系人加载完成
	 */
	void onContactsLoaded(String[] contacts);
}

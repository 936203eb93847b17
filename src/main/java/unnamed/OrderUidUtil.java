package unnamed;

public class OrderUidUtil
{
	private static final String SEARCH_CENTER = "com.iflytek.android.apps.action.BLC.UID_CACHE";
	private static final String[] excludedKeys = { "service_center" };

	/**
	 * Returns null when the cached value is missing, empty, or a single space.
	 */
	public static String getUid()
	{
		String uid = PreferenceStore.getInstance().getString(SEARCH_CENTER);
		if ((uid == null) || (uid.equals("")) || (uid.equals(" "))) {
			return null;
		}
		return uid;
	}
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

/**
 * Process-wide singleton. init must run before any get or put, or prefs and editor are still null.
 */
public class PreferenceStore
{
	private static PreferenceStore instance = null;

	/**
	 * Static, so defaults are shared by every caller and are seen only after initDefaults has run.
	 */
	private static HashMap defaults = new HashMap();
	private Context context;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	private PreferenceStore()
	{
	}

	public static synchronized PreferenceStore getInstance()
	{
		if (instance == null) {
			instance = new PreferenceStore();
		}

		return instance;
	}

	/**
	 * Returns the given fallback when the key holds a value of another type.
	 */
	private boolean getBooleanSafe(String key, boolean value)
	{
		try
		{
			value = this.prefs.getBoolean(key, value);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Returns 0 when the key is missing or holds a non-int value.
	 */
	public int getInt(String key)
	{
		int result = 0;
		try
		{
			result = this.prefs.getInt(key, 0);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public void init(Context context)
	{
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE.
		this.prefs = this.context.getSharedPreferences("IFLY_ORDER_SETTING", 0);
		this.editor = this.prefs.edit();
	}

	/**
	 * Each put commits synchronously, so every call writes to disk before it returns.
	 */
	public void putInt(String key, int value)
	{
		this.editor.putInt(key, value);
		this.editor.commit();
	}

	public void putLong(String key, long value)
	{
		this.editor.putLong(key, value);
		this.editor.commit();
	}

	public void putString(String key, String value)
	{
		this.editor.putString(key, value);
		this.editor.commit();
	}

	public void putBoolean(String key, boolean value)
	{
		this.editor.putBoolean(key, value);
		this.editor.commit();
	}

	public void initDefaults()
	{
		if (defaults == null)
		{
			Logger.logDebug("OrderSetting", "mDefaultSettingHashMap is null");
			return;
		}

		defaults.put("IFLY_ORDER_FIRST_USE", Boolean.valueOf(true));
	}

	/**
	 * A stored key returns its value, or true if it was stored as another type. Otherwise a
	 * registered default is used, else false.
	 */
	public boolean getBoolean(String key)
	{
		boolean result = false;

		if (this.prefs.contains(key)){
			result = getBooleanSafe(key, true);
		} else if (defaults.containsKey(key)){
			result = ((Boolean)defaults.get(key)).booleanValue();
		}

		return result;
	}

	/**
	 * Returns null when the key is missing or not a string.
	 */
	public String getString(String key)
	{
		String result = null;
		try
		{
			result = this.prefs.getString(key, null);
		}
		catch (Exception e)
		{
			Logger.logDebug("OrderSetting", "Exception=" + e);
		}

		return result;
	}

	/**
	 * Needs init to have set the context. "connectivity" is Context.CONNECTIVITY_SERVICE.
	 */
	public boolean isNetworkAvailable()
	{
		boolean result = false;

		ConnectivityManager connManager =
				(ConnectivityManager)this.context.getSystemService("connectivity");
		NetworkInfo info = connManager.getActiveNetworkInfo();

		if ((info != null) && (info.isAvailable()) && (info.isConnected())) {
			result = true;
		}


		return result;
	}
}

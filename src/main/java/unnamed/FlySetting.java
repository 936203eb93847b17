/*
 * Process-wide settings store backed by one SharedPreferences file, plus a static table of boolean
 * defaults that getBoolean falls back to. getInstance returns the shared object. init must run
 * before any get or put, because preferences, editor and context stay null until then. Every put
 * commits at once, and the typed getters log a type mismatch and return 0 or null.
 * initDefaultSettings fills the default table and also writes two int keys directly. saveObject
 * and loadObject serialize objects to files outside the preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class FlySetting
{
  private static FlySetting instance = null;

  private Context context = null;

  /**
   * Static and shared by all callers. It holds only Boolean values, which getBoolean reads when a
   * key was never stored.
   */
  private static HashMap defaultSettings = new HashMap();

  private SharedPreferences preferences = null;

  private SharedPreferences.Editor editor = null;

  /**
   * Created lazily and synchronized, so concurrent first calls still get one instance.
   */
  public static synchronized FlySetting getInstance()
  {
    if (instance == null)
      instance = new FlySetting();
    return instance;
  }

  /**
   * Replaces defValue with the stored boolean. If the key holds another type, getBoolean throws
   * ClassCastException and defValue is returned unchanged.
   */
  private boolean getBooleanOrDefault(String key, boolean defValue)
  {
    try
    {
      defValue = this.preferences.getBoolean(key, defValue);
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return defValue;
  }

  /**
   * Returns 0 both when the key is missing and when it holds a non-int value, so callers cannot
   * tell these cases from a stored 0.
   */
  public int getInt(String key)
  {
    int value = 0;
    try
    {
      value = this.preferences.getInt(key, 0);
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return value;
  }

  // Returns 0 (not defValue) when the stored value is not an int.
  public int getIntWithDefault(String key, int defValue)
  {
    int value = 0;
    try
    {
      value = this.preferences.getInt(key, defValue);
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return value;
  }

  public void init(Context context)
  {
    this.context = context;
    // Mode 0 keeps the file private to the app. The editor is created once and reused by every
    // put.
    this.preferences = this.context.getSharedPreferences("com.iflytek.viafly.unicom.setting", 0);
    this.editor = this.preferences.edit();
  }

  public void putLong(String key, long value)
  {
    this.editor.putLong(key, value);
    // commit writes synchronously on the calling thread, so every put pays the cost of a disk
    // write.
    this.editor.commit();
  }

  /**
   * Uses Java serialization, so the object must implement Serializable or the write fails and is
   * only logged. Read it back with loadObject on the same path.
   */
  public void saveObject(String path, Object object)
  {
    try
    {
      File file = new File(path);
      if (file.exists())
        file.delete();
      file.createNewFile();
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
      objectOutputStream.writeObject(object);
      objectOutputStream.flush();
      objectOutputStream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void putString(String key, String value)
  {
    // strip NUL characters before storing
    if (value != null)
      value = value.replace("\0", "");
    this.editor.putString(key, value);
    this.editor.commit();
  }

  public void putBoolean(String key, boolean value)
  {
    this.editor.putBoolean(key, value);
    this.editor.commit();
  }

  public void initDefaultSettings()
  {
    if (defaultSettings == null)
      Logger.d("FlySetting", "mDefaultSettingHashMap is null");
    else
    {
      // Calling this again re-puts the same values. Keys can repeat: IFLY_IS_HEADSET is put false
      // here and true further down, and a HashMap keeps the last put, so its default is true.
      defaultSettings.put("com.iflytek.viafly.IFLY_SPEECH_WAKE_SWITCH_ON", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.first_use", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.widget.first_use", Boolean.valueOf(true));
      defaultSettings.put("2101", Boolean.valueOf(true));
      defaultSettings.put("2102", Boolean.valueOf(true));
      defaultSettings.put("2103", Boolean.valueOf(true));
      defaultSettings.put("2104", Boolean.valueOf(true));
      defaultSettings.put("1001", Boolean.valueOf(true));
      defaultSettings.put("IFLY_NEWS_SHOW_CONTENT", Boolean.valueOf(true));
      defaultSettings.put("IFLY_NEWS_BGMUSIC_CHECK", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.is_build_grammar_v14", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.sms_receive_setting", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.imsi_is_changed", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.IFLY_SMS_VIBRATE", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.IFLY_REMIND_VIBRATE", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_IS_HEADSET", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.auto_notify_sms", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.auto_notify_call_setting", Boolean.valueOf(true));
      defaultSettings.put("IFLY_FIRST_ERROR", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_HOME_PAUSE_BY_GUIDE", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE", Boolean.valueOf(true));
      defaultSettings.put("IFLY_SPEECH_AWAKE_NEED_REMIND", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_SPEECH_WAKE", Boolean.valueOf(false));
      defaultSettings.put("IFLY_NEWS_IF_FIRST", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.auto_notify_remind", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.is_open_suspension_window", Boolean.valueOf(true));
      defaultSettings.put("IFLY_IS_SUCCESS", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_SPEECH_MODE", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.call_is_need_constrution", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.sms_is_need_constrution", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.seerchapp_is_need_constrution", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.web_is_need_constrution", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.ifly_is_speeking_occupy_recogition", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.IFLY_IS_HEADSET", Boolean.valueOf(true));
      // Unlike the other lines, these int values go straight to preferences and are committed.
      // They overwrite any stored value each time this runs, and they need init to have been
      // called.
      putInt("com.iflytek.viafly.main_item_function", 1);
      defaultSettings.put("com.iflytek.viafly.ifly_auto_reply_sms", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.first_using_speed_setting", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_SD_FIRST", Boolean.valueOf(true));
      defaultSettings.put("com.iflytek.viafly.IFLY_ORIENTATION_SMS", Boolean.valueOf(false));
      defaultSettings.put("com.iflytek.viafly.IFLY_SMS_INTERUPT", Boolean.valueOf(false));
      putInt("com.iflytek.viafly.IFLY_TTS_ENGINE_TYPE", 1);
    }
  }

  public void putInt(String key, int value)
  {
    this.editor.putInt(key, value);
    this.editor.commit();
  }

  // Stored value first, then the built-in default, else false.
  public boolean getBoolean(String key)
  {
    boolean value = false;
    // If the key is stored but holds, for example, a string, getBooleanOrDefault falls back to
    // true rather than to the default table.
    if (this.preferences.contains(key))
      value = getBooleanOrDefault(key, true);
    else if (defaultSettings.containsKey(key))
      value = (Boolean) defaultSettings.get(key);
    return value;
  }

  /**
   * Like getInt, returns 0 for a missing or wrongly typed key.
   */
  public long getLong(String key)
  {
    long value = 0L;
    try
    {
      value = this.preferences.getLong(key, 0L);
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return value;
  }

  public boolean isNetworkAvailable()
  {
    boolean bool = false;
    // Uses the context passed to init; "connectivity" is the connectivity service name.
    ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // True only when there is an active network that is both available and connected. No active
    // network gives false.
    if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected()))
      bool = true;
    return bool;
  }

  public String getString(String key)
  {
    String str = null;
    try
    {
      // Any exception is caught, so a non-string value yields null, the same as a missing key.
      str = this.preferences.getString(key, null);
    }
    catch (Exception e)
    {
      Logger.d("FlySetting", "Exception=" + e);
    }
    return str;
  }

  /**
   * Reads one serialized object from path. Returns null when the file is missing or unreadable or
   * holds an unknown class, because every failure is only logged.
   */
  public Object loadObject(String path)
  {
    Object object = null;
    try
    {
      File file = new File(path);
      FileInputStream fileInputStream = new FileInputStream(file);
      ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
      object = objectInputStream.readObject();
      objectInputStream.close();
      fileInputStream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return object;
  }
}

/*
 * Collects app and device details into static fields that the constructor fills in: device id and
 * IMSI from the telephony manager, a device string and platform from Build, the package version
 * name and a channel from ChannelManager. The static getters only read these fields, so they
 * return null until an instance has been built. The exceptions are reserved, which the static
 * block sets to an empty string, and tag, which only setTag sets.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.iflytek.util.system.ApnAccessorType;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.lang.reflect.Field;

public class AppEnvironment
{
  private static String appId;
  /**
   * Shared by all instances and replaced on each construction; getNetworkType builds its managers
   * over it, so it needs an instance to have been created first.
   */
  private static Context context;
  private static String deviceId;
  private static String deviceInfo;
  private static String platform;
  private static String reserved;
  private static String tag;
  private static String versionName;
  private static String imsi;
  private static String blank;
  private static String channel;

  static
  {
    reserved = "";
  }

  public AppEnvironment(Context context)
  {
    AppEnvironment.context = context;
    appId = "YOUR_APP_ID";
    imsi = IflyTelMgrFactory.getTelephonyManager().getIMSINumber();
    deviceId = IflyTelMgrFactory.getTelephonyManager().getDeviceId();
    // The telephony manager can yield no device id, so it is stored as an empty string to give
    // callers a non-null value; imsi is kept exactly as returned.
    if (deviceId == null)
      deviceId = "";
    blank = "";
    platform = "Android";
    // Joins three Build fields and the release with a bar: with MANUFACTURER A, MODEL B, PRODUCT C
    // and release 4.0 the result is A|B|C|ANDROID4.0.
    deviceInfo = readBuildProperty("MANUFACTURER") + "|" + readBuildProperty("MODEL") + "|" + readBuildProperty("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE;
    // The model is lowercased before the test, so a model starting with OMS or oms switches
    // platform from Android to oms.
    if (readBuildProperty("MODEL").toLowerCase().startsWith("oms"))
      platform = "oms";
    loadVersionName(context);
    channel = ChannelManager.getInstance(AppEnvironment.context).getChannel(AppEnvironment.context);
    Log.d("CHANNEL", "" + channel);
  }

  public static String getAppId()
  {
    return appId;
  }

  public static String getBlank()
  {
    return blank;
  }

  public static String getChannel()
  {
    return channel;
  }

  public static String getDeviceId()
  {
    return deviceId;
  }

  public static String getDeviceInfo()
  {
    return deviceInfo;
  }

  public static String getImsi()
  {
    return imsi;
  }

  public static ApnAccessorType getNetworkType()
  {
    ConnectionManager connectionMgr = new ConnectionManager(context);
    ApnAccessorType networkType;
    // A type of 1 from ConnectionManager is reported as ApnAccessorType.WIFI; every other type
    // ends in ApnManager.getAPNType().
    if (connectionMgr.getCurrentNetworkType() == 1)
    {
      Logger.e("AsrEngine", "current network type is wifi");
      networkType = ApnAccessorType.WIFI;
    }
    else
    {
      // on these models the radio type is taken from the network extra info
      if ((IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800)) || (IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT806)) || (IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800PLUS)))
      {
        String extraInfo = connectionMgr.getNetworkExtraInfo();
        if (extraInfo != null)
        {
          if (extraInfo.contains("GSM"))
            return new ApnManager(context, IflyTelMgrFactory.getTelephonyManager()).getAPNType();
          if (extraInfo.contains("CDMA"))
            return new ApnManager(context, IflyTelMgrFactory.getTelephonyManager()).getAPNType();
        }
      }
      networkType = new ApnManager(context, IflyTelMgrFactory.getTelephonyManager()).getAPNType();
    }
    return networkType;
  }

  public static String getPlatform()
  {
    return platform;
  }

  public static String getReserved()
  {
    return reserved;
  }

  public static String getTag()
  {
    return tag;
  }

  public static String getVersionName()
  {
    return versionName;
  }

  /**
   * Reads the version name from the package manager once and caches it. If the package lookup
   * fails, the trace is printed and null is returned, and the next call tries again.
   */
  public static String loadVersionName(Context context)
  {
    if (versionName == null)
    {
      try
      {
        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    return versionName;
  }

  private static String readBuildProperty(String name)
  {
    // Looks up a public static Build field by name through reflection. A missing field, a null
    // value or any other exception leaves the result as an empty string, so callers such as the
    // MODEL check get no null.
    String value = "";
    try
    {
      Field field = Build.class.getField(name);
      Build build = new Build();
      value = field != null ? field.get(build).toString() : "";
    }
    catch (Exception e)
    {
    }
    return value;
  }

  public static void setTag(String tag)
  {
    AppEnvironment.tag = tag;
  }
}

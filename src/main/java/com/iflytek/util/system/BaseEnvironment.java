/*
 * Holds device and app environment state that callers refresh through onConfigurationChanged and
 * networkConnectionChange, then read through getters. onConfigurationChanged records screen size,
 * orientation, density, display-metrics width and the package version. networkConnectionChange
 * sets the connection flag, then clears the HTTP proxy or installs one, with Basic credentials,
 * taken from the preferred APN via ApnManager. Proxy settings go into JVM-wide system properties,
 * so they affect the whole process, not just this object. Channel id and name are parsed lazily
 * from an XML resource when first requested.
 */
package com.iflytek.util.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.util.log.Logging;
import com.iflytek.util.security.Base64;

import java.io.IOException;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 基本环境信息（系统信息）
 */
public class BaseEnvironment {

    private static final String TAG = "BaseEnvironment";
    /**
     * 0 means not yet read. getSdkVersion fills it on first use.
     */
    private int mSdkVersion;
    // 0---devices with low-resolution display screen:resolution of 240x320 (LDPI)
    public static final int LDPI_240 = 240;
    // 1---devices with medium-resolution display screen:resolution of 320x480（MDPI)
    public static final int MDPI_320 = 320;
    // 2---devices with high-resolution display screen:resolution of 480x800（HDPI)
    public static final int HDPI_480 = 480;
    // 3：resolution of 540x960
    public static final int HDPI_540 = 540;
    // 4:resolution of 640x960
    public static final int HDPI_640 = 640;
    // 5：resolution of 720x1280
    public static final int HDPI_720 = 720;

    /**
     * Set only on the first onConfigurationChanged call, guarded by mDensityFetched, and never
     * updated after that.
     */
    private float mDensity;

    /**
     * The last configuration seen. Its orientation is compared with the next one to decide whether
     * to re-read the screen size. It starts as a blank Configuration.
     */
    private Configuration mConfig = new Configuration();

    // 网络是否可用
    private boolean mNetworkAvailable;
    // cmwap Basic登录授权信息(Authorization值)
    private String mBasicLogin = null;
    // wap接入点代理
    private HttpHost mHttpHost = null;
    // 设置http认证中的user/password
    private UsernamePasswordCredentials mCreds = null;

    // 横屏/竖屏
    private boolean mIsLandscape;
    // 屏幕宽
    private int mScreenWidth;
    // 屏幕高
    private int mScreenHeight;

    // displayMetrics width
    private int mDisplayMetricsWidth;

    // app版本信息
    private String mVersionName;
    /**
     * Keeps its previous value, 0 at first, if the package lookup fails. mVersionName gets a
     * fallback string instead.
     */
    private int mVersionCode;

    private boolean mDensityFetched = false;

    public BaseEnvironment() {
    }

    /**
     * Must run at least once before the size, orientation, density and version getters return real
     * values. Until then they return zero, false or null.
     */
    public void onConfigurationChanged(Configuration newConfig, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mDisplayMetricsWidth = dm.widthPixels;

        // 第一次处理，或config有所改变，获取宽高信息
        if ((mConfig.orientation != newConfig.orientation) || (mScreenWidth <= 0 || mScreenHeight <= 0)) {
            // The size is re-read only when the orientation differs from the stored config or a
            // dimension is still unset. A resize with the same orientation keeps the old values.
            mScreenWidth = display.getWidth();
            mScreenHeight = display.getHeight();
        }

        if (!mDensityFetched) {
            mDensity = dm.density;
            mDensityFetched = true;
        }

        // 步骤一：判断横、竖屏
        // 如果高度大于宽度，那么肯定是竖屏
        if (mScreenHeight > mScreenWidth) {
            // A square screen takes the else branch and counts as landscape.
            mIsLandscape = false;
        } else {
            mIsLandscape = true;
        }

        // 获取版本号
        try {
            // Package info is fetched twice. On a lookup failure, mVersionCode keeps its value and
            // the name takes a fixed fallback.
            mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionName = "1.1.0";
        }
        // copy for next change
        mConfig.updateFrom(newConfig);
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * 获取网络是否正常
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        return mNetworkAvailable;
    }

    /**
     * Every network type except 1 goes through the APN proxy path, including when nothing is
     * connected.
     */
    public void networkConnectionChange(Context context, SimInfoManager telephonyManager) {
        ConnectionManager conMgr = new ConnectionManager(context);
        // 获取网络是否已连接
        mNetworkAvailable = conMgr.isNetworkConnected();
        // 如果是wifi网络(类型1), 就先去掉可能的代理设置environment
        if (conMgr.getCurrentNetworkType() == 1) {
            removeNetwordProxy();
        } else {
            // 设置当前连上网络的代理设置
            setNetworkProxy(context, telephonyManager);
        }
    }

    /**
     * 设置网络代理
     */
    private void setNetworkProxy(Context context, SimInfoManager telephonyManager) {
        // 步骤1：设置wap接入点代理
        ApnManager apnMgr = new ApnManager(context, telephonyManager);
        // 获取当前正在使用的APN接入点
        APNEntity apnEntiry = apnMgr.getDefaultAPN();
        // 如果是wap接入点，那么就启动wap代理
        if (apnEntiry != null
                && apnEntiry.getProxy() != null && apnEntiry.getProxy().length() > 0
                && apnEntiry.getPort() != null && apnEntiry.getPort().length() > 0) {
            // These properties set the default HTTP proxy for the whole JVM process. mHttpHost
            // keeps the same host and port for HttpClient callers.
            Properties prop = System.getProperties();

            prop.put("proxySet", "true");
            prop.setProperty("http.proxyHost", apnEntiry.getProxy());
            prop.setProperty("http.proxyPort", apnEntiry.getPort());
            Logging.i(TAG, "set proxy:" + apnEntiry.getProxy() + " / " + apnEntiry.getPort());

            // Integer.parseInt throws on a non-numeric port, and nothing in this class catches
            // that.
            mHttpHost = new HttpHost(apnEntiry.getProxy(), Integer.parseInt(apnEntiry.getPort()));
        } else {
            // 如果是net接入点，那么去掉代理
            removeNetwordProxy();
        }

        // 步骤2：设置basic登录
        if (apnEntiry != null
                && apnEntiry.getUser() != null && apnEntiry.getUser().length() > 0
                && apnEntiry.getPassword() != null) {
            // Example: user u with password p gives the string u:p, Base64-encoded into
            // mBasicLogin. An empty password is allowed but an empty user is not. Credentials are
            // set even when step 1 removed the proxy.
            String authentication = apnEntiry.getUser() + ":" + apnEntiry.getPassword();
            mBasicLogin = Base64.encode(authentication.getBytes());
            // httpclient的认证账号信息设置
            mCreds = new UsernamePasswordCredentials(apnEntiry.getUser(), apnEntiry.getPassword());
        } else {
            mBasicLogin = null;
            mCreds = null;
        }
    }

    /**
     * 移除网络代理
     */
    public void removeNetwordProxy() {
        // Clears the three properties that setNetworkProxy sets, along with the stored Basic
        // login, host and credentials.
        Properties prop = System.getProperties();
        prop.remove("proxySet");
        prop.remove("http.proxyHost");
        prop.remove("http.proxyPort");
        // 同时将basic登录信息去掉
        mBasicLogin = null;
        // 将代理信息去掉
        mHttpHost = null;
        mCreds = null;
    }

    public HttpHost getHttpHost() {
        return mHttpHost;
    }

    public UsernamePasswordCredentials getUserPasswordCred() {
        return mCreds;
    }

    public String getBasicLogin() {
        return mBasicLogin;
    }

    public Configuration getConfiguration() {
        return mConfig;
    }

    /**
     * 返回屏幕短边的长度
     */
    public String getSysResolution() {
        // mIsLandscape comes from these same two values, so this yields the smaller one. Example:
        // 1280 wide by 720 high is landscape and returns 720.
        return isScreenLandscape() ? String.valueOf(mScreenHeight) : String.valueOf(mScreenWidth);
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * 屏幕绝对宽度（竖屏时的宽度）
     *
     * @return
     */
    public int getAbsScreenWidth() {
        // Example: landscape 1280 wide by 720 high gives 720 here and 1280 from
        // getAbsScreenHeight.
        return mIsLandscape ? mScreenHeight : mScreenWidth;
    }

    /**
     * 屏幕绝对高度（竖屏时的高度）
     *
     * @return
     */
    public int getAbsScreenHeight() {
        return mIsLandscape ? mScreenWidth : mScreenHeight;
    }

    public int getSdkVersion() {
        // Build.VERSION.SDK is a string. It is parsed once and cached, with 0 marking not yet
        // read.
        if (mSdkVersion == 0) {
            // 获取到当前的sdk版本
            mSdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        return mSdkVersion;
    }

    public boolean isScreenLandscape() {
        return mIsLandscape;
    }

    /**
     * 渠道id（从xml中读取）
     */
    private String mChannelId;

    public String getChannelId(Context context, int id) {
        // Either getter triggers a full parse that fills both fields when their tags are present.
        // A tag that never appears leaves its field null, so the resource is parsed again on every
        // later call.
        if (null == mChannelId) {
            readChannelConfig(context, id);
        }
        return mChannelId;
    }

    /**
     * 渠道名（从xml中读取）
     */
    private String mChannelName;

    public String getChannelName(Context context, int id) {
        if (null == mChannelName) {
            readChannelConfig(context, id);
        }
        return mChannelName;
    }

    /**
     * 从xml中解析配置信息
     *
     * @param context
     * @param resourceId
     */
    private void readChannelConfig(Context context, int resourceId) {
        // 从xml资源中把参数都读出来
        XmlResourceParser configParser = context.getResources().getXml(resourceId);
        try {
            int eventType = configParser.getEventType();
            // enName records whose text is being read: 1 inside id, 2 inside name, 0 after any end
            // tag. Tags match case-insensitively, and a repeated tag's last text wins. Parser
            // errors are printed, and whatever was read before the error is kept.
            int enName = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = configParser.getName();
                    if (tagName.equalsIgnoreCase("id")) {
                        enName = 1;
                    } else if (tagName.equalsIgnoreCase("name")) {
                        enName = 2;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    enName = 0;
                } else if (eventType == XmlPullParser.TEXT) {
                    if (enName == 1) {
                        mChannelId = configParser.getText();
                    } else if (enName == 2) {
                        mChannelName = configParser.getText();
                    }
                }
                eventType = configParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 until onConfigurationChanged has run once.
     */
    public float getDensity() {
        return mDensity;
    }

    public int getDisplayMetricsWidth() {
        return mDisplayMetricsWidth;
    }

}

/*
 * URL and platform helpers for the in-app browser. getLegalUrl calls addProtocolHeader first, then
 * accepts the result only if it is an http or https URL. It returns a parsed Uri in that case and
 * null otherwise.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

/**
 * 浏览器相关的工具类
 *
 */
public class BrowserUtil
{
    /**
     * 获得android平台SDK 版本
     */
    public static int getAndroidSdkVersion() 
    { 
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Logger.d("BrowserUtil", "getAndroidSDKVersion()|version=" + version);
        return version; 
    }
    
    /**
     * 获得格式化后的URL，不是网络地址时返回null
     */
    public static Uri getLegalUrl(String url)
    {
        Logger.d("BrowserUtil", "getLegalUrl()|before:url=" + url);

        // Null or empty input returns null before any prefixing is tried.
        if(url != null && url.length() != 0)
        {
            url = addProtocolHeader(url);
            if(!URLUtil.isNetworkUrl(url)) {
                Logger.d("BrowserUtil", "------->> url is not NetworkUrl");
                return null;
            }
  
            Logger.d("BrowserUtil", "getLegalUrl()|after:url=" + Uri.parse(url));
            return Uri.parse(url);
        }
        else
        {
            Logger.d("BrowserUtil", "------->> url=null");
            return null;
        }
    }
    
    /**
     * 若当前url不包含"http://"、"https://"、"content://"和"file:///",则自动为该url加上“http://”头
     */
    public static String addProtocolHeader(String url)
    {
        Logger.d("BrowserUtil", "addProtocolHeader()|before:url=" + url);
        // A null url comes back as an empty string, with no scheme added.
        if (null == url)
        {
            url = "";
        }
        else
        {
            // These checks use contains, not startsWith, so a scheme string appearing anywhere in
            // the url also suppresses the prefix.
            if (!url.contains("file:///")
                    && !url.contains("http://")
                    && !url.contains("https://")
                    && !url.contains("content://"))
            {
                url = "http://" + url;
                Logger.d("BrowserUtil", "addProtocolHeader()|after:url=" + url);
            }
        }
        return url;
    }
}

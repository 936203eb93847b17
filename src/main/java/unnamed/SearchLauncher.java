/*
 * Builds a web-search URL from the configured engine and opens it in the in-app browser. The
 * engine name is stored in FlySetting under the search-type key. google, baidu and bing map to
 * their mobile search URLs, and a missing or unknown name falls back to the baidu URL.
 * launchSearch cleans the query, encodes it onto the URL and passes both to BrowserActivity inside
 * a BrowserFilterResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

/**
 * 用于启动搜索的基本类，封装了相关处理
 */
public class SearchLauncher {

    /*
     * 若尚未设置搜索引擎, 则设置为指定的引擎
     */
    public static void initSearchType(String defaultSearchType) {
        // A non-null stored value is kept, so this only fills in the first choice.
        if (FlySetting.getInstance().getString("com.iflytek.viafly.search_type") == null) {
            FlySetting.getInstance().putString("com.iflytek.viafly.search_type", defaultSearchType);
        }
    }

    // 默认搜索引擎
    static public String getDefaultEngine() {
        return "baidu";
    }

    /*
     * 获得默认的搜索url, 未设置搜索引擎时设置为百度
     */
    static public String getSearchUrl() {
        String searchPath = null;
        String defaultEngine = FlySetting.getInstance()
                .getString("com.iflytek.viafly.search_type");
        if (defaultEngine == null) {
            // Reading with no engine set also saves baidu, so later reads find it set.
            initSearchType("baidu");
            defaultEngine = getDefaultEngine();
        }

        // Matching is exact and case-sensitive; for example, "Google" falls through to the baidu
        // URL.
        if ("google".equals(defaultEngine)) {
            // google
            searchPath = "http://www.google.com.hk/m?hl=zh-CN&gl=cn&client=ms-android-google&source=android-launcher-widget&action=devloc&q=";
        } else if ("baidu".equals(defaultEngine)) {
            // baidu
            searchPath = "http://m.baidu.com/s?word=";
        } else if ("bing".equals(defaultEngine)) {
            // bing
            searchPath = "http://wap.bing.com/search/search.aspx?A=webresults&Q=";
        } else {
            // default baidu
            searchPath = "http://m.baidu.com/s?word=";
        }

        return searchPath;
    }


    /*
     * 获得指定搜索引擎的搜索url, 为null时使用默认的搜索url
     */
    static public String getSearchUrlFor(String type) {
        String searchPath = null;
        // A null type defers to the stored engine, and that lookup may write the default setting.
        if (null == type) {
            searchPath = getSearchUrl();
        } else {
            if ("google".equals(type)) {
                // google
                searchPath = "http://www.google.com.hk/m?hl=zh-CN&gl=cn&client=ms-android-google&source=android-launcher-widget&action=devloc&q=";
            } else if ("baidu".equals(type)) {
                // baidu
                searchPath = "http://m.baidu.com/s?word=";
            } else if ("bing".equals(type)) {
                // bing
                searchPath = "http://wap.bing.com/search/search.aspx?A=webresults&Q=";
            } else {
                // default baidu
                searchPath = "http://m.baidu.com/s?word=";
            }
        }

        return searchPath;
    }

    /*
     * 启动浏览器并进行指定查询
     * type: 搜索引擎, 为null时使用默认搜索引擎
     */
    static public void launchSearch(String rawText, String type, Context context, String query) {
        // Everything except ASCII letters, digits and the CJK range U+4E00–U+9FBF is removed,
        // spaces included. For example, "北京 天气!" becomes "北京天气".
        if (query != null) {
            // 去掉字母、数字和汉字以外的字符
            query = query.replaceAll("[^a-zA-Z0-9\u4E00-\u9FBF]", "");
        }
        
        Intent intent = new Intent(context, BrowserActivity.class);
        // 从窗体本身的凭context启动, 需要这两个属性, 确保清除上层任务.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
	        
        Uri uri = null;
        if (type != null) {
            // Uri.encode percent-encodes the cleaned query before it is appended to the engine's
            // URL prefix.
            uri = Uri.parse(getSearchUrlFor(type) + Uri.encode(query));
        } else {
            uri = Uri.parse(getSearchUrl() + Uri.encode(query));
        }
        // The result carries the cleaned query and the full URL, and the raw utterance is attached
        // just below.
        BrowserFilterResult filterResult = new BrowserFilterResult(query,
                uri.toString());
        
        // 添加原始对话
        filterResult.setRawText(rawText);
        filterResult.setFocus("other");
        
        intent.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", filterResult);
        context.startActivity(intent);
    }
}

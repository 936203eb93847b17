/*
 * Supplies fixed service endpoint strings through static getters. The log endpoint sits in a
 * static field that is set once at class load, and the login and register URLs are built from the
 * passport base. Nothing here changes any of them after initialization.
 */
package unnamed;

public class ServerUrls {

	/** 日志上报URL */
    private static String logUrl; // 日志
	static {
		// Runs once when the class is initialized, so getLogUrl never returns an unset value.
		logUrl = "http://log.speechhub.example/do.aspx";
	}

    /** 获取业务上报URL */
    public static String getOsspUrl() {
        return "http://ossp.speechhub.example/ossp/do.aspx";
    }

    /** 获取备份业务上报URL */
    public static String getOsspSecondaryUrl() {
        return "http://ossp.speechhub.example/ossp/do.aspx";
    }

    /** 获取日志上报URL */
    public static String getLogUrl() {
        return logUrl;
    }

    /** 获取新闻上报URL */
    public static String getNewsUrl() {
        return "http://b.speechhub.example/va/news.aspx";

    }

    public static String getDevUrl() {
        return "http://dev.speechhub.example/VocAsit.htm"; // 线上地址
    }

    public static String getPassportUrl() {
        return "http://passport.speechhub.example/";  // 线上地址
    }

    public static String getOrderUrl() {
        return "http://203.0.113.11/viaflyorder/do.aspx";
    }

    /**
     * Built once when the class loads, so a later passport URL change is not reflected.
     */
    public static final String LOGIN_URL = (new StringBuilder()).append(ServerUrls.getPassportUrl()).append("login.aspx").toString();
    /**
     * Appends the page name straight onto the passport base, which already ends in a slash.
     */
    public static final String REGISTER_URL = (new StringBuilder()).append(ServerUrls.getPassportUrl()).append("register.aspx").toString();
}

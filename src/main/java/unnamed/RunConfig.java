package unnamed;

/**
 * 订购业务服务器返回的运行参数（config 命令的结果）.
 * 会话号 sid 为全进程共用，后续请求都带上它.
 */
public class RunConfig {
    /** 会话号，最近一次成功取运行参数时得到 */
    public static String sid;

    /** 取运行参数的服务器地址 */
    public String url;
    public String userInfo;
    public String adsTitle;
    public String adsContent;
    public String sysMsg;
    public String uid;
}

/*
 * A singleton environment on the application context: on first access it reads the current
 * configuration and network state. AppConfig is created only on the first request. refreshNetwork
 * can run again at any time, and getChannelCode reads through AppConfig.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SimInfoManager;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

/**
 * 应用的运行环境：屏幕、网络与代理（见 {@link BaseEnvironment}），以及业务请求用的终端信息
 * {@link AppConfig}. 全应用一个实例，网络变化时由 ViaFlyApp 的接收器刷新.
 */
public class ConfigManager2 extends BaseEnvironment {

    private static ConfigManager2 instance;

    private final Context context;
    private AppConfig appConfig;

    private ConfigManager2(Context context) {
        this.context = context;
    }

    /** 第一次调用时读屏幕与网络状态. */
    public static synchronized ConfigManager2 getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ConfigManager2(app != null ? app : context);
            // Both reads run inside the synchronized getInstance, so the first caller already gets
            // a filled instance.
            instance.onConfigurationChanged(instance.context.getResources().getConfiguration(), instance.context);
            instance.refreshNetwork();
        }
        return instance;
    }

    /** 重新读取网络是否可用及接入点代理. */
    public void refreshNetwork() {
        SimInfoManager sim = IflyTelMgrFactory.getTelephonyManager();
        // When the telephony factory returns nothing, a SimInfoManager on this context is used
        // instead.
        networkConnectionChange(context, sim != null ? sim : new SimInfoManager(context));
    }

    /** 业务请求 base 节的终端信息，用到时才创建. */
    public synchronized AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(context);
        }
        return appConfig;
    }

    /** 渠道号，即安装包的下载来源编号. */
    public String getChannelCode(Context context) {
        // The context argument is not used; the stored application context serves.
        return getAppConfig().getDownloadFromId();
    }
}

/*
 * A stateless singleton that forwards to ConfigManager2 for the download-source id; the context
 * passed to getInstance is not used.
 */
package unnamed;

import android.content.Context;

/**
 * 安装包的渠道号（下载来源编号），业务请求的 downfrom 参数.
 */
public class ChannelManager {

    private static ChannelManager instance;

    private ChannelManager() {
    }

    public static synchronized ChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public String getChannel(Context context) {
        return ConfigManager2.getInstance(context).getChannelCode(context);
    }
}

/*
 * Reads the active network once, at construction, and answers later queries from that snapshot.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态探测类
 *
 */
public class NetworkProbe {
    private ConnectivityManager connectivityManager;

    /**
     * 活动网络信息
     */
    private NetworkInfo networkInfo;

    /**
     * 构造函数
     *
     * @param context
     */
    public NetworkProbe(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 获取关联的ap(需考虑断开的情况)
     *
     * @return ap 名称
     */
    public String getExtraInfo() {
        // When there was no active network at construction, networkInfo is null, so callers get
        // null instead of the extra info.
        if (networkInfo == null) {
            return null;
        }

        return networkInfo.getExtraInfo();
    }

}

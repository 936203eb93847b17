/*
 * Lazily created singleton that reads an activation status from FlySetting and can open
 * UnicomInitActivity. getInstance is synchronized, so concurrent first calls still build only one
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.ui.UnicomInitActivity;

/**
 * 内测版激活：状态不为 0 时还没完成激活，要先打开激活（初始化）界面.
 */
public class InnerTestManager {

    private static final String KEY_STATUS = "com.iflytek.viafly.inner_test_status";
    private static InnerTestManager instance;

    private InnerTestManager() {
    }

    public static synchronized InnerTestManager getInstance() {
        if (instance == null) {
            instance = new InnerTestManager();
        }
        return instance;
    }

    /** 0 已激活（或不是内测版）. */
    public int getInnerStatus() {
        return FlySetting.getInstance().getInt(KEY_STATUS);
    }

    public void showActivation(Context context) {
        Intent intent = new Intent(context, UnicomInitActivity.class);
        // NEW_TASK lets a context that is not an Activity, such as a service or the application
        // context, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

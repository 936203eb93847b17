package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

/**
 * 页面脚本可调用的组件：页面通过服务名找到组件，再以指令和 JSON 参数调用 exec。
 */
public interface Components {

    /**
     * 组件加载后调用。
     *
     * @param context
     * @param componentsManager 管理该组件的 ComponentsManager
     */
    void init(Context context, Object componentsManager);

    /**
     * 执行指令。
     *
     * @param action   指令
     * @param jsonArgs JSON 格式的参数
     * @return 执行结果，为空时按成功处理
     */
    ComponentsResult exec(String action, String jsonArgs);

    /** 页面销毁时调用 */
    void onDestroy();
}

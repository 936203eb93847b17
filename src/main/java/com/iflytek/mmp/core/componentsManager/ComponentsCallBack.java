/*
 * Lets a component send script text back to its page through the manager it was given. A null
 * manager, or any other type, fails the instanceof check, so the call does nothing instead of
 * throwing.
 */
package com.iflytek.mmp.core.componentsManager;

/**
 * 组件回调页面的通道：经 ComponentsManager 在页面中执行脚本。
 */
public class ComponentsCallBack {
    private final Object componentsManager;

    public ComponentsCallBack(Object componentsManager) {
        this.componentsManager = componentsManager;
    }

    /** 在页面中执行一段脚本；管理器不是 ComponentsManager 时不做任何事 */
    public void loadJavaScript(String javascriptCode) {
        if (componentsManager instanceof ComponentsManager) {
            ((ComponentsManager) componentsManager).loadJavaScript(javascriptCode);
        }
    }
}

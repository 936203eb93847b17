package com.iflytek.viafly.skin.interfaces;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 实现控件换肤的接口，在控件中实现此接口可方便皮肤更换。
 *
 */
public interface IViewDrawer {

    /**
     * 清空资源
     */
    void clear();


    /**
     * 读取控件中定义的自定义属性
     *
     * @param context      具体的上下文
     * @param attrs        该控件对应的自定义属性集合
     * @param attrPrefix   自定义属性的前缀
     */
    void initAttribute(Context context, AttributeSet attrs, int attrPrefix);


    /**
     * 在需要换肤时刷新皮肤
     */
    void freshSkin();


	/**
     * 设置自定义Style状态
     *
     * @param name     具体的状态
     * @param prefix   自定义的前缀
     */
    void setCustomStyle(String name, int prefix);

	
	/**
     * 设置自定义背景状态
     *
     * @param name     具体的状态
     * @param prefix   自定义的前缀
     */
    void setCustomBackgound(String name, int prefix);

}

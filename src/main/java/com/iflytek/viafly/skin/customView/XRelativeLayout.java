/*
 * Relative layout whose background image follows the active skin. The constructor reads the
 * background name from the styled attributes into an XAttributeSet, builds a ViewDrawerHelper
 * around it and calls freshSkin. freshSkin records the theme directory and lets the helper set the
 * background. onDraw compares the current theme directory with the recorded one and calls
 * freshSkin again when they differ, so the background changes on the next repaint after a theme
 * switch.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

/**
 * 可自定义Theme背景的RelativeLayout
 */
public class XRelativeLayout extends RelativeLayout implements IViewDrawer {
	// 皮肤管理类
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	// 自定义Drawable实现类
	private ViewDrawerHelper mViewDrawerHelper;
	// 属性设置类，保存各个状态并设置Drawable
	private XAttributeSet mXAttributeSet;
	// 当前皮肤名称
	private String mSkin;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            setContentView的上下文
	 */
	public
	XRelativeLayout(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public
	XRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes must be parsed first, because freshSkin reads mXAttributeSet and
		// mViewDrawerHelper, which initAttribute creates.
		initAttribute(context, attrs, 0);
		// 显示皮肤
		freshSkin();
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle){
		TypedArray xTypedArray = context.obtainStyledAttributes(attrs,
				ViewStyleables.ATTRS, defStyle, 0);
		if (xTypedArray == null) {
			return;
		}

		// 解析自定义属性
		String background = xTypedArray.getString(0);
		// The background name is read before recycle, since the TypedArray cannot be used
		// afterwards.
		xTypedArray.recycle();

		// 保存各个属性值
		mXAttributeSet = new XAttributeSet();
		mXAttributeSet.setBackground(background);

		// 初始化自定义Drawable转换类
		mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);
	}

	/**
	 * 更新背景图片，获取当前皮肤的对应图片
	 */
	@Override
	public
	void freshSkin() {
		// 保存当前皮肤
		mSkin = mThemeManager.getCurrentThemeDir();
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 检查当前皮肤，若同当前皮肤不同，则调用freshSkin更新
		String currentSkin = mThemeManager.getCurrentThemeDir();
		if (!currentSkin.equals(mSkin)) {
			freshSkin();
		}
		super.onDraw(canvas);
	}

	@Override
	public
	void setCustomBackgound(String name, int orientation) {
		mViewDrawerHelper.setCustomBackgound( this, name, orientation);
	}
	
	
	/**
	 * This layout has no text or style to apply; only its background is themed.
	 */
	@Override
	public void setCustomStyle(String name, int orientation) {
	}	
	
	@Override
	public void clear() {
		
	}
}

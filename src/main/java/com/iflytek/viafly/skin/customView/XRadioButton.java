/*
 * Radio button whose background and button icon come from the active skin. Each constructor path
 * reads two drawable names from the styled attributes into an XAttributeSet, wraps that set in a
 * ViewDrawerHelper, and then calls freshSkin. freshSkin records the current theme directory and
 * has the helper apply both drawables. Before each draw, onDraw compares the theme directory with
 * the recorded one and reruns freshSkin when they differ, so a theme switch reaches the button on
 * its next repaint. initAttribute must run before freshSkin, because freshSkin reads the attribute
 * set and the helper that initAttribute creates.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

/**
 * 可自定义Theme的RadioButton，支持自定义背景与按钮图标
 */
public class XRadioButton extends RadioButton implements IViewDrawer {

	private ThemeManager mThemeManager = ThemeManager.getInstance();
	private ViewDrawerHelper mViewDrawerHelper;
	private XAttributeSet mXAttributeSet;
	/**
	 * Theme directory recorded at the last freshSkin; onDraw compares the current directory
	 * against it to detect a theme switch.
	 */
	private String mSkin;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            setContentView的上下文
	 */
	public XRadioButton(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public XRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		// 显示皮肤
		freshSkin();
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray xTypedArray = context.obtainStyledAttributes(attrs, ViewStyleables.ATTRS, defStyle, 0);
		if (xTypedArray == null) {
			return;
		}

		// 解析自定义属性
		String buttonDrawable = xTypedArray.getString(18);
		String background = xTypedArray.getString(0);
		// Both strings are read before recycle, since the TypedArray must not be used after it
		// goes back to the pool.
		xTypedArray.recycle();

		// 保存属性值
		mXAttributeSet = new XAttributeSet();
		mXAttributeSet.setButtonDrawable(buttonDrawable);
		mXAttributeSet.setBackground(background);

		// 初始化自定义Drawable转换类
		mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);

	}

	@Override
	public void freshSkin() {
		// 保存当前皮肤名
		mSkin = mThemeManager.getCurrentThemeDir();

		// 设置背景
		setCustomBackgound(mXAttributeSet.getBackground(), mXAttributeSet.getOrientation());

		// 设置按钮图标
		setCustomButtonDrawable(mXAttributeSet.getButtonDrawable(), mXAttributeSet.getOrientation());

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
	public void setCustomBackgound(String name, int orientation) {
		mViewDrawerHelper.setCustomBackgound(this, name, orientation);
	}

	@Override
	public void setCustomStyle(String drawableName, int orientation) {
		mViewDrawerHelper.setCustomStyle(this, drawableName, orientation);
	}

	public void setCustomButtonDrawable(String name, int orientation) {
		mViewDrawerHelper.setCustomButtonDrawable(this, name, orientation);
	}

	@Override
	public void clear() {

	}

}

/*
 * Text view whose background, text style and compound drawables follow the active skin. The
 * constructor reads the three names from the styled attributes into an XAttributeSet, builds a
 * ViewDrawerHelper on it and calls freshSkin. freshSkin records the theme directory, then applies
 * the background, text style and compound drawable through the helper, in that order. onDraw
 * compares the current theme directory with the recorded one and reruns freshSkin when they
 * differ, so a theme switch shows up on the next repaint.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

/**
 * 可自定义Theme的TextView，支持自定义背景、字体样式与Compound Drawable
 */
public class XTextView extends TextView implements IViewDrawer {
    
	// 皮肤管理
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	// 自定义Drawable转换类
	private ViewDrawerHelper mViewDrawerHelper;
	// 属性设置类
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
	XTextView(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public
	XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Parsing must come first, because freshSkin dereferences mXAttributeSet and
		// mViewDrawerHelper, and initAttribute creates both.
		initAttribute(context, attrs, 0);
		// 显示皮肤
		freshSkin();
	}

	@Override
	public
	void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray xTypedArray = context.obtainStyledAttributes(attrs,
				ViewStyleables.ATTRS, defStyle, 0);
		if (xTypedArray == null) {
			return;
		}

		// 解析自定义属性
		String compoundDrawable = xTypedArray
				.getString(3);
		String background = xTypedArray.getString(0);
		String textStyle = xTypedArray.getString(2);
		// All three strings are read before recycle, since the TypedArray cannot be used
		// afterwards.
		xTypedArray.recycle();

		// 保存各个属性值
		mXAttributeSet = new XAttributeSet();
		mXAttributeSet.setCompoundDrawable(compoundDrawable);
		mXAttributeSet.setBackground(background);
		mXAttributeSet.setTextStyle(textStyle);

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
		// 更新背景
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
		// 更新字体
		setCustomStyle(mXAttributeSet.getTextStyle(),mXAttributeSet.getOrientation());
		// 更新Compound Drawable
		setCustomCompoundDrawable(mXAttributeSet.getCompoundDrawable(),mXAttributeSet.getOrientation());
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
	 * 自定义Compound Drawable的图片
	 */
	public
	void setCustomCompoundDrawable(String drawableName,int orientation) {
		mViewDrawerHelper.setCustomCompoundDrawable(this, drawableName, orientation);
	}
	
	@Override
	public void setCustomStyle(String styleName, int orientation) {
		mViewDrawerHelper.setCustomStyle(this, styleName, orientation);
	}
	
	@Override
	public void clear() {
		
	}
}

/*
 * CheckBox whose background and button drawable come from theme resources named by XML attributes.
 * initAttribute copies the two strings into an XAttributeSet and builds the ViewDrawerHelper that
 * every setter uses, so the constructor runs it before freshSkin. onDraw reruns freshSkin whenever
 * ThemeManager's current theme directory differs from mSkin.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XCheckBox extends CheckBox implements IViewDrawer{
	private ThemeManager mThemeManager;
	private XAttributeSet mXAttributeSet;
	private ViewDrawerHelper mViewDrawerHelper;
	private String mSkin;

	public XCheckBox(Context context) {
		this(context, null);
	}

	public XCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThemeManager = ThemeManager.getInstance();
		initAttribute(context, attrs, 0);
		this.freshSkin();
	}
	
	@Override
	public void clear() {
		
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		this.setCustomBackgound(mXAttributeSet.getBackground(), mXAttributeSet.getOrientation());
		this.setCustomButtonDrawable(mXAttributeSet.getButtonDrawable(), mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				ViewStyleables.attributes,
				defStyle,
				0
				);
		if(attributes != null){
			// Slot 18 holds the button drawable; slot 0 is the background slot the other views
			// here read too.
			String buttonDrawable = attributes.getString(18);
			String backgroundStr = attributes.getString(0);
			// Both strings are read before recycle, after which the TypedArray must not be used.
			attributes.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setButtonDrawable(buttonDrawable);
			mXAttributeSet.setBackground(backgroundStr);
			mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// equals is called on the returned directory, so it must not be null.
		if(!mThemeManager.getCurrentThemeDir().equals(mSkin)){
			this.freshSkin();
		}
		super.onDraw(canvas);
	}

	@Override
	public void setCustomBackgound(String str, int days) {
		mViewDrawerHelper.setCustomBackgound(this, str, days);
	}

	/**
	 * Not called by freshSkin, and initAttribute stores no text style for this view.
	 */
	@Override
	public void setCustomStyle(String str, int days) {
		mViewDrawerHelper.setCustomStyle(this, str, days);
	}
	
	public void setCustomButtonDrawable(String str, int days){
		mViewDrawerHelper.setCustomButtonDrawable(this, str, days);
	}

}

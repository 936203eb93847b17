/*
 * EditText that applies a themed background and text style named by XML attributes. initAttribute
 * copies both strings into an XAttributeSet and builds the ViewDrawerHelper all setters use, which
 * the constructor does before freshSkin. onDraw reruns freshSkin when ThemeManager's current theme
 * directory differs from mSkin.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XEditText extends EditText implements IViewDrawer{
	private ThemeManager mThemeManager;
	private XAttributeSet mXAttributeSet;
	private ViewDrawerHelper mViewDrawerHelper;
	private String mSkin;

	/**
	 * Null attributes leave both strings null, and those nulls are what freshSkin passes to the
	 * helper.
	 */
	public XEditText(Context context) {
		this(context, null);
	}
	
	public XEditText(Context context, AttributeSet attrs) {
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
		// Recorded first so onDraw stops calling freshSkin until the theme changes again.
		mSkin = mThemeManager.getCurrentThemeDir();
		this.setCustomBackgound(mXAttributeSet.getBackground(), mXAttributeSet.getOrientation());
		this.setCustomStyle(mXAttributeSet.getTextStyle(), mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				ViewStyleables.attributes,
				defStyle,
				0
				);
		if(attributes != null){
			String backgroundStr = attributes.getString(0);
			// Slot 2 is the text-style slot that XButton also reads.
			String textstyleStr = attributes.getString(2);
			// Recycled only after both reads, as a recycled TypedArray must not be used.
			attributes.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setBackground(backgroundStr);
			mXAttributeSet.setTextStyle(textstyleStr);
			mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(!mThemeManager.getCurrentThemeDir().equals(mSkin)){
			this.freshSkin();
		}
		super.onDraw(canvas);
	}

	@Override
	public void setCustomBackgound(String str, int days) {
		mViewDrawerHelper.setCustomBackgound(this, str, days);
	}

	@Override
	public void setCustomStyle(String str, int days) {
		mViewDrawerHelper.setCustomStyle(this, str, days);
	}

}

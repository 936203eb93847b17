/*
 * Grid view whose cache color hint, background and selector come from the active theme.
 * initAttribute copies the three resource names from XML into an XAttributeSet that a
 * ViewDrawerHelper wraps. freshSkin stores the current theme directory and pushes each name
 * through that helper. onDraw reruns freshSkin whenever ThemeManager reports a directory other
 * than the stored one, so a theme switch is picked up on the next draw.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XGridView extends GridView implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	private XAttributeSet mXAttributeSet;
	private ViewDrawerHelper mViewDrawerHelper;
	private String mSkin;
	public XGridView(Context context) {
		this(context, null);
	}
	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		// freshSkin depends on the attribute set and helper that initAttribute builds, so this
		// order is required.
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		// All three setters use the same orientation value from the attribute set, applied in a
		// fixed order: cache color hint, background, selector.
		setCustomCachColorHint(mXAttributeSet.getCachColorHint(),mXAttributeSet.getOrientation());
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
		setCustomSelector(mXAttributeSet.getSelector(),mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if (typedArray != null) {
			// Indexes 6, 0 and 5 are positions in ViewStyleables.styleables, and they must match
			// that array. All three strings are read before recycle, because the TypedArray must
			// not be used afterwards.
			String cacheColorHint = typedArray.getString(6);
			String background = typedArray.getString(0);
			String selector = typedArray.getString(5);
			typedArray.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setCachColorHint(cacheColorHint);
			mXAttributeSet.setBackground(background);
			mXAttributeSet.setSelector(selector);
			mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);
		}		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		/**>judge and fresh skin folder*/
		if(!mThemeManager.getCurrentThemeDir().equals(mSkin)){
			freshSkin();
		}
		super.onDraw(canvas);
	}

	@Override
	public void setCustomStyle(String styleName, int orientation) {
		
	}
	/**
	 * Package-private, unlike the other setters. It reaches the helper with the same arguments
	 * freshSkin passes.
	 */
	void setCustomCachColorHint(String colorName, int orientation){
		mViewDrawerHelper.setCustomCachColorHint(this, colorName, orientation);
	}
	@Override
	public void setCustomBackgound(String backgroundName, int orientation) {
		mViewDrawerHelper.setCustomBackgound(this, backgroundName, orientation);
	}
	
	public void setCustomSelector(String resName, int orientation){
		mViewDrawerHelper.setCustomSelector(this,resName,orientation);
	}

	@Override
	public void clear() {
		
	}
}

/*
 * List view whose cache color hint, background, selector and divider are all themed. initAttribute
 * reads four resource names from XML into an XAttributeSet, and a ViewDrawerHelper built on it
 * applies them. freshSkin records the current theme directory and runs the four setters. onDraw
 * reruns freshSkin when ThemeManager's directory no longer matches the recorded one.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XListView extends ListView implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	
    private XAttributeSet mXAttributeSet;
	
	private String mSkin;
	
	private ViewDrawerHelper mViewDrawerHelper;
	
	public XListView(Context context) {
		this(context, null);
	}
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		// initAttribute builds mXAttributeSet and mViewDrawerHelper, and freshSkin dereferences
		// both, so it must come second.
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		// Applied in a fixed order: cache color hint, background, selector, then divider. Each
		// call uses the attribute set's single orientation value.
		setCustomCachColorHint(mXAttributeSet.getCachColorHint(),mXAttributeSet.getOrientation());
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
		setCustomSelector(mXAttributeSet.getSelector(),mXAttributeSet.getOrientation());
		setCustomDivider(mXAttributeSet.getDivider(),mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if (typedArray != null) {
			// Indexes 6, 0, 5 and 4 are positions in ViewStyleables.styleables. Changing that
			// array's order would feed the wrong names here.
			String cacheColorHint = typedArray.getString(6);
			String background = typedArray.getString(0);
			String selector = typedArray.getString(5);
			String divider = typedArray.getString(4);
			typedArray.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setCachColorHint(cacheColorHint);
			mXAttributeSet.setBackground(background);
			mXAttributeSet.setSelector(selector);
			mXAttributeSet.setDivider(divider);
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
	@Override
	public void setCustomBackgound(String backgroundName, int orientation) {
		mViewDrawerHelper.setCustomBackgound(this, backgroundName, orientation);
	}
	
	public void setCustomSelector(String resName, int orientation){
		mViewDrawerHelper.setCustomSelector(this, resName, orientation);
	}
	
	public void setCustomDivider(String resName, int orientation){
		mViewDrawerHelper.setCustomDivider(this,resName,orientation);
	}
	
	public void setCustomCachColorHint(String resName, int orientation){
		mViewDrawerHelper.setCustomCachColorHint(this,resName,orientation);
	}

	@Override
	public void clear() {
		
	}
}

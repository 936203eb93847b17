/*
 * Linear layout with a theme-driven background. The background name from XML is kept in an
 * XAttributeSet, and freshSkin applies it through a ViewDrawerHelper while noting the current
 * theme directory. When a draw finds that ThemeManager's directory has changed, freshSkin runs
 * again to pick up the new theme's background.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XLinearLayout extends LinearLayout implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();

	private XAttributeSet mXAttributeSet;
	
	private String mSkin;
	
	private ViewDrawerHelper mViewDrawerHelper;
	
	public XLinearLayout(Context context) {
		this(context, null);
	}
	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		// Must follow initAttribute, which creates the attribute set and helper that freshSkin
		// uses.
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();

		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if (typedArray != null) {
			String background = typedArray.getString(0);/**>get background file name*/
			typedArray.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setBackground(background);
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
	public void setCustomBackgound(String backgroundName, int orientation){
		mViewDrawerHelper.setCustomBackgound(this, backgroundName,orientation);
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void setCustomStyle(String styleName, int orientation) {
		
	}
}

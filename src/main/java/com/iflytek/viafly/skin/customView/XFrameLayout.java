/*
 * Frame layout whose background is taken from the active theme instead of a fixed resource. The
 * constructor reads the background name from XML into an XAttributeSet and wraps it in a
 * ViewDrawerHelper. It then calls freshSkin, which records the current theme directory in mSkin
 * and applies the background through that helper. On each draw the recorded directory is compared
 * with ThemeManager's current one, and the skin is reapplied when they differ.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XFrameLayout extends FrameLayout implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();/**<get singleton of ThemeManager */

	private XAttributeSet mXAttributeSet;/**<store XML custom attribute */
	
	private String mSkin;/**<current skin folder name */
	
	private ViewDrawerHelper mViewDrawerHelper;
	
	public XFrameLayout(Context context) {
		this(context, null);
	}
	public XFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initAttribute must run first, because freshSkin reads mXAttributeSet and calls
		// mViewDrawerHelper, and both are created there.
		initAttribute(context, attrs, 0);
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
	
		/**
		 * load custom background drawable
		 */
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if (typedArray != null) {
			// Index 0 is a position in ViewStyleables.styleables and must stay aligned with that
			// array's order.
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
		mViewDrawerHelper.setCustomBackgound(this,backgroundName,orientation);
	}

	@Override
	public void clear() {
		
	}
	@Override
	public void setCustomStyle(String styleName, int orientation) {
		
	}
}

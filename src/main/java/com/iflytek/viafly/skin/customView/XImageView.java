/*
 * Image view that reloads its background and image from the current theme. Names for both come
 * from XML attributes, stored in an XAttributeSet, and applied through a ViewDrawerHelper built
 * around that set. freshSkin does the applying and remembers which theme directory it used. onDraw
 * compares that directory with ThemeManager's current one and reapplies on a change.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XImageView extends ImageView implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	
	private XAttributeSet mXAttributeSet;
	
	private ViewDrawerHelper mViewDrawerHelper;
	
	private String mSkin;
	public XImageView(Context context) {
		this(context, null);
	}
	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		// freshSkin needs the objects created by initAttribute, so the two calls cannot be
		// swapped.
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
		setCustomSrc(mXAttributeSet.getSrc(),mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if (typedArray != null) {
			// Positions 0 and 1 in ViewStyleables.styleables hold the background and src names.
			// They are read out before the TypedArray is recycled.
			String background = typedArray.getString(0);
			String src = typedArray.getString(1);
			typedArray.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setBackground(background);
			mXAttributeSet.setSrc(src);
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
		mViewDrawerHelper.setCustomBackgound(this,backgroundName,orientation);
	}
	
	public void setCustomSrc(String fileName, int orientation){
		mViewDrawerHelper.setCustomSrc(this, fileName, orientation);
	}

	@Override
	public void clear() {
		
	}
}

/*
 * Image button whose background and foreground image are both looked up by name in the active
 * theme. At construction the two names are read from XML into an XAttributeSet held by a
 * ViewDrawerHelper, and freshSkin applies them and records the theme directory. Before each draw
 * the recorded directory is checked against ThemeManager, and a mismatch triggers freshSkin again.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XImageButton extends ImageButton implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	
	private XAttributeSet mXAttributeSet;
	
	private ViewDrawerHelper mViewDrawerHelper;
	
	private String mSkin;
	public XImageButton(Context context) {
		this(context, null);
	}
	public XImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		// The helper and attribute set used by freshSkin exist only after initAttribute, hence
		// this call order.
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		// The background is set before the source image. Both calls pass the orientation held by
		// the attribute set.
		setCustomBackgound(mXAttributeSet.getBackground(),mXAttributeSet.getOrientation());
		setCustomSrc(mXAttributeSet.getSrc(),mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if (typedArray != null) {
			// Index 0 is the background name and index 1 is the source name. Both are positions in
			// ViewStyleables.styleables.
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

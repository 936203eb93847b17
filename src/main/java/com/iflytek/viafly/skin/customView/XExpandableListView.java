/*
 * ExpandableListView whose cache colour hint, background, selector and divider come from theme
 * resources named by XML attributes. initAttribute reads the four strings into an XAttributeSet
 * and creates the ViewDrawerHelper. freshSkin runs from the constructor, and again from onDraw
 * whenever ThemeManager reports a theme directory other than mSkin, and pushes each value through
 * the helper.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XExpandableListView extends ExpandableListView implements IViewDrawer{
	private ThemeManager mThemeManager;
	private XAttributeSet mXAttributeSet;
	private ViewDrawerHelper mViewDrawerHelper;
	private String mSkin;

	public XExpandableListView(Context context) {
		this(context, null);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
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
		// Recorded before applying so the onDraw check passes on the following draws.
		mSkin = mThemeManager.getCurrentThemeDir();
		// All four setters share the single orientation value held in the attribute set.
		this.setCustomCachColorHint(mXAttributeSet.getCachColorHint(), mXAttributeSet.getOrientation());
		this.setCustomBackgound(mXAttributeSet.getBackground(), mXAttributeSet.getOrientation());
		this.setCustomSelector(mXAttributeSet.getSelector(), mXAttributeSet.getOrientation());
		this.setCustomDivider(mXAttributeSet.getDivider(), mXAttributeSet.getOrientation());
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				ViewStyleables.attributes,
				defStyle,
				0
				);
		if(attributes != null){
			// Slots 6, 5 and 4 hold the hint, selector and divider; slot 0 is the background slot
			// shared with the other views here.
			String cachColorHint = attributes.getString(6);
			String background = attributes.getString(0);
			String selector = attributes.getString(5);
			String divider = attributes.getString(4);
			attributes.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setCachColorHint(cachColorHint);
			mXAttributeSet.setBackground(background);
			mXAttributeSet.setSelector(selector);
			mXAttributeSet.setDivider(divider);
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

	/**
	 * Does nothing; freshSkin never calls it and no text style is read for this list.
	 */
	@Override
	public void setCustomStyle(String str, int days) {
		
	}
	
	public void setCustomSelector(String str, int days){
		mViewDrawerHelper.setCustomSelector(this, str, days);
	}
	
	public void setCustomDivider(String str, int days){
		mViewDrawerHelper.setCustomDivider(this, str, days);
	}

	/**
	 * Package-private, unlike the other setters, so only classes in this package can call it
	 * directly.
	 */
	void setCustomCachColorHint(String str, int days){
		mViewDrawerHelper.setCustomCachColorHint(this, str, days);
	}
}

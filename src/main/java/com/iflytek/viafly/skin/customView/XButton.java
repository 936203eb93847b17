/*
 * Button that takes its compound drawable, background and text style from theme resources named by
 * XML attributes. The constructor reads the attribute strings into an XAttributeSet in
 * initAttribute, then calls freshSkin, which depends on that set and its ViewDrawerHelper. onDraw
 * calls freshSkin again whenever ThemeManager's current theme directory differs from the recorded
 * one. A state-list background is loaded into mStateListDrawables and swapped by hand from onTouch
 * and setEnabled; any other background goes through the helper.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.DrawableType;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.ViewStyleables;

public class XButton extends Button implements View.OnTouchListener, IViewDrawer{
	private ThemeManager mThemeManager;
	private XAttributeSet mXAttributeSet;
	private ViewDrawerHelper mViewDrawerHelper;
	private String mSkin;
	/**
	 * Null unless the background is a state list. Index 0 is used when idle and enabled, 2 while
	 * touched, 3 when disabled.
	 */
	private Drawable[] mStateListDrawables;
	
	public XButton(Context context) {
		this(context, null);
	}

	public XButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
		mThemeManager = ThemeManager.getInstance();
		initAttribute(context, attrs, 0);
		this.freshSkin();
	}
	
	/**
	 * Accepts only values with exactly one dot whose first part equals DrawableType.stateList's
	 * string form, ignoring case, and loads the part after the dot. Null, empty or other values
	 * give null.
	 */
	private Drawable[] getStateList(String str, int days){
		if(str != null && str.length() > 0){
			String strA[] = str.split("\\.");
			if(strA != null && strA.length == 2 && DrawableType.stateList.toString().equalsIgnoreCase(strA[0])){
				return mThemeManager.loadStates(strA[1], days);
			}
		}
		return null;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		this.setCustomCompoundDrawable(mXAttributeSet.getCompoundDrawable(), mXAttributeSet.getOrientation());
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
			String compoundDrawable = attributes.getString(3);
			String background = attributes.getString(0);
			String textStyle = attributes.getString(2);
			attributes.recycle();
			mXAttributeSet = new XAttributeSet();
			mXAttributeSet.setCompoundDrawable(compoundDrawable);
			mXAttributeSet.setBackground(background);
			mXAttributeSet.setTextStyle(textStyle);
			mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A theme switch made elsewhere is picked up on this view's next draw.
		if(!mThemeManager.getCurrentThemeDir().equals(mSkin)){
			this.freshSkin();
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(mStateListDrawables != null )
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:{
				if(mStateListDrawables[2] != null)
					this.setBackgroundDrawable(mStateListDrawables[2]);
				break;
			}
			// Up, cancel and any other action restore the idle or disabled image.
			default:{
				if(this.isEnabled()){
					if(mStateListDrawables[0] != null)
						this.setBackgroundDrawable(mStateListDrawables[0]);
				}else{
					if(mStateListDrawables[3] != null)
						this.setBackgroundDrawable(mStateListDrawables[3]);
				}
				break;
			}
			}
		// Returning false lets the button's own touch handling, such as clicks, still run.
		return false;
	}

	@Override
	public void setCustomBackgound(String str, int days) {
		// state-list backgrounds are switched here by hand; anything else goes through the helper
		mStateListDrawables = getStateList(str, days);
		if(mStateListDrawables != null ){
			// Stores str and days so freshSkin reloads the same state list under a new theme.
			mXAttributeSet.setBackground(str);
			mXAttributeSet.setOrientation(days);
			if(mStateListDrawables != null)
				if(this.isEnabled()){
					this.setBackgroundDrawable(mStateListDrawables[0]);
				}else{
					this.setBackgroundDrawable(mStateListDrawables[3]);
				}
		}else{
			mViewDrawerHelper.setCustomBackgound(this, str, days);
		}
	}
	
	public void setCustomCompoundDrawable(String str, int days){
		mViewDrawerHelper.setCustomCompoundDrawable(this, str, days);
	}

	@Override
	public void setCustomStyle(String str, int days) {
		mViewDrawerHelper.setCustomStyle(this, str, days);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Keeps a state-list background in step with the enabled flag; other backgrounds are not
		// touched here.
		if(mStateListDrawables != null)
			if(enabled){
				this.setBackgroundDrawable(mStateListDrawables[0]);
			}else{
				this.setBackgroundDrawable(mStateListDrawables[3]);
			}
	}
}

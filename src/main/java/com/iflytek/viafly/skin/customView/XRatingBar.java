/*
 * Rating bar built from a horizontal row of ImageView stars, each showing a full, half or empty
 * drawable picked by the active skin. The constructor reads the drawable names, star count and
 * starting rating from the styled attributes, creates one ImageView per star, then calls
 * freshSkin. freshSkin loads the three drawables from ThemeManager for the current theme and
 * reapplies the stored rating through setRating, which sets each star's image. onDraw reruns
 * freshSkin whenever the theme directory differs from the recorded one, so a theme switch updates
 * the stars on the next repaint.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;

import unnamed.Logger;
import unnamed.ViewStyleables;

public class XRatingBar extends LinearLayout implements IViewDrawer {

	private int mNumStars = 5;
	private float mStepSize = 0.5f;
	private float mRating = 0.0f;
	private Drawable mEmptyDrawable;
	private Drawable mFullDrawable;
	private Drawable mHalfDrawable;
	private String mEmptyDrawableName;
	private String mFullDrawableName;
	private String mHalfDrawableName;
	private int mOrientation;
	private String mSkin;
	/**
	 * One ImageView per star, left to right; setRating indexes it up to mNumStars, so its length
	 * has to match that count.
	 */
	private ImageView[] mElementArray;
	private ThemeManager  mThemeManager;
	private static final String TAG = "XRatingBar";
	private Context mContext;
	
	/**
	 * 自定义RatingBar，由全星、半星、空星图片组成
	 * 
	 * @param context
	 *         用于在viewgroup中添加星星
	 * @param numStars
	 *         star个数
	 * @param stepSize
	 *         步进长度
	 */
	public
	XRatingBar(Context context, int numStars, float stepSize) {
		// mNumStars is replaced only after the two-argument constructor has already built the
		// default star row; setRating rebuilds the row when the array length no longer matches the
		// count.
		this(context, null);
		mNumStars = numStars;
		mStepSize = stepSize;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public
	XRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mThemeManager = ThemeManager.getInstance();
		initAttribute(context, attrs, 0);
		mElementArray = new ImageView[mNumStars];
		initView();
		// 显示皮肤
		freshSkin();
	}
	
	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray xTypedArray = context.obtainStyledAttributes(attrs,
				ViewStyleables.ATTRS, defStyle, 0);
		if (xTypedArray == null) {
			return;
		}

		// 解析自定义属性
		mEmptyDrawableName = xTypedArray
				.getString(12);
		mFullDrawableName = xTypedArray.getString(13);
		mHalfDrawableName = xTypedArray.getString(14);
		// Absent attributes fall back to five stars, a step of 0.5 and a rating of 0.
		mNumStars =  xTypedArray.getInteger(15, 5);
	    mStepSize = xTypedArray.getFloat(16, 0.5f);
	    mRating   = xTypedArray.getFloat(17, 0.0f);
		xTypedArray.recycle();
		
	}

	private
	void initView(){
		Logger.w(TAG,"initView()");
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		if (mNumStars > 0) {
			for (int i = 0; i< mNumStars; i++) {
				mElementArray[i] = createElementView();
			}
		}
	}
	
	private ImageView createElementView() {
		Logger.w(TAG,"createElementView(");
		ImageView iv = new ImageView(mContext);
		// Weight 1.0 on every star splits the row's spare width evenly among the stars.
		LinearLayout.LayoutParams   lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		iv.setLayoutParams(lp);
		addView(iv,lp);
		return iv;
	}
	
	@Override
	public void freshSkin() {
		Logger.w(TAG,"freshSkin()");
		mSkin = mThemeManager.getCurrentThemeDir();
		mEmptyDrawable = mThemeManager.getDrawable(mEmptyDrawableName, mOrientation);
		mFullDrawable  = mThemeManager.getDrawable(mFullDrawableName, mOrientation);
		mHalfDrawable  = mThemeManager.getDrawable(mHalfDrawableName, mOrientation);
		setRating(mRating);
	}
	
	@Override
	public void setCustomBackgound(String backgroundName, int orientation) {
	}

	@Override
	public void setCustomStyle(String styleName, int orientation) {
	}

	public void setRating(float rating) {
		Logger.w(TAG,"setRating()|rating="+rating);
		// An out-of-range rating is ignored and the stored rating keeps its old value; the range
		// is inclusive, so both 0 and mNumStars are accepted.
		if ( rating  < 0 || rating > mNumStars ) {
			return;
		}
		// Until the skin supplies all three drawables, no star images are set and the new rating
		// is not stored.
		if (mEmptyDrawable == null || mFullDrawable == null || mHalfDrawable == null) {
			return;
		}
		if (null == mElementArray || mElementArray.length != mNumStars) {
			if (mNumStars == 0) {
				return;
			}
			removeAllViews();
			mElementArray = new ImageView[mNumStars];
			initView();
		}
		mRating =rating;
		// Example with five stars and rating 3.5: the floor is 3, so stars 0 to 2 get the full
		// image, the leftover 0.5 gives star 3 the half image, and star 4 gets the empty one. Any
		// fractional part, such as 3.2, also shows a half star.
		int flooredRating = (int) Math.floor(mRating); 
		int fullCount = flooredRating;
		int i = 0; 
		while (i < fullCount) {
			mElementArray[i].setImageDrawable(mFullDrawable);
			i++;
		}
		if (mRating - flooredRating > 0) {
			mElementArray[i++].setImageDrawable(mHalfDrawable);
		}
		for (; i < mNumStars; i++) {
			mElementArray[i].setImageDrawable(mEmptyDrawable);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 检查当前皮肤，若同当前皮肤不同，则调用freshSkin更新
		String currentSkin = mThemeManager.getCurrentThemeDir();
		if (!currentSkin.equals(mSkin)) {
			freshSkin();
		}
		super.onDraw(canvas);
	}
	
	@Override
	public void clear() {
		//无可清空
	}

}

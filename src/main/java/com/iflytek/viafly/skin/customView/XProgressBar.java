/*
 * Progress bar that themes either a horizontal gradient fill or a rotating indeterminate image.
 * initAttribute reads a comma-separated color list, an image name and optional frame timing from
 * XML. The presence of the color list decides the mode for the lifetime of the view. freshSkin
 * records the theme directory and rebuilds the matching drawable: horizontal bars get a clipped
 * gradient layer, and the cycle mode wraps the image in an AnimatedRotateDrawable and forces
 * indeterminate mode. onDraw calls freshSkin again when ThemeManager's directory changes.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.AnimatedRotateDrawable;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;

import java.lang.reflect.Field;

import unnamed.ViewStyleables;
import unnamed.Logger;

public class XProgressBar extends ProgressBar implements IViewDrawer{
	private ThemeManager mThemeManager = ThemeManager.getInstance();/**<get singleton of ThemeManager */
	public static final int PROGRESS_UNDEFINE_TYPE = 1;

	public static final int PROGRESS_CYCLE_TYPE = 1;//圆形进度
	public static final int PROGRESS_HORIZONTAL_TYPE = 2;//横向进度
	
	public static final int INT_NO_VALUE = -1;
	/**
	 * 标识该ProgressBar的类型
	 */
	private int mProgressType = XProgressBar.PROGRESS_CYCLE_TYPE;
	
	/**
	 * A non-null value here switches mProgressType to horizontal in initAttribute.
	 */
	private String mColorArray;
	private String mCycleDrawable;
	/**
	 * Frame duration and count hold INT_NO_VALUE when the XML omits them, and setCycleDrawable
	 * then falls back to 150 and 12.
	 */
	private int mFrameDuration;
	private int mFrameCount;
	/**
	 * Never assigned in this class, so it stays 0 for every theme lookup.
	 */
	private int mOrientation;
	
	private String mSkin;
	
	public XProgressBar(Context context) {
		this(context, null);
	}
	public XProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		freshSkin();
	}
	/**
	 * 得到横向进度图
	 * @param colors
	 * @return
	 */
	private LayerDrawable getLayerDrawable(int[] colors){
		LayerDrawable layerDrawable = null;
		// The cast requires the current progress drawable to be a LayerDrawable. Any other type
		// throws ClassCastException.
		layerDrawable = (LayerDrawable)getProgressDrawable();
		Drawable[] array = new Drawable[1];
		for(int i = 0; i < layerDrawable.getNumberOfLayers(); i++){
			if(layerDrawable.getId(i) == android.R.id.progress){
				// The colors run from top to bottom in list order, so the first color fills the
				// top edge.
				GradientDrawable progress = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//这里就实现了进度条的渐变效果
				progress.setGradientCenter(0.0f, 0.75f);
	            // 60 × √5 is about 134.2.
	            progress.setGradientRadius((float) (60 * Math.sqrt(5))); 
	            progress.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	            // Eight values give an x and a y radius for each of the four corners, all 5
	            // pixels.
	            progress.setCornerRadii(new float[]{5,5,5,5,5,5,5,5});
				//组成ClipDrawable进度条
				if(layerDrawable.getDrawable(i) instanceof ClipDrawable){
					ClipDrawable clip = (ClipDrawable) layerDrawable.getDrawable(i);
					// The clip grows from the left edge horizontally. The old clip's level (0 to
					// 10000, where 10000 is full) is copied so the fill keeps showing the current
					// progress.
					ClipDrawable clipDrawable = new ClipDrawable(progress, Gravity.LEFT, 
							ClipDrawable.HORIZONTAL);
					clipDrawable.setLevel(clip.getLevel());
					array[0] = clipDrawable;
				}
			}
		}
		// The result holds only the progress layer, so other layers of the original, such as a
		// background, are not carried over. If no ClipDrawable progress layer exists, the original
		// drawable is returned unchanged.
		if(array[0] != null){
			layerDrawable = new LayerDrawable(array);
			layerDrawable.setId(0, android.R.id.progress);
		}
		
		return layerDrawable;
	}
	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		// Horizontal mode is chosen only when initAttribute found a color list. Otherwise the
		// cycle image is applied.
		if(mProgressType == PROGRESS_HORIZONTAL_TYPE){
			setHorizontalDrawable(mColorArray,mOrientation);
		}else{
			setCycleDrawable(mCycleDrawable, mOrientation);
		}
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);
		if(typedArray != null){
			// Indexes 7 to 10 are positions in ViewStyleables.styleables.
			mColorArray = typedArray.getString(7);//颜色获取
			mCycleDrawable = typedArray.getString(8);//图片素材
			// INT_NO_VALUE (-1) is the default, which marks an attribute the XML left out.
			mFrameDuration = typedArray.getInteger(9, INT_NO_VALUE);//每帧播放时间
			mFrameCount = typedArray.getInteger(10, INT_NO_VALUE);//图片素材总数
			
			if(mColorArray != null){
				mProgressType = PROGRESS_HORIZONTAL_TYPE;
			}
			typedArray.recycle();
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
		
	}

	/**
	 * This overload takes a ready drawable and applies the timing exactly as given, with no 150
	 * and 12 defaults. It neither updates mCycleDrawable nor forces the indeterminate field, so
	 * the next freshSkin reapplies the named image instead.
	 */
	public void setCycleDrawable(Drawable drawable, int frameDuration,int frameCount){
		if (drawable != null) {
			AnimatedRotateDrawable anim = new AnimatedRotateDrawable(drawable);
			if (anim != null) {
				anim.setFrameDuration(frameDuration);//多长时间变换一次角度
				anim.setFrameCount(frameCount);//总图片数
				this.setIndeterminateDrawable(anim);
				
			}
		}
	}
	
	public void setCycleDrawable(String resName, int orientation) {
		// A null or empty name returns early and leaves the current indeterminate drawable in
		// place.
		if ((resName == null)||(resName.length() <= 0)) {
			return;
		}
		
		Drawable drawable = mThemeManager.getDrawable(resName, orientation);
		if (drawable != null) {
			AnimatedRotateDrawable anim = new AnimatedRotateDrawable(drawable);
			// With no XML values, the image advances one step every 150 ms over 12 steps.
			if (mFrameDuration != INT_NO_VALUE) {
				anim.setFrameDuration(mFrameDuration);//多长时间变换一次角度
				Logger.d("XProgressBar", "setFrameDuration()" + mFrameDuration);
			} else {
				anim.setFrameDuration(150);
			}
			if (mFrameCount != INT_NO_VALUE) {
				anim.setFrameCount(mFrameCount);//总图片数
				Logger.d("XProgressBar", "setFrameCount()" + mFrameCount);
			} else {
				anim.setFrameCount(12);
			}
			// Recorded only after the image loads, so freshSkin on a theme change reloads this
			// name.
			mCycleDrawable = resName;
			// force the superclass into indeterminate mode via reflection
			try {
				// getSuperclass is resolved from the runtime class, so this reaches ProgressBar
				// only when the object is exactly an XProgressBar. If the lookup fails, the
				// exception is printed and the drawable is still applied below.
				Field field = getClass().getSuperclass().getDeclaredField("mIndeterminate");
				field.setAccessible(true);
				field.setBoolean(this, true);
				Logger.d("XProgressBar", "-------------------------------------------------->>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.setIndeterminateDrawable(anim);
			this.setIndeterminate(true);
			this.postInvalidate();
			Logger.d("XProgressBar", "-------->> setIndeterminateDrawable()");
		}
	}
	public void setHorizontalDrawable(String colorArray, int orientation){
		// A blank or whitespace-only list returns without touching the progress drawable.
		if(colorArray == null || colorArray.trim().length() == 0){
			return;
		}
		String[] array;
		try{
			// For example, "a,b,c" yields three names. Tokens are not trimmed, so "a, b" yields "
			// b" with a leading space.
			array = colorArray.split(",");//字符分割函数
			if(array == null){
				return;
			}
		}catch(Exception e){
			Logger.w("XProgressBar",e.getMessage());
			return;
		}
		// One color per token, loaded in list order, so the array length equals the number of
		// comma-separated names.
		int[] color = new int[array.length];//数组个数
		for(int i = 0; i < array.length; i++){
			color[i] = mThemeManager.loadColor(array[i],orientation);
		}
		LayerDrawable layerDrawable = getLayerDrawable(color);
		this.setProgressDrawable(layerDrawable);
	}

	@Override
	public void clear() {
		
	}
}

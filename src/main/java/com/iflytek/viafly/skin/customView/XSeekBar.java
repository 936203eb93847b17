/*
 * Seek bar whose thumb image and progress colours follow the active skin. The constructor reads a
 * comma-separated colour list and a thumb name from the styled attributes, then calls freshSkin.
 * freshSkin records the theme directory, sets the themed thumb and passes the colour list to
 * setHorizontalDrawable. That method turns each name into a colour through ThemeManager and hands
 * the current progress drawable to tileify, which rebuilds its layers in those colours. onDraw
 * reruns freshSkin when the theme directory changes, so the new skin appears on the next repaint.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;
import com.iflytek.viafly.skin.util.ViewDrawerHelper;

import unnamed.Logger;
import unnamed.ViewStyleables;

public class XSeekBar extends SeekBar implements IViewDrawer {

	private ThemeManager mThemeManager = ThemeManager.getInstance();

	private ViewDrawerHelper mViewDrawerHelper;
	private XAttributeSet mXAttributeSet;
	private String mSkin;

	public XSeekBar(Context context) {
		this(context, null);
	}

	public XSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		freshSkin();
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray xTypedArray = context.obtainStyledAttributes(attrs, ViewStyleables.ATTRS, defStyle, 0);
		if (xTypedArray == null) {
			return;
		}

		// 解析自定义属性
		String colorArray = xTypedArray.getString(7);
		String thumb = xTypedArray.getString(20);
		xTypedArray.recycle();

		// 保存属性值
		mXAttributeSet = new XAttributeSet();
		mXAttributeSet.setColorArray(colorArray);
		mXAttributeSet.setThumb(thumb);

		// 初始化自定义Drawable转换类
		mViewDrawerHelper = new ViewDrawerHelper(mXAttributeSet);

	}

	// 获取圆角矩形的形状
	Shape getDrawableShape() {
		final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		return new RoundRectShape(roundedCorners, null, null);
	}

	/**
	 * Recolours a progress drawable by layer position: layer i of a LayerDrawable takes
	 * colorArray[i]. A layer with no matching colour, or of any type other than clip, gradient or
	 * nine-patch, comes back unchanged. Example with two colours and three layers: layers 0 and 1
	 * are recoloured, and layer 2 is kept as it is.
	 */
	private Drawable tileify(Drawable drawable, int[] colorArray, int index) {
		// 判断drawable是否是组件层
		if (drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable) drawable;
			final int N = background.getNumberOfLayers();
			// 组件对象数组
			Drawable[] newBg = new Drawable[N];
			// 遍历组件层并递归处理组件
			for (int i = 0; i < N; i++) {
				// The recursion passes each layer's position as its index; the top-level call uses
				// -1, so a drawable that is not a LayerDrawable is never recoloured.
				newBg[i] = tileify(background.getDrawable(i), colorArray, i);
			}
			LayerDrawable ld = new LayerDrawable(newBg);
			// 设置各个组件Id
			for (int i = 0; i < N; i++) {
				// Copying each layer id keeps id lookups on the new LayerDrawable working as they
				// did on the original.
				ld.setId(i, background.getId(i));
			}
			return ld;
		} else if (drawable instanceof ClipDrawable) {
			// This branch builds the same solid, rounded fill as the gradient branch below,
			// wrapped in a horizontal clip anchored left, and copies the old level so the visible
			// share of the progress fill stays the same.
			if (index < colorArray.length && index >= 0) {
				// 渐变绘制
				GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { colorArray[index],
						colorArray[index],
						colorArray[index] });
				// 渐变开始点的位置
				gd.setGradientCenter(0f, 0.75f);
				// 渐变半径
				gd.setGradientRadius((float) (Math.sqrt(5) * 60));
				// 渐变效果
				gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				gd.setCornerRadii(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 });
				// 创建剪切对象信息，第一个参数做剪切的目标Drawable（该类型），第二个参数做剪切的时候参考的方向
				// 第三个参数为剪切的方向
				ClipDrawable clipDrawable = new ClipDrawable(gd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				// 生成剪切对象信息
				clipDrawable.setLevel(drawable.getLevel());
				return clipDrawable;
			}
		} else if (drawable instanceof GradientDrawable) {
			if (index < colorArray.length && index >= 0) {
				// All three gradient stops use the same colour, so the fill is solid; the eight
				// corner radii are four x/y pairs of 5.
				GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { colorArray[index],
						colorArray[index],
						colorArray[index] });
				// 渐变开始点的位置
				gd.setGradientCenter(0f, 0.75f);
				// 渐变半径
				gd.setGradientRadius((float) (Math.sqrt(5) * 60));
				// 渐变效果
				gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				gd.setCornerRadii(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 });
				return gd;
			}
		} else if (drawable instanceof NinePatchDrawable) {
			// A nine-patch is tinted in place through its paint colour, and the same object is
			// returned.
			if (index < colorArray.length && index >= 0) {
					((NinePatchDrawable) drawable).getPaint().setColor(colorArray[index]);
			}
		}
		return drawable;
	}

	@Override
	public void freshSkin() {
		// 保存当前皮肤
		mSkin = mThemeManager.getCurrentThemeDir();
		// 设置滑块
		Drawable d = mThemeManager.getDrawable(mXAttributeSet.getThumb(), mXAttributeSet.getOrientation());
		if (d != null) {
			// A missing thumb image leaves the current thumb in place.
			setThumb(d);
		}
		// 设置进度条
		setHorizontalDrawable(mXAttributeSet.getColorArray(), mXAttributeSet.getOrientation());

	}

	@Override
	public void setCustomStyle(String styleName, int orientation) {

	}

	public void setHorizontalDrawable(String colorName, int orientation) {
		// 检查参数值
		if (colorName == null || colorName.trim().length() == 0) {
			return;
		}
		// 颜色名称分割
		String[] colors;
		try {
			// The parts are not trimmed, so a space after a comma stays in the colour name passed
			// to loadColor.
			colors = colorName.split(",");
			if (colors == null) {
				return;
			}
		} catch (Exception e) {
			Logger.w("XProgressBar", e.getMessage());
			return;
		}

		// 读取每个颜色值数组
		int[] colorArray = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			colorArray[i] = mThemeManager.loadColor(colors[i], orientation);
		}

		// 执行颜色转换
		Drawable processDrawable = this.getProgressDrawable();
		// Starts from whatever progress drawable is set now; after an earlier refresh, that is the
		// one tileify built.
		processDrawable = tileify(processDrawable, colorArray, -1);
		// 设置进度条图片
		setProgressDrawable(processDrawable);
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
	public void setCustomBackgound(String backgroundName, int orientation) {
	}

	@Override
	public void clear() {
		//无可清空
	}

}

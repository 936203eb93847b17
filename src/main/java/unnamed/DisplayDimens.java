/*
 * Holds pixel sizes for paddings, swipe and fling thresholds, thumbs, indicators and tabs, each
 * scaled from a dp value by the screen density. getInstance caches one instance per density in a
 * SparseArray, so contexts with the same density share an instance. The public no-argument
 * constructor keeps the raw, unscaled values.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.SparseArray;

public class DisplayDimens {
	private final int horizontalPadding;
	private final int verticalPadding;
	private final int minSwipeDistance;
	private final int maxFlingDistance;
	private final int gapSize;
	private final int thumbSize;
	private final int indicatorSize;
	private final int tabHeight;
	private final int iconPadding;
	private final int maxBitmapPixels;
	private final int zeroOffset;
	private static float flingScale = 0.015f;
	private final int borderWidth;
	/** cache */
	private static final SparseArray instances = new SparseArray(2);

	public DisplayDimens() {
		horizontalPadding = 12;
		verticalPadding = 12;
		minSwipeDistance = 50;
		maxFlingDistance = 4000;
		gapSize = 10;
		thumbSize = 16;
		indicatorSize = 32;
		tabHeight = 100;
		iconPadding = 16;
		maxBitmapPixels = 614400;
		zeroOffset = 0;
		borderWidth = 4;
	}

	private DisplayDimens(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;

		// Rounds to the nearest pixel. Example: 12 at density 1.5 gives (int)(18 + 0.5) = 18.
		this.horizontalPadding = (int) (12 * density + 0.5f);
		this.verticalPadding = (int) (12 * density + 0.5f);
		this.minSwipeDistance = (int) (50 * density + 0.5f);
		this.maxFlingDistance = (int) (4000 * density + 0.5f);

		this.gapSize = (int) (10 * density + 0.5f);
		this.thumbSize = (int) (16 * density + 0.5f);
		this.indicatorSize = (int) (32 * density + 0.5f);
		this.tabHeight = (int) (100 * density + 0.5f);
		this.iconPadding = (int) (16 * density + 0.5f);

		// The limit is width times height times 4. Example: 480x800 gives 1920 * 800 = 1,536,000.
		int pixels = metrics.widthPixels * 4;
		this.maxBitmapPixels = pixels * metrics.heightPixels;
		this.zeroOffset = (int) (0 * density + 0.5f);
		this.borderWidth = (int) (4 * density + 0.5f);
	}

	/**
	 * get instance of DisplayDimens related to specific context.
	 * 
	 * @param context
	 * @return instance of DisplayDimens
	 */
	public static DisplayDimens getInstance(Context context) {
		Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		float density = metrics.density;
		// Truncation gives keys such as 1.5 → 150 and 1.333 → 133. Densities that differ by less
		// than 0.01 can share a key.
		int key = (int) (density * 100);
		DisplayDimens instance = (DisplayDimens) instances.get(key);
		// Not synchronized, so two threads can each build an instance and the last put wins.
		if (instance == null) {
			instance = new DisplayDimens(context);
			instances.put(key, instance);
		}
		return instance;
	}

	/**
	 * @return the thumbSize
	 */
	public int getThumbSize() {
		return thumbSize;
	}

	/**
	 * @return the indicatorSize
	 */
	public int getIndicatorSize() {
		return indicatorSize;
	}

	/**
	 * @return the minSwipeDistance
	 */
	public int getMinSwipeDistance() {
		return minSwipeDistance;
	}

	/**
	 * @return the maxFlingDistance
	 */
	public int getMaxFlingDistance() {
		return maxFlingDistance;
	}
}

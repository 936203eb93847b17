package unnamed;

import com.iflytek.android.viafly.news.R;

/**
 * 换肤控件(X*)读取的自定义属性数组，属性定义在res/values/attrs_skin.xml。
 * 控件按下标读取：0背景 1图标 2文字风格 3文字四周图标 4分隔线 5选择器 6滑动背景色 7颜色数组
 * 8旋转图 9帧时长 10帧数 11方向 12空星 13满星 14半星 15星数 16步长 17评分 18选择图标 19歌词高亮色 20滑块。
 * obtainStyledAttributes要求属性id升序，aapt按声明顺序分配id，故两处顺序一致。
 */
public class ViewStyleables {
    /**
     * The order must match both the index list above and attrs_skin.xml. Inserting an attribute
     * shifts every later index the widgets read.
     */
    public static final int[] styleables = {
        R.attr.xBackground, R.attr.xSrc, R.attr.xTextStyle, R.attr.xCompoundDrawable,
        R.attr.xDivider, R.attr.xSelector, R.attr.xCacheColorHint, R.attr.xColorArray,
        R.attr.xCycleDrawable, R.attr.xFrameDuration, R.attr.xFrameCount, R.attr.xOrientation,
        R.attr.xEmptyDrawable, R.attr.xFullDrawable, R.attr.xHalfDrawable, R.attr.xNumStars,
        R.attr.xStepSize, R.attr.xRating, R.attr.xButtonDrawable, R.attr.xLyricHighlightColor,
        R.attr.xThumb
    };

    /** 部分控件用的别名，同一数组 */
    public static final int[] attributes = styleables;
    /**
     * attributes and ATTRS share the one array object. An element written through any of the three
     * names is seen through all of them.
     */
    public static final int[] ATTRS = styleables;
}

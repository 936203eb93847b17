/*
 * Lyrics display whose background, lyric text style and highlight color come from the current
 * theme. Instead of using a helper, it keeps the three resource names in its own fields and
 * resolves them through ThemeManager. freshSkin records the theme directory and reapplies all
 * three, and onDraw calls it again when the directory changes. The background gets extra
 * transparency for some themes.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.interfaces.IViewDrawer;

import java.util.Properties;

import unnamed.ViewStyleables;

public class XLyricsPlayer extends LyricsPlayer implements IViewDrawer {
	private ThemeManager mThemeManager = ThemeManager.getInstance();
	private String mSkin;
	
	/**
	 * The background and text style names are overwritten by setCustomBackgound and setCustomStyle
	 * on success, so freshSkin reapplies the last name that loaded.
	 */
	private String mBackground;
	private String mTextStyle;
	private String mLyricHighlightColor;
	
	/**
	 * Nothing in this class assigns this, so every theme lookup here passes Java's default of 0.
	 */
	private int mOrientation;
	
	public XLyricsPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
		freshSkin();
	}

	@Override
	public void freshSkin() {
		mSkin = mThemeManager.getCurrentThemeDir();
		setCustomBackgound(mBackground,mOrientation);
		setCustomStyle(mTextStyle,mOrientation);
		// The highlight color name is resolved to a color value on every refresh, not cached.
		setLyricHighlighrColor(mThemeManager.loadColor(mLyricHighlightColor,mOrientation));
	}

	@Override
	public void initAttribute(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.styleables, 
				defStyle, 0);

		// Indexes 0, 2 and 19 are positions in ViewStyleables.styleables.
		mBackground = typedArray.getString(0);//背景
		mTextStyle = typedArray.getString(2);//歌词字体
		mLyricHighlightColor = typedArray.getString(19);//歌词高亮
		
		typedArray.recycle();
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
	public void setCustomBackgound(String background, int orientation) {
		// A null or empty name returns at once and leaves the previous background and mBackground
		// as they were.
		if ((background == null)||(background.length() <= 0)) {
			return;
		}
		// The name is stored before the drawable lookup. If the lookup returns null, mBackground
		// still changes but the displayed background does not.
		mBackground = background;
		Drawable drawable = mThemeManager.getDrawable(background, orientation);//找到文件
		if (drawable != null) {
			/**
			 * lower the background alpha for some themes
			 */
			String app_path = mThemeManager.getCurrentThemeDir();// 获取当前主题目录
			if(app_path!=null){
				// The match is a substring test on the theme directory path. Alpha 153 of 255 is
				// about 60% opacity and 100 is about 39%. Other themes keep the drawable's alpha
				// as loaded.
				if(app_path.contains("theme_green")){
					drawable.setAlpha(153);
				}else if(app_path.contains("theme_olympic")){
					drawable.setAlpha(100);
				}else if(app_path.contains("theme_youth")){
					drawable.setAlpha(153);
				}
			}
			this.setBackgroundDrawable(drawable);
		}
	}
	@Override
	public void setCustomStyle(String styleName, int orientation) {
		Properties styleProperties = mThemeManager.loadStyle(
				styleName, orientation);
		if (styleProperties == null) {
			return;
		}
		// Only reached when the style loaded, so mTextStyle always names a style that resolved at
		// least once.
		mTextStyle = styleName;
		// Default size. A missing TEXT_SIZE gives Integer.valueOf(null), which throws
		// NumberFormatException. That is caught, the stack trace is printed, and 18 is kept. A
		// value of "24" gives 24.
		int textSize = 18;
		String textSizeString = styleProperties.getProperty("TEXT_SIZE");//文本大小
		try{
			textSize = Integer.valueOf(textSizeString);
		}catch (Exception e) {
			e.printStackTrace();
		}
		this.setLyricTextSize(textSize);
		
		String textColor = styleProperties.getProperty("TEXT_COLOR");//文本颜色
		this.setLyricNormalColor(mThemeManager.loadColor(textColor, orientation));
	}

	@Override
	public void clear() {
		
	}
}

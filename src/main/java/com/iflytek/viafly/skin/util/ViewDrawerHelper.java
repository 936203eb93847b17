/*
 * Applies theme resources looked up by name in the ThemeManager singleton to views: backgrounds,
 * image sources, list dividers, selectors, cache colour hints, compound drawables, button
 * drawables and text styles. Each applied name is recorded in the shared XAttributeSet together
 * with the layout value. Every setter except setCustomStyle does nothing for a null or empty name.
 * Most setters apply and record only when the drawable is found, but the cache colour hint and the
 * compound drawables are recorded once their names pass the checks.
 */
package com.iflytek.viafly.skin.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.entities.XAttributeSet;

import java.util.Properties;

public class ViewDrawerHelper {

    /**
     * Receives the resource names and the layout value of the attributes the setters apply; the
     * caller supplies it through the constructor.
     */
    private XAttributeSet mXAttributeSet;

    /**
     * Resolves drawables, colours and styles by name and layout; it is fetched once from
     * ThemeManager.getInstance at construction.
     */
    private ThemeManager mThemeManager;

    public ViewDrawerHelper(XAttributeSet xAttributeSet) {
        mThemeManager = ThemeManager.getInstance();
        this.mXAttributeSet = xAttributeSet;
    }

    public void setCustomBackgound(View view, String background, int layout) {
        if (background != null && background.length() > 0) {
            Drawable drawable = mThemeManager.getDrawable(background, layout);
            // Only a background that was found is recorded. An unknown name still replaces the
            // current background with a transparent ColorDrawable, so the view ends up with no
            // visible background.
            if (drawable != null) {
                mXAttributeSet.setBackground(background);
                mXAttributeSet.setOrientation(layout);
            } else {
                drawable = new ColorDrawable(Color.TRANSPARENT);
            }
            view.setBackgroundDrawable(drawable);
        }
    }

    public void setCustomSrc(ImageView imageView, String src, int layout) {
        if (src != null && src.length() > 0) {
            Drawable drawable = mThemeManager.getDrawable(src, layout);
            // Unlike the background setter, a missing source leaves both the current image and the
            // attribute record untouched.
            if (drawable != null) {
                mXAttributeSet.setOrientation(layout);
                mXAttributeSet.setSrc(src);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public void setCustomDivider(ListView listView, String divider, int layout) {
        if (divider != null && divider.length() > 0) {
            Drawable drawable = mThemeManager.getDrawable(divider, layout);
            if (drawable != null) {
                mXAttributeSet.setOrientation(layout);
                mXAttributeSet.setDivider(divider);
                listView.setDivider(drawable);
            }
        }
    }

    public void setCustomSelector(AbsListView listView, String selector, int layout) {
        if (selector != null && selector.length() > 0) {
            Drawable drawable = mThemeManager.getDrawable(selector, layout);
            if (drawable != null) {
                mXAttributeSet.setOrientation(layout);
                mXAttributeSet.setSelector(selector);
                listView.setSelector(drawable);
            }
        }
    }

    public void setCustomCachColorHint(AbsListView listView, String colorName, int layout) {
        if (colorName != null && colorName.length() > 0) {
            mXAttributeSet.setOrientation(layout);
            mXAttributeSet.setCachColorHint(colorName);
            // The colour is applied and recorded without checking the lookup, so loadColor decides
            // what an unknown name gives.
            listView.setCacheColorHint(mThemeManager.loadColor(colorName, layout));
        }
    }

    /**
     * TextView的四边的Drawable为空的时候，Drawble的字段传"null"字符窜或者空的脚本字符窜，否则会出现问题
     *
     * @param textView
     * @param compoundDrawbleNames 字符串格式为:"left,top,right,bottom"
     * @param layout
     */
    public void setCustomCompoundDrawable(TextView textView, String compoundDrawbleNames, int layout) {
        if (compoundDrawbleNames != null && compoundDrawbleNames.length() > 0) {
            // String.split drops trailing empty parts, so "a,b,," gives two items and the whole
            // call is skipped. The "null" placeholder keeps four parts, as in "a,null,null,null".
            String[] itemNames = compoundDrawbleNames.split(",");
            if (itemNames != null && 4 == itemNames.length) {
                Drawable[] compoundDrawables = new Drawable[4];
                for (int i = 0; i < 4; i++) {
                    // A blank or "null" item leaves its slot null, so that side gets no drawable.
                    // For the other items, the lookup result is passed on as it is returned.
                    if (itemNames[i] != null && itemNames[i].trim().length() > 0 && !itemNames[i].equals("null")) {
                        Drawable drawable = mThemeManager.getDrawable(itemNames[i], layout);
                        compoundDrawables[i] = drawable;
                    }
                }
                mXAttributeSet.setOrientation(layout);
                mXAttributeSet.setCompoundDrawable(compoundDrawbleNames);
                textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                        compoundDrawables[2], compoundDrawables[3]);
            }
        }
    }

    public void setCustomButtonDrawable(CompoundButton button, String buttonDrawable, int layout) {
        if (buttonDrawable != null && buttonDrawable.length() > 0) {
            Drawable drawable = mThemeManager.getDrawable(buttonDrawable, layout);
            if (drawable != null) {
                mXAttributeSet.setButtonDrawable(buttonDrawable);
                mXAttributeSet.setOrientation(layout);
                button.setButtonDrawable(drawable);
            }
        }
    }

    public void setCustomStyle(TextView textView, String styleName, int layout) {
        // A null Properties result from loadStyle skips the whole style, and nothing is recorded.
        Properties styleProperties = mThemeManager.loadStyle(styleName, layout);
        if (styleProperties != null) {
            mXAttributeSet.setTextStyle(styleName);
            mXAttributeSet.setOrientation(layout);
            String textSizeStr = styleProperties.getProperty("TEXT_SIZE");
            // 18sp is used when TEXT_SIZE is missing or not a number: Float.valueOf throws in both
            // cases, and the exception is caught.
            float textSize = 18.0f;
            try {
                textSize = Float.valueOf(textSizeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            String textColorStr = styleProperties.getProperty("TEXT_COLOR");
            int textColor = mThemeManager.loadColor(textColorStr, layout);
            textView.setTextColor(textColor);

            String textStyleStr = styleProperties.getProperty("TEXT_STYLE");
            // Only the exact value "bold" switches fake bold on; any other value leaves the
            // paint's current setting as it is.
            if ("bold".equals(textStyleStr)) {
                textView.getPaint().setFakeBoldText(true);
            }

            String shadowColorStr = styleProperties.getProperty("TEXT_SHADOW_COLOR");
            int shadowColor = mThemeManager.loadColor(shadowColorStr, layout);
            float shadowRadius = ThemeUtils.getFloat(styleProperties.getProperty("TEXT_SHADOW_RADIUS"));
            float shadowDx = ThemeUtils.getFloat(styleProperties.getProperty("TEXT_SHADOW_DX"));
            float shadowDy = ThemeUtils.getFloat(styleProperties.getProperty("TEXT_SHADOW_DY"));
            // The shadow is set only when radius, dx and dy are all non-zero, so radius 2, dx 1
            // and dy 0 sets no shadow and leaves any existing shadow layer in place. Missing or
            // unparsable values read as 0 through ThemeUtils.getFloat.
            if (0.0f != shadowRadius && 0.0f != shadowDx && 0.0f != shadowDy) {
                textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        }
    }
}

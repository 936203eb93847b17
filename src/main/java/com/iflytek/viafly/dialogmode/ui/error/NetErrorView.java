/*
 * Carries the data for a network error prompt without drawing anything itself. The title and
 * subtitle are fixed at construction, and the extra text can be set at any time.
 */
package com.iflytek.viafly.dialogmode.ui.error;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 
 * 网络错误提示视图，保存标题、副标题及附加信息
 * 
 * 
 */
public class NetErrorView extends LinearLayout {

    private Context context;
    private String title;
    private String subtitle;
    private String extra;
    
    public NetErrorView(Context c, String title, String subtitle) {
        super(c);
        this.context = c;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }


	/**
	 * Extra starts as null, and getExtra returns whatever was last passed here, including null.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}
	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getExtra() {
		return this.extra;
	}

}

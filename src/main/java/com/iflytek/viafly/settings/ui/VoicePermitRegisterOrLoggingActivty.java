/*
 * Shows a web page chosen by the integer "channel" extra: 0 loads registerUrl, 1 loads forumUrl,
 * and other values load nothing. onCreate reads the channel and builds a vertical layout with a
 * themed divider above the WebView inside the inherited mBody. It loads the page only after that,
 * because loadPage uses the webView that buildContentView creates.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import unnamed.HomeNewsUtil;
import unnamed.WebViewCreator;

public class VoicePermitRegisterOrLoggingActivty extends BaseActivity {
	private final String registerUrl = "http://www.portal.example";
	private final String forumUrl = "http://bbs.portal.example";
	private WebView webView;
	private int channel;

	private void loadPage() {
		if (0 == channel) {
			webView.loadUrl(registerUrl);
		} else if (1 == channel) {
			webView.loadUrl(forumUrl);
		}
	}

	private void buildContentView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// -1 is MATCH_PARENT for both width and height, so the layout fills its parent.
		root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		ImageView dividerView = new ImageView(context);
		dividerView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("image.list_item_divider", 0));
		// The WebView is created only when the reported SDK level is at least 7.
		if (HomeNewsUtil.getSdkVersion() >= 7) {
			webView = WebViewCreator.createWebView(context);
		}
		root.addView(dividerView);
		root.addView(webView);
		mBody.addView(root);
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("示例语音通行证");
		// A missing extra defaults to 0 and is handled the same as channel 0.
		channel = getIntent().getIntExtra("channel", 0);
		buildContentView(this);
		loadPage();
	}
}

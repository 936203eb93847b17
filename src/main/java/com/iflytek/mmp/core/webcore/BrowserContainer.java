/*
 * Stacks a BrowserCore web view, a cover layer and a centered spinner, and registers itself as the
 * core's listener. Just before each page starts, it copies the web view's drawing cache into the
 * cover's background. When one non-http page finishes after another, the old page's image animates
 * out over the new one. urlTrackMap, keyed by URL pairs, decides whether the forward or the
 * backward animation set is used. The spinner shows for new http pages or after a retry and hides
 * on finish or error. Animation ends hide the cover and call page functions through
 * loadJavaScript.
 */
package com.iflytek.mmp.core.webcore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webcore.animation.PageWidget;
import com.iflytek.mmp.core.webcore.animation.WebPageAnimationComponents;
import com.iflytek.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本类为webView放入到view中的浏览器容器。主要继承自framelayout
 *
 */
public class BrowserContainer extends FrameLayout implements BrowserCoreListener {

	private static final String tag = BrowserContainer.class.getSimpleName();
	
	/**
	 * 声明的一些类属性
	 * browserCore为BrowserCore核心类实例
	 * coverLayout为FrameLayout实例
	 * mPageWidget为  PageWidget实例
	 * 
	 * 
	 */			
	private BrowserCore browserCore;
	
	/**
	 * Holds the image of the previous page during a transition; GONE at all other times.
	 */
	private FrameLayout coverLayout; 
	
	private WebPageAnimationComponents webPageAnimation;
	
	/**
	 * Keys join two URLs as from plus to. Only FALSE is ever stored, and it marks the reverse of a
	 * move already made, so the next move along that key uses the backward animations.
	 */
	private ConcurrentHashMap<String, Boolean> urlTrackMap;
	
	private WebPageAnimationListener animListener;
	
	private PageWidget mPageWidget;
	
	private Context context;
	
	private ProgressDialog progressDialog;
	
	/**
	 * URL of the last finished page; onPageFinished compares the new URL with it, then overwrites
	 * it.
	 */
	private String currentUrl;
	
	/**
	 * Set by the NativeUI "retry" action and cleared at the next page start, so it forces the
	 * spinner for exactly one load.
	 */
	private boolean isRetring;
	
	private ProgressBar progressBar;
	
	/**
	 * 构造方法
	 * 设定Browser容器的layoutparam属性，创建browserCore，并向容器添加browserCore、coverLayout与progressBar
	 * */
	public BrowserContainer(Context context) {
		super(context);
		// Full-size LinearLayout params with weight 1.0, so the container expects to sit inside a
		// LinearLayout.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
		this.context = context;
		
		/**
		 * 产生browserCore对象，同时把本容器注册为其监听器
		 */
		browserCore = new BrowserCore(context);
		browserCore.addListener(this);
		
		coverLayout = new FrameLayout(context);
		
		// The order of addView sets the drawing order: coverLayout is drawn over the web view, and
		// progressBar, added last, is drawn over both.
		addView(browserCore);
		addView(coverLayout);
		
		coverLayout.setVisibility(GONE);
		
		webPageAnimation = new WebPageAnimationComponents();
		// The component registered under "WebPageAnimation" supplies the animation arrays and flip
		// settings read in onPageFinished and the listener.
		browserCore.registerComponents("WebPageAnimation", webPageAnimation);
		
		urlTrackMap = new ConcurrentHashMap<String, Boolean>();
		animListener = new WebPageAnimationListener();
		mPageWidget = new PageWidget(context);
		
		browserCore.registerComponents("NativeUI", new NativeUI());
		
		progressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(GONE);
		addView(progressBar);
	}

	
	public void setWebViewBackgroundColor(int color) {
		browserCore.setBackgroundColor(color);
	}
	
	
	public void setWebViewLayoutParams(int width, int height) {
		LayoutParams params = new LayoutParams(width, height);
		browserCore.setLayoutParams(params);
	}
	
	
	public void addBrowscoreListener(BrowserCoreListener coreListener) {
		browserCore.addListener(coreListener);
	}
	
	
	public void loadUrl(String url) {
		browserCore.loadUrl(url);
	}
	
	
	public void onDestroy() {
		dismissProgressDialog();
		browserCore.onDestroy();
	}
	
	/**
	 * 返回browserCore核心类实例
	 * 
	 */	
	public BrowserCore getBrowserCore() {
		return browserCore;
	}
	
	
	/**
	 * 把browserCore的绘图缓存复制为coverLayout的背景
	 */
	private void copyView() {
		if (!browserCore.isDrawingCacheEnabled()) {
			browserCore.setDrawingCacheEnabled(true);
		}
		// Dropping the old cache first makes getDrawingCache take a fresh image of the page now
		// shown instead of an older one.
		browserCore.destroyDrawingCache();
		Bitmap bitmap = browserCore.getDrawingCache();
		if (null == bitmap) {
			LogUtil.w(tag, "getDrawingCache is null");
		} else {
			Drawable drawable = new BitmapDrawable(bitmap);
			coverLayout.setBackgroundDrawable(drawable);
			LogUtil.i(tag, "copyView to coverLayout, current url is " + currentUrl);
		}
	}
	
	private boolean isChildViewExist(ViewGroup viewGroup, View view) {
		boolean result = false;
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View item = viewGroup.getChildAt(i);
			if (item == view) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * True when url exactly equals any entry in the back/forward list; onPageStarted uses this to
	 * skip the spinner for pages already visited.
	 */
	private boolean isHistoryUrl(String url) {
		boolean result = false;
		WebBackForwardList webBackForwardList = browserCore.copyBackForwardList();
		int size = webBackForwardList.getSize();
		for (int i = 0; i < size; i++) {
			WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
			if (item.getUrl().equals(url)) {
				result = true;
				break;
			}
		}
		return result;	
	}
	
	private void startFlipAnimation(boolean direction, int duration) {
		Drawable background = coverLayout.getBackground();
		// Returns early when copyView found no cache and set no bitmap background, so there is
		// nothing to flip.
		if (!(background instanceof BitmapDrawable) || ((BitmapDrawable) background).getBitmap() == null) {
			LogUtil.w(tag, "coverLayout has no bitmap background, skip flip animation");
			return;
		}
		coverLayout.setVisibility(VISIBLE);
		mPageWidget.setScreen(getWidth(), getHeight());
		if (!isChildViewExist(coverLayout, mPageWidget)) {
			coverLayout.addView(mPageWidget);
		}
		Bitmap currentBitmap = ((BitmapDrawable) background).getBitmap();
		mPageWidget.startAnimationForOnce(direction, Bitmap.createBitmap(currentBitmap), null, duration);
		// The snapshot background is cleared so that only the PageWidget drawing is visible during
		// the flip.
		coverLayout.setBackgroundColor(Color.TRANSPARENT);
		// An alpha of 1 to 1 changes nothing on screen; it only acts as a timer. With duration
		// 800, the cover hides 400 ms later, when the listener matches its "not an in animation"
		// branch.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
		alphaAnimation.setDuration(duration / 2);
		coverLayout.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(animListener);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.i(tag, "onPageStarted, new url is " + url + " ," 
				+ "current url is " + currentUrl + " ,"
						+ "webview url is " + browserCore.getUrl());
		// The spinner shows only for URLs containing "http" that are not in the back/forward
		// history, unless a retry is pending; going back to a visited page shows none.
		if ((url != null && url.contains("http")) && (!isHistoryUrl(url) || isRetring)) {
			showProgressDialog();
		}
		isRetring = false;
	}

	
	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.i(tag, "onPageFinished, nurl is " + url + " ,"
				+ "current url is " + currentUrl + " ,"
						+ "webview url is " + browserCore.getUrl());
		// Transitions run only when the previous URL is set and neither URL contains "http"; the
		// first page and all http pages skip to the spinner dismissal.
		if (currentUrl == null || currentUrl.equals("") || currentUrl.contains("http") || url.contains("http")) {
			
		} else {
			Animation outAnimation = null;
			Animation inAnimation = null;
			// For a move from "a" to "b", urlTrack is "ab" and reverseUrlTrack is "ba". The first
			// a→b move finds no "ab", plays the [0] animations and stores "ba" as FALSE. A later
			// b→a move finds "ba" FALSE and plays the [1] animations with the flip direction
			// reversed.
			String urlTrack = currentUrl + url;
			String reverseUrlTrack = url + currentUrl;
			if (urlTrackMap.get(urlTrack) != null && !urlTrackMap.get(urlTrack)) {
				outAnimation = webPageAnimation.commonOutAnimations[1];
				inAnimation = webPageAnimation.commonInAnimations[1];
				// A flipPageDuration of -1 turns the page flip off; the plain out/in animations
				// still run.
				if (webPageAnimation.flipPageDuration != -1) {
					startFlipAnimation(!webPageAnimation.flipPageDirection, webPageAnimation.flipPageDuration);
				}
			} else {
				outAnimation = webPageAnimation.commonOutAnimations[0];
				inAnimation = webPageAnimation.commonInAnimations[0];
				if (webPageAnimation.flipPageDuration != -1) {
					startFlipAnimation(webPageAnimation.flipPageDirection, webPageAnimation.flipPageDuration);
				}
				if (urlTrackMap.get(reverseUrlTrack) == null) {
					LogUtil.i(tag, "reverseUrlTrack is null, so add in map");
					urlTrackMap.put(reverseUrlTrack, Boolean.FALSE);
				}
			}
			if (outAnimation != null) {
				// The cover must be visible before its out animation starts, or the old page's
				// image would not be drawn over the new page.
				coverLayout.setVisibility(VISIBLE);
				coverLayout.startAnimation(outAnimation);
				outAnimation.setAnimationListener(animListener);
			}
			if (inAnimation != null) {
				browserCore.startAnimation(inAnimation);
				inAnimation.setAnimationListener(animListener);
			}
		}
		
		dismissProgressDialog();
		// Updated on every finish, including http pages with no animation, so the next comparison
		// always starts from the last page that loaded.
		currentUrl = url;
	}

	
	@Override
	public void onBefortePageStarted(WebView view, String url) {
		// Runs before the new page replaces the content, so the cover holds the old page for the
		// transition in onPageFinished.
		copyView();
	}

	
	@Override
	public void onLoadResource(WebView view, String url) {

	}

	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A failed load hides the spinner but leaves currentUrl unchanged.
		dismissProgressDialog();
	}

	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage("loading... " + newProgress + "%");
		}
	}
	
	
	private class WebPageAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Out animations always match. When the flip is on, any animation other than the two
			// in animations (the alpha timer) also matches. A match hides and empties the cover,
			// which removes the PageWidget, and then calls onOutAnimationEnd().
			if (animation == webPageAnimation.commonOutAnimations[0] 
					|| animation == webPageAnimation.commonOutAnimations[1]
							|| (webPageAnimation.flipPageDuration != -1
									&& animation != webPageAnimation.commonInAnimations[0]
									&& animation != webPageAnimation.commonInAnimations[1])) {
				LogUtil.i(tag, "OutAnimationEnd End");
				coverLayout.setVisibility(GONE);
				coverLayout.clearAnimation();
				coverLayout.removeAllViews();
				browserCore.loadJavaScript("onOutAnimationEnd()");
			} else if (animation == webPageAnimation.commonInAnimations[0] 
					|| animation == webPageAnimation.commonInAnimations[1]){
				LogUtil.i(tag, "InAnimationEnd End");
				browserCore.loadJavaScript("onInAnimationEnd()");
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
	
	/**
	 * Actions reached through the name "NativeUI": show or hide the spinner, or "retry". Unknown
	 * actions return a default result, and exceptions return code "Error".
	 */
	public class NativeUI implements Components {

		@Override
		public void init(Context context, Object componentsManager) {
			
		}

		@Override
		public ComponentsResult exec(String action, String jsonArgs) {
			LogUtil.i(tag, "exec start, aciton is " + action + " ,args is " + jsonArgs);
			try {
				if ("showProgressDialog".equals(action)) {
					showProgressDialog();
					return new ComponentsResult();
				} else if ("dismissProgressDialog".equals(action)) {
					dismissProgressDialog();
					return new ComponentsResult();
				} else if ("retry".equals(action)) {
					browserCore.goBack();
					// The flag makes the next onPageStarted show the spinner, even though the page
					// it reloads is in the history.
					isRetring = true;
					return new ComponentsResult();
				}
			} catch (Exception e) {
				LogUtil.e(action, "exec error", e);
				return new ComponentsResult("Error", "");
			}
			return new ComponentsResult();
		}

		@Override
		public void onDestroy() {
			
		}
	}
	
	public void showProgressDialog() {
		// The context must be an Activity, or this cast throws; nothing is shown while the
		// activity is finishing.
		if (((Activity) context).isFinishing()) {
			LogUtil.w(tag, "activity isFinishing now, can't show progressDialog");
			return;
		}
		progressBar.setVisibility(VISIBLE);
	}
	
	public void dismissProgressDialog() {
		progressBar.setVisibility(GONE);
	}
}

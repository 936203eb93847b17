/*
 * Turns a WebView into the host for a web app by setting its WebSettings, installing its own view
 * client, chrome client and download listener, and routing JavaScript calls from pages into a
 * registry of named components. A page calls window.prompt with a message that starts with RPEFIX
 * followed by a JSON array [service, action], and passes the arguments in defaultValue. onJsPrompt
 * checks the calling URL, passes the call to ComponentsManager through exec, and returns the
 * resulting string to the page as the prompt's value. Page events (navigation, start, finish,
 * resources, progress, errors) go to every object in coreListenersObj, either through
 * BrowserCoreListener or by reflection on a public method with the same name and parameters. The
 * back key uses appHandleBackEvent, which the built-in BrowserControl component switches from the
 * page. loadUrlForAutoUpdate brings in WebAppUpdateManager, and onUpdateFinish clears the memory
 * cache when it reports new framework files.
 */
package com.iflytek.mmp.core.webcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsManager;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webappUpdate.WebAppUpdateManager;
import com.iflytek.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ServerUrls;

/**
 * Description: web应用的核心view <br>
 */
public class BrowserCore extends WebView implements WebAppUpdateManager.UpdateListener {

    /**
     * Used by every log call in this class and in its inner classes.
     */
    private static final String tag = BrowserCore.class.getSimpleName();

    /**
     * Description: web指令前缀 <br>
     */
    public static final String RPEFIX = "iflytek:";

    /**
     * Created on the first loadUrlForAutoUpdate call and reused on later calls. It stays null for
     * pages loaded only through loadUrl, so no update check runs for them.
     */
    private WebAppUpdateManager webAppUpdateManager;// 专门管理网页更新的类

    /**
     * Assigned in initView before the built-in component is registered, because registerComponents
     * writes to it. exec checks it for null, but onDestroy does not.
     */
    private ComponentsManager componentsManager;// 插件管理者

    /**
     * Holds listeners of any type. Objects that implement BrowserCoreListener are called directly;
     * any other object is called by reflection. Iterating a copy-on-write list walks a snapshot,
     * so a listener added during a callback first receives the next event.
     */
    private CopyOnWriteArrayList<Object> coreListenersObj;

    /**
     * Assigned only after initView returns, so initView and the constructors use the parameter or
     * getContext() instead of this field.
     */
    private Context context;
    private IFlyWebViewClient webViewClient;
    private IFlyWebChromeClient chromeClient;

    /**
     * 网页里处理手机返回键逻辑，true-网页来处理, false-不处理
     */
    private boolean appHandleBackEvent;

    public BrowserCore(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initView runs while this.context is still null. Everything it builds must therefore take
        // the context from its argument.
        initView(context);

        this.context = context;
    }

    public BrowserCore(Context context) {
        super(context);

        // Same order as the other constructor: the view is set up first and the field is stored
        // afterwards.
        initView(context);

        this.context = context;
    }

    /**
     * Description: 获得焦点时将WebView内部的默认缩放比例重置为1，新旧版本WebView的字段位置不同 <br>
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Acts only when focus is gained. Losing focus leaves the scale as it is.
        if (focused) {
            try {
                // First looks for mDefaultScale declared directly on WebView. If that field is
                // missing, the NoSuchFieldException branch looks one level deeper.
                Field field = WebView.class.getDeclaredField("mDefaultScale");
                field.setAccessible(true);
                field.setFloat(this, 1);
            } catch (SecurityException e) {
                LogUtil.e(tag, "onFocusChanged error", e);
            } catch (IllegalArgumentException e) {
                LogUtil.e(tag, "onFocusChanged error", e);
            } catch (IllegalAccessException e) {
                LogUtil.e(tag, "onFocusChanged error", e);
            } catch (NoSuchFieldException e) {
                // Fallback layout: WebView holds an mZoomManager object. mDefaultScale is looked
                // up on that field's declared type and set on the instance read from this view.
                // Any failure is only logged, so a focus change never throws from here.
                try {
                    Field field = WebView.class.getDeclaredField("mZoomManager");
                    field.setAccessible(true);
                    Object zoomManager = field.get(this);
                    field = field.getType().getDeclaredField("mDefaultScale");
                    field.setAccessible(true);
                    field.setFloat(zoomManager, 1);
                } catch (Exception ex) {
                    LogUtil.e(tag, "onFocusChanged error", e);
                }
            }
        }
    }

    /**
     * No duplicate check. Adding the same object twice makes it receive every event twice, and
     * this class has no method to remove a listener.
     */
    public void addListener(Object listener) {
        this.coreListenersObj.add(listener);
    }

    /**
     * Description: 初始化本对象，主要include一些WebSettings的属性settings以及webViewClient和webChromeClient <br>
     * 
     * @param context
     *            应用上下文
     */
    private void initView(Context context) {
        setId(100);
        // Both -1 values are MATCH_PARENT, and the weight is 1, so the view fills its LinearLayout
        // parent.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        setInitialScale(100); // 设置初始的缩放比例为100%
        requestFocusFromTouch(); // 处理焦点事件
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true); // 设置javaScript属性为可用状态
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置js可以直接打开窗口，如window.open()
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 设置布局算法
        settings.setPluginsEnabled(true); // 设置启动插件(插件通常是指flash等)
        settings.setSupportZoom(true);// 支持缩放
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染的优先级
        WebViewReflect.checkCompatibility();
        WebViewReflect.setDomStorage(settings);// 设置webView支持localStorage

        // Both clients are inner classes that read coreListenersObj when an event arrives. Their
        // null checks cover any event that comes before the list is created a few lines below.
        this.webViewClient = new IFlyWebViewClient();
        this.chromeClient = new IFlyWebChromeClient();
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);

        // 初始化插件管理者
        componentsManager = new ComponentsManager(getContext(), this);

        // addListener has no null check. It relies on this assignment, which runs inside the
        // constructor before any caller can reach the object.
        coreListenersObj = new CopyOnWriteArrayList<Object>();

        // 注册内部插件
        registerComponents("BrowserControl", new BrowserControlComponents());

        // Android 3.x 上开启窗口硬件加速
        if (Build.VERSION.RELEASE.startsWith("3.")) {
            // Runs only when the release string starts with "3.". On those releases the context
            // must be an Activity. Otherwise the cast fails, the catch block repeats the cast, and
            // a ClassCastException leaves the constructor.
            try {
                Field field = WindowManager.LayoutParams.class.getDeclaredField("FLAG_HARDWARE_ACCELERATED");
                field.setAccessible(true);
                int value = field.getInt(null);
                // webView硬件加速
                ((Activity) context).getWindow().setFlags(value, value);
            } catch (Exception e) {
                // The literal value passed in the next call is used both as the flag and as the
                // mask.
                LogUtil.w(tag, "reflect FLAG_HARDWARE_ACCELERATED fail, so set default value");
                // FLAG_HARDWARE_ACCELERATED 的取值
                ((Activity) context).getWindow().setFlags(16777216, 16777216);
            }
        }

        // 实现webView的下载监听
        this.setDownloadListener(new IFlyWebViewDownLoadListener());
    }

    /**
     * 
     * Description: 重写父类方法，加载前打印日志 <br>
     */
    @Override
    public void loadUrl(String url) {
        // Every page load goes through here and is logged, including loads from
        // shouldOverrideUrlLoading and the error page. loadJavaScript calls super directly and so
        // skips this log line.
        LogUtil.i(tag, "loadUrl :" + url);
        super.loadUrl(url);
    }

    /**
     * 
     * Description: 使用内部机制加载网页，网页会有自动更新操作 <br>
     * 
     * @param netBaseUrl
     *            服务器上的网页基础地址，类似http://203.0.113.10/
     * @param relativeUrl
     *            网页的相对地址，类似html/main.html
     */
    public void loadUrlForAutoUpdate(String netBaseUrl, String localBaseUrl, String relativeUrl) {
        // A second call keeps the existing manager and its state instead of creating a new one.
        if (webAppUpdateManager == null) {
            webAppUpdateManager = new WebAppUpdateManager(context, this);
        }

        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only on a miss. onUpdateFinish later clears the memory cache when new framework
        // files have arrived.
        this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The URL that is loaded is whatever getFullURL builds from the network base, the local
        // base and the relative path, for example a base plus html/main.html.
        String url = webAppUpdateManager.getFullURL(netBaseUrl, localBaseUrl, relativeUrl);

        // 加载页面
        this.loadUrl(url);

        // 延迟10秒，等待网页先加载后再触发文件更新检查
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webAppUpdateManager.startUpdateCheck();
            }
        }, 10000L);
    }

    /**
     * Description: 加载本地javascript代码，便于loadUrl接口的重载处理 <br>
     * 
     * @param javascriptCode
     *            本地javascript代码，格式类似：exec(\"xx.xx\",\"show\", [params.message])
     */
    public void loadJavaScript(String javascriptCode) {
        // The code runs in the page that is currently loaded. Calling super skips this class's
        // loadUrl override, so only this log line is written.
        LogUtil.i(tag, "loadJavaScript:" + javascriptCode);
        super.loadUrl("javascript:" + javascriptCode);
    }

    /**
     * 
     * Description: 注册指定的components <br>
     * 
     * @param serviceName
     *            注册的服务名称，一般为组件名称 <br>
     * @param components
     *            插件的对象 <br>
     */
    public void registerComponents(String serviceName, Components components) {
        LogUtil.i(tag, "registerComponents, serviceName is: " + serviceName);
        // Passes straight to the manager. What happens on a repeated serviceName is decided there.
        componentsManager.addComponents(serviceName, components);
    }

    /**
     * 
     * Description: 剔除指定的components <br>
     * 
     * @param serviceName
     *            注册的服务名称，一般为组件名称 <br>
     */
    public void unRegisterComponents(String serviceName) {
        LogUtil.i(tag, "unRegisterComponents, serviceName is: " + serviceName);
        componentsManager.removeComponents(serviceName);
    }

    /**
     * 
     * Description: 执行指定的插件类中的操作 <br>
     * 
     * @param serviceName
     *            指定的组件名称 <br>
     * @param action
     *            执行的操作名 <br>
     * @param jsonArgs
     *            数组形式的参数 <br>
     * @return String 组件内部指定的exec方法结果<br>
     */
    public String exec(String serviceName, String action, String jsonArgs) {
        // When there is no manager, the empty string is returned. onJsPrompt hands that string
        // back to the page unchanged.
        if (componentsManager == null) {
            return "";
        } else {
            return componentsManager.exec(serviceName, action, jsonArgs);
        }
    }

    /**
     * 
     * Description: 应用程序退出时，需要调用该函数，以完成一些释放工作 <br>
     */
    public void onDestroy() {
        // Components are released first, then onAppExit() is queued as a javascript: URL. This
        // method does not wait for the page to run it.
        componentsManager.onDestroy();

        this.loadJavaScript("onAppExit()");
    }

    /**
     * 
     * Description: 跳转前先通知各监听者 <br>
     */
    @Override
    public void goBackOrForward(int steps) {
        // Before the history jump, each listener gets onBefortePageStarted with an empty string as
        // the URL. The target entry is not looked up here.
        if (coreListenersObj != null) {
            Iterator<?> it = coreListenersObj.iterator();
            while (it.hasNext()) {
                Object temp = it.next();
                if (temp instanceof BrowserCoreListener) {
                    BrowserCoreListener bcl = (BrowserCoreListener) temp;
                    bcl.onBefortePageStarted(this, "");
                } else {
                    try {
                        // getMethod finds only public methods with exactly these parameter types,
                        // including inherited ones. A listener without such a method raises
                        // NoSuchMethodException, which is logged, and the loop moves to the next
                        // listener.
                        Method method = temp.getClass().getMethod("onBefortePageStarted",
                                new Class[] { WebView.class, String.class });
                        Object[] args = { this, "" };
                        LogUtil.i(tag, "reflect onBefortePageStarted, args[0] is " + args[0]);
                        method.invoke(temp, args);
                    } catch (Exception e) {
                        LogUtil.e(tag, "reflect onBefortePageStarted", e);
                    }
                }
            }
        }

        // Reflective failures are caught, so the jump still happens after them. An exception
        // thrown by a direct BrowserCoreListener call is not caught and leaves before this line.
        super.goBackOrForward(steps);
    }

    /**
     * Description: 重写父类方法，主要是对手机返回键的处理 <br>
     * 
     * @param keyCode
     *            按键码
     * @param event
     *            KeyEvent的类型
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i(tag, "onKeyDown begin, keyCode is " + keyCode);
        // Back is consumed only when all three conditions hold. Because of short-circuit order,
        // handleKeyBackEvent and its side effects run only after the key code and the Settings
        // flag have both passed.
        if (keyCode == KeyEvent.KEYCODE_BACK && Settings.isListenBackKeyEvent() && handleKeyBackEvent()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean handleKeyBackEvent() {
        // Page handling wins over history. For example, with appHandleBackEvent true and history
        // available, onBack() runs in the page and goBack is not called. false is returned only
        // when neither case applies, which hands the key to default WebView handling.
        if (appHandleBackEvent) {
            // 由网页来处理返回事件
            this.loadJavaScript("onBack()");
        } else if (this.canGoBack()) {
            // 网页内回退
            this.goBack();
        } else {
            // 不处理返回事件，由物理返回
            return false;
        }

        return true;
    }

    /**
     * Description: 浏览器控制插件，实现Components接口<br>
     */
    public class BrowserControlComponents implements Components {

        /**
         * 空实现
         */
        @Override
        public void init(Context context, Object anotherWebView) {

        }

        /**
         * Description: 实现Components接口中的exec方法，处理实际的逻辑 <br>
         * 
         * @param action
         *            实现的功能方法名 <br>
         * @param jsonArgs
         *            数组形式的参数 <br>
         * @return ComponentsResult 执行插件内部的操作结果，包装成ComponentsResult
         */
        @Override
        public ComponentsResult exec(String action, String jsonArgs) {
            // Actions are matched by exact string. An unknown action falls through to the same
            // default ComponentsResult that a successful goBackOrForward returns.
            LogUtil.i(tag, "exec start, aciton is " + action + " ,args is " + jsonArgs);
            ComponentsResult cr = null;
            if ("goBackOrForward".equals(action)) {
                try {
                    // jsonArgs must be a JSON array whose first element is the step count. For
                    // example, "[-1]" goes back one entry and "[2]" goes forward two. A non-array
                    // value or a missing element ends in the JSONException branch.
                    JSONArray jSONArray = new JSONArray(jsonArgs);
                    int stepCount = jSONArray.getInt(0);
                    // Resolves to the outer override, so listeners are notified before the jump,
                    // just as for a native call.
                    goBackOrForward(stepCount);
                    cr = new ComponentsResult();
                } catch (JSONException e) {
                    LogUtil.e(tag, "exec error", e);
                    cr = new ComponentsResult("JSON error", "");
                }
            } else if ("zoomIn".equals(action)) {
                // The boolean that WebView returns, true when the zoom level changed, becomes the
                // result payload. zoomOut works the same way.
                boolean ifMesgOrCall = zoomIn();
                cr = new ComponentsResult("OK", ifMesgOrCall);
            } else if ("zoomOut".equals(action)) {
                boolean ifMesgOrCall = zoomOut();
                cr = new ComponentsResult("OK", ifMesgOrCall);
            } else if ("pageUp".equals(action)) {
                // With true, pageUp jumps to the top of the page and pageDown jumps to the bottom,
                // instead of moving by half a page.
                boolean ifMesgOrCall = pageUp(true);
                cr = new ComponentsResult("OK", ifMesgOrCall);
            } else if ("pageDown".equals(action)) {
                boolean ifMesgOrCall = pageDown(true);
                cr = new ComponentsResult("OK", ifMesgOrCall);
            } else if ("exitApp".equals(action)) {
                // Ends the current process at once. Neither onDestroy nor the page's onAppExit()
                // runs first.
                android.os.Process.killProcess(android.os.Process.myPid());
                cr = new ComponentsResult();
            } else if ("handleBackEvent".equals(action)) {
                // These two actions set the flag that handleKeyBackEvent reads. No other code
                // resets it, so it carries over across page loads until the page changes it again.
                appHandleBackEvent = true;
                cr = new ComponentsResult();
            } else if ("unHandleBackEvent".equals(action)) {
                appHandleBackEvent = false;
                cr = new ComponentsResult();
            } else {
                cr = new ComponentsResult();
            }
            return cr;
        }

        /**
         * Description: 实现Components接口中的onDestroy方法 <br>
         */
        @Override
        public void onDestroy() {
        }
    }

    /**
     * 
     * Description: 实现WebViewClient类的一些监听函数<br>
     */
    private class IFlyWebViewClient extends WebViewClient {

        /**
         * Description: 页面开始加载的时间，用于统计网页加载时长 <br>
         */
        private long pageStartTime;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(tag, "shouldOverrideUrlLoading url is " + url);
            // A case-sensitive check of the first four characters, so "TEL:" links skip this
            // branch. ACTION_DIAL opens the dialer with the number filled in and does not place
            // the call. When the Settings flag is off, the link is swallowed rather than loaded.
            if (null != url && "tel:".equals(url.substring(0, 4))) {
                if (!Settings.isParseTelNumber()) {
                    // 外部不支持拨打电话，此处不去做
                    LogUtil.w(tag, "current settings is not support parse tel number");
                    return true;
                }
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }

            // Listeners are told about each non-tel navigation with its target URL before the load
            // begins.
            if (coreListenersObj != null) {
                Iterator<Object> it = coreListenersObj.iterator();
                while (it.hasNext()) {
                    Object temp = it.next();
                    if (temp instanceof BrowserCoreListener) {
                        BrowserCoreListener bcl = (BrowserCoreListener) temp;
                        bcl.onBefortePageStarted(view, url);
                    } else {
                        try {
                            Method method = temp.getClass().getMethod("onBefortePageStarted",
                                    new Class[] { WebView.class, String.class });
                            Object[] args = { view, url };
                            LogUtil.i(tag, "reflect onBefortePageStarted, args[0] is " + args[0]);
                            method.invoke(temp, args);
                        } catch (Exception e) {
                            LogUtil.e(tag, "reflect onBefortePageStarted", e);
                        }
                    }
                }
            }

            // Each non-tel URL is loaded in this same view, and true is returned. Links therefore
            // stay inside this view, and the load passes through the outer loadUrl override, which
            // logs it.
            view.loadUrl(url);
            return true;
        }

        /**
         * Description: 载入资源 <br>
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.i(tag, "onLoadResource url is " + url);
            super.onLoadResource(view, url);

            // The resource callback is forwarded in the same way: a direct call or a reflective
            // lookup of onLoadResource(WebView, String).
            if (coreListenersObj != null) {
                Iterator<Object> it = coreListenersObj.iterator();
                while (it.hasNext()) {
                    Object temp = it.next();
                    if (temp instanceof BrowserCoreListener) {
                        BrowserCoreListener bcl = (BrowserCoreListener) temp;
                        bcl.onLoadResource(view, url);
                    } else {
                        try {
                            Method method = temp.getClass().getMethod("onLoadResource",
                                    new Class[] { WebView.class, String.class });
                            Object[] args = { view, url };
                            LogUtil.i(tag, "reflect onLoadResource, args[0] is " + args[0]);
                            method.invoke(temp, args);
                        } catch (Exception e) {
                            LogUtil.e(tag, "reflect onLoadResource", e);
                        }
                    }
                }
            }
        }

        /**
         * 页面开始载入
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.i(tag, "onPageStarted url is " + url);
            // One field per client, so only the latest start time is kept. If loads overlap, the
            // duration is measured from the most recent start.
            pageStartTime = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);

            if (coreListenersObj != null) {
                Iterator<Object> it = coreListenersObj.iterator();
                while (it.hasNext()) {
                    Object temp = it.next();
                    if (temp instanceof BrowserCoreListener) {
                        BrowserCoreListener bcl = (BrowserCoreListener) temp;
                        bcl.onPageStarted(view, url, favicon);
                    } else {
                        try {
                            Method method = temp.getClass().getMethod("onPageStarted",
                                    new Class[] { WebView.class, String.class, Bitmap.class });
                            Object[] args = { view, url, favicon };
                            LogUtil.i(tag, "reflect onPageStarted, args[0] is " + args[0]);
                            method.invoke(temp, args);
                        } catch (Exception e) {
                            LogUtil.e(tag, "reflect onPageStarted", e);
                        }
                    }
                }
            }
        }

        /**
         * 页面载入完毕
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: a start at 1000 ms and a finish at 1850 ms logs 850. If no onPageStarted
            // came first, pageStartTime is still 0 and the logged value equals the current epoch
            // milliseconds.
            long durationTime = System.currentTimeMillis() - pageStartTime;
            LogUtil.i(tag, "onPageFinished, " + url + " load time is: " + durationTime);
            super.onPageFinished(view, url);

            if (coreListenersObj != null) {
                Iterator<Object> it = coreListenersObj.iterator();
                while (it.hasNext()) {
                    Object temp = it.next();
                    if (temp instanceof BrowserCoreListener) {
                        BrowserCoreListener bcl = (BrowserCoreListener) temp;
                        bcl.onPageFinished(view, url);
                    } else {
                        try {
                            Method method = temp.getClass().getMethod("onPageFinished",
                                    new Class[] { WebView.class, String.class });
                            Object[] args = { view, url };
                            LogUtil.i(tag, "reflect onPageFinished, args[0] is " + args[0]);
                            method.invoke(temp, args);
                        } catch (Exception e) {
                            LogUtil.e(tag, "reflect onPageFinished", e);
                        }
                    }
                }
            }
        }

        /**
         * 加载出错时显示错误页面
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The bundled error page is loaded before listeners are told. Listeners still receive
            // the original failingUrl, and the asset load then raises its own start and finish
            // events.
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.i(tag,
                    "onReceivedError, errorCode is " + errorCode + " ,description is: " + description
                            + " ,failingUrl is " + failingUrl);

            // 显示一个警告错误的页面
            loadUrl("file:///android_asset/errorpage/error.htm");

            if (coreListenersObj != null) {
                Iterator<Object> it = coreListenersObj.iterator();
                while (it.hasNext()) {
                    Object temp = it.next();
                    if (temp instanceof BrowserCoreListener) {
                        BrowserCoreListener bcl = (BrowserCoreListener) temp;
                        bcl.onReceivedError(view, errorCode, description, failingUrl);
                    } else {
                        try {
                            Method method = temp.getClass().getMethod("onReceivedError",
                                    new Class[] { WebView.class, int.class, String.class, String.class });
                            Object[] args = { view, errorCode, description, failingUrl };
                            LogUtil.i(tag, "reflect onReceivedError, args[0] is " + args[0]);
                            method.invoke(temp, args);
                        } catch (Exception e) {
                            LogUtil.e(tag, "reflect onReceivedError", e);
                        }
                    }
                }
            }
        }

    }

    /**
     * 
     * Description: 继承chromeClient类，处理一些网页中js直接调用的方法<br>
     */
    private class IFlyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);
            super.onProgressChanged(view, newProgress);

            // Progress values from WebChromeClient, from 0 to 100, are forwarded to each listener
            // directly or through a reflective onProgressChanged(WebView, int).
            if (coreListenersObj != null) {
                Iterator<Object> it = coreListenersObj.iterator();
                while (it.hasNext()) {
                    Object temp = it.next();
                    if (temp instanceof BrowserCoreListener) {
                        BrowserCoreListener bcl = (BrowserCoreListener) temp;
                        bcl.onProgressChanged(view, newProgress);
                    } else {
                        try {
                            Method method = temp.getClass().getMethod("onProgressChanged",
                                    new Class[] { WebView.class, int.class });
                            Object[] args = { view, newProgress };
                            LogUtil.i(tag, "reflect onProgressChanged, args[0] is " + args[0]);
                            method.invoke(temp, args);
                        } catch (Exception e) {
                            LogUtil.e(tag, "reflect onProgressChanged", e);
                        }
                    }
                }
            }
        }

        /**
         * Description: 拦截网页里的alert，用一个新的弹出框来显示 <br>
         * 
         * @param view
         *            WebView的引用 <br>
         * @param url
         *            网页请求的url <br>
         * @param message
         *            参数json数组字符串,格式为["标题","内容"]，否则直接作为内容显示 <br>
         * @param result
         *            JsResult对象引用 <br>
         * @return boolean 返回值，true表示view has handle interaction，false表示view does not know how to handle
         *         interaction
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtil.i(tag, "onJsAlert, url is " + url + " ,message is " + message);
            // Example: alert('["Tip","Saved"]') shows the title Tip and the text Saved. A plain
            // alert("hi"), or a one-element array where getString(1) fails, ends in the catch
            // block and shows the title Alert with the raw message.
            AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());

            try {
                String title;
                String content;
                JSONArray jSONArray = new JSONArray(message);
                title = jSONArray.getString(0);
                content = jSONArray.getString(1);

                // 设置标题
                dlg.setTitle(title);
                // 设置内容
                dlg.setMessage(content);
            } catch (JSONException e) {
                LogUtil.w(tag, "onJsAlert error, so show a default dialog");// 直接alert("xxx")的样式
                dlg.setMessage(message);
                dlg.setTitle("Alert");
            }

            // 设置确定按钮
            dlg.setCancelable(false);
            // The dialog cannot be cancelled, so the page's alert call stays blocked until OK is
            // pressed and confirm() runs.
            dlg.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // 显示对话框
            dlg.create();
            dlg.show();
            // Returning true stops WebView from showing its own alert dialog.
            return true;
        }

        /**
         * Description: window.prompt 功能则是在网页内部通过window.prompt方法来调用应用方法<br>
         * 
         * @param view
         *            浏览器视图
         * @param url
         *            发起js prompt操作的url
         * @param message
         *            prompt-service, prompt-action
         * @param defaultValue
         *            应用传递给页面的数据，json数组格式
         * @param result
         *            JsPromptResult 用以获取执行结果
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtil.i(tag, "web request begin, message is " + message + " , defaultValue is " + defaultValue);
            // 判断是否是插件的exec调用
            if (message.startsWith(RPEFIX)) {
                // Only the app's own pages may call its components: its assets, its files and the
                // passport server's pages. Other pages, such as ones reached by a link, are refused.
                if (url == null || !(url.startsWith("file:///android_asset/")
                        || url.startsWith("file://" + context.getFilesDir().getAbsolutePath() + "/")
                        || url.startsWith(ServerUrls.getPassportUrl()))) {
                    result.cancel();
                    return true;
                }
                // 得到service,action,args数组
                String service = "";
                String action = "";
                String jsonArgs = "";
                try {
                    // defaultValue is passed to the component unparsed. Example: a message of
                    // RPEFIX followed by ["BrowserControl","zoomIn"], with a default value of
                    // "[]", runs zoomIn on the component registered in initView.
                    jsonArgs = defaultValue;
                    JSONArray parameters = new JSONArray(message.substring(RPEFIX.length()));
                    service = parameters.getString(0);
                    action = parameters.getString(1);

                    // 执行请求
                    String execResult = exec(service, action, jsonArgs);

                    // Whatever string exec returns, including an empty one, becomes the prompt's
                    // return value in the page.
                    LogUtil.i(tag, "web request end, result is " + execResult);
                    // 返回处理结果
                    result.confirm(execResult);
                } catch (JSONException e) {
                    LogUtil.e(tag, "onJsPrompt error", e);
                    // A message whose array is malformed, or has fewer than two elements, cancels
                    // the prompt, so the page gets null.
                    result.cancel();
                }
                return true;
            }
            // Prompts without the prefix return false, which lets WebView show its normal prompt
            // dialog.
            return false;
        }

    }

    /**
     * Description: 实现DownLoadListener方法的下载监听类，交给系统打开下载地址<br>
     */
    public class IFlyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            // Nothing is downloaded inside the view. The URL goes to any activity that handles
            // ACTION_VIEW, and if there is none the error is only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e(tag, "onDownloadStart error", e);
            }
        }

    }

    /**
     * Empty; only required by WebAppUpdateManager.UpdateListener.
     */
    @Override
    public void onUpdateStart(int updateMode) {
    }

    /**
     * Empty; update progress is not shown.
     */
    @Override
    public void onUpdateProgress(int process) {
    }

    @Override
    public void onUpdateFinish(int updateMode, boolean hasAppFrameworkUpdate) {
        // Clears only when updateMode equals 1 and hasAppFrameworkUpdate is true; other
        // combinations leave every cache as it is. clearCache(false) drops the memory cache and
        // keeps the disk files, so LOAD_CACHE_ELSE_NETWORK still finds them.
        if (updateMode == 1 && hasAppFrameworkUpdate) {
            LogUtil.i(tag, "onUpdateFinish, has file update from network, so clear the ram cache");
            this.clearCache(false);// 仅清除内存缓存
        }
    }
}

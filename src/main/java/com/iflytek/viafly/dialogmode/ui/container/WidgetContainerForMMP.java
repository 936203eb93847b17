/*
 * Hosts the dialog-mode conversation UI inside a BrowserCore web page rather than as native child
 * views. setView turns each incoming widget into a JSON payload, registers the widget's handler
 * object under its toString() key so the page can call back into it, and sends an addE(viewId,
 * json) script. If the page has not finished loading, the script is queued in pendingScripts
 * instead; loadFinished and the queue are reached from outside through the static accessors. hide,
 * handleClick and removeViewForJS undo the page entry or the registration for the tracked
 * deletable widget. Touch events are routed to the first child implementing TouchInterceptor that
 * claims the gesture.
 */
package com.iflytek.viafly.dialogmode.ui.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.app.WidgetAppLocalSearchView;
import com.iflytek.viafly.dialogmode.ui.contact.WidgetContactCreateView;
import com.iflytek.viafly.dialogmode.ui.contact.WidgetContactSearchListView;
import com.iflytek.viafly.dialogmode.ui.error.NetErrorView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.dialogmode.ui.remind.WidgetRemindView;
import com.iflytek.viafly.dialogmode.ui.sms.WidgetSmsInputView;
import com.iflytek.viafly.dialogmode.ui.telephone.WidgetCallView;
import com.iflytek.viafly.dialogmode.ui.telephone.WidgetContactListView;
import com.iflytek.viafly.dialogmode.ui.telephone.WidgetPhoneListView;
import com.iflytek.viafly.dialogmode.ui.web.WidgetWebviewContainer;
import com.iflytek.viafly.skin.ThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppItem;
import unnamed.ContactRecord;
import unnamed.ContentController;
import unnamed.FadeInListener;
import unnamed.Logger;
import unnamed.MmpWebComponents;
import unnamed.TouchInterceptor;

/**
 * Acts as the ContentController for dialog mode, so callers add and remove widgets through
 * setView, hide and handleClick while the actual rendering happens in JavaScript.
 */
public class WidgetContainerForMMP extends BrowserCore implements ContentController {
    /**
     * Simple class name used as the tag for every log line here and exposed through getLogTag.
     */
    private static final String logTag = WidgetContainerForMMP.class.getSimpleName();

    // 对话容器当前最新的一个widget
    private View currentDeletableView;
    /**
     * Assigned whenever a WidgetWebviewContainer passes through setView and read from outside via
     * getWebviewContainerOf.
     */
    private WidgetWebviewContainer webviewContainer;

    /**
     * Child that claimed the current gesture in onInterceptTouchEvent; it is reset on every
     * ACTION_DOWN, so it lives for one gesture only.
     */
    private View touchTargetView;
    /**
     * Taken from a layout inflated with a null root and not added to this container; it is handed
     * out through getModeSwitchButton.
     */
    private ImageButton modeSwitchButton;

    private Context context;
    /**
     * Stays false until setLoadFinished sets it, and decides whether setView runs its script at
     * once or queues it.
     */
    private boolean loadFinished = false;
    /**
     * Holds addE script strings built before the page finished loading; CopyOnWriteArrayList lets
     * the list be iterated while items are added without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList pendingScripts = new CopyOnWriteArrayList();
    private AlphaAnimation fadeInAnimation;

    public WidgetContainerForMMP(Context context) {
        super(context);
        this.context = context;
        // Runs after super(context), so BrowserCore is built before loadUrl and registerComponents
        // are called on it.
        init(context);
    }


    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout dialogModeView = (LinearLayout) inflater.inflate(
                R.layout.dialog_mode_linearlayout, null);
        modeSwitchButton = (ImageButton) dialogModeView
                .findViewById(R.id.dialog_mode_title_bar_mode_switch);

        String url = "file:///android_asset/dialogMode/index.html";
        // Page loading starts here; scripts aimed at the page are queued in pendingScripts until
        // loadFinished is set.
        loadUrl(url);

        // Colour 0 is fully transparent ARGB, so whatever lies behind the web view shows through.
        this.setBackgroundColor(0);
        fadeInAnimation = this.createFadeInAnimation();

        // Registers the container-level component object under a fixed name, separately from the
        // per-widget registrations made in setView.
        registerComponents("WidgetMMPContainerComponents", new MmpWebComponents(this));
    }

    /**
     * Looks up a public no-argument method by name on WebView, including inherited ones, and
     * invokes it on the given view; any failure, such as a missing method, is logged and
     * swallowed.
     */
    private void invokeHiddenWebViewMethod(WebView webView, String methodName) {
        try {
            Logger.d(logTag, "------>> callHiddenWebViewMethod()" + "|method=" + methodName);
            Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(logTag, "------>> callHiddenWebViewMethod() -> Exception");
        }
    }

    /**
     * Keeps only the last path segment of the theme directory: "/x/skin/blue" gives "blue", and a
     * string with no slash is returned whole because lastIndexOf gives -1 and -1 + 1 is 0.
     */
    private String getCurrentThemeName() {
        String currentThemeName = ThemeManager.getInstance().getCurrentThemeDir();
        currentThemeName = currentThemeName.substring(currentThemeName.lastIndexOf("/") + 1);

        return currentThemeName;
    }


    private String getSkinBaseUrl() {
        String skinBaseUrl = "";
        String baseSkinDir = "skin";
        String currentThemeName = getCurrentThemeName();
        String baseUrl = "file:///android_asset/" + baseSkinDir + "/" + currentThemeName + "/";
        InputStream assetsFlied = null;
        try {
            // AssetManager.open throws when the file is missing, and that exception is what
            // selects the files-directory fallback.
            assetsFlied = context.getAssets().open(baseSkinDir + "/" + currentThemeName + "/dialogModeRes/default/dialog.css");
            if (null != assetsFlied) {
                skinBaseUrl = baseUrl;
                assetsFlied.close();
            }
        } catch (Exception e) {
            Logger.i(logTag, "open file from assets fail, so load it from rom");
            String baseUrl2 = context.getFilesDir().getAbsolutePath() + File.separator + baseSkinDir + File.separator + currentThemeName + File.separator;
            skinBaseUrl = baseUrl2;
        }
        return skinBaseUrl;
    }

    /**
     * Static getters and setters that let code outside the class reach this instance's private
     * state.
     */
    public static WidgetWebviewContainer getWebviewContainerOf(WidgetContainerForMMP widgetContainerForMMP) {
        return widgetContainerForMMP.webviewContainer;
    }

    public static AlphaAnimation getFadeInAnimation(WidgetContainerForMMP widgetContainerForMMP) {
        return widgetContainerForMMP.fadeInAnimation;
    }

    public static CopyOnWriteArrayList getPendingScripts(WidgetContainerForMMP widgetContainerForMMP) {
        return widgetContainerForMMP.pendingScripts;
    }

    public static String getSkinPath(WidgetContainerForMMP widgetContainerForMMP) {
        return widgetContainerForMMP.getSkinBaseUrl();
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setLoadFinished(WidgetContainerForMMP widgetContainerForMMP, boolean loadFinished) {
        widgetContainerForMMP.loadFinished = loadFinished;
        return loadFinished;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Fades alpha from 0 to 1 over 1000 ms; FadeInListener receives this container so it can react
     * when the animation starts or ends.
     */
    private AlphaAnimation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setAnimationListener(new FadeInListener(this));
        return alphaAnimation;
    }

    public String saveDrawableToFile(String fileName, Drawable drawable, boolean override) {
        String savePath = null;

        try {
            if (SDCardHelper.checkSDCardStatus()) {  // SD卡可以正常使用，则将图片保存在SD卡中
                savePath = SDCardHelper.getExternalStorageDirectory() + File.separator + "ViaFly" + File.separator + "mmp" + File.separator + fileName;
                // File.mkdir creates one level only, so the ViaFly parent is created before the
                // mmp subdirectory.
                File dir = new File(SDCardHelper.getExternalStorageDirectory() + File.separator + "ViaFly" + File.separator);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                dir = new File(SDCardHelper.getExternalStorageDirectory() + File.separator + "ViaFly" + File.separator + "mmp" + File.separator);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            } else {  // SD卡无法正常使用，则将图片保存在手机内存中
                savePath = context.getFilesDir().getAbsolutePath() + File.separator + "mmp" + File.separator + fileName;
                // The app files directory already exists, so a single mkdir for mmp is enough
                // here.
                File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "mmp" + File.separator);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }

            // 开始保存图片
            File imageFile = new File(savePath);
            // An existing file is reused unless override is set; in that case it is deleted before
            // being rewritten.
            if (!imageFile.exists() || override) {
                imageFile.delete();
                // The drawable must be a BitmapDrawable; any other type throws ClassCastException,
                // which the catch turns into a null result.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // A ".jpg" suffix selects JPEG at quality 75; every other name is written as PNG,
                // where the quality argument has no effect because PNG is lossless.
                if (fileName.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // The timestamp query is added whether the file was just written or reused.
            savePath = "file://" + imageFile.getAbsolutePath() + "?rc" + System.currentTimeMillis(); //加入时间戳
            Logger.i(logTag, "saveDrawableToFile " + fileName + " success, save path is "
                    + savePath);

            return savePath;
        } catch (Exception e) {
            Logger.e(logTag, "saveDrawableToFile: " + fileName + " , error", e);
        }
        return null;
    }

    /**
     * Returns the latest deletable widget, or null once hide has cleared it or before one has been
     * added.
     */
    @Override
    public View getView() {
        return this.currentDeletableView;
    }

    /**
     * Builds a type-specific JSON object and sends it to the page as addE(simpleClassName, json).
     * A view type matched by no branch still produces an addE call with an empty "{}" payload.
     * taskHandler is the key used both for registerComponents and by the page to address the
     * widget.
     */
    @Override
    public void setView(View view) {
        JSONObject jsonContent = new JSONObject();

        String viewId = view.getClass().getSimpleName();
        try {
            Logger.i(logTag, "addView: " + view.getClass().getSimpleName());

            // 根据不同的具体View类，调用不同的初始化参数方法
            if (view instanceof WidgetAppLocalSearchView) {
                JSONArray appList = new JSONArray();
                WidgetAppLocalSearchView localSearchView = (WidgetAppLocalSearchView) view;
                List<AppItem> matchedApps = localSearchView.getMatchedApps();
                for (AppItem appItem : matchedApps) {
                    JSONObject appObject = new JSONObject();
                    appObject.put("appName", appItem.getAppName());
                    // Icons are loaded lazily from the PackageManager through an explicit intent
                    // and stored back on the AppItem; a missing activity makes getActivityIcon
                    // throw, which aborts the whole setView.
                    if (appItem.getIcon() == null) {
                        Intent openApp = new Intent();
                        openApp.setClassName(appItem.getPackageName(), appItem.getClassName());
                        appItem.setIcon(this.getContext().getPackageManager()
                                .getActivityIcon(openApp));
                    }
                    // Files are named after the app name and never overwritten, so a second app
                    // with the same name reuses the first one's icon file.
                    appObject.put("appIcon",
                            saveDrawableToFile(appItem.getAppName() + ".png", appItem.getIcon(), false));
                    appList.put(appObject);
                }
                jsonContent.put("appList", appList);
                String taskHandler = localSearchView.toString();
                jsonContent.put("taskHandler", taskHandler);
                registerComponents(taskHandler, localSearchView.resultAdapter);
            } else if (view instanceof NetErrorView) {
                NetErrorView netErrorView = (NetErrorView) view;
                // 除"dialog_error_tip"外的错误先移除已有的错误界面
                if (!netErrorView.getTitle().equals("dialog_error_tip")) {
                    removeErrorView();
                }
                jsonContent.put("errorType", netErrorView.getTitle());
                jsonContent.put("errorText", netErrorView.getExtra());
                jsonContent.put("taskHandler", netErrorView.toString());
                // The subtitle is passed separately as realTaskHandler, next to the error view's
                // own toString key.
                jsonContent.put("realTaskHandler", netErrorView.getSubtitle());
            } else if (view instanceof WidgetViaFlyAnswerView) {
                WidgetViaFlyAnswerView viaFlyAnswerView = (WidgetViaFlyAnswerView) view;
                jsonContent.put("answerText", viaFlyAnswerView.getAnswerText());
                jsonContent.put("picUrl", viaFlyAnswerView.getPicUrl());
                jsonContent.put("cancelButtonShowTime", viaFlyAnswerView.getCancelButtonShowTime());
                // showProgressBar is only included when the share widget is visible; otherwise
                // only showShare=false is sent.
                if (viaFlyAnswerView.getWidgetShare().getVisibility() == View.VISIBLE) {
                    jsonContent.put("showShare", true);
                    if (viaFlyAnswerView.getWidgetShare().getLoadingView().getVisibility() == View.VISIBLE) {
                        jsonContent.put("showProgressBar", true);
                    } else {
                        jsonContent.put("showProgressBar", false);
                    }
                } else {
                    jsonContent.put("showShare", false);
                }
                String taskHandler = viaFlyAnswerView.toString();
                jsonContent.put("taskHandler", taskHandler);
                registerComponents(taskHandler, viaFlyAnswerView.answerComponents);
            } else if (view instanceof WidgetCustomerQuestionView) {
                // A new question clears any error view and removes the current deletable widget
                // before the question entry is added.
                removeErrorView();
                hide();
                WidgetCustomerQuestionView customerQuestionView = (WidgetCustomerQuestionView) view;
                jsonContent.put("questionText", customerQuestionView.getQuestionText());
                jsonContent.put("taskHandler", customerQuestionView.toString());
            } else if (view instanceof WidgetWebviewContainer) {
                webviewContainer = (WidgetWebviewContainer) view;
                jsonContent.put("url", webviewContainer.webView.getBrowserCore().getUrl());
                jsonContent.put("taskHandler", webviewContainer.toString());
            } else if (view instanceof WidgetRemindView) {
                WidgetRemindView remindView = (WidgetRemindView) view;
                String hashCode = remindView.toString();
                registerComponents(hashCode, remindView.reminder);
                jsonContent.put("tempDate", remindView.dateView.getText());
                jsonContent.put("tempTime", remindView.timeView.getText());
                jsonContent.put("tempContent", remindView.eventView.getText());
                Log.d("remindContent:", remindView.eventView.getText().toString());
                jsonContent.put("taskHandler", hashCode);
            } else if (view instanceof WidgetContactListView) {
                WidgetContactListView contactListView = (WidgetContactListView) view;
                String hashCode = contactListView.toString();
                registerComponents(hashCode, contactListView);

                JSONArray contactNameList = new JSONArray();
                JSONArray contactIconList = new JSONArray();
                List nameList = contactListView.getContactNames();
                List remarkList = contactListView.getRemarkList();
                int i = 0;
                // nameList sets the count; remarkList must be at least as long, or the
                // IndexOutOfBoundsException lands in the catch and nothing is sent.
                for (; i < nameList.size(); ++i) {
                    contactNameList.put(nameList.get(i));
                    contactIconList.put(remarkList.get(i));
                }
                jsonContent.put("contactNameList", contactNameList);
                jsonContent.put("contactIconList", contactIconList);
                jsonContent.put("taskHandler", hashCode);
            } else if (view instanceof WidgetPhoneListView) {
                WidgetPhoneListView phoneListView = (WidgetPhoneListView) view;
                String hashCode = phoneListView.toString();
                registerComponents(hashCode, phoneListView);

                JSONArray tagList = new JSONArray();
                JSONArray numberList = new JSONArray();
                JSONArray numberFlagList = new JSONArray();
                List numberL = phoneListView.getNumberList();
                List nameL = phoneListView.getNameList();
                // The number, name and validity lists are read in parallel, indexed by the size of
                // the number list.
                boolean[] numberFlags = phoneListView.getNumberValid();
                int i = 0;
                for (; i < numberL.size(); ++i) {
                    tagList.put(nameL.get(i));
                    numberList.put(numberL.get(i));
                    numberFlagList.put(numberFlags[i]);
                }
                jsonContent.put("phoneViewIcon", phoneListView.getRemark());
                jsonContent.put("phoneViewTitle", phoneListView.getName());
                jsonContent.put("phoneViewFocus", phoneListView.getFocus());
                jsonContent.put("phoneNumList", numberList);
                jsonContent.put("phoneTagList", tagList);
                jsonContent.put("phoneFlagList", numberFlagList);
                jsonContent.put("taskHandler", hashCode);
            } else if (view instanceof WidgetCallView) {
                WidgetCallView callView = (WidgetCallView) view;
                String hashCode = callView.toString();
                registerComponents(hashCode, callView);

                // The same-number flag is sent as contactOnlyNum so the page can choose how to
                // render the call card.
                boolean isOnlyNum = callView.isSameNumber();
                jsonContent.put("contactOnlyNum", isOnlyNum);
                jsonContent.put("contactPhone", callView.getNumber());
                jsonContent.put("contactPhoneFlag", callView.isNumberValid());
                jsonContent.put("taskHandler", hashCode);
                if (!isOnlyNum) {
                    jsonContent.put("contactName", callView.getName());
                    jsonContent.put("contactIconUrl", callView.getRemark());
                }
                jsonContent.put("contactName", callView.getName());
                jsonContent.put("contactIconUrl", callView.getRemark());
            } else if (view instanceof WidgetSmsInputView) {
                WidgetSmsInputView smsInputView = (WidgetSmsInputView) view;
                String hashCode = smsInputView.toString();
                this.registerComponents(hashCode, smsInputView);

                jsonContent.put("taskHandler", hashCode);

                JSONArray contactNameList = new JSONArray();
                List<ContactItem> contactList = smsInputView.getContacts();
                for (int i = 0; i < contactList.size(); i++) {
                    ContactItem contactItem = contactList.get(i);
                    String contactName = contactItem.getName();
                    // Contacts with null or empty names are skipped, so the array can be shorter
                    // than the contact list.
                    if (contactName != null && !contactName.equals("")) {
                        contactNameList.put(contactName);
                    }
                }
                jsonContent.put("contactNameList", contactNameList);
                jsonContent.put("smsContent", smsInputView.getSmsResult());
            } else if (view instanceof WidgetContactCreateView) {
                WidgetContactCreateView contactCreateView = (WidgetContactCreateView) view;
                String hashCode = contactCreateView.toString();
                this.registerComponents(hashCode, contactCreateView);

                jsonContent.put("taskHandler", hashCode);
                ContactItem contactItem = contactCreateView.getContactItem();
                String contactName = contactItem.getName();
                // Nulls become "" because org.json's put with a null value removes the key instead
                // of storing it, and the page would then see no contactName field.
                if (contactName == null) {
                    contactName = "";
                }
                jsonContent.put("contactName", contactName);
                String contactNumber = contactItem.getNumber();
                if (contactNumber == null) {
                    contactNumber = "";
                }
                jsonContent.put("contactNumber", contactNumber);
            } else if (view instanceof WidgetContactSearchListView) {
                WidgetContactSearchListView contactSearchListView = (WidgetContactSearchListView) view;
                String hashCode = contactSearchListView.toString();
                this.registerComponents(hashCode, contactSearchListView);

                jsonContent.put("taskHandler", hashCode);
                ContactRecord contact = contactSearchListView.getMessageSource();

                // The record's label is sent to the page as the contact icon URI.
                String contactIconUri = contact.getLabel();
                if (contactIconUri == null) {
                    contactIconUri = "";
                }
                jsonContent.put("contactIconUri", contactIconUri);
                String contactName = contact.getName();
                if (contactName == null) {
                    contactName = "";
                }
                jsonContent.put("contactName", contactName);

                JSONArray tagAndNumberArray = new JSONArray();
                String contactNumbers[] = contactSearchListView.getRawNumbers();
                String labels[] = contactSearchListView.getLabels();
                boolean flags[] = contactSearchListView.getNumberValid();
                // Labels and validity flags are indexed by the numbers array, so both must be at
                // least as long as it.
                for (int i = 0; i < contactNumbers.length; ++i) {
                    JSONObject obj = new JSONObject();
                    obj.put("contactTag", labels[i]);
                    obj.put("contactNumber", contactNumbers[i]);
                    obj.put("isMobileNumber", flags[i]);
                    tagAndNumberArray.put(obj);
                }
                jsonContent.put("contactTagAndNumberArray", tagAndNumberArray);
            }

            // The JSON text is escaped so it can sit inside a single-quoted JavaScript literal;
            // for example {"a":"it's"} becomes {\"a\":\"it\'s\"}, which JavaScript unescapes back
            // to the original JSON.
            String jsonString = jsonContent.toString();
            jsonString = this.filterJsonChars(jsonString);
            String jsFunction = null;
            // The same script string is either run now or queued unchanged for when loadFinished
            // becomes true.
            if (loadFinished) {
                jsFunction = "addE('" + viewId + "','" + jsonString + "')";
                loadJavaScript(jsFunction);
            } else {
                Logger.w(logTag, "loadFinish is false, so save the fun");
                pendingScripts.add("addE('" + viewId + "','" + jsonString + "')");
            }

            // Only these types become the deletable widget; answer, error, question and webview
            // entries are never tracked, so hide does not remove them.
            if (view instanceof WidgetAppLocalSearchView || view instanceof WidgetRemindView
                    || view instanceof WidgetContactListView
                    || view instanceof WidgetPhoneListView || view instanceof WidgetCallView
                    || view instanceof WidgetContactCreateView
                    || view instanceof WidgetContactSearchListView
                    || view instanceof WidgetSmsInputView) {
                this.currentDeletableView = view;
            }
        } catch (Exception e) {
            Logger.e(logTag, "addView " + viewId + " error ", e);
        }
    }

    /**
     * 对特殊字符进行转义，尤其是"\"，"'"，"/"字符
     */
    public String filterJsonChars(String sourceStr) {
        // Maps each character to its escaped form and copies the rest unchanged; for example
        // "a/b\n" becomes "a\/b\\n" as Java text.
        Logger.i(logTag, "jsonCharFilter begin, sourceStr is " + sourceStr);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < sourceStr.length(); ++i) {
            char ch = sourceStr.charAt(i);
            switch (ch) {
                case '\"':
                    stringBuffer.append("\\\"");
                    break;
                case '/':
                    stringBuffer.append("\\/");
                    break;
                case '\b':
                    stringBuffer.append("\\b");
                    break;
                case '\f':
                    stringBuffer.append("\\f");
                    break;
                case '\n':
                    stringBuffer.append("\\n");
                    break;
                case '\r':
                    stringBuffer.append("\\r");
                    break;
                case '\t':
                    stringBuffer.append("\\t");
                    break;
                case '\\':
                    stringBuffer.append("\\\\");
                    break;
                case '\'':
                    stringBuffer.append("\\'");
                    break;
                default:
                    stringBuffer.append(ch);
            }
        }
        String resultStr = stringBuffer.toString();
        Logger.i(logTag, "jsonCharFilter end, resultStr is " + resultStr);
        return resultStr;
    }

    /**
     * A null or empty tag falls back to the current deletable widget's key. It only unregisters
     * the handler; the page entry and currentDeletableView are left as they are.
     */
    public void removeViewForJS(String tag) {
        Logger.i(logTag, "removeViewForJS begin, viewId is " + tag);
        if (tag == null || tag.equals("")) {
            if (currentDeletableView != null) {
                this.unRegisterComponents(currentDeletableView.toString());
            }
        } else {
            this.unRegisterComponents(tag);
        }
    }

    @Override
    public void hide() {
        // Does nothing when no deletable widget is tracked; otherwise it removes the page entry,
        // drops the registration and clears the field, in that order.
        Logger.i(logTag, "removeCurrentAddView begin : currentCanDeleteView is " + currentDeletableView);
        if (currentDeletableView != null) {
            loadJavaScript("removeCurrentCanDeleteView('" + currentDeletableView.toString() + "')");
            this.unRegisterComponents(currentDeletableView.toString());
            currentDeletableView = null;
        }
    }

    @Override
    public void handleClick(View view) {
        if (view != null) {
            Logger.i(logTag, "removeChildView: " + view);
            // The tracked widget goes through hide so its registration and the field are cleared
            // too; any other view is only removed from the page and stays registered.
            if (view == this.currentDeletableView) {
                this.hide();
            } else {
                loadJavaScript("removeCurrentCanDeleteView('" + view.toString() + "')");
            }
        }
    }

    @Override
    public android.widget.ImageButton getModeSwitchButton() {
        return this.modeSwitchButton;
    }

    @Override
    public void reset() {
        // Asks the page to reload its resources; no state on the Java side changes.
        loadJavaScript("refreshRes()");
    }

    public void resumeWidget() {
        Logger.w(logTag, "------>> WidgetContainerForMMP resume");
        // Calls WebView.onResume through reflection, then resumeTimers, which in WebView resumes
        // timers for every WebView in the process.
        invokeHiddenWebViewMethod(this, "onResume");
        this.resumeTimers();
    }

    public void removeErrorView() {
        // Error entries live only in the page, so removal is a script call with no Java-side state
        // change.
        loadJavaScript("removeErrorView()");
    }

    // ////触摸消息处理
    public int getChildCountSuper() {
        // Calls the inherited getChildCount directly, bypassing any override in this class or its
        // subclasses.
        return super.getChildCount();
    }


    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // Passes the event straight to BrowserCore's onTouchEvent, skipping this class's override
        // and its forwarding to touchTargetView; an exception is logged and reported as not
        // handled.
        boolean result = false;
        try {
            Logging.i(
                    logTag,
                    "onTouchEventFromChild, event action is " + event.getAction()
                            + " ,eventX is " + event.getRawX() + " ,eventY is " + event.getRawY());
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            Logging.w(logTag, "onTouchEventFromChild error", e);
        }
        return result;
    }

    /**
     * 触摸消息处理从这里开始
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each new gesture clears the previous target so the children are searched again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchTargetView = null;
        }

        // Children are checked in index order, and the first TouchInterceptor whose handleTouch
        // returns true owns the rest of the gesture; while none has claimed it, the search repeats
        // on every event.
        if (touchTargetView == null) {
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.getChildAt(i);

                if (child instanceof TouchInterceptor
                        && ((TouchInterceptor) child).handleTouch(event)) {
                    // 这里不做拦截事件类型判断
                    touchTargetView = child;
                    break;
                }
            }
        }

        // 如果有子控件能够直接处理此次消息，则让子控件自己处理是否拦截
        boolean isTouch;

        // The claiming child's isActive decides whether the container intercepts, and a webview
        // container also gets every event passed to its inner web view directly.
        if (touchTargetView != null && touchTargetView instanceof TouchInterceptor) {
            isTouch = ((TouchInterceptor) touchTargetView).isActive();

            if (touchTargetView instanceof WidgetWebviewContainer) {
                ((WidgetWebviewContainer) touchTargetView).webView.onTouchEvent(event);
            }
        } else {
            // With no claiming child, the default BrowserCore interception applies.
            isTouch = super.onInterceptTouchEvent(event);
        }

        Logging.w(logTag, "onInterceptTouchEvent end, action is " + event.getAction()
                + " ,isIntercept: " + isTouch + " ,currentEventTargetChildView is "
                + touchTargetView);
        return isTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logging.i(
                logTag,
                "onTouchEvent, event action is " + event.getAction() + " ,eventX is "
                        + event.getRawX() + " ,eventY is " + event.getRawY());

        boolean result;

        // The claiming child handles the event first; only if it declines, or none exists, does
        // BrowserCore handle it.
        if (touchTargetView != null && touchTargetView.dispatchTouchEvent(event)) {
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }
}

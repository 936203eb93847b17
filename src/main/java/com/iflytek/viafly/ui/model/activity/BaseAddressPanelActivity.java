/*
 * Abstract activity that lays out the address panel above a content area supplied by the subclass.
 * It wires the panel's search, clear and speak buttons to overridable hooks and owns the
 * SpeechServiceUtil connection. onCreate inflates the layout, installs the panel listener, lets
 * the subclass build its content, connects to the speech service and finally parses the launching
 * intent; onNewIntent parses again for relaunches. onSpeechInit records readiness, which
 * isSpeechAllowed combines with a shared setting. onDestroy flags destruction, cancels mTimer and
 * releases the speech connection.
 */
package com.iflytek.viafly.ui.model.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.ui.model.view.AddressPanelView;

import java.util.Timer;

import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.MessageHandler;
import unnamed.RecognitionListenerImpl;
import unnamed.ResultCallback;

/**
 * 带地址栏的界面基类（找应用、浏览器）：上面是地址栏（输入框、清除、搜索、说话按钮），
 * 下面是子类的内容区. 输入的文字经语音服务的文本搜索得到结果，结果与错误以消息交给 {@link #handleMessage(Message)}.
 */
public abstract class BaseAddressPanelActivity extends BaseActivity implements
        SpeechServiceUtil.ISpeechInitListener {

    /** 界面已销毁，之后到达的消息不再处理 */
    public boolean mDestroyed;
    /** 最近一次搜索的结果 */
    public RecognizerResult mRecognizerResult;
    /**
     * MessageHandler receives this activity as soon as the instance is built, before onCreate has
     * run.
     */
    public Handler mHandler = new MessageHandler(this);

    protected AddressPanelView mAddressPanel;
    protected Timer mTimer;
    /** 搜索进度（0~100） */
    protected int mRecognizeState;
    /** 搜索类型，如 "app"、"all" */
    protected String mFocusType;
    protected boolean mSpeechReady;
    protected SpeechServiceUtil mSpeechUtil;
    protected IRecognitionListener mRecognitionListener = new RecognitionListenerImpl(this);
    /** 从哪里进入（from_where） */
    protected int mRecognizeScene;

    protected abstract void initContentPanel(ViewGroup root);

    protected abstract void startSearch(String text);

    protected abstract boolean parseIntent(Intent intent);

    protected abstract void collapsePanel();

    protected abstract void showListening();

    protected abstract void showIdle();

    protected abstract void handleMessage(Message msg);

    /** 供 MessageHandler 等转交消息. */
    public static void handleMessage(BaseAddressPanelActivity activity, Message msg) {
        // Static bridge that lets classes outside the hierarchy reach the protected abstract
        // handler on a given instance.
        activity.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_panel_activity);
        mAddressPanel = (AddressPanelView) findViewById(R.id.address_panel);
        mAddressPanel.setAddressPanelListener(new ResultCallback() {
            public void onResult(String text) { BaseAddressPanelActivity.this.onResult(text); }
            public void onClearClicked() { onClear(); }
            public void onSpeechClicked() { BaseAddressPanelActivity.this.onSpeechClicked(); }
        });
        // Runs after setContentView, so the address_content container exists when the subclass
        // fills it.
        initContentPanel((ViewGroup) findViewById(R.id.address_content));
        // This activity is passed as the ISpeechInitListener, and its onSpeechInit is what sets
        // mSpeechReady.
        mSpeechUtil = new SpeechServiceUtil(this, this);
        // Parsed last, so subclasses can already use the panel, their content views and
        // mSpeechUtil; the boolean result is ignored.
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new intent rather than the one
        // that created the activity.
        setIntent(intent);
        parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Set before anything is torn down, so messages still queued on mHandler can see the flag.
        mDestroyed = true;
        if (mTimer != null) {
            // Cancelled and cleared so no scheduled task runs after destruction.
            mTimer.cancel();
            mTimer = null;
        }
        if (mSpeechUtil != null) {
            mSpeechUtil.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSpeechInit() {
        mSpeechReady = true;
    }

    /** 搜索按钮：搜输入的文字. */
    public void onResult(String text) {
        // The keyboard is hidden even for blank input. Only non-blank text reaches startSearch,
        // trimmed; e.g. "  maps " becomes "maps".
        hideInputMethod();
        if (text != null && text.trim().length() > 0) {
            startSearch(text.trim());
        }
    }

    /** 清除按钮. */
    public void onClear() {
        mAddressPanel.setAddressContent("");
        // The text is cleared first, then the subclass hook onReset runs.
        onReset();
    }

    /** 说话按钮：子类的 showIdle 打开说话框. */
    public void onSpeechClicked() {
        showIdle();
    }

    /** 清空后的处理，子类按需覆盖. */
    protected void onReset() {
    }

    /** 插着耳机且开了耳机播报，或在语音模式时，结果要读出来. */
    protected boolean shouldSpeakResult() {
        // Speech mode alone is enough; otherwise both a wired headset and the headset setting must
        // be on.
        return FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")
                || (IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn()
                        && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"));
    }

    /** 语音服务已连上且识别没被占用. */
    protected boolean isSpeechAllowed() {
        // False until onSpeechInit has run, and whenever the shared occupy setting is true.
        return mSpeechReady && !FlySetting.getInstance()
                .getBoolean("com.iflytek.viafly.ifly_is_speeking_occupy_recogition");
    }

    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped before onCreate has set mAddressPanel, whose window token identifies the window
        // for the keyboard.
        if (imm != null && mAddressPanel != null) {
            imm.hideSoftInputFromWindow(mAddressPanel.getWindowToken(), 0);
        }
    }

    protected void showNoResultDialog() {
        showErrorDialog2(getString(R.string.tip), getString(R.string.custom_title_no_result));
    }

    protected void showErrorDialog(String title, String message) {
        showErrorDialog2(title, message);
    }

    protected void showErrorDialog2(String title, String message) {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.btn_confirm, null).show();
        }
    }

    /** 说话框标题：按领域提示要说什么. */
    protected String getSpeechDialogTitle(String focusType) {
        // Plain equality checks on the focus type; e.g. "map" gets the place title, and null or
        // any unknown type falls back to please_speak.
        if ("app".equals(focusType)) {
            return getString(R.string.speech_title_app);
        } else if ("website".equals(focusType) || "websearch".equals(focusType) || "other".equals(focusType)) {
            return getString(R.string.speech_title_website);
        } else if ("stock".equals(focusType)) {
            return getString(R.string.speech_title_stock);
        } else if ("lbs".equals(focusType) || "map".equals(focusType) || "restaurant".equals(focusType)) {
            return getString(R.string.speech_title_place);
        }
        return getString(R.string.please_speak);
    }
}

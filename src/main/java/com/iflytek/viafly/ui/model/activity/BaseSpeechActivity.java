/*
 * Base for screens with a speech input footer. onCreate asks the subclass whether to close at once
 * through filterSpeechInit. Otherwise it loads the speech_base layout, styles the header, and
 * builds the speech service, handler and SpeechView with a "click to speak" button. A click on
 * that button, once onSpeechInit has set mSpeechInitFlag, lets the subclass fill mSpeechIntent and
 * start recognition. The Back key and onStop send message 9 to the handler while its state is
 * nonzero, and onDestroy releases the service.
 */
package com.iflytek.viafly.ui.model.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XProgressBar;
import com.iflytek.viafly.ui.model.view.SpeechView;

import unnamed.DensityUtil;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.SpeechViewCallback;

/**
 * 包含语音交互组件的基类
 */

public abstract class BaseSpeechActivity extends BaseActivity implements View.OnClickListener, SpeechServiceUtil.ISpeechInitListener, SpeechViewCallback
{
    /**
     * 点击事件间隔时间
     */
    private final static int            CLICK_WAIT_TIME     = 500;
    /**
     * LOGOTAG
     */
    protected static final String       TAG                 = "ViaFly_BaseSpeechActivity";
    /**
     * 中间面板
     */
    protected LinearLayout              mMiddleLayout;
    /**
     * “用法提示”复选框
     */
    protected CheckBox                  mInstructionCheckBox;
    /**
     * 用法提示标题
     */
    protected TextView                  mInstructionTextView;

    protected ImageView                 mDividerImageView;
    /**
     * 开始交互按钮
     */
    protected XButton                   mBeginSpeakButton;
    protected SpeechView                mSpeechView;
    protected String[]                  mWaveDrawableNames;
    protected boolean                   mFinishFlag         = false;
    /**
     * speech是否已初始化完成
     */
    protected boolean                   mSpeechInitFlag     = false;
    /**
     * speech的handler
     */
    public SpeechHandler                mSpeechHandler;
    protected SpeechHandler             mVoiceSpeechHandler;
    /**
     * 语音service
     */
    protected SpeechServiceUtil         mSpeechService;

    public Context                      mContext;
    protected Intent                    mSpeechIntent;
    protected SpeechContent             mSpeechRefer;
    protected RecognizeFilter           mRecognizeFilter;
    protected boolean                   mFromDialogFlag     = false;
    /**
     * Holds the time in ms of the last accepted click; rejected clicks leave it unchanged.
     */
    private long                        last_click_time     = 0;

    /**
     * 初始化语音控件
     */
    private void initSpeechView(Context context)
    {
        Logger.d(TAG, "---------------0----------------------------------->>> initSpeechView()");
        // This activity is passed as the init listener; its onSpeechInit sets the flag that lets
        // clicks start recognition.
        mSpeechService = new SpeechServiceUtil(context, this);
        // This reads mWaveDrawableNames, so onCreate must fill that array before calling this
        // method.
        mSpeechHandler = new SpeechHandler(context, mWaveDrawableNames, mSpeechService);
        mSpeechHandler.setTag("Speech handler");
        // The speech_base layout must already be set, because this view is taken from it.
        mSpeechView = (SpeechView) findViewById(R.id.foot_speechview);
        mSpeechView.setHandler(mSpeechHandler);
        mSpeechView.setListener(this);
        // 开始说话按钮
        mBeginSpeakButton = new XButton(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mBeginSpeakButton.setLayoutParams(lp);
        mBeginSpeakButton.setGravity(Gravity.CENTER);
        mBeginSpeakButton.setText(R.string.click_speak);
        mBeginSpeakButton.setOnClickListener(this);
        mSpeechView.getStartPanel().addView(mBeginSpeakButton);
        // This runs last so that the button and SpeechView created above exist when the styling is
        // applied.
        setSkin();
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // Adds 10 dp of padding at top and bottom; the theme background is applied only if the
        // image exists.
        mHead.setPadding(0, DensityUtil.dpToPx(this, 10.0F), 0, DensityUtil.dpToPx(this, 10.0F));
        Drawable tmpDrawable = mThemeManager.getDrawable("image.main_title_bar_bg", 0);
        if (tmpDrawable != null)
        {
            mHead.setBackgroundDrawable(tmpDrawable);
        }
        mMiddleLayout = (LinearLayout) findViewById(R.id.middle_panel);
        mInstructionCheckBox = (CheckBox) findViewById(R.id.foot_checkbox);
        mInstructionTextView = (TextView) findViewById(R.id.foot_tv);
    }

    /**
     * 根据intent判断是否直接结束当前activity
     */
    protected abstract boolean filterSpeechInit(Intent speechIntent);

    /**
     * 开始识别
     */
    protected abstract void sendSpeechMessage();

    /**
     * 初始化语音的intent参数
     */
    protected abstract void setSpeechIntent(Intent speechIntent);

    /**
     * 启动主界面以显示无结果提示
     */
    protected void intentShowNoResultDialog(Context context, String title, String text)
    {
        Intent i = new Intent(context, Home.class);

        i.putExtra("com.iflytek.android.viafly.news.NO_RESULT_TITLE", title);
        i.putExtra("com.iflytek.android.viafly.news.NO_RESULT_CONTENT", text);
        // With CLEAR_TOP, if Home is already in the task, the activities above it are finished and
        // Home receives the no-result title and text as extras.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * “开始交互”按钮click事件
     */
    @Override
    public void onClick(View figure)
    {
        Logger.d(TAG, "----------->> BaseSpeechActivity onClick()");

        // Debounce with a 500 ms window: a click at 1000 ms is accepted and one at 1300 ms is
        // dropped (300 < 500). A click at 1600 ms is accepted, because the stored time is still
        // 1000.
        if (System.currentTimeMillis() - last_click_time < CLICK_WAIT_TIME)
        {
            return;
        }
        last_click_time = System.currentTimeMillis();

        // When this setting is true, no click is handled, not even on the start button, although
        // the timestamp has already been updated.
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.ifly_is_speeking_occupy_recogition"))
        {
            // 识别被占用时不响应点击
            return;
        }
        else if (mBeginSpeakButton == figure && mSpeechInitFlag)
        {
            // The subclass fills the shared intent first, and sendSpeechMessage then uses it.
            // Clicks on other views, or before init completes, do nothing.
            setSpeechIntent(mSpeechIntent);
            sendSpeechMessage();
        }
    }

    /**
     * 定义activity对语音控件的属性
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mWaveDrawableNames = new String[] { "image.main_wave_0", "image.main_wave_1", "image.main_wave_2", "image.main_wave_3" };
        mContext = this;
        mSpeechIntent = new Intent();
        mSpeechRefer = new SpeechContent();
        // A true result closes the activity before any layout or speech objects are created for
        // this instance.
        if (filterSpeechInit(getIntent()))
        {
            mFinishFlag = true;
            finish();
            return;
        }
        // The layout must be set before initView and initSpeechView look up their views in it.
        setContentView(R.layout.speech_base);
        initView();
        initSpeechView(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        if (mSpeechService != null)
        {
            mSpeechService.destroy();
            // Clearing the flag makes later clicks on the start button do nothing.
            mSpeechInitFlag = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the handler reports a nonzero state, Back sends message 9 to the handler and is
        // consumed instead of closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mSpeechHandler.getState() != 0))
        {
            mSpeechHandler.sendEmptyMessage(9);
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // The new intent goes through the same filter: a true result closes the activity, while
        // false leaves it running unchanged.
        super.onNewIntent(intent);
        if (filterSpeechInit(intent))
        {
            mFinishFlag = true;
            finish();
        }
    }

    /**
     * 自动请求焦点
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (null != mSpeechView)
        {
            mSpeechView.requestFocus();
        }
    }

    /**
     * speech initialized
     */
    @Override
    public void onSpeechInit()
    {
        Logger.d(TAG, "onSpeechInit");
        mSpeechInitFlag = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // As with Back, leaving the screen while the handler is in a nonzero state sends it
        // message 9.
        if (mSpeechHandler.getState() != 0)
        {
            mSpeechHandler.sendEmptyMessage(9);
        }
    }

    /**
     * 定义SpeechView皮肤
     */
    @Override
    protected void setSkin()
    {
        Logger.d(TAG, "---------------->>setSkin()");
        // The null checks let this run before the views exist, styling only what has been created
        // so far.
        if (mBeginSpeakButton != null)
        {
            mBeginSpeakButton.setCustomStyle("style_main_begin_speech_btn", 0);
            mBeginSpeakButton.setCustomBackgound("stateList.main_foot_btn_states", 0);
        }
        if (mSpeechView != null)
        {
            mSpeechView.setCustomBackgound("image.main_foot_background", 0);
            mSpeechView.getLeftButton().setCustomBackgound("stateList.main_foot_left_btn_states", 0);
            // Old progress views are removed first, so repeated skin changes leave exactly one
            // progress bar.
            mSpeechView.getProgressPanel().removeAllViews();
            XProgressBar xProg = new XProgressBar(this);
            xProg.setCycleDrawable("image.main_speech_view_progress_bar", 0);
            mSpeechView.getProgressPanel().addView(xProg);
            mSpeechView.getRecorder().setCustomBackgound("image.main_wave_0", 0);
            mSpeechView.getSeparator().setCustomBackgound("image.button_item_divider", 0);
            mSpeechView.getCancelButton().setCustomBackgound("stateList.main_foot_right_btn_states", 0);
        }
    }

    /**
     * 显示无联系人弹框
     */
    protected void showNoContactDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.custom_title_no_contact);
        builder.setPositiveButton(R.string.btn_confirm, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The confirm button has no listener, so pressing it only dismisses the dialog.
        dialog.setOwnerActivity(this);
    }

    /**
     * 显示无内容弹框
     */
    protected void showNoResultDialog(Context context)
    {
        // The builder uses the given context, while the owner is always this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.custom_title_no_result);
        builder.setPositiveButton(R.string.btn_confirm, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOwnerActivity(this);
    }

}

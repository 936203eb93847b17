/*
 * Launch screen for the app's home screen, with its behaviour split across lifecycle callbacks.
 * onCreate either stays on screen while the static initShown flag is false, or starts Home and
 * finishes when it is true. It then hides the header and, depending on the download channel, sets
 * a themed window background or adds the init layout. onResume posts message 0 to
 * InitDialogHandler after one second, and onPause finishes the activity.
 */
package com.iflytek.viafly.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import unnamed.ConfigManager2;
import unnamed.InitDialogHandler;
import unnamed.Logger;

/**
 * 值启动activity, 保证启动一次。
 *
 */
public class UnicomInitActivity extends BaseActivity {
    
    // 通过静态变量进行控制。保证只显示一次。
    private static boolean initShown = false;
    
    // 需要显示背景的渠道。
    private static int channelShowFlag = -1;
    
    @Override
    protected void setSkin() {
        // 不需要其他操作。
    }
    
    // 进行显示和结束的控制。
    private Handler handler = new InitDialogHandler(this);
    
    public static void startHomeActivity(UnicomInitActivity activity) {
        activity.startHomeActivity();
    }
    
    /**
     * 按照渠道进行背景显示。
     * @return
     */
    private boolean isChannelShown() {
        // The flag starts at -1 and is static, so the channel lookup runs once and every later
        // instance reuses the stored 0 or 1.
        if (channelShowFlag < 0) {
            String did = ConfigManager2.getInstance(getApplicationContext()).getAppConfig().getDownloadFromId();
            String[] channels = getResources().getStringArray(R.array.show_init_channel);
            channelShowFlag = 0;
            // The download-source id is compared against every entry of show_init_channel; a match
            // sets the flag to 1, while a null id or a null array leaves it at 0.
            if (channels != null && did != null) {
                for(String ctl : channels) {
                    if (did.equals(ctl)) {
                        channelShowFlag = 1;
                    }
                }
            }
            Logger.d("ViaFly_InitDialog", "getChannelShowFlag =" + channelShowFlag);
        }
        return (channelShowFlag > 0);
    }

    public static boolean setInitShown(boolean shown) {
        initShown = shown;
        return shown;
    }
    
    private void startHomeActivity() {
        // A launcher-style intent with NEW_TASK, SINGLE_TOP and CLEAR_TOP brings an existing Home
        // to the top of its task instead of stacking a new copy.
        Intent mainIntent= new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setClass(this, Home.class);
        startActivity(mainIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 通过静态变量保证只显示一次。
        super.onCreate(savedInstanceState);
        // When initShown is already true the activity starts Home and finishes, though the view
        // setup below still runs in this call.
        if (!initShown) {
            Logger.d("ViaFly_InitDialog", "onCreate not need show.");
        } else {
            startHomeActivity();
            finish();
        }
        
        // 添加其他元素的。
        mHead.setVisibility(View.GONE);
        // Channels not in the list get only a window background: the theme's image.main_init_bg
        // when the theme provides one, and the bundled drawable otherwise.
        if(!isChannelShown()) {
            Drawable bg = ThemeManager.getInstance().getDrawable("image.main_init_bg", 0);
            if (bg == null) {
                getWindow().setBackgroundDrawableResource(R.drawable.main_init_bg);
            } else {
                getWindow().setBackgroundDrawable(bg);
            }
        } else {
            View v = LayoutInflater.from(this).inflate(R.layout.init_activity, null);
            mBody.addView(v);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("ViaFly_InitDialog", "onPause will finish.");
        // Because the activity finishes on pause, leaving this screen ends it rather than keeping
        // it on the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("ViaFly_InitDialog", "onResume send show message.");
        // Message 0 is sent after a 1000 ms delay every time the activity resumes.
        handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
    }
}

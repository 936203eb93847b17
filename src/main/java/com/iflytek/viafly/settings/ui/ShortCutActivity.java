/*
 * Acts as a shortcut entry point that only logs its creation and finishes at once, without setting
 * any content view.
 */
package com.iflytek.viafly.settings.ui;

import android.app.Activity;
import android.os.Bundle;

import unnamed.Logger;

/**
 * 快捷方式的入口
 */
public class ShortCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("ViaFly_ShortCutActivity", "onCreate");
        finish();
    }
}

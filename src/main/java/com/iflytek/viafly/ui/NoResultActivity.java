/*
 * Shows a non-cancelable alert over an otherwise empty activity, with its content chosen from
 * intent extras: a no-network message, a caller-supplied description, or a message for the
 * no-result or error case. What each button does lives in the listener classes, and each of them
 * is given this activity.
 */
package com.iflytek.viafly.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;

import com.iflytek.android.viafly.news.R;

import unnamed.ConfirmNetworkClickListener;
import unnamed.NoResultCloseListener;
import unnamed.NoResultDismissListener;
import unnamed.NoResultRetryListener;

/**
 * 没有结果搜索
 *
 */
public class NoResultActivity extends Activity {
    /**
     * 访问类型
     */
    public static final String EXTRA_DATA = "extra_data";
    /**
     * 访问结果
     */
    public static final String EXTRA_FLAG = "extra_flag";

    /**
     * 描述
     */
    public static final String EXTRA_DESCRIPTION = "extra_decription";
    /**
     * 有访问无结果
     */
    public static final int ACTION_NO_RESULT = 1;
    /**
     * 结果出错
     */
    public static final int ACTION_RESULT = 2;
    /**
     * 无网络连接
     */
    public static final int ACTION_NO_NETWORK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is attached, so it comes right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = this.getIntent();
        // Missing int extras read as -1, which matches none of the action constants.
        int data = intent.getIntExtra(EXTRA_DATA, -1);
        int flag = intent.getIntExtra(EXTRA_FLAG, -1);
        String description = intent.getStringExtra(EXTRA_DESCRIPTION);
        // Volume keys adjust media volume while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // No network is checked first, so a description sent together with ACTION_NO_NETWORK is
        // not shown.
        if (data == ACTION_NO_NETWORK) {
            // 先判断无网络
            dialog.setTitle(R.string.home_app_name);
            dialog.setMessage(R.string.error_summary_no_network);
            // Not cancelable, so the back key does not dismiss the dialog; the user must pick a
            // button.
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.setting_net, new ConfirmNetworkClickListener(this, data, flag));
            dialog.setNegativeButton(R.string.i_know, new NoResultDismissListener(this));
        } else if (description != null) {
            dialog.setTitle(R.string.home_app_name);
            dialog.setMessage(description);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.btn_confirm, new NoResultRetryListener(this));
        } else {
            dialog.setTitle(R.string.home_app_name);
            // Any other data value, including the -1 default, sets no message, leaving only the
            // title and the confirm button.
            switch (data) {
                case ACTION_NO_RESULT:
                    dialog.setMessage(R.string.custom_title_no_result);
                    break;
                case ACTION_RESULT:
                    dialog.setMessage(R.string.custom_title_error_result);
                    break;
                default:
                    break;
            }

            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.btn_confirm, new NoResultCloseListener(this));
        }
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // Ties the dialog to this activity after it is shown.
        alertDialog.setOwnerActivity(this);
    }

}

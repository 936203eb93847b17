/*
 * Shows an agreement prompt whose HTML text contains a clickable link, with accept and refuse
 * buttons. Accepting stores first_use as false in FlySetting and closes; refusing broadcasts the
 * finish-home action and then closes.
 */
package com.iflytek.viafly.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.activity.BaseDialog;
import com.iflytek.viafly.ui.model.view.DialogView;

import unnamed.BroadcastSender;
import unnamed.DensityUtil;
import unnamed.FlySetting;

public class UserGuideDialog extends BaseDialog{

    private TextView guideText;
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The setting key has the same name as the intent extra that TtsResourceUpdateDialog reads
        // for its first-use flag.
        if (v == mDialogView.getLeftButton()) {
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.first_use", false);
            finish();
        } else if (v == mDialogView.getRightButton()) {
            // Broadcasts the finish-home action first, then closes this dialog.
            BroadcastSender.getInstance(this)
                    .sendBroadcast("com.iflytek.android.viafly.news.FINISH_HOME_ACTION");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void registerListener() {
        mDialogView.getLeftButton().setOnClickListener(this);
        mDialogView.getRightButton().setOnClickListener(this);
    }

    @Override
    protected void setView() {
        // A new DialogView is created here before its title, body and buttons are filled in.
        mDialogView = new DialogView(this);
        mDialogView.getMainTitle().setText(getString(R.string.user_guide_title));
        
        guideText = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left padding of 13 dp and right padding of 10 dp, converted to pixels for the current
        // screen density.
        guideText.setPadding(DensityUtil.dip2px(this, 13.0F), 0, DensityUtil.dip2px(this, 10.0F), 0);
        guideText.setTextAppearance(this, R.style.UserGuideText);
        // LinkMovementMethod makes the anchor in the HTML text respond to taps; without it the
        // link would only be styled text.
        guideText.setMovementMethod(LinkMovementMethod.getInstance());
        guideText.setText(Html.fromHtml("请您认真阅读 <a href=\"http://www.baidu.com\">语音助理用户协议</a> ，点击“接受”按钮表示您同意该用户协议"));
        guideText.setLayoutParams(lp);
        mDialogView.getBody().addView(guideText);
        
        // Two-button footer only: left accepts and right refuses, matching onClick.
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getLeftButton().setText(getString(R.string.user_guide_accept));
        mDialogView.getRightButton().setText(getString(R.string.user_guide_refused));
    }
}

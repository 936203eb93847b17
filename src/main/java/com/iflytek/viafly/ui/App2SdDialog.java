/*
 * Shows a prompt dialog inside BaseDialog's mDialogView frame, whose confirm button leads the user
 * to a storage management screen. setView sets the title, reuses the dlg_update layout as the body
 * with its download section hidden, and labels a two-button footer; registerListener routes both
 * buttons to onClick. The left button starts an activity for the MANAGE_PACKAGE_STORAGE action and
 * closes the dialog; the right button only closes it.
 */
package com.iflytek.viafly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.activity.BaseDialog;

/**
 * 应用移动到SD卡
 *
 */
public class App2SdDialog extends BaseDialog {

    protected TextView titleView;

    protected TextView promptView;

    protected ProgressBar progressBar;

    protected LinearLayout downloadLayout;

    protected ProgressBar downloadProgress;

    protected TextView downloadLenText;

    /**
     * Uses an action string rather than a component, so whichever activity declares that action
     * handles the intent.
     */
    private void launchStorageSettings() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MANAGE_PACKAGE_STORAGE");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity with the frame's own button instances; any other view is
        // ignored.
        if (v == mDialogView.getLeftButton()) {
            launchStorageSettings();
            finish();
        } else if (v == mDialogView.getRightButton()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void registerListener() {
        mDialogView.getRightButton().setOnClickListener(this);
        mDialogView.getLeftButton().setOnClickListener(this);
    }

    @Override
    protected void setView() {
        titleView = mDialogView.getMainTitle();
        titleView.setText(R.string.title_app2sd);

        View view = getLayoutInflater().inflate(R.layout.dlg_update, null);
        promptView = (TextView) view.findViewById(R.id.update_text_prompt);
        // Lets a prompt longer than the text box scroll inside it.
        promptView.setMovementMethod(ScrollingMovementMethod.getInstance());
        promptView.setText(this.getResources().getString(R.string.tip_app2sd));
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress_get);
        downloadLayout = (LinearLayout) view.findViewById(R.id.update_layout_download);
        downloadProgress = (ProgressBar) view.findViewById(R.id.update_progress_download);
        downloadLenText = (TextView) view.findViewById(R.id.update_text_download_len);
        // Only the download section is hidden; the rest of the update layout stays as inflated.
        downloadLayout.setVisibility(View.GONE);

        mDialogView.getBody().addView(view);
        // Pins the body's current layout height as its minimum, then switches to WRAP_CONTENT, so
        // the body grows with the prompt but never shrinks below that height; a fixed 200 px, for
        // example, stays the floor.
        ViewGroup.LayoutParams params = mDialogView.getBody()
                .getLayoutParams();
        mDialogView.getBody().setMinimumHeight(params.height);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialogView.getBody().setLayoutParams(params);

        mDialogView.getLeftButton().setText(R.string.btn_confirm);
        mDialogView.getRightButton().setText(R.string.i_know);
        // Shows the two-button footer and hides the single cancel button, so only the left and
        // right buttons are offered.
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);

    }

}

/*
 * Shows a list of contacts passed in by the launching intent and returns the one the user taps.
 * onCreate builds the title bar with its close button and the list body, then reads the list
 * extra. If there is no intent, no extra or an empty list, the dialog finishes at once. A row tap
 * sends the chosen element back under the same extra key with RESULT_OK and finishes, while the
 * close button finishes without calling setResult.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XListView;
import com.iflytek.viafly.ui.model.activity.BaseDialog;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.Logger;

/**
 * <p/>
 * 短信联系人选择dialog
 * <p/>
 *
 */
public class SmsContactSelectDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "SmsContactSelectDialog";
    /**
     * One key serves both ways: on input it names an ArrayList of Parcelable contacts, on output a
     * single Parcelable contact.
     */
    public static final String EXTRA_PARAM_SMS_CONTACTS = "com.iflytek.viafly.sms.sms_contacts_param";
    public static final int REQUEST_CODE = 1001;

    /**
     * Raw list read from the intent; its elements are cast to Parcelable when returned, so each
     * must be Parcelable. It is cleared and nulled in onDestroy.
     */
    ArrayList mContactList;
    // 标题栏components
    private XImageView mBtnClose;
    private XListView mLvContacts;

    /**
     * Must run before showContacts, which sets the adapter and click listener on the list created
     * here.
     */
    private void initBody() {
        mLvContacts = new XListView(this);
        // 设置listview divider
        mLvContacts.setCustomDivider("image.sms_write_contact_choose_dialog_list_item_divider", 0);
        mLvContacts.setCustomSelector("stateList.sms_write_choose_contact_list_selector", 0);
        mLvContacts.setCustomCachColorHint("transparent", 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dip2px(this, 3.0F), DensityUtil.dip2px(this, 1.0F), DensityUtil.dip2px(this, 3.0F),
                DensityUtil.dip2px(this, 5.0F));
        ImageView iv = new ImageView(this);
        iv.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
                "image.sms_write_contact_choose_dialog_list_item_divider", 0));
        // The footer repeats the row divider under the last contact, and with isSelectable false
        // it takes no clicks. It is added before the adapter is set, which older ListView versions
        // require.
        mLvContacts.addFooterView(iv, null, false);
        LinearLayout body = (LinearLayout) mDialogView.getBody();
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.addView(mLvContacts, params);
        // The dialog has no button row; it closes through the title close button or a row tap.
        mDialogView.getFootBar().setVisibility(View.GONE);
    }

    /**
     * Returns true only for a non-null intent whose extra holds at least one contact; an empty
     * list is still stored in mContactList.
     */
    private boolean initIntent(Intent intent) {
        Logger.d(TAG, "initIntent()");
        if (intent != null) {
            // 联系人数据
            mContactList = intent.getParcelableArrayListExtra(EXTRA_PARAM_SMS_CONTACTS);
            if (mContactList != null && mContactList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void initTitle() {
        LinearLayout title = (LinearLayout) mDialogView.getTitleBar();
        title.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        title.removeAllViews();
        View myTitle = LayoutInflater.from(this).inflate(
                R.layout.sms_write_choose_contact_dialog_title, null);
        myTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        title.addView(myTitle);
        // The close button is looked up only after the inflated title is added to the dialog.
        mBtnClose = (XImageView) findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
    }

    private void showContacts() {
        if (mContactList != null && mContactList.size() > 0) {
            mLvContacts.setAdapter(new SmsContactSelectAdapter(this, mContactList));
            mLvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    Intent resultIntent = new Intent();
                    // position indexes mContactList directly: with three contacts, rows 0 to 2 map
                    // to elements 0 to 2, and the footer at position 3 is not clickable.
                    resultIntent.putExtra(EXTRA_PARAM_SMS_CONTACTS, (Parcelable) mContactList.get(position));
                    SmsContactSelectDialog.this.setResult(RESULT_OK, resultIntent);
                    SmsContactSelectDialog.this.finish();
                    Logger.e(TAG, "onItemClick()|arg2=" + position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                SmsContactSelectDialog.this.finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void setView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "----------->>onCreate ");
        super.onCreate(savedInstanceState);
        // 标题栏
        initTitle();
        initBody(); // 初始化体
        if (initIntent(getIntent())) {
            showContacts();
        } else {
            finish();
        }
    }


    @Override
    protected void registerListener() {
    }


    @Override
    protected void onDestroy() {
        if (mContactList != null) {
            mContactList.clear();
            mContactList = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

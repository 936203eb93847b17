/*
 * Shows a feedback form where the user picks a feedback type, writes a description and an optional
 * contact, then either submits it or opens a recorded-feedback screen. Submitting checks the form,
 * disables the submit button, shows a progress dialog and calls feedBack on an operation manager
 * that reports to this activity's onResult. onResult forwards the result to handler as a message.
 * handleResult toasts the outcome, re-enables the button and cancels the progress dialog.
 * Dismissing that dialog, whether by result or by the user, also cancels the pending operation.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.ui.model.activity.BaseActivity;
import com.iflytek.viafly.ui.model.activity.RecordFeedBackDialog;

import unnamed.ConfigManager2;
import unnamed.Logger;
import unnamed.ServerUrls;
import unnamed.SuggestionCancelClickListener;
import unnamed.SuggestionHandler;
import unnamed.SuggestionHttpContext;
import unnamed.SuggestionScrollRunnable;
import unnamed.SuggestionTypeClickListener;

public class SubSettingActivitySuggestion extends BaseActivity implements DialogInterface.OnDismissListener,View.OnClickListener, OnOperationResultListener
{
	private static final String tag = "ViaFly_SubSettingActivitySuggestion";

	private OperationManager operationManager;

	private ConfigManager2 serviceHelper;

	/**
	 * Set to this activity in onCreate; null before that.
	 */
	private Context context;

	//反馈类型提交参数
	private int feedbackType = 4;

	//问题描述
	private EditText descEdit;

	//联系方式
	private EditText contactEdit;

	private ScrollView scrollView;

	private Button submitButton;

	//反馈类别
	private TextView typeTextView;

	//反馈类别选择
	private String suggestionType;

	private String suggestionDesc;

	private String suggestionContact;

	private ProgressDialog progressDialog;

	/**
	 * Built with this activity; onResult posts every operation result to it.
	 */
	private Handler handler = new SuggestionHandler(SubSettingActivitySuggestion.this);

	private HttpContext httpContext = new SuggestionHttpContext(SubSettingActivitySuggestion.this);

	/**
	 * Accessors for the listeners, handler and HTTP context of this screen.
	 */
	public static Context getContext(SubSettingActivitySuggestion activity) {
		return activity.context;
	}

	public static ConfigManager2 getServiceHelper(SubSettingActivitySuggestion activity) {
		return activity.serviceHelper;
	}

	public static ScrollView getScrollView(SubSettingActivitySuggestion activity) {
		return activity.scrollView;
	}

	public static TextView getTypeTextView(SubSettingActivitySuggestion activity) {
		return activity.typeTextView;
	}

	public static String getSuggestionType(SubSettingActivitySuggestion activity) {
		return activity.suggestionType;
	}

	/**
	 * A non-null value is what lets submitSuggestion send; onCreate resets it to null.
	 */
	public static void setSuggestionType(SubSettingActivitySuggestion activity, String type) {
		activity.suggestionType = type;
	}

	/**
	 * Changes the numeric type sent with feedBack and passed to the recorded-feedback screen; it
	 * stays 4 until set.
	 */
	public static void setFeedbackType(SubSettingActivitySuggestion activity, int type) {
		activity.feedbackType = type;
	}

	// onclick listener
	private void openRecordFeedback() {

        // Needs a network connection; otherwise only a toast is shown. The current description,
        // contact and type reach RecordFeedBackDialog as the ext_info, ext_contact and ext_type
        // extras.
        if (!serviceHelper.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.tip_suggestion_send_no_net), Toast.LENGTH_LONG).show();
        } else {
            suggestionDesc = descEdit.getText().toString();
            suggestionContact = contactEdit.getText().toString();
            Intent intent = new Intent(SubSettingActivitySuggestion.this,RecordFeedBackDialog.class);
            intent.putExtra("ext_info", suggestionDesc);
            intent.putExtra("ext_contact", suggestionContact);
            intent.putExtra("ext_type", feedbackType);
            startActivity(intent);
        }
	}

	private void submitSuggestion() {

		suggestionDesc = descEdit.getText().toString();
		suggestionContact = contactEdit.getText().toString();

		// Checks run in order: a type must be chosen, then the description must be non-empty; the
		// contact may be empty.
		if (suggestionType == null) {//无反馈类型

			Toast.makeText(getApplicationContext(),
					getString(R.string.tip_suggestion_notype), Toast.LENGTH_LONG)
					.show();

		} else if (suggestionDesc.equals("")) {//无反馈内容

			Toast.makeText(getApplicationContext(),
					getString(R.string.tip_suggestion_nodesc), Toast.LENGTH_LONG)
					.show();

		} else {

			// The button stays disabled until handleResult or onDismiss re-enables it, so only one
			// request runs at a time from this button.
			submitButton.setEnabled(false);

			progressDialog = new ProgressDialog(this);

			progressDialog.setMessage(getString(R.string.tip_suggest_submit_title));

			// Dismissing the dialog calls onDismiss, which also cancels the request, so backing
			// out of the progress dialog aborts the submission.
			progressDialog.setOnDismissListener(this);

			progressDialog.show();

			operationManager.feedBack(feedbackType, suggestionDesc, suggestionContact);
		}
	}

    public void handleResult(final int errCode, final Object result) {
        Logger.d(tag,"onResult BLC errorCode" + errCode + " " + result);

        // A null result is reported as no network; a BasicInfo that is not successful shows its
        // own description when it has one, else a generic network-error text.
        if (result != null) {
            BasicInfo basicInfo = (BasicInfo) result;

            if ((basicInfo != null) && (basicInfo.isSuccessful())) {
                // Duration 1 equals Toast.LENGTH_LONG. On success only the description is cleared;
                // contact and type are kept.
                Toast.makeText(getApplicationContext(), getString(R.string.tip_suggestion_sendsucc), 1).show();
                descEdit.setText("");
            }
            else{
                String description = getString(R.string.tip_suggestion_send_net_err);
                if((basicInfo != null) && (basicInfo.getDesc() != null)) {
                    description = basicInfo.getDesc();
                }
                Toast.makeText(getApplicationContext(), description, 1).show();
            }

        }
        else{
            Toast.makeText(getApplicationContext(), getString(R.string.tip_suggestion_send_no_net), 1).show();
        }

        submitButton.setEnabled(true);
        // cancel also dismisses the dialog, so onDismiss runs too and calls
        // operationManager.cancel after the request has already finished.
        progressDialog.cancel();
    }

	@Override
	public void onClick(View view) {
		// Both fields lose focus before any click is handled.
		descEdit.clearFocus();

		contactEdit.clearFocus();

		switch (view.getId()) {

		case R.id.get_suggestion_record:

			openRecordFeedback();

			break;

		case R.id.set_suggestion_type:

			// Dialog id 1 is built in onCreateDialog as the single-choice type list.
			showDialog(1);

			break;

		case R.id.suggest_submit:
			
			submitSuggestion();
			
			break;

		default:
			
			break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = SubSettingActivitySuggestion.this;

		int headHeight = 0;
		// Collapses the inherited mHead view to zero height before the layout is set.
		mHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,headHeight));
		setContentView(R.layout.suggestion_activity);

        this.descEdit = ((EditText) findViewById(R.id.suggestion_desc));
        this.contactEdit = ((EditText) findViewById(R.id.suggestion_number));
        this.typeTextView = ((TextView) findViewById(R.id.suggestion_type_selceted));
		findViewById(R.id.get_suggestion_record).setOnClickListener(this);
		findViewById(R.id.set_suggestion_type).setOnClickListener(this);
        this.submitButton = ((Button) findViewById(R.id.suggest_submit));
        this.submitButton.setOnClickListener(this);
        this.scrollView = ((ScrollView)findViewById(R.id.scr_whole));
		// Posted, so the runnable runs on a later pass of the UI message queue rather than during
		// onCreate.
		this.scrollView.post(new SuggestionScrollRunnable(this));
		suggestionType = null;
        this.serviceHelper = ConfigManager2.getInstance(this.context.getApplicationContext());
		// This activity is itself the result listener, so results arrive in onResult;
		// serviceHelper must be set first because the factory takes its app config.
		this.operationManager = OperationManagerFactory.newInstance(this, this.httpContext, this.serviceHelper.getAppConfig(), ServerUrls.getOsspSecondaryUrl());
	}

	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch(id)
		{
		case 1:
			
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.suggest_type_dlg_title));
			// -1 leaves no item preselected; picking an item is handled by
			// SuggestionTypeClickListener.
			builder.setSingleChoiceItems(R.array.suggest_type, -1, new SuggestionTypeClickListener(this));
            builder.setNegativeButton(getString(R.string.btn_cancel), new SuggestionCancelClickListener(this));
			dialog = builder.create();
			
			break;

        default:

            break;
		}
		
		// Any id other than 1 returns null.
		return dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
        Logger.d(tag, "onDismiss " + dialog);
        submitButton.setEnabled(true);
        operationManager.cancel();
	}

    public void onResult(int errorCode, OperationInfo result, long seqno, int opcode) {
        // Packs the call into a message with what 0, errorCode in arg1, opcode in arg2 and result
        // as obj; seqno is not passed on.
        this.handler.sendMessage(this.handler.obtainMessage(0, errorCode, opcode, result));
    }

    /**
     * <p>子类可以重载此方法调换背景皮肤风格颜色样式等
     */
    @Override
    protected void setSkin()
    {
    }

}

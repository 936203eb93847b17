/*
 * Shows one user-side question line in dialog mode. The constructor inflates the question item
 * layout into this view and keeps its text view, which the setters fill and getQuestionText reads
 * back.
 */
package com.iflytek.viafly.dialogmode.ui.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;

/**
 * 对话模式中客户问题用户界面
 * 
 * 
 */
public class WidgetCustomerQuestionView extends LinearLayout {

	private TextView questionText;

	public WidgetCustomerQuestionView(Context context) {
		super(context);
		initView();
	}
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_mode_question_item, this);
		questionText = (TextView) findViewById(R.id.dialog_mode_question_text);
	}

	public String getQuestionText() {
		// Returns an empty string instead of null when the text view was not found or holds no
		// text.
		if (questionText != null && questionText.getText() != null) {
			return questionText.getText().toString();
		}
		return "";
	}
	public void setQuestionText(int resId){
	    questionText.setText(resId);
	}
	public void setQuestionText(String qtext) {
		questionText.setText(qtext);
	}
}

/*
 * Builds a generic dialog frame. Both constructors end in the two-argument one, which stores the
 * context and calls initView. initView inflates the dlg layout into this view and caches the title
 * bar, the titles, the exit button, the body, both footers and the three footer buttons in
 * protected fields, which getters also expose. A subclass overrides initView, calls super first so
 * these fields exist, and then adds its own content to body.
 */
package com.iflytek.viafly.ui.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XLinearLayout;
import com.iflytek.viafly.skin.customView.XTextView;

import unnamed.Logger;

public class DialogView extends LinearLayout {
	protected Context context;
	protected XLinearLayout titleBar;
	protected XTextView mainTitle;
	protected XTextView secondaryTitle;
	protected XButton exitButton;
	protected XLinearLayout body;
	protected XLinearLayout footBar;
	protected XButton singleCancelButton;
	protected XLinearLayout level2FootBar;
	protected XButton leftButton;
	protected XButton middleButton;
	protected XButton rightButton;
	/**
	 * The field initializer runs after super(context, attrs) but before initView, so themeManager
	 * is ready when initView and subclass overrides run.
	 */
	protected ThemeManager themeManager = ThemeManager.getInstance();

	public DialogView(Context context) {
		// initView has already run by the time this log line executes.
		this(context, null);
		Logger.d("DialogView", "-------------->> DialogView()");
	}

	public DialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	protected void initView() {
		Logger.d("DialogView", "-------------->> initView()");
		// -2 is WRAP_CONTENT for both width and height.
		setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		setGravity(Gravity.CENTER);

		// Inflating with this as root attaches the layout and returns this view, so the lookups
		// below search this dialog's own tree.
		LinearLayout closeLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dlg, this);

		this.titleBar = (XLinearLayout) closeLayout
				.findViewById(R.id.dlg_title_bar);
		this.mainTitle = (XTextView) closeLayout
				.findViewById(R.id.dlg_main_title);
		this.secondaryTitle = (XTextView) closeLayout
				.findViewById(R.id.dlg_secondry_title);
		this.exitButton = (XButton) closeLayout.findViewById(R.id.dlg_exit_btn);
		this.body = (XLinearLayout) closeLayout.findViewById(R.id.dlg_body);
		this.footBar = (XLinearLayout) closeLayout
				.findViewById(R.id.dlg_foot_bar);
		this.singleCancelButton = (XButton) closeLayout
				.findViewById(R.id.dlg_foot_bar_single_cancel_btn);
		this.level2FootBar = (XLinearLayout) closeLayout
				.findViewById(R.id.dlg_foot_bar_level2);
		this.leftButton = (XButton) closeLayout
				.findViewById(R.id.dlg_foot_bar_left_btn);
		this.middleButton = (XButton) closeLayout
				.findViewById(R.id.dlg_foot_bar_middle_btn);
		this.rightButton = (XButton) closeLayout
				.findViewById(R.id.dlg_foot_bar_right_btn);
	}

	/**
	 * The getters return the widgets cached by initView. They are null only if a subclass initView
	 * skips super.initView().
	 */
	public XLinearLayout getTitleBar() {
		return titleBar;
	}

	public XTextView getMainTitle() {
		return mainTitle;
	}

	public XLinearLayout getBody() {
		return body;
	}

	public XLinearLayout getFootBar() {
		return footBar;
	}

	public XButton getLeftButton() {
		return leftButton;
	}

	public XButton getMiddleButton() {
		return middleButton;
	}

	public XButton getRightButton() {
		return rightButton;
	}

	public XButton getExitButton() {
		return exitButton;
	}

	public XButton getSingleCancelButton() {
		return singleCancelButton;
	}

	public XLinearLayout getLevel2FootBar() {
		return level2FootBar;
	}

}

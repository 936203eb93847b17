/*
 * Shows a purchase prompt whose title, message and button labels come from the launch intent's
 * extras. onCreate reads the extras, fills in the text and calls updateButtons. updateButtons
 * shows two buttons or one, or closes the dialog when both labels are blank. Button clicks go
 * through onClick. The OK path checks SIM support, then either starts the order or turns the
 * dialog into a one-button notice. onCreate relies on setView having already assigned the view
 * fields, because setView is the only place they are set.
 */
package com.galrenex.order.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.viafly.ui.model.activity.BaseDialog;

import unnamed.BroadcastSender;
import unnamed.DensityUtil;
import unnamed.LogUtil2;
import unnamed.OrderManagerHolder;

public class OrderDialogActivity extends BaseDialog{
	
	private TextView titleView;
	private TextView messageView;
	private LinearLayout contentLayout;
	private LinearLayout buttonLayout;
	private Button okButton;
	private Button cancelButton;
	private Button singleButton;
	
	
	private String title;
	private String text;
	private String okText;
	private String cancelText;

	
	
	/**
	 * All button views are hidden first, so each call starts from an empty footer and nothing from
	 * an earlier layout stays visible. A label counts as missing when it is null or only
	 * whitespace. Example: okText "Buy" with cancelText "  " shows only singleButton, labelled
	 * "Buy".
	 */
	private void updateButtons(){
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		singleButton.setVisibility(View.GONE);
		
		if(okText == null || okText.trim().length() == 0){
			if(cancelText == null || cancelText.trim().length() == 0){
				LogUtil2.d( "OrderDialogActivity", "no text to show ...........");
				// With neither label there is nothing to press, and back is blocked in onKeyDown,
				// so the dialog closes itself rather than staying open with no way out.
				finish();
				return;
			}
			else{
				// singleButton shows whichever single label exists, but its click handler only
				// closes the dialog, whatever the label says.
				singleButton.setVisibility(View.VISIBLE);
				singleButton.setText(cancelText);
			}
		}
		else{
			if(cancelText == null || cancelText.trim().length() == 0){
				singleButton.setVisibility(View.VISIBLE);
				singleButton.setText(okText);
			}
			else{
				okButton.setText(okText);
				cancelButton.setText(cancelText);
				
				buttonLayout.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	private void readIntentExtras(Intent intent){
		title = intent.getStringExtra("order_dialog_title");
		text = intent.getStringExtra("order_dialog_text");
		okText = intent.getStringExtra("order_dialog_ok_text");
		cancelText = intent.getStringExtra("order_dialog_cancel_text");
	}
	
	/**
	 * Reached only from okButton. On an unsupported SIM the dialog is reshaped instead of closed.
	 * okText is cleared and cancelText is set, so updateButtons takes the single-button branch
	 * with the confirm label, and the message is replaced.
	 */
	private void onOkClicked(){
		boolean orderEnable = OrderManagerHolder.getManager().isSupportedSim();
		if(!orderEnable){
			okText = null;
			cancelText = "确 定";
			messageView.setText("对不起，您所在的区域暂未开通订购功能，我们会继续努力，请您耐心等待");
			updateButtons();
			
			return;
		}
		
		// The dialog closes only after the order has been started.
		OrderManagerHolder.getManager().startOrder();
		finish();
	}
	
	/**
	 * Closes the dialog and sends the same finish broadcast as onSingleButtonClicked.
	 */
	private void onCancelClicked(){
		finish();
		BroadcastSender.getInstance(OrderDialogActivity.this).sendBroadcast("com.iflytek.viafly.FINISH_ORDERTIP_ACTIVITY ");
	}
	
	private void onSingleButtonClicked(){
		finish();
		BroadcastSender.getInstance(OrderDialogActivity.this).sendBroadcast("com.iflytek.viafly.FINISH_ORDERTIP_ACTIVITY ");
	}
	
	@Override
	public void onClick(View v) {
		// Matches by view identity against the three stored buttons; any other view is ignored.
		if(v == okButton){
			onOkClicked();
		}
		else if(v == cancelButton){
			onCancelClicked();
		}
		else if(v == singleButton){
			onSingleButtonClicked();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras(getIntent());
		titleView.setText(title);
		messageView.setText(text);
		updateButtons();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back on key-down, so the dialog cannot be dismissed without a button; every
		// other key goes to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void registerListener() {
		// All three buttons share this activity as their listener, which is why onClick tells them
		// apart by identity.
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
	}
	
	@Override
	protected void setView (){
		// The message TextView is created here and added to the dialog body with a 20dp margin on
		// each side, converted to pixels by DensityUtil.
		contentLayout = mDialogView.getBody();
		messageView = new TextView(this);
		messageView.setTextSize(18);
		
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(
				DensityUtil.dipToPx(this, 20), DensityUtil.dipToPx(this, 20),
				DensityUtil.dipToPx(this, 20), DensityUtil.dipToPx(this, 20));
		messageView.setLayoutParams(layoutParams);
		messageView.setTextColor(Color.WHITE);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(messageView);
		
		// updateButtons and onClick read the fields assigned here, so this must run before either
		// of them.
		buttonLayout = mDialogView.getLevel2FootBar();
		okButton = mDialogView.getLeftButton();
		cancelButton = mDialogView.getRightButton();
		singleButton = mDialogView.getSingleCancelButton();
		titleView = mDialogView.getMainTitle();
		titleView.setTextSize(24);
	}
}

/*
 * Shows a paged list of downloadable skins and loads further pages on request. onCreate registers
 * a theme receiver, builds the list and sends the first page request. Each request goes through an
 * OperationManager with the id of the last skin already received, so lastSkinId, loadedCount and
 * hasMore together hold the paging state. Results arrive in onResult and are posted to a Handler
 * as a message. handleSkinResult turns them into preview items for the adapter. The more-layout at
 * the foot of the list asks for the next page and takes no clicks while a request is pending.
 */
package com.iflytek.viafly.settings.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.NetworkSkinInfo;
import com.iflytek.business.operation.entity.NetworkSkinInfoItem;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.ConfigManager2;
import unnamed.ServerUrls;
import unnamed.SkinListAdapter;
import unnamed.SkinPreviewItem;
import unnamed.SkinSettingHandler;
import unnamed.ThemeChangeReceiver;

public class SettingSkinActivity extends BaseActivity implements
		View.OnClickListener, OnOperationResultListener, HttpContext {

	private ListView listView;
	private SkinListAdapter adapter;

	private LinearLayout moreLayout;
	/**
	 * Id of the last skin in the most recent page, sent as the paging cursor; it stays 0 until the
	 * first page arrives.
	 */
	private int lastSkinId = 0;
	/**
	 * Running total of skins received across all pages, compared with the server total to clear
	 * hasMore.
	 */
	private int loadedCount = 0;
	/**
	 * Starts true so the first fetch runs; once it is false, a fetch only shows the no-more toast.
	 */
	private boolean hasMore = true;

	/**
	 * Id of the pending request, kept so onStop can cancel it.
	 */
	private long downloadId;
	private OperationManager operationManager;
	private Toast noMoreToast;
	private Toast networkErrorToast;

	private Handler handler = new SkinSettingHandler(this);
	private BroadcastReceiver receiver = new ThemeChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Collapses the header inherited from the base activity to zero height before the content
		// view is set.
		mHead.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		setContentView(R.layout.setting_skin_layout);

		IntentFilter filter = new IntentFilter(
				"com.iflytek.android.viafly.news.ACTION_THEME_INSTALL_COMPLETE");
		filter.addAction("theme_has_changed");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

		initViews();
		fetchSkinList();
	}

	@Override
	protected void setSkin() {

	}

	// ----------------------------------------------------------------------
	// Initial and finish methods.
	// ----------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initViews() {
		noMoreToast = Toast
				.makeText(this, R.string.setting_skin_no_more_message,
						Toast.LENGTH_SHORT);
		networkErrorToast = Toast.makeText(this,
				R.string.custom_title_network_exception, Toast.LENGTH_SHORT);

		listView = (ListView) findViewById(R.id.setting_skin_listview);
		moreLayout = (LinearLayout) findViewById(R.id.setting_skin_more_layout);
		moreLayout.setClickable(true);
		moreLayout.setOnClickListener(this);
		adapter = new SkinListAdapter(this, listView);
		listView.setAdapter(adapter);
		adapter.refresh();
	}

	// ----------------------------------------------------------------------
	// Handle skin download operation results.
	// ----------------------------------------------------------------------
	public void onResult(int operationName, OperationInfo info, long id,
			int result) {
		// Forwards the callback as a Handler message with arg1 as the result code, arg2 as the
		// operation name and obj as the info, so the work moves to the Handler rather than running
		// inside the callback.
		handler.obtainMessage(0, result,
				operationName, info).sendToTarget();
	}

	private void handleSkinResult(int operationName, int result,
			OperationInfo info) {
		switch (operationName) {
		// Only operation 18 is handled; any other code is ignored and leaves the more-layout as it
		// is.
		case 18:
			if (result == 0) {
				NetworkSkinInfo skinList = (NetworkSkinInfo) info;
				if (skinList != null) {
					// 获取所有皮肤信息
					List<NetworkSkinInfoItem> infos = skinList
							.getSkinInfoList();
					// 获取封装成Preview类的皮肤列表
					List<SkinPreviewItem> items = new ArrayList<SkinPreviewItem>();
					if (infos != null && !infos.isEmpty()) {
						// Only non-empty pages add to the count.
						loadedCount += infos.size();
						// One preview item is made per info, so after the loop items.size() equals
						// infos.size() and the last info supplies lastSkinId for the next page.
						for (int i = 0; i < infos.size(); i++) {
							float version = 0;
							if (infos.get(i).getVersion() != null) {
								// A missing version stays 0; a non-numeric string makes
								// Float.valueOf throw NumberFormatException.
								version = Float.valueOf(infos.get(i)
										.getVersion());
							}
							items.add(new SkinPreviewItem(null, infos.get(i)
									.getImageUrl(), infos.get(i).getName(),
									infos.get(i).getDesc(), infos.get(i)
											.getFileName(),
									3, null, infos
											.get(i).getSkinUrl(), version));
						}

						// 获取列表中最后一条Preview类的ID号（ID号用于获取下一页的信息）
						lastSkinId = infos.get(items.size() - 1).getId();

					}

					// Example: with a total of 25 and pages of 10, loadedCount goes 10, 20, 25,
					// and hasMore turns false on the third page.
					if (loadedCount >= skinList.getTotal()) {
						hasMore = false;
					}
					if (!items.isEmpty()) {

						// When addNetworkSkins returns false, the next page is requested at once
						// if more remain; otherwise the no-more toast shows.
						if (!adapter.addNetworkSkins(items)) {
							if (hasMore) {
								downloadId = operationManager.getDownRes(
										3,
										lastSkinId);
							} else {
								noMoreToast.show();
							}
						}
					} else {
						// 无返回数据
						noMoreToast.show();
					}
				}

			} else {
				// Any non-zero result is reported as a network error.
				networkErrorToast.show();
			}
			// Makes the more button clickable again after every handled result, whether it
			// succeeded or failed.
			setMoreLoading(true);
			break;
		default:
			break;
		}
	}

	// ----------------------------------------------------------------------
	// Other methods.
	// ----------------------------------------------------------------------

	@Override
	protected void onStop() {
		super.onStop();
		// operationManager is null until the first fetch; cancel uses the last stored downloadId.
		if (operationManager != null) {
			operationManager.cancel(downloadId);
			setMoreLoading(true);
		}
	}

	// --------------------------- Set loading view ---------------------------

	private void setMoreLoading(boolean loading) {
		// The flag means idle, not busy: true makes the layout clickable and shows only the text,
		// while false blocks clicks and shows the progress view beside the text.
		moreLayout.setClickable(loading);
		if (loading) {
			findViewById(R.id.setting_skin_more_progress_layout)
					.setVisibility(View.GONE);
			findViewById(R.id.setting_skin_more_text_layout).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.setting_skin_more_progress_layout)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.setting_skin_more_text_layout).setVisibility(
					View.VISIBLE);
		}
	}

	// ---------------------------- Fetching skin pages ------------------------
	private void fetchSkinList() {
		// Hides any toast left from an earlier attempt before a new one starts.
		if (noMoreToast != null) {
			noMoreToast.cancel();
		}

		if (networkErrorToast != null) {
			networkErrorToast.cancel();
		}

		if (hasMore) {
			setMoreLoading(false);
			// A new OperationManager is made on every fetch; the first request passes lastSkinId
			// 0.
			operationManager = OperationManagerFactory.newInstance(this, this,
					ConfigManager2.getInstance(this).getAppConfig(),
					ServerUrls.getOsspSecondaryUrl());
			downloadId = operationManager.getDownRes(
					3, lastSkinId);
		} else {
			noMoreToast.show();
		}
	}

	// --------------------------- Event Listeners ---------------------------
	public void onClick(View v) {
		// Every click on the more-layout asks for a page; setMoreLoading(false) blocks further
		// clicks until a result comes back.
		fetchSkinList();
	}

	@Override
	public Context getContext() {
		return this;
	}

	// 获取服务器端地址
	public HttpHost getHttpHost() {
		// Part of HttpContext; the host and the credentials are read from ConfigManager2 on each
		// call.
		return ConfigManager2.getInstance(this).getHttpHost();
	}

	// 获取验证信息
	public UsernamePasswordCredentials getUserPasswordCred() {
		return ConfigManager2.getInstance(this).getUserPasswordCred();
	}

	// Accessors used by the handler and the theme receiver.
	public static SkinListAdapter getAdapter(SettingSkinActivity activity) {
		return activity.adapter;
	}

	/**
	 * Gives code outside the class a way to reach the private handleSkinResult.
	 */
	public static void dispatchSkinResult(SettingSkinActivity activity,
			int operationName, int result, OperationInfo info) {
		activity.handleSkinResult(operationName, result, info);
	}

	public static void reloadSkin(SettingSkinActivity activity) {
		activity.setSkin();
	}

}

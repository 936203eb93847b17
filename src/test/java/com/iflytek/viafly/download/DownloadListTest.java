/*
 * Checks DownloadListActivity against rows inserted straight into the task table: the row texts, a
 * broadcast updating a row, and the context-menu choices. No service runs here, so each menu
 * choice is seen only as the service intent or activity intent the activity starts. A second test
 * opens the list with no rows and expects the error text in place of the list.
 */
package com.iflytek.viafly.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.download.ui.DownloadListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.DownloadDatabase;
import unnamed.DownloadInfo;

/** The download list: rows from the task table, kept current by the service's broadcasts, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Opens and closes its own database for each row. Total length is always 100, and current
	 * length is 100 for status 4 and 40 otherwise. The address and file path both end in the given
	 * name.
	 */
	private long add(int type, int status, String file) {
		DownloadDatabase db = new DownloadDatabase(app);
		try {
			return db.insertTask(new DownloadInfo(-1, type, "http://dl.appstore.example/res/" + file,
					"/sdcard/download/temp/" + file, null, status, -1, 100, status == 4 ? 100 : 40, 0, null));
		} finally {
			db.close();
		}
	}

	private static String row(ListView list, int position) {
		// A fresh view is built for the position each time, so it shows the adapter's current
		// data. Its name and status texts are joined by a space, as in "done.apk 应用程序下载完成".
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.download_item_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.download_item_status)).getText();
	}

	/** The menu choice as the list's context menu hands it over. */
	private static RoboMenuItem choice(int id, ListView list, int position) {
		// The menu info carries only the list position; its view is null and its id 0.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
		// getMenuInfo is overridden so onContextItemSelected receives the position the way a real
		// context menu would supply it.
		RoboMenuItem item = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		return item;
	}

	private Intent nextDownloadCommand() {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && !intent.hasExtra("download_action"));
		return intent;
	}

	@Test
	public void listsTheTasksFollowsTheirProgressAndActsOnThem() {
		// The test expects the rows in insertion order, the finished one at position 0 and the
		// stopped one at position 1.
		long done = add(1, 4, "done.apk");
		long stopped = add(1, 5, "half.apk");
		DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.xpreference_activity_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("done.apk 应用程序下载完成", row(list, 0));
		assertEquals("half.apk 应用程序下载已停止", row(list, 1));

		// the service reports the stopped one running again
		app.sendBroadcast(new Intent("com.iflytek.viafly.view").putExtra("download_callback_status", 3)
				.putExtra("download_id", stopped).putExtra("download_status", 2)
				.putExtra("download_to_file", "/sdcard/download/temp/half.apk")
				.putExtra("download_total_length", 100L).putExtra("download_current_length", 70L));
		// Idling the main looper delivers the broadcast to the list's receiver before the row is
		// read again.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("half.apk 应用程序正在下载", row(list, 1));

		// Menu id 4 on row 1 must send action 3 with the stopped row's id.
		activity.onContextItemSelected(choice(4, list, 1));
		Intent resume = nextDownloadCommand();
		assertEquals(3, resume.getIntExtra("download_action", -1));
		assertEquals(stopped, resume.getLongExtra("download_id", -1));
		// Menu id 3 must send action 6.
		activity.onContextItemSelected(choice(3, list, 1));
		assertEquals(6, nextDownloadCommand().getIntExtra("download_action", -1));
		// Menu id 1 on row 0 must send action 2 with the finished row's id.
		activity.onContextItemSelected(choice(1, list, 0));
		Intent delete = nextDownloadCommand();
		assertEquals(2, delete.getIntExtra("download_action", -1));
		assertEquals(done, delete.getLongExtra("download_id", -1));

		// Menu id 0 on the finished row starts an activity, not a service command; its data is a
		// file URI built from the row's path.
		activity.onContextItemSelected(choice(0, list, 0));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("file:///sdcard/download/temp/done.apk", open.getDataString());
		assertEquals("application/vnd.android.package-archive", open.getType());
	}

	@Test
	public void anEmptyListSaysSo() {
		DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		assertEquals("下载管理", ((TextView) activity.findViewById(R.id.base_activity_title)).getText().toString());
		TextView error = activity.findViewById(R.id.xpreference_activity_error_text);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("当前没有下载任务", error.getText().toString());
		// The list may be either gone or invisible; it only must not be visible.
		assertTrue(activity.findViewById(R.id.xpreference_activity_list).getVisibility() != View.VISIBLE);
	}
}

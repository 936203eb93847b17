/*
 * Runs DownloadService under Robolectric on one download whose finished file is compared with the
 * local file SOURCE, and checks the task table, the broadcasts and the notifications. Each test
 * gets a freshly created service and a DownloadDatabase on the application, and tearDown destroys
 * the service and closes the database. Requests go through DownloadUtils. The intent it starts is
 * pulled from the shadow application and delivered by hand, so the test decides the order of the
 * start, stop and resume commands. Progress is awaited by polling, with the main looper idled
 * between checks.
 */
package com.iflytek.viafly.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.DownloadDatabase;
import unnamed.DownloadInfo;
import unnamed.DownloadUtils;

/** Downloads through the APN proxy (the stand-in server), which serves stubs/data/server/res. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	static final String URL = "http://dl.appstore.example/res/demo.apk";
	/**
	 * The finished file must match this file byte for byte and have the same length.
	 */
	static final File SOURCE = new File("stubs/data/server/res/demo.apk");

	private Application app;
	private ServiceController<DownloadService> controller;
	private DownloadService service;
	private DownloadDatabase db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// create() runs onCreate at once; the restart test depends on that to reconcile the table
		// with no command sent.
		controller = Robolectric.buildService(DownloadService.class).create();
		service = controller.get();
		db = new DownloadDatabase(app);
	}

	@After
	public void tearDown() {
		controller.destroy();
		db.close();
	}

	/** The intent a caller of the app started the download service with. */
	private Intent startedIntent() {
		// getNextStartedService consumes each intent it returns, so intents aimed at other
		// services are dropped here and the returned one is not seen again.
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (!DownloadService.class.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Hands the service that intent as Android does. */
	private void deliverStartedService() {
		// Flags 0 and start id 1, as for the first start of the service.
		controller.withIntent(startedIntent()).startCommand(0, 1);
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// After 20 s the wait fails with an AssertionError, so a stalled download fails the test
		// instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep lets worker threads progress, and idling the main looper runs whatever
			// they posted to it.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private DownloadInfo task() {
		List<DownloadInfo> all = db.queryAllTasks();
		// Gives null for an empty or null result; otherwise gives the first row, since the tests
		// that call this create a single task.
		return all == null || all.isEmpty() ? null : all.get(0);
	}

	private int broadcasts(int status) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// The default of -1 means a broadcast without the status extra never counts.
			if ("com.iflytek.viafly.view".equals(i.getAction())
					&& i.getIntExtra("download_callback_status", -1) == status) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void aDownloadRunsToTheEndAndIsKept() throws Exception {
		DownloadUtils.startDownloadWithVisibility(app, URL, 0);
		deliverStartedService();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// One notification must already be posted once the start command is handled.
		assertEquals(1, shadowOf(nm).size());

		// task() queries the table again on each call, so both checks read fresh rows.
		await(() -> task() != null && task().status == 4);
		DownloadInfo done = task();
		assertEquals(SOURCE.length(), done.totalLength);
		assertArrayEquals(Files.readAllBytes(SOURCE.toPath()), Files.readAllBytes(new File(done.toFile).toPath()));
		// The file is written under download/temp and keeps the last segment of the address as its
		// name.
		assertTrue(done.toFile.endsWith("/download/temp/demo.apk"));
		assertEquals(1, broadcasts(1));
		assertEquals(1, broadcasts(4));
		// the same address again is the same task: nothing is fetched twice
		DownloadUtils.startDownloadWithVisibility(app, URL, 0);
		deliverStartedService();
		// Still one row, and the status-1 broadcast count stays at 1, so the second request
		// started nothing new.
		assertEquals(1, db.queryAllTasks().size());
		assertEquals(1, broadcasts(1));
		// an application is handed to the installer and its notification goes
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void aStoppedDownloadResumesAndACancelledOneIsGone() throws Exception {
		// both commands reach the service before its looper runs, as when "stop" follows "start" at once
		DownloadUtils.startDownloadWithVisibility(app, URL, 0);
		service.onStartCommand(startedIntent(), 0, 1);
		// The id is read straight after the first command so the stop and the later commands can
		// target that row.
		long id = task().id;
		// stopping all (as when the service goes) pauses the task where it is
		service.onStartCommand(new Intent(app, DownloadService.class).putExtra("download_action", 7), 0, 2);
		// Checked without waiting, so the stop command must write status 5 and error code 807
		// before it returns.
		assertEquals(5, db.queryTask(id).status);
		assertEquals(807, db.queryTask(id).errorCode);

		// A new service is created as after a restart; the resume command (action 3) names the row
		// through download_id.
		controller = Robolectric.buildService(DownloadService.class).create();
		controller.withIntent(new Intent(app, DownloadService.class).putExtra("download_action", 3)
				.putExtra("download_id", id)).startCommand(0, 3);
		await(() -> db.queryTask(id).status == 4);
		DownloadInfo done = db.queryTask(id);
		assertArrayEquals(Files.readAllBytes(SOURCE.toPath()), Files.readAllBytes(new File(done.toFile).toPath()));

		// Action 2 removes the row at once; no wait comes before the null check.
		controller.withIntent(new Intent(app, DownloadService.class).putExtra("download_action", 2)
				.putExtra("download_id", id)).startCommand(0, 4);
		assertNull(db.queryTask(id));
		// a finished file stays on the card even when its task is removed
		assertTrue(new File(done.toFile).exists());
		assertEquals(1, broadcasts(6));
	}

	@Test
	public void aMissingFileStopsTheTaskWithAnError() throws Exception {
		DownloadUtils.startDownloadWithVisibility(app, "http://dl.appstore.example/res/none.apk", 0);
		deliverStartedService();
		// The request for a file the server lacks must end in status 5 with error code 803,
		// announced by one broadcast.
		await(() -> task() != null && task().status == 5);
		assertEquals(803, task().errorCode);
		assertEquals(1, broadcasts(5));
		// the stopped task stays listed, with its notification
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void aRestartKeepsAnInterruptedTaskWithItsPartAndDropsOneWithNone() throws Exception {
		// The part file has 3 bytes, so a restart can compare its size with the 50 stored for the
		// row.
		File part = new File(app.getExternalFilesDir(null), "part.apk");
		Files.write(part.toPath(), new byte[] {1, 2, 3});
		// The kept row has status 2 and points at the part file; the dropped row has status 2 and
		// a file that was never written; the waiting row has status 1.
		long kept = db.insertTask(new DownloadInfo(-1, 1, URL, part.getPath(), null, 2, -1, 100, 50, 0, null));
		long dropped = db.insertTask(new DownloadInfo(-1, 1, URL + "?2", part.getPath() + ".none", null, 2, -1, 100, 50, 0, null));
		long waiting = db.insertTask(new DownloadInfo(-1, 1, URL + "?3", part.getPath(), null, 1, -1, 0, 0, 0, null));
		// The service is destroyed and created again; no command is sent, so creation alone must
		// reconcile the table.
		controller.destroy();
		controller = Robolectric.buildService(DownloadService.class).create();
		assertEquals(5, db.queryTask(kept).status);
		// The current length now comes from the 3 bytes on disk, not from the stored 50.
		assertEquals(3, db.queryTask(kept).currentLength);
		assertNull(db.queryTask(dropped));
		assertNull(db.queryTask(waiting));
	}
}

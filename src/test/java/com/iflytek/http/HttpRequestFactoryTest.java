/*
 * Runs HttpRequestFactory's simple requests and downloads against a JDK HttpServer on a loopback
 * port. The handler logs each request as method plus URI in seen and answers by path. /echo
 * returns the body after "got:", /moved redirects to /file.txt and /busy fails once with 503.
 * /file.txt serves a 20-byte file from a Range start, and anything else gets 404. The APN test
 * adds its own telephony content provider so that BaseEnvironment takes the same server as its
 * proxy.
 */
package com.iflytek.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SimInfoManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests and downloads made by HttpRequestFactory, against a loopback server that is also the APN's proxy. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestFactoryTest {

	private HttpServer server;
	/**
	 * A thread-safe list, because the handler adds to it on the server's thread while the test
	 * thread reads it.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<String>();
	private final byte[] file = "0123456789abcdefghij".getBytes(StandardCharsets.UTF_8);

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; base reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The URI is logged as received, so a request sent through a proxy shows up with its
			// full URL.
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body;
			int status = 200;
			String range = exchange.getRequestHeaders().getFirst("Range");
			// endsWith rather than equals so that /do/echo, the path of the proxied request, is
			// echoed too.
			if (exchange.getRequestURI().getPath().endsWith("/echo")) {
				try (InputStream in = exchange.getRequestBody()) {
					body = ("got:" + new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
				}
			} else if (exchange.getRequestURI().getPath().equals("/moved")) {
				body = new byte[0];
				status = 302;
				exchange.getResponseHeaders().add("Location", "/file.txt");
			} else if (exchange.getRequestURI().getPath().equals("/busy")) {
				// busy at the first request only
				body = "ok".getBytes(StandardCharsets.UTF_8);
				// seen already holds this request, so the first GET /busy sits at size - 1 and
				// gets 503; on the second, indexOf finds the earlier entry, not the last, and the
				// answer is 200.
				status = seen.indexOf("GET /busy") == seen.size() - 1 ? 503 : 200;
			} else if (exchange.getRequestURI().getPath().equals("/file.txt")) {
				// Only the header's digits are kept: "bytes=8-" gives 8, so bytes 8 to 19, twelve
				// of them, come back with status 206.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				body = java.util.Arrays.copyOfRange(file, from, file.length);
				status = range == null ? 200 : 206;
			} else {
				body = "missing".getBytes(StandardCharsets.UTF_8);
				status = 404;
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * The proxy is returned as given, null in every test but the APN one, and credentials are
	 * always null.
	 */
	private static HttpContext context(final HttpHost proxy) {
		return new HttpContext() {
			public Context getContext() { return RuntimeEnvironment.getApplication(); }
			public HttpHost getHttpHost() { return proxy; }
			public UsernamePasswordCredentials getUserPasswordCred() { return null; }
		};
	}

	/**
	 * Either callback counts done down, so await returns on success or failure alike and the
	 * asserts tell them apart.
	 */
	private static class Answer implements OnHttpRequestListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile byte[] result;
		volatile int error;
		public void onResult(byte[] data, HttpSimpleRequest request) { result = data; done.countDown(); }
		public void onError(int code, HttpSimpleRequest request) { error = code; done.countDown(); }
		void await() throws InterruptedException { assertTrue(done.await(20, TimeUnit.SECONDS)); }
	}

	@Test
	public void postGivesTheBodyAndAMissingPageAnError() throws Exception {
		Answer answer = new Answer();
		// The first factory argument comes back from getType.
		HttpSimpleRequest request = HttpRequestFactory.newSimpleRequestInstance(7, 1, 0, context(null));
		request.setOnHttpRequestListener(answer);
		request.post(base() + "/echo", "hello".getBytes(StandardCharsets.UTF_8));
		answer.await();
		assertEquals("got:hello", new String(answer.result, StandardCharsets.UTF_8));
		assertEquals(7, request.getType());

		Answer missing = new Answer();
		HttpSimpleRequest get = HttpRequestFactory.newSimpleRequestInstance(8, 1, 0, context(null));
		get.setOnHttpRequestListener(missing);
		get.get(base() + "/nothing");
		missing.await();
		// A 404 from the server reaches the listener as error code 803.
		assertEquals(803, missing.error);
	}

	@Test
	public void aMovedPageIsFollowedAndAFailedRequestIsSentAgain() throws Exception {
		Answer moved = new Answer();
		HttpSimpleRequest get = HttpRequestFactory.newSimpleRequestInstance(1, 1, 0, context(null));
		get.setOnHttpRequestListener(moved);
		get.get(base() + "/moved");
		moved.await();
		// The 302 is followed, and the result is the whole file from /file.txt.
		assertArrayEquals(file, moved.result);

		Answer busy = new Answer();
		// With 2 as the second factory argument, the 503 from /busy is followed by one more GET,
		// which the count of two below checks.
		HttpSimpleRequest retried = HttpRequestFactory.newSimpleRequestInstance(1, 2, 0, context(null));
		retried.setOnHttpRequestListener(busy);
		retried.get(base() + "/busy");
		busy.await();
		assertEquals("ok", new String(busy.result, StandardCharsets.UTF_8));
		assertEquals(2, seen.stream().filter("GET /busy"::equals).count());
	}

	@Test
	public void downloadWritesTheFileAndResumesFromWhatIsThere() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
		dir.mkdirs();
		File part = new File(dir, "file.txt");
		// The first 8 bytes are already on disk under the name the download writes; resuming from
		// there, the server sends bytes 8 to 19 and the file ends up whole.
		Files.write(part.toPath(), java.util.Arrays.copyOf(file, 8));

		final CountDownLatch done = new CountDownLatch(1);
		final long[] total = new long[1];
		HttpDownload download = HttpRequestFactory.newDownloadRequestInstance(1, 1, 0, context(null));
		download.setOnHttpDownloadListener(new OnHttpDownloadListener() {
			// Keeps totalLength, which the test requires to be the full 20 bytes, not the 12 still
			// missing.
			public void onStart(long totalLength, String mimeType, String path, String eTag, HttpDownload d) { total[0] = totalLength; }
			public void onProgress(long currentLength, int currentAreaId, HttpDownload d) { }
			public void onFinish(HttpDownload d) { done.countDown(); }
			// An error also releases the wait, so a failure shows up in the asserts below rather
			// than as a timeout.
			public void onError(int errCode, HttpDownload d) { done.countDown(); }
		});
		download.start(base() + "/file.txt", dir.getPath(), null);
		assertTrue(done.await(20, TimeUnit.SECONDS));

		assertEquals(file.length, total[0]);
		assertArrayEquals(file, Files.readAllBytes(part.toPath()));
		assertTrue(seen.contains("GET /file.txt"));
	}

	/** The preferred APN of the phone, as the telephony provider gives it. */
	public static class ApnProvider extends ContentProvider {
		/**
		 * Static, because Robolectric builds the provider itself; the test sets these before the
		 * provider is queried.
		 */
		static String proxy;
		static String port;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "apn", "proxy", "port", "user", "password" });
			// A single row, an APN named cmwap whose proxy and port are the static values.
			cursor.addRow(new Object[] { 1, "cmwap", "cmwap", proxy, port, "", "" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aWapApnSendsRequestsThroughItsProxy() throws Exception {
		ApnProvider.proxy = "127.0.0.1";
		ApnProvider.port = String.valueOf(server.getAddress().getPort());
		// Registered under the telephony authority; networkConnectionChange below then yields a
		// proxy host on the server's port.
		Robolectric.setupContentProvider(ApnProvider.class, "telephony");
		Context app = RuntimeEnvironment.getApplication();
		BaseEnvironment environment = new BaseEnvironment();
		environment.networkConnectionChange(app, new SimInfoManager(app));
		HttpHost proxy = environment.getHttpHost();
		assertNotNull(proxy);
		assertEquals(server.getAddress().getPort(), proxy.getPort());

		Answer answer = new Answer();
		HttpSimpleRequest request = HttpRequestFactory.newSimpleRequestInstance(1, 1, 0, context(proxy));
		request.setOnHttpRequestListener(answer);
		// The request can reach the loopback server only through the proxy, which receives the
		// absolute URL and matches /echo by its path.
		request.post("http://operation.server/do/echo", "x".getBytes(StandardCharsets.UTF_8));
		answer.await();
		assertEquals("got:x", new String(answer.result, StandardCharsets.UTF_8));
		assertTrue(seen.contains("POST http://operation.server/do/echo"));

		// With an empty proxy, the re-read APN gives no proxy host at all.
		ApnProvider.proxy = "";
		environment.networkConnectionChange(app, new SimInfoManager(app));
		assertEquals(null, environment.getHttpHost());
	}
}

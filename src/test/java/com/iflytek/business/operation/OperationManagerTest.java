/*
 * Tests each request family of the operation manager as OperationManagerFactory builds it, against
 * a local OpServer reached as the proxy of the phone's preferred APN, and the reply parser on its
 * own. Setup starts the server, points the APN provider at its port, lets BaseEnvironment derive
 * the proxy host from that APN, and wraps it in the HttpContext every manager here uses. The call
 * helper makes one request and blocks on the listener's reply; ok also expects code 0, the given
 * request type and a result object. What the server keeps from uploads is read back from its keep
 * directory.
 */
package com.iflytek.business.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.GreetingInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.NetworkSkinInfo;
import com.iflytek.business.operation.entity.News;
import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.business.operation.entity.OperationLog;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.StrokeInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.entity.UserLog;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.impl.OperationResultFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SimInfoManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.OpServer;

/** Each command family through OperationManagerFactory, as the app makes it, against the stand-in server as the APN's proxy. */
@RunWith(RobolectricTestRunner.class)
public class OperationManagerTest {

	/**
	 * Request URL for the account, config, feedback, dictionary, recommendation, resource, news
	 * and greeting commands.
	 */
	private static final String OSSP = "http://ossp.speechhub.example/ossp/do.aspx";
	/**
	 * Request URL for the log uploads.
	 */
	private static final String LOG = "http://log.speechhub.example/do.aspx";

	private OpServer server;
	/**
	 * Directory the server writes uploads into, read back by kept().
	 */
	private File keep;
	private HttpContext http;
	private AppConfig config;

	/** The phone's preferred APN: a wap APN whose proxy is the stand-in server. */
	public static class ApnProvider extends ContentProvider {
		/**
		 * Set in setup before the provider is registered, so every query reports the current
		 * server's port.
		 */
		static int port;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "apn", "proxy", "port", "user", "password" });
			// A single row, so the preferred APN is always this wap APN, with the loopback proxy
			// and the port as a string.
			cursor.addRow(new Object[] { 1, "cmwap", "cmwap", "127.0.0.1", String.valueOf(port), "", "" });
			return cursor;
		}
		/**
		 * Writes are ignored; the environment only queries.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		keep = new File(app.getFilesDir(), "server");
		// Starts the server on the data under stubs/data/server, with keep as the directory kept()
		// later reads.
		server = OpServer.start(new File("stubs/data/server"), keep);
		ApnProvider.port = server.getPort();
		// Registered under the telephony authority, where APN settings are read, before the
		// environment queries it.
		Robolectric.setupContentProvider(ApnProvider.class, "telephony");
		final BaseEnvironment env = new BaseEnvironment();
		// A network change makes the environment read the APN; a non-null host afterwards shows
		// the wap proxy was picked up.
		env.networkConnectionChange(app, new SimInfoManager(app));
		assertNotNull(env.getHttpHost());
		http = new HttpContext() {
			public Context getContext() { return RuntimeEnvironment.getApplication(); }
			public HttpHost getHttpHost() { return env.getHttpHost(); }
			public UsernamePasswordCredentials getUserPasswordCred() { return env.getUserPasswordCred(); }
		};
		config = new AppConfig(app);
	}

	@After
	public void stop() {
		// Stops the server after each test; the failure test has already stopped it once by then.
		server.stop();
	}

	/**
	 * One listener callback: result code, parsed info, request id and request type.
	 */
	private static class Reply {
		int code;
		OperationInfo info;
		long id;
		int type;
	}

	/** Makes one request through a manager made as the app makes it, and waits for the listener. */
	private Reply call(String url, Function<OperationManager, Long> request) throws InterruptedException {
		// With room for four replies, an extra callback does not make add throw; only the first
		// reply is examined.
		final BlockingQueue<Reply> replies = new ArrayBlockingQueue<Reply>(4);
		// The listener may run on another thread, so the blocking queue hands its reply to the
		// test thread.
		OperationManager manager = OperationManagerFactory.newInstance((code, info, id, type) -> {
			Reply r = new Reply();
			r.code = code;
			r.info = info;
			r.id = id;
			r.type = type;
			replies.add(r);
		}, http, config, url);
		// Each request method returns the id that the listener later reports, which ties the reply
		// to this request.
		long id = request.apply(manager);
		// poll returns null after 20 s without a reply, and the next assertion turns that into a
		// failure.
		Reply reply = replies.poll(20, TimeUnit.SECONDS);
		assertNotNull(reply);
		assertEquals(id, reply.id);
		return reply;
	}

	@SuppressWarnings("unchecked")
	private <T> T ok(String url, int type, Function<OperationManager, Long> request) throws InterruptedException {
		Reply reply = call(url, request);
		// Code 0 is success; the failure test sees 701 for a missing upload file and 800 or more
		// once the server is gone.
		assertEquals(0, reply.code);
		assertEquals(type, reply.type);
		assertNotNull(reply.info);
		return (T) reply.info;
	}

	private String kept(String name) throws Exception {
		return new String(Files.readAllBytes(new File(keep, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void registerLoginAndLogout() throws Exception {
		// Registering the same name twice succeeds only the first time; 3 is the request type the
		// listener reports for register.
		assertTrue(this.<BasicInfo>ok(OSSP, 3, m -> m.register("zhang", "pw", "z@a.cn")).isSuccessful());
		assertFalse(this.<BasicInfo>ok(OSSP, 3, m -> m.register("zhang", "pw", "z@a.cn")).isSuccessful());
		LoginInfo login = ok(OSSP, 2, m -> m.login("zhang", "pw"));
		assertTrue(login.isSuccessful());
		// A successful login carries a 32-character session id.
		assertEquals(32, login.getSid().length());
		LoginInfo wrong = ok(OSSP, 2, m -> m.login("zhang", "nope"));
		assertFalse(wrong.isSuccessful());
		assertEquals("用户名或密码错误", wrong.getDesc());
		assertTrue(this.<BasicInfo>ok(OSSP, 22, m -> m.logout("zhang")).isSuccessful());
	}

	@Test
	public void runConfigKeepsTheUidAndVersionCheckOffersTheUpdate() throws Exception {
		// Two run-config calls keep one uid but get different session ids.
		RunConfigInfo first = ok(OSSP, 1, OperationManager::getRunConfig);
		RunConfigInfo second = ok(OSSP, 1, OperationManager::getRunConfig);
		assertEquals(first.getUid(), second.getUid());
		assertFalse(first.getSid().equals(second.getSid()));
		assertEquals("1", first.getPVoice());
		// the app is 1.0: not below the forced 1.0.0, below the latest 2.0.0
		assertEquals(UpdateType.Normal, first.getUpdateType());
		// The version check offers 2.0.0 as a normal update with its download URL.
		UpdateInfo update = ok(OSSP, 4, OperationManager::checkVersion);
		assertEquals(UpdateType.Normal, update.getUpdateType());
		assertEquals("2.0.0", update.getUpdateVersion());
		assertEquals("http://ossp.speechhub.example/res/update-2.0.0.apk", update.getDownloadUrl());
		StrokeInfo stroke = ok(OSSP, 16, OperationManager::getSrokeUrl);
		assertEquals("http://ossp.speechhub.example/res/stroke.html", stroke.getLinkUrl());
	}

	@Test
	public void logsAndFeedbackAreKept() throws Exception {
		UserLog log = new UserLog("news");
		assertTrue(this.<BasicInfo>ok(LOG, 10, m -> m.uploadUserLogV(new UserLog[] { log })).isSuccessful());
		// Each uploaded log is kept as its toString followed by a newline.
		assertEquals(log + "\n", kept("UseLogV.log"));
		OperationLog op = new OperationLog("0401000001");
		assertTrue(this.<BasicInfo>ok(LOG, 25, m -> m.uploadOperationLog(new OperationLog[] { op })).isSuccessful());
		assertEquals(op + "\n", kept("oplog.log"));

		assertTrue(this.<BasicInfo>ok(OSSP, 5, m -> m.feedBack(1, "识别很准", "13800000000")).isSuccessful());
		// The record file is written into the parent of keep, so the server gets it only through
		// the upload.
		File record = new File(keep.getParentFile(), "record.amr");
		Files.write(record.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		BasicInfo withRecord = ok(OSSP, 5, m -> m.feedBackRecord(2, "声音", "", record.getPath()));
		assertEquals("感谢您的反馈", withRecord.getDesc());
		// feedback.log holds one line per feedback with fields joined by |; the fourth field of
		// the record upload names the file the server stored, whose bytes must match.
		String[] lines = kept("feedback.log").split("\n");
		assertEquals("1|识别很准|13800000000", lines[0]);
		assertTrue(lines[1].startsWith("2|声音||feedback-"));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(new File(keep, lines[1].split("\\|")[3]).toPath()));
	}

	@Test
	public void theUserDictionaryComesBack() throws Exception {
		// The dictionary upload needs a registered user, and a wrong password fails it.
		ok(OSSP, 3, m -> m.register("li", "pw", ""));
		File dict = new File(keep.getParentFile(), "user.dic");
		Files.write(dict.toPath(), "张三\n李四\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(this.<BasicInfo>ok(OSSP, 9, m -> m.uploadUserDict(dict.getPath(), "li", "pw")).isSuccessful());
		assertFalse(this.<BasicInfo>ok(OSSP, 9, m -> m.uploadUserDict(dict.getPath(), "li", "bad")).isSuccessful());
		UserDictInfo info = ok(OSSP, 8, m -> m.getUserDict("li", "pw"));
		assertEquals("http://ossp.speechhub.example/ossp/dict/li", info.getDictUrl());

		// Fetches the dictionary URL with a plain request through the same proxy context; onError
		// queues an empty array, so the comparison fails without waiting out the timeout.
		final BlockingQueue<byte[]> got = new ArrayBlockingQueue<byte[]>(1);
		HttpSimpleRequest get = HttpRequestFactory.newSimpleRequestInstance(8, 1, 0, http);
		get.setOnHttpRequestListener(new OnHttpRequestListener() {
			public void onResult(byte[] result, HttpSimpleRequest request) { got.add(result); }
			public void onError(int errorCode, HttpSimpleRequest request) { got.add(new byte[0]); }
		});
		get.get(info.getDictUrl());
		assertArrayEquals(Files.readAllBytes(dict.toPath()), got.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void recommendationsSkinsAndResources() throws Exception {
		RecommendInfo recommend = ok(OSSP, 13, m -> m.getRecommendInfo("2012-11-01 10:00:00", null));
		assertEquals(2, recommend.getRecommendItems().size());
		assertEquals("语音输入法", recommend.getRecommendItems().get(0).getTitle());
		assertEquals("http://ossp.speechhub.example/res/ime.html", recommend.getRecommendItems().get(0).getLinkUrl());
		assertEquals(1, this.<RecommendInfo>ok(OSSP, 15, m -> m.getAboutInfo("", "")).getRecommendItems().size());

		// Skin pages: the first page holds 2 of the 3 skins, and the id of its last skin is passed
		// to fetch the next page.
		NetworkSkinInfo page1 = ok(OSSP, 18, m -> m.getDownRes(3, 0));
		assertEquals(3, page1.getTotal());
		assertEquals(2, page1.getSkinInfoList().size());
		assertEquals("1.1", page1.getSkinInfoList().get(1).getVersion());
		NetworkSkinInfo page2 = ok(OSSP, 18, m -> m.getDownRes(3, page1.getSkinInfoList().get(1).getId()));
		assertEquals("春天", page2.getSkinInfoList().get(0).getName());
		assertEquals(1, this.<NetworkSkinInfo>ok(OSSP, 18, m -> m.getMoreSkinInfo("2")).getSkinInfoList().size());

		// getDownRes reports request type 18 when its first argument is 3 and type 23 when it is
		// 0; with 5 the reply is unsuccessful.
		DownResInfo tts = ok(OSSP, 23, m -> m.getDownRes(0, 0));
		assertEquals("http://ossp.speechhub.example/res/tts_resource.dat", tts.getDownloadUrl());
		assertFalse(this.<BasicInfo>ok(OSSP, 23, m -> m.getDownRes(5, 0)).isSuccessful());
		assertTrue(this.<BasicInfo>ok(OSSP, 19, m -> m.getHotWordInfo("", "0")).isSuccessful());
		// Forwarding keeps the number in forward.log and answers with the invitation text.
		BasicInfo forward = ok(OSSP, 7, m -> m.forwardFriends("1234"));
		assertTrue(forward.getDesc().startsWith("我在用语音助手"));
		assertEquals("1234\n", kept("forward.log"));
		assertEquals("包月3元，不限次数", this.<BasicInfo>ok(OSSP, 6, m -> m.getFeeInfo("sid")).getDesc());
	}

	@Test
	public void newsSourcesNewsAndGreetings() throws Exception {
		// Sources and channels use their own URL: id 1000 lists sources, and source id 1001 lists
		// its channels.
		String news = "http://b.speechhub.example/va/news.aspx";
		NewsSourceOrCategory sources = ok(news, 20, m -> m.getNewsSourceOrChannel("1000"));
		assertEquals("[1001, 1002]", sources.mIdList.toString());
		assertEquals("新浪新闻", sources.mNameList.get(0));
		NewsSourceOrCategory channels = ok(news, 20, m -> m.getNewsSourceOrChannel("1001"));
		assertEquals("[国内, 体育]", channels.mNameList.toString());

		// getNews returns the ids and contents for the listed channels and echoes the channel ids.
		News all = ok(OSSP, 21, m -> m.getNews("101,102", 1, "1"));
		assertTrue(all.mStatus);
		assertEquals("[2, 3, 5]", all.mNewsIdList.toString());
		assertEquals("101,102", all.mChannelIds);
		assertEquals("节假日期间七座以下小客车免费通行。", all.mContentList.get(1));
		News marked = ok(OSSP, 21, m -> m.getMarkNews("101", 0, "0"));
		assertEquals("[气温回升, 高速免费]", marked.mMarkTitleList.toString());
		// Marked news carries titles only, and its content entries are null.
		assertNull(marked.mContentList.get(0));

		assertEquals(2, this.<GreetingInfo>ok(OSSP, 24, OperationManager::getGreeting).getGreetingList().size());
		GreetingInfo rt = ok(OSSP, 26, m -> m.getGreetingNews("3"));
		assertEquals("[新款手机发布, 城市地铁新线开通]", rt.getGreetingList().toString());
	}

	@Test
	public void aFailedRequestReachesTheErrorPath() throws Exception {
		// A missing upload file gives code 701 and no info.
		Reply missing = call(OSSP, m -> m.uploadUserDict("/no/such/file", "li", "pw"));
		assertEquals(701, missing.code);
		assertNull(missing.info);
		// With the server stopped the next request fails at the connection, and the error reply
		// still names its request type.
		server.stop();
		Reply refused = call(OSSP, OperationManager::checkVersion);
		assertTrue(refused.code >= 800);
		assertEquals(4, refused.type);
		assertNull(refused.info);
	}

	@Test
	public void repliesAreParsedByRequestType() {
		// The parser returns null for empty text or text that is not XML.
		assertNull(OperationResultFactory.obtain(4, ""));
		assertNull(OperationResultFactory.obtain(4, "not xml"));
		// a failed run config or version check is no result
		assertNull(OperationResultFactory.obtain(1, "<result><status>failure</status></result>"));
		// needupdate 2 maps to a forced update and an absent needupdate to none; the status match
		// ignores case.
		UpdateInfo force = (UpdateInfo) OperationResultFactory.obtain(4, "<result><status>success</status><needupdate>2</needupdate></result>");
		assertEquals(UpdateType.Force, force.getUpdateType());
		UpdateInfo none = (UpdateInfo) OperationResultFactory.obtain(4, "<result><status>SUCCESS</status></result>");
		assertEquals(UpdateType.NoNeed, none.getUpdateType());
		// other requests keep the failure and its text, in their own type
		LoginInfo login = (LoginInfo) OperationResultFactory.obtain(2, "<result><status>failure</status><desc>x</desc></result>");
		assertFalse(login.isSuccessful());
		assertEquals("x", login.getDesc());
		assertEquals("d", ((BasicInfo) OperationResultFactory.obtain(7, "<result><status>success</status><descinfo>d</descinfo></result>")).getDesc());
		// A total that is not a number parses as 0 instead of failing.
		assertEquals(0, ((NetworkSkinInfo) OperationResultFactory.obtain(18, "<result><total>x</total></result>")).getTotal());
		assertFalse(((News) OperationResultFactory.obtain(21, "<result><status>failure</status></result>")).mStatus);
	}
}

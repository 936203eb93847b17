/*
 * Stand-in of the maker's servers (ServerUrls: operation "ossp", log, passport, news, and the order server). They can't be
 * had, so this one HTTP server on 127.0.0.1 (a free port) answers for all of them. The app reaches it as the proxy of
 * its preferred APN, so requests arrive with the absolute URIs that ServerUrls names; nothing here connects anywhere.
 * Operation requests are UserManager's: an XML <request> (cmd, base, param), DES-encrypted with the key made from the
 * URL's t= time (with cmd= the body is an 8-digit length, the XML, then an attached file). Replies are
 * <result><status>success</status>...</result>, encrypted the same way; plain requests (news, order) get plain replies.
 * Each command does its work from the data files in its data folder (stubs/data/server: server.properties, lists.xml, news.xml, res/) and
 * keeps what is uploaded (users, uids, logs, feedback, user dictionaries) in its keep folder.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OpServer {

	private final HttpServer server;
	private final File data;
	private final File keep;
	private final Properties conf = new Properties();

	/** Starts on a free loopback port; data holds the server's files, keep receives what is uploaded. */
	public static OpServer start(File data, File keep) throws IOException {
		return new OpServer(data, keep);
	}

	private OpServer(File data, File keep) throws IOException {
		this.data = data;
		this.keep = keep;
		keep.mkdirs();
		try (Reader in = Files.newBufferedReader(new File(data, "server.properties").toPath(), StandardCharsets.UTF_8)) {
			conf.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** One request as UserManager (or the news and order clients) packs it. */
	static class Request {
		String cmd = "";
		final Map<String, String> base = new HashMap<String, String>();
		final Map<String, List<String>> param = new HashMap<String, List<String>>();
		byte[] attached;
		String site;

		String p(String name) {
			List<String> v = param.get(name);
			return v == null || v.isEmpty() ? "" : v.get(0);
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() == null ? "" : uri.getHost();
			Map<String, String> query = query(uri.getRawQuery());
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			if (host.startsWith("passport.")) {
				reply = passport(uri.getPath(), new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			} else if ("GET".equals(ex.getRequestMethod())) {
				File file = download(uri.getPath());
				if (file == null) {
					status = 404;
					reply = "not found".getBytes(StandardCharsets.UTF_8);
				} else {
					reply = Files.readAllBytes(file.toPath());
					// a typed reply: the image loader's URL.getContent() hands on the stream
					ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
					// a resumed download asks for the rest: "Range: bytes=N-"
					String range = ex.getRequestHeaders().getFirst("Range");
					if (range != null && range.matches("bytes=\\d+-")) {
						int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.length);
						reply = Arrays.copyOfRange(reply, from, reply.length);
						status = 206;
					}
				}
			} else {
				byte[] key = query.containsKey("t") ? key(query.get("t")) : null;
				byte[] plain = key == null ? body : des(Cipher.DECRYPT_MODE, body, key);
				Request req = new Request();
				req.site = (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + host;
				String xml;
				if (query.containsKey("cmd")) {
					int len = Integer.parseInt(new String(plain, 0, 8, StandardCharsets.UTF_8));
					xml = new String(plain, 8, len, StandardCharsets.UTF_8);
					req.attached = Arrays.copyOfRange(plain, 8 + len, plain.length);
				} else {
					xml = new String(plain, StandardCharsets.UTF_8);
				}
				parse(xml, req);
				String text = req.cmd.equals("news_get") ? newsGet(req) : "<result>" + answer(req) + "</result>";
				reply = text.getBytes(StandardCharsets.UTF_8);
				if (key != null) {
					reply = des(Cipher.ENCRYPT_MODE, reply, key);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The work of each command; returns the children of the reply's <result>. */
	private String answer(Request r) throws Exception {
		String cmd = r.cmd;
		String user = r.p("username");
		switch (cmd) {
		case "login":
			return user.length() > 0 && r.p("password").equals(users().getProperty(user))
					? ok("登录成功") + tag("sid", newSid()) : fail("用户名或密码错误");
		case "register":
			return register(user, r.p("password")) ? ok("注册成功") : fail("用户名已存在");
		case "logoff":
			return ok("已注销");
		case "config":
			return ok(null) + tag("sid", newSid()) + tag("uid", uid(r.base.get("imei"), r.base.get("imsi")))
					+ tag("pvoice", conf.getProperty("pvoice")) + tag("pvoiceblack", conf.getProperty("pvoiceblack"))
					+ tag("sysmsg", conf.getProperty("sysmsg")) + update(r);
		case "version":
			return ok(null) + update(r);
		case "getstroke":
			return ok(null) + tag("linkurl", site(r, conf.getProperty("stroke.url")));
		case "imeStatistics":
		case "UseLog":
		case "UseLogV":
		case "errorLog":
		case "oplog":
			List<String> logs = r.param.get("log");
			if (logs == null || logs.isEmpty()) {
				return fail("没有日志");
			}
			append(cmd + ".log", String.join("\n", logs));
			return ok("已收到" + logs.size() + "条日志");
		case "feedback":
			String saved = "";
			if (r.attached != null && r.attached.length > 0) {
				File f = new File(keep, "feedback-" + System.currentTimeMillis() + ".dat");
				Files.write(f.toPath(), r.attached);
				saved = "|" + f.getName();
			}
			append("feedback.log", r.p("type") + "|" + r.p("info") + "|" + r.p("contact") + saved);
			return ok("感谢您的反馈");
		case "getfeeInfo":
			return ok(conf.getProperty("fee.desc")) + tag("feeurl", site(r, conf.getProperty("fee.url")))
					+ tag("feetype", conf.getProperty("fee.type"));
		case "forward":
			append("forward.log", r.p("number"));
			return ok(null) + tag("descinfo", conf.getProperty("forward.desc"));
		case "updict":
			if (!r.p("password").equals(users().getProperty(user))) {
				return fail("用户名或密码错误");
			}
			if (r.attached == null || r.attached.length == 0) {
				return fail("词库为空");
			}
			File dict = new File(keep, "dict/" + user);
			dict.getParentFile().mkdirs();
			Files.write(dict.toPath(), r.attached);
			return ok("词库已上传");
		case "DownDict":
			if (!r.p("password").equals(users().getProperty(user))) {
				return fail("用户名或密码错误");
			}
			return new File(keep, "dict/" + user).exists()
					? ok(null) + tag("dicturl", r.site + "/ossp/dict/" + user) : fail("没有词库");
		case "getrecommend":
		case "getcustomize":
		case "getabout":
			StringBuilder rec = new StringBuilder(ok(null));
			for (Element e : list("lists.xml", "recommend")) {
				if (cmd.equals(e.getAttribute("kind"))) {
					rec.append(copy(e, r));
				}
			}
			return rec.toString();
		case "getskin":
		case "downres":
			return cmd.equals("downres") && !r.p("restype").equals("3") ? resource(r) : skins(r);
		case "gethotword":
			String version = conf.getProperty("hotword.version");
			StringBuilder hot = new StringBuilder(ok(null) + tag("version", version));
			if (!version.equals(r.p("version"))) {
				for (String w : conf.getProperty("hotword.words").split(",")) {
					hot.append(tag("hotword", w));
				}
			}
			return hot.toString();
		case "getnews":
		case "getmarknews":
			return news(r);
		case "getgreeting":
			StringBuilder greet = new StringBuilder(ok(null));
			for (Element e : list("lists.xml", "greeting")) {
				greet.append(tag("greeting", e.getTextContent()));
			}
			return greet.toString();
		case "getrtnews":
			StringBuilder rt = new StringBuilder(ok(null));
			for (Element e : list("news.xml", "news")) {
				if (number(child(e, "newsid")) > number(r.p("newsid"))) {
					rt.append(tag("greeting", child(e, "title")));
				}
			}
			return rt.toString();
		case "getnewscategory":
			StringBuilder cat = new StringBuilder(ok(null) + tag("categoryid", r.p("categoryid")));
			for (Element e : list("lists.xml", "newscategory")) {
				if (r.p("categoryid").equals(e.getAttribute("parent"))) {
					cat.append(copy(e, r));
				}
			}
			return cat.toString();
		case "queryorderstatus":
			// ordering is billing: unpaid here, the trial over and nothing ordered
			return ok(null) + tag("orderstatus", "1") + tag("orderdesc", conf.getProperty("order.desc"));
		default:
			return fail("unknown command " + cmd);
		}
	}

	/** Update fields of config and version: compares the client's version with the latest one. */
	private String update(Request r) {
		String latest = conf.getProperty("version.latest");
		String client = r.base.get("version");
		int need = compare(client, latest) >= 0 ? 0 : compare(client, conf.getProperty("version.force.below")) < 0 ? 2 : 1;
		if (need == 0) {
			return tag("needupdate", "0");
		}
		return tag("needupdate", String.valueOf(need)) + tag("updateversion", latest)
				+ tag("updateinfo", conf.getProperty("version.info")) + tag("updatedetail", conf.getProperty("version.detail"))
				+ tag("downloadurl", site(r, conf.getProperty("version.url")));
	}

	/** A page of skins after moreid (restype 3), or one skin by skinid. */
	private String skins(Request r) throws Exception {
		List<Element> all = list("lists.xml", "skin");
		StringBuilder sb = new StringBuilder(ok(null) + tag("total", String.valueOf(all.size())));
		int page = Integer.parseInt(conf.getProperty("skin.page"));
		int count = 0;
		for (Element e : all) {
			int id = number(child(e, "id"));
			boolean wanted = r.cmd.equals("getskin") ? child(e, "id").equals(r.p("skinid")) : id > number(r.p("moreid"));
			if (wanted && count++ < page) {
				sb.append(copy(e, r));
			}
		}
		return sb.toString();
	}

	/** Another resource type: its download address, if the server has one. */
	private String resource(Request r) {
		String file = conf.getProperty("res." + r.p("restype"));
		return file == null ? fail("没有该资源") : ok(null) + tag("downloadurl", r.site + "/res/" + file);
	}

	/** News of the asked categories after newsid; getmarknews gives only the marked ones. */
	private String news(Request r) throws Exception {
		List<String> cats = Arrays.asList(r.p("categoryids").split(","));
		boolean content = !r.p("isshowcontent").equals("0");
		StringBuilder sb = new StringBuilder(ok(null) + tag("categoryids", r.p("categoryids"))
				+ tag("isshowcontent", r.p("isshowcontent")));
		for (Element e : list("news.xml", "news")) {
			if ((cats.contains(e.getAttribute("category")) || r.p("categoryids").isEmpty())
					&& number(child(e, "newsid")) > number(r.p("newsid"))
					&& (r.cmd.equals("getnews") || child(e, "markcontent").length() > 0)) {
				sb.append("<news>").append(tag("newsid", child(e, "newsid"))).append(tag("title", child(e, "title")))
						.append(tag("marktitle", child(e, "marktitle"))).append(tag("source", child(e, "source")));
				if (content) {
					sb.append(tag("content", child(e, "content"))).append(tag("markcontent", child(e, "markcontent")));
				}
				sb.append("</news>");
			}
		}
		return sb.toString();
	}

	/**
	 * The news server's news_get: a biz_result with a page of text news after newsid of the categories or sources that
	 * category_id lists (all when it is empty), and how many remain.
	 */
	private String newsGet(Request r) throws Exception {
		int page = Integer.parseInt(conf.getProperty("news.page"));
		List<String> cats = new ArrayList<String>(Arrays.asList(r.p("category_id").split(",")));
		for (Element c : list("lists.xml", "newscategory")) {
			// a source's id stands for its categories
			if (cats.contains(c.getAttribute("parent"))) {
				cats.add(child(c, "id"));
			}
		}
		List<Element> items = new ArrayList<Element>();
		for (Element e : list("news.xml", "news")) {
			if ((r.p("category_id").isEmpty() || cats.contains(e.getAttribute("category")))
					&& number(child(e, "newsid")) > number(r.p("newsid"))) {
				items.add(e);
			}
		}
		StringBuilder sb = new StringBuilder("<news type=\"text\">");
		String last = r.p("newsid");
		for (Element e : items.subList(0, Math.min(page, items.size()))) {
			// every item carries the text marked for reading; an unmarked item reads as its plain text
			String markTitle = child(e, "marktitle").isEmpty() ? child(e, "title") : child(e, "marktitle");
			String markContent = child(e, "markcontent").isEmpty() ? child(e, "content") : child(e, "markcontent");
			sb.append("<item>").append(tag("title", child(e, "title"))).append(tag("marked_title", markTitle))
					.append(tag("content", child(e, "content"))).append(tag("marked_content", markContent))
					.append(tag("source", child(e, "source"))).append("</item>");
			last = child(e, "newsid");
		}
		sb.append("</news>");
		return "<biz_result><result><focus>news</focus><object><data_source>" + tag("id", "2001") + tag("name", "ViaFly")
				+ "</data_source><param>" + tag("newsid", last) + tag("remains", String.valueOf(Math.max(0, items.size() - page)))
				+ tag("category_id", r.p("category_id")) + "</param>" + sb + "</object></result></biz_result>";
	}

	/** The passport pages that the settings open: a form (GET) and its answer (POST). */
	private String passport(String path, String form) throws IOException {
		boolean register = path.endsWith("register.aspx");
		Map<String, String> f = query(form);
		String user = f.getOrDefault("username", "");
		String password = f.getOrDefault("password", "");
		if (user.isEmpty()) {
			return "<html><body><form method=\"post\">" + (register ? "注册" : "登录")
					+ "<input name=\"username\"/><input name=\"password\" type=\"password\"/><input type=\"submit\"/></form></body></html>";
		}
		boolean ok = register ? register(user, password) : password.equals(users().getProperty(user));
		return "<html><body>" + (ok ? (register ? "注册成功" : "登录成功") : (register ? "用户名已存在" : "用户名或密码错误")) + "</body></html>";
	}

	/** A file the server hands out: an uploaded user dictionary, or a resource of the data folder. */
	private File download(String path) {
		File f = null;
		if (path.startsWith("/ossp/dict/")) {
			f = new File(keep, "dict/" + path.substring("/ossp/dict/".length()));
		} else if (path.startsWith("/res/")) {
			f = new File(data, "res/" + path.substring("/res/".length()));
		}
		return f != null && f.isFile() && !path.contains("..") ? f : null;
	}

	private boolean register(String user, String password) throws IOException {
		Properties users = users();
		if (user.isEmpty() || users.containsKey(user)) {
			return false;
		}
		users.setProperty(user, password);
		store(users, "users.properties");
		return true;
	}

	/** The same device (imei, else imsi) keeps the uid it was given first. */
	private String uid(String imei, String imsi) throws IOException {
		String device = imei != null && !imei.isEmpty() ? imei : imsi == null ? "" : imsi;
		Properties uids = load("uids.properties");
		String uid = uids.getProperty(device);
		if (uid == null) {
			uid = "U" + (1000 + uids.size());
			uids.setProperty(device, uid);
			store(uids, "uids.properties");
		}
		return uid;
	}

	private static String newSid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private Properties users() throws IOException {
		return load("users.properties");
	}

	private Properties load(String name) throws IOException {
		Properties p = new Properties();
		File f = new File(keep, name);
		if (f.exists()) {
			try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
				p.load(in);
			}
		}
		return p;
	}

	private void store(Properties p, String name) throws IOException {
		try (java.io.Writer out = Files.newBufferedWriter(new File(keep, name).toPath(), StandardCharsets.UTF_8)) {
			p.store(out, null);
		}
	}

	private void append(String name, String lines) throws IOException {
		Files.write(new File(keep, name).toPath(), (lines + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static void parse(String xml, Request r) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeName().equals("cmd")) {
				r.cmd = n.getTextContent().trim();
			} else if (n.getNodeName().equals("base") || n.getNodeName().equals("param")) {
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element) {
						String value = c.getFirstChild() instanceof Element ? "" : c.getTextContent();
						if (n.getNodeName().equals("base")) {
							r.base.put(c.getNodeName(), value);
						} else {
							r.param.computeIfAbsent(c.getNodeName(), k -> new ArrayList<String>()).add(value);
							// the news server's nested params (data_source/id, ...) flatten to their leaves
							for (Node g = c.getFirstChild(); g != null; g = g.getNextSibling()) {
								if (g instanceof Element) {
									r.param.computeIfAbsent(g.getNodeName(), k -> new ArrayList<String>()).add(g.getTextContent());
								}
							}
						}
					}
				}
			}
		}
	}

	private List<Element> list(String file, String tag) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(data, file))
				.getElementsByTagName(tag);
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	/** An item of a data file as reply XML: its leaf children. */
	private static String copy(Element e, Request r) {
		StringBuilder sb = new StringBuilder("<" + e.getTagName() + ">");
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				String v = c.getTextContent().trim();
				sb.append(tag(c.getNodeName(), site(r, v)));
			}
		}
		return sb.append("</").append(e.getTagName()).append(">").toString();
	}

	/** "/res/x" of the data files is a file of this server: the address on the site the request was sent to */
	private static String site(Request r, String v) {
		return v != null && v.startsWith("/res/") ? r.site + v : v;
	}

	private static String child(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	private static String ok(String desc) {
		return tag("status", "success") + (desc == null ? "" : tag("desc", desc));
	}

	private static String fail(String desc) {
		return tag("status", "failure") + tag("desc", desc);
	}

	private static String tag(String name, String value) {
		if (value == null) {
			return "";
		}
		String v = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Dotted versions compared part by part: "1.2.10" > "1.2.9". */
	static int compare(String a, String b) {
		String[] x = (a == null ? "0" : a).split("\\.");
		String[] y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/** The protocol's key: five zero bytes, then the last three characters of the yyyyMMddHHmmss time. */
	static byte[] key(String time) {
		byte[] key = new byte[8];
		for (int i = 0; i < 3; i++) {
			key[5 + i] = (byte) time.charAt(time.length() - 3 + i);
		}
		return key;
	}

	static byte[] des(int mode, byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher.doFinal(data);
	}
}

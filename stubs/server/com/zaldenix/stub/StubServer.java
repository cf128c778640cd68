package com.zaldenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server replacement: stands in for the app's servers, serving the
 * seed data of stubs/data/ and keeping what the app uploads in memory for the tests to read.
 * Sign-in and billing (checkApi: always unpaid) are plain stand-ins.
 */
public class StubServer {
	private static StubServer instance;

	/** http://127.0.0.1:port */
	public final String url;
	/** path?query of every call, in order */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	/** the query of each accepted study record */
	public final List<Map<String, String>> studyRecords = new CopyOnWriteArrayList<>();
	/** every datalist item of the test record uploads */
	public final List<JSONObject> testRecords = new CopyOnWriteArrayList<>();
	/** the query of each inserted mail, with the "id" it was given */
	public final List<Map<String, String>> mails = new CopyOnWriteArrayList<>();
	/** uid -> total credits */
	public final Map<String, Integer> credits = new ConcurrentHashMap<>();

	/**
	 * uid/idindex pairs that have already been paid, so each pair pays only once.
	 */
	private final Set<String> credited = ConcurrentHashMap.newKeySet();
	/**
	 * Relative to the working directory, so the server must run from the project root.
	 */
	private final File data = new File("stubs/data");
	private final HttpServer server;
	private int mailId;

	/** Starts the server once per JVM and points the app at it (system property zaldenix.server). */
	public static synchronized StubServer startOnce() {
		// Port 0 lets the system pick a free port; an IOException is rethrown unchecked so callers
		// need no throws clause.
		if (instance == null) {
			try {
				instance = new StubServer(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("zaldenix.server", instance.url);
		return instance;
	}

	/** Runs on its own from the project root: java -cp <test classpath> com.zaldenix.stub.StubServer [port] */
	public static void main(String[] args) throws IOException {
		System.out.println(new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url);
	}

	public StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
		// Logged before routing, so failing and unknown calls also appear in requests.
		requests.add(path + (raw == null ? "" : "?" + raw));
		Map<String, String> q = new HashMap<>();
		// Only pairs with a name before '=' are kept, so 'a=1&b&=2' keeps just a. Values are
		// URL-decoded but names are not, and a repeated name keeps its last value.
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String type = "application/json; charset=utf-8", body;
		try {
			switch (path) {
			case "/v2/api.zaldenix": body = blogs(q); break;
			case "/ecollege/updateStudyRecordNew.jsp": body = studyRecord(q); break;
			case "/ecollege/updateTestRecordNew.jsp": body = testRecord(q, true); break;
			case "/ecollege/updateTestRecord.jsp": body = testRecord(q, false); break;
			case "/credits/updateScore.jsp": body = credits(q); break;
			case "/microclass/textApi.jsp": body = mbText(q); break;
			case "/dev/getAdEntry.jsp": body = ad(ex.getRequestHeaders().getFirst("Host")); break;
			case "/user/login.jsp": body = login(q); break;
			case "/voa/updateMail.jsp": type = "text/xml; charset=utf-8"; body = mail(q); break;
			case "/voa/UnicomApi": type = "text/xml; charset=utf-8"; body = word(q.get("word")); break;
			case "/pay/checkApi.jsp":
				type = "text/xml; charset=utf-8";
				body = "<response><result>0</result><amount>0</amount></response>";
				break;
			case "/mobile/android/toefl/islatest.plain":
				type = "text/plain; charset=utf-8";
				// With version.txt holding 12, currver=11 gets YES||12|| and the apk link, while
				// currver=12 or more gets NO; a missing currver throws and becomes a 400.
				int latest = Integer.parseInt(read("version.txt").trim());
				body = Integer.parseInt(q.get("currver")) >= latest ? "NO"
						: "YES||" + latest + "||http://api.zaldenix.com/data/app/android-apk/toelfListening.apk";
				break;
			default:
				// Any other path is a static file, which answers for itself and skips the send
				// below.
				file(ex, path);
				return;
			}
		} catch (Exception e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private String blogs(Map<String, String> q) throws Exception {
		String protocol = q.get("protocol");
		// Both protocol values are accepted, but the sign is always checked against the 20006 form
		// built from the id parameter; a failure answers result 0.
		if (!("200064".equals(protocol) || "20006".equals(protocol))
				|| !md5("20006" + q.get("id") + "zaldenixV2").equals(q.get("sign"))) {
			return "{\"result\":0}";
		}
		JSONArray all = new JSONArray(read("blogs.json"));
		List<JSONObject> posts = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			posts.add(all.getJSONObject(i));
		}
		// Newest first by dateline; a post without one sorts as 0.
		posts.sort((a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
		// pageNumber is 1-based. With pageCounts=15 and a four-post file, page 1 returns all four
		// and page 2 starts at 15 and is empty. Page 0 starts at -15, clamped to 0, with an end of
		// 0, so it is also empty.
		int count = Integer.parseInt(q.get("pageCounts")), from = (Integer.parseInt(q.get("pageNumber")) - 1) * count;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + count, posts.size()); i++) {
			page.put(posts.get(i));
		}
		return new JSONObject().put("result", 251).put("total", posts.size()).put("data", page).toString();
	}

	private synchronized String studyRecord(Map<String, String> q) {
		// The sign joins uid, BeginTime and the server's local date; a missing field enters as the
		// text null. Records that are unsigned or mismatched are not stored.
		if (!md5(q.get("uid") + q.get("BeginTime") + today()).equals(q.get("sign"))) {
			return "{\"result\":\"0\"}";
		}
		studyRecords.add(q);
		return "{\"result\":\"1\"}";
	}

	/** The new form is signed and earns 20 points when it brought records. */
	private synchronized String testRecord(Map<String, String> q, boolean signed) throws Exception {
		if (signed && !md5(q.get("uid") + "zaldenixTest" + today()).equals(q.get("sign"))) {
			return "{\"result\":\"0\"}";
		}
		// A missing jsonStr or datalist throws and the call gets the 400 answer; the old form
		// stores items too but never earns points.
		JSONArray list = new JSONObject(q.get("jsonStr")).getJSONArray("datalist");
		for (int i = 0; i < list.length(); i++) {
			testRecords.add(list.getJSONObject(i));
		}
		return "{\"result\":\"1\",\"jiFen\":\"" + (signed && list.length() > 0 ? 20 : 0) + "\"}";
	}

	private synchronized String mail(Map<String, String> q) {
		String user = q.get("userId"), mod = q.get("mod");
		boolean done = false;
		if ("insert".equals(mod)) {
			q.put("id", String.valueOf(++mailId));
			done = mails.add(q);
		} else if ("delete".equals(mod)) {
			// A delete needs both the id and the same userId as the stored mail.
			done = mails.removeIf(m -> m.get("id").equals(q.get("id")) && Objects.equals(user, m.get("userId")));
		}
		// total counts the caller's mails after the change; an unknown mod changes nothing and
		// answers result 0.
		long total = mails.stream().filter(m -> Objects.equals(user, m.get("userId"))).count();
		return "<response><result>" + (done ? 1 : 0) + "</result><total>" + total + "</total></response>";
	}

	/** 5 credits the first time a user shares a title (200), none after (201). */
	private synchronized String credits(Map<String, String> q) throws Exception {
		String uid = String.valueOf(q.get("uid"));
		// Example: uid 7 sharing idindex 3 twice gets 200 with 5 added and total 5, then 201 with
		// 0 added and total still 5.
		boolean first = credited.add(uid + "/" + q.get("idindex"));
		int total = credits.merge(uid, first ? 5 : 0, Integer::sum);
		return new JSONObject().put("result", first ? 200 : 201).put("addcredit", first ? 5 : 0)
				.put("totalcredit", total).toString();
	}

	private String mbText(Map<String, String> q) throws Exception {
		JSONArray rows = new JSONArray(read("mbtext.json")), found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("TitleId").equals(q.get("titleid"))) {
				found.put(rows.getJSONObject(i));
			}
		}
		return new JSONObject().put("result", found.length() > 0 ? "1" : "0").put("data", found).toString();
	}

	private String word(String word) throws Exception {
		// Looked up lower-cased, so Glacier finds the glacier entry, while the key sent back keeps
		// the case that was asked for.
		JSONObject w = new JSONObject(read("words.json")).optJSONObject(String.valueOf(word).toLowerCase());
		if (w == null) {
			return "<response><result>0</result></response>";
		}
		return "<response><result>1</result><key>" + xml(word) + "</key><pron>" + xml(w.optString("pron"))
				+ "</pron><def>" + xml(w.optString("def")) + "</def></response>";
	}

	/** The image URLs name the host the app asked, as the app fetches them directly. */
	private String ad(String host) throws Exception {
		JSONObject ad = new JSONObject(read("ad.json"));
		return new JSONObject().put("result", "1").put("adPicTime", ad.getString("adPicTime"))
				.put("adPicUrl", "http://" + host + "/ad/ad.jpg").put("basePicTime", ad.getString("basePicTime"))
				.put("basePicUrl", "http://" + host + "/ad/base.jpg").toString();
	}

	private String login(Map<String, String> q) throws Exception {
		JSONArray users = new JSONArray(read("users.json"));
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			// Username must match exactly and password ignoring case; vip is always 0.
			if (u.getString("username").equals(q.get("username")) && u.getString("password").equalsIgnoreCase(q.get("password"))) {
				return new JSONObject().put("result", "1").put("uid", u.getString("uid")).put("username", u.getString("username"))
						.put("iyubi", u.getString("iyubi")).put("vip", "0").toString();
			}
		}
		return "{\"result\":\"0\"}";
	}

	/** stubs/data/files/<path>, with Range (bytes=a-b). */
	private void file(HttpExchange ex, String path) throws IOException {
		// Canonical paths resolve '..', so a path leading out of the files folder, or to a folder,
		// answers 404.
		File root = new File(data, "files").getCanonicalFile(), f = new File(root, path).getCanonicalFile();
		if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] all = Files.readAllBytes(f.toPath());
		long from = 0, to = all.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		boolean partial = range != null && range.startsWith("bytes=");
		if (partial) {
			String[] r = range.substring(6).split("-");
			from = Long.parseLong(r[0]);
			// Example: a 1000-byte file asked with bytes=0-2047 gets 206, Content-Range bytes
			// 0-999/1000 and all 1000 bytes.
			to = Math.min(to, Long.parseLong(r[1]));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, partial ? 206 : 200, "application/octet-stream", Arrays.copyOfRange(all, (int) from, (int) to + 1));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// -1 tells HttpExchange there is no body, so an empty answer sends no content.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	private static String today() {
		// Uses the server's local date, so a sign made on another day or in another time zone no
		// longer matches.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String md5(String text) {
		try {
			// Signum 1 reads the digest as positive, and %032x pads leading zeros so the hex is
			// always 32 characters.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String xml(String text) {
		// & is replaced first so the entities added after it are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Stand-in for the book servers the app talks to (the book host, bookshelf.html5.qq.com and the
 * classify, blacklist, cloud-bookshelf and self-service hosts of the online params), for local
 * runs and tests, since no server can be had. It is reached as an HTTP proxy and serves by path
 * and query whatever the host, computing each answer from the request and catalogue.json.
 */
package zbookstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/** Local book server over the JDK HTTP server and the catalogue beside this class. */
public final class StubServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final JsonObject catalogue;
	/** Uploaded shelf text ("bs") by device id. */
	private final Map<String, String> shelves = new ConcurrentHashMap<>();

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("catalogue.json")) {
			catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "zbook-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Starts a server on the port (0 = a free one) served by daemon threads. */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Runs the server on args[0] (default 8080) until the process is killed. */
	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("zbook stub server on port " + s.getPort());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// An absolute request URI (proxy form) still gives the path and query alone here.
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
			// App downloads: /files/NAME gives the bytes of files/NAME beside this class, an .apk as
			// an Android package.
			String name = path.startsWith("/files/") ? path.substring(7) : "";
			if (name.matches("\\w[\\w.-]*") && StubServer.class.getResource("files/" + name) != null) {
				try (InputStream in = StubServer.class.getResourceAsStream("files/" + name)) {
					send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
							: "application/octet-stream", in.readAllBytes());
				}
				return;
			}
			JsonElement answer = null;
			if (path.equals("/get_classify_api.php")) {
				answer = catalogue.get("channels");
			} else if (path.equals("/get_blacklist_api.php")) {
				answer = obj("book_list", catalogue.get("blacklist"));
			} else if (path.equals("/ajax") && "update_user_bookshelf".equals(q.get("n"))) {
				answer = upload(ex);
			} else if (path.equals("/ajax") && q.containsKey("m")) {
				answer = ajax(q.get("m"), q);
			}
			send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
					(answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonElement ajax(String m, Map<String, String> q) {
		String word = q.getOrDefault("resourcename", q.getOrDefault("name", ""));
		switch (m) {
		case "list_book":
			if ("1".equals(q.get("hotwords"))) {
				// Search suggestions: names of the books whose name holds the word.
				JsonArray rows = new JsonArray();
				for (JsonObject b : books(b -> str(b, "resourcename").contains(word))) {
					rows.add(obj("name", b.get("resourcename")));
				}
				return obj("rows", page(rows, q, 10));
			}
			if (!word.isEmpty()) {
				// A search looks through the whole catalogue, whatever the groupid.
				return bookPage(books(b -> matches(b, word)), q);
			}
			return bookPage(inGroup(q.getOrDefault("groupid", "")), q);
		case "guess_you_like":
			return bookPage(guess(q.get("device_id")), q);
		case "list_bangdan_detail":
			// A word naming a rank gives that rank's books, any other word the books it matches.
			for (JsonElement r : catalogue.getAsJsonArray("ranks")) {
				if (!word.isEmpty() && word.contains(str(r.getAsJsonObject(), "name"))) {
					return bookPage(inGroup(str(r.getAsJsonObject(), "groupid")), q);
				}
			}
			return bookPage(books(b -> matches(b, word) || str(b, "subject").contains(word)), q);
		case "list_hotword": {
			// Five words a page; start is the 1-based page.
			JsonArray rows = new JsonArray();
			for (JsonElement w : catalogue.getAsJsonArray("hotwords")) {
				rows.add(obj("name", w));
			}
			JsonObject o = obj("datanum", rows.size());
			o.add("rows", page(rows, q, 5));
			return o;
		}
		case "show_bookcatalog": {
			JsonObject b = book(q.get("resourceid"));
			if (b == null) {
				return null;
			}
			JsonObject d = detail(b);
			JsonObject o = new JsonObject();
			for (String k : new String[] {"resourceid", "resourcename", "serialnum", "lastserialid", "lastserialname",
					"lastupdatetime", "isfinish"}) {
				o.add(k, d.get(k));
			}
			return o;
		}
		case "show_bookdetail":
			return chapter(q);
		case "list_user_bookshelf":
			return shelf(q.get("device_id"));
		case "getAuthorList":
			return authors(q, false);
		case "getAuthorInfo":
			return authors(q, true);
		default:
			return null;
		}
	}

	/** Chapter S (1-based) of a book as {"resourceid":ID,"rows":[[chapter]]}; none past the last. */
	private JsonElement chapter(Map<String, String> q) {
		String id = q.get("resourceid");
		JsonObject b = book(id);
		if (b == null) {
			return null;
		}
		JsonArray chapters = b.getAsJsonArray("chapters");
		int s = num(q.get("serialid"), 1);
		JsonArray rows = new JsonArray();
		if (s >= 1 && s <= chapters.size()) {
			JsonArray c = chapters.get(s - 1).getAsJsonArray();
			String content = c.get(1).getAsString().replace("\n", "<br><br>");
			// With encrypt=1 the content goes in the server's form, neighbouring characters swapped
			// pairwise, which Chapter swaps back.
			if ("1".equals(q.get("encrypt"))) {
				content = swapPairs(content);
			}
			JsonObject row = obj("serialid", s);
			row.add("serialname", c.get(0));
			row.addProperty("serialcontent", content);
			row.addProperty("serialurl", "http://book.soso.com/ajax?m=show_bookdetail&resourceid=" + id + "&serialid=" + s);
			row.add("sitename", b.get("from"));
			JsonArray inner = new JsonArray();
			inner.add(row);
			rows.add(inner);
		}
		JsonObject o = obj("resourceid", id);
		o.add("rows", rows);
		return o;
	}

	private static String swapPairs(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i + 1 < c.length; i += 2) {
			char t = c[i];
			c[i] = c[i + 1];
			c[i + 1] = t;
		}
		return new String(c);
	}

	/** Authors paged by page and count, each with its book names, or the one named with its books. */
	private JsonElement authors(Map<String, String> q, boolean one) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : catalogue.getAsJsonArray("authors")) {
			JsonObject a = e.getAsJsonObject();
			if (one && !str(a, "name").equals(q.getOrDefault("name", ""))) {
				continue;
			}
			JsonObject r = a.deepCopy();
			JsonArray list = new JsonArray();
			for (JsonObject b : books(b -> str(b, "author").equals(str(a, "name")))) {
				list.add(one ? detail(b) : obj("bookname", b.get("resourcename")));
			}
			r.add("list", list);
			rows.add(r);
		}
		if (!one) {
			rows = slice(rows, num(q.get("page"), 1), num(q.get("count"), 10));
		}
		// The app's readers stop at "rows", so it comes last.
		JsonObject o = obj("ret", 0);
		o.add("rows", rows);
		return o;
	}

	/** Stores the "bs" text of an upload under its device id; the body is deflated key=value&... */
	private JsonElement upload(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
		if ("deflate".equalsIgnoreCase(enc)) {
			in = new InflaterInputStream(in, new Inflater());
		}
		Map<String, String> p = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		String device = p.get("device_id");
		if (device == null || !p.containsKey("bs")) {
			return obj("ret_code", "1");
		}
		shelves.put(device, p.get("bs"));
		return obj("ret_code", "0");
	}

	/**
	 * The books sharing an author or a subject with the shelf last uploaded for the device and not
	 * on it; the hot group (3) for a device with no uploaded shelf.
	 */
	private List<JsonObject> guess(String device) {
		String bs = device == null ? "" : shelves.getOrDefault(device, "");
		JsonArray shelf = bs.isEmpty() ? new JsonArray() : JsonParser.parseString(bs).getAsJsonArray();
		if (shelf.isEmpty()) {
			return inGroup("3");
		}
		List<String> ids = new ArrayList<>();
		List<String> liked = new ArrayList<>();
		for (JsonElement e : shelf) {
			String id = str(e.getAsJsonObject(), "resourceid");
			ids.add(id);
			// The catalogue's entry gives the author and subject an uploaded book may lack.
			JsonObject b = book(id);
			if (b != null) {
				liked.add(str(b, "author"));
				liked.add(str(b, "subject"));
			}
		}
		return books(b -> !ids.contains(str(b, "resourceid"))
				&& (liked.contains(str(b, "author")) || liked.contains(str(b, "subject"))));
	}

	/** {"ret_code":"0","bs":TEXT}: the shelf text last uploaded for the device, "" when none. */
	private JsonElement shelf(String device) {
		JsonObject o = obj("ret_code", "0");
		o.addProperty("bs", device == null ? "" : shelves.getOrDefault(device, ""));
		return o;
	}

	/** {"datanum":total,"rows":[book]} of one page: start is the 1-based page, count its size (10). */
	private JsonObject bookPage(List<JsonObject> found, Map<String, String> q) {
		JsonArray rows = new JsonArray();
		for (JsonObject b : found) {
			rows.add(detail(b));
		}
		JsonObject o = obj("datanum", found.size());
		o.add("rows", page(rows, q, 10));
		return o;
	}

	private static JsonArray page(JsonArray all, Map<String, String> q, int defCount) {
		return slice(all, num(q.get("start"), 1), num(q.get("count"), defCount));
	}

	private static JsonArray slice(JsonArray all, int page, int count) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (page - 1) * count); i < all.size() && i < page * count; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** Group 6 is the finished books, any other group the books listing it. */
	private List<JsonObject> inGroup(String group) {
		if (group.equals("6")) {
			return books(b -> b.get("isfinish").getAsInt() == 1);
		}
		return books(b -> b.getAsJsonArray("groups").contains(new JsonPrimitive(group)));
	}

	private static boolean matches(JsonObject b, String word) {
		return str(b, "resourcename").contains(word) || str(b, "author").contains(word);
	}

	private List<JsonObject> books(Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("books")) {
			if (filter.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private JsonObject book(String id) {
		List<JsonObject> found = books(b -> str(b, "resourceid").equals(id));
		return found.isEmpty() ? null : found.get(0);
	}

	/** A book with BookDetail's keys; the serial fields come from its chapters. */
	private static JsonObject detail(JsonObject b) {
		JsonArray chapters = b.getAsJsonArray("chapters");
		JsonObject d = new JsonObject();
		for (String k : new String[] {"resourceid", "resourcename", "author", "isfinish", "lastupdatetime", "from",
				"subject", "summary"}) {
			d.add(k, b.get(k));
		}
		d.addProperty("picurl", "");
		d.addProperty("serialnum", chapters.size());
		d.addProperty("lastserialid", chapters.size());
		d.add("lastserialname", chapters.get(chapters.size() - 1).getAsJsonArray().get(0));
		d.addProperty("catalogurl", "http://book.soso.com/ajax?m=show_bookcatalog&resourceid=" + str(b, "resourceid"));
		d.addProperty("subscript", b.get("isfinish").getAsInt() == 1 ? "完本" : "连载");
		return d;
	}

	private static JsonObject obj(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) {
			o.add(key, (JsonElement) value);
		} else if (value instanceof Number) {
			o.addProperty(key, (Number) value);
		} else {
			o.addProperty(key, (String) value);
		}
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static int num(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Splits key=value&... and URL-decodes each value once. */
	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}

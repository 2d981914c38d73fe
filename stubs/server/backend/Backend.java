/*
 * Stand-in for the app's backend server, which can't be had: one plain Java HTTP server
 * (com.sun.net.httpserver) answering every path the app calls, on 127.0.0.1:8089 and :80
 * (stubs/hosts points all the app's host names here). Its state lives in memory (Store);
 * what no call creates comes from seed.json. Every answer is computed from that state and
 * the request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {

	/** A handler for one path. */
	public interface Api {
		Reply handle(Req r) throws Exception;
	}

	private static Backend instance;

	public final Store store = new Store();
	private final Map<String, Api> routes = new ConcurrentHashMap<>();

	/** Starts the server once per JVM (per class loader) and returns it. */
	public static synchronized Backend start() {
		if (instance == null) {
			Backend b = new Backend();
			Account.register(b);
			Profile.register(b);
			Square.register(b);
			Topics.register(b);
			Events.register(b);
			Encyclopedia.register(b);
			Messages.register(b);
			WeChat.register(b);
			b.route("/Upload", r -> b.file(r.path));
			b.route("/img", r -> b.file(r.path));
			try {
				b.listen(8089);
				b.listen(80);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			instance = b;
		}
		return instance;
	}

	public void route(String path, Api api) {
		routes.put(path, api);
	}

	private void listen(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.createContext("/", this::serve);
		s.setExecutor(Executors.newCachedThreadPool(t -> {
			Thread th = new Thread(t, "backend-" + port);
			th.setDaemon(true);
			return th;
		}));
		s.start();
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req r = Req.read(ex);
			Api api = routes.get(r.path);
			if (api == null) {
				// /Upload/12.jpg and /img/rose.png are served by their prefix
				int slash = r.path.indexOf('/', 1);
				api = slash > 0 ? routes.get(r.path.substring(0, slash)) : null;
			}
			reply = api == null ? Reply.status(404, "no such path: " + r.path) : api.handle(r);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	// ---- stored and seeded files ----

	/** Keeps uploaded bytes and returns the URL they are served back at. */
	public String keepFile(byte[] bytes) {
		String name = "/Upload/" + store.nextId() + ".jpg";
		store.files.put(name, bytes);
		return "http://server.example:8089" + name;
	}

	private Reply file(String path) throws IOException {
		byte[] bytes = store.files.get(path);
		if (bytes == null && path.startsWith("/img/")) {
			try (InputStream in = Backend.class.getResourceAsStream(path.substring(1))) {
				bytes = in == null ? null : in.readAllBytes();
			}
		}
		if (bytes == null) {
			return Reply.status(404, "no such file: " + path);
		}
		return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
	}

	// ---- envelope, Base64, paging, lists ----

	public static Reply ok(String msg, JsonElement data) {
		return Reply.json(envelope("1", msg, data == null ? new JsonObject() : data));
	}

	/** A success that may award points: TotalCounts is 1 when points were given, at top level and in Data. */
	public static Reply okCounts(String msg, boolean awarded) {
		JsonObject data = new JsonObject();
		data.addProperty("TotalCounts", awarded ? 1 : 0);
		JsonObject o = envelope("1", msg, data);
		o.addProperty("TotalCounts", awarded ? 1 : 0);
		return Reply.json(o);
	}

	public static Reply fail(String code, String msg) {
		return Reply.json(envelope(code, msg, new JsonObject()));
	}

	private static JsonObject envelope(String code, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("Code", code);
		o.addProperty("Msg", msg);
		o.add("Data", data);
		return o;
	}

	/** {"Count":n,"Content":[...]} of one page of all. */
	public static JsonObject list(List<? extends JsonElement> all, Req r) {
		return list(all, r, "Content");
	}

	/** {"Count":n, key:[...]} of one page of all. */
	public static JsonObject list(List<? extends JsonElement> all, Req r, String key) {
		JsonObject o = new JsonObject();
		o.addProperty("Count", all.size());
		o.add(key, r.page(all));
		return o;
	}

	public static String b64(String s) {
		return s == null ? "" : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String unb64(String s) {
		if (s == null) {
			return "";
		}
		return new String(Base64.getMimeDecoder().decode(s.replaceAll("\\s", "")), StandardCharsets.UTF_8);
	}

	// ---- request and reply ----

	public static final class Req {
		public final String path;
		/** query, form and multipart text fields */
		public final Map<String, String> params = new HashMap<>();
		/** multipart file parts by part name */
		public final Map<String, byte[]> files = new HashMap<>();

		private Req(String path) {
			this.path = path;
		}

		/** the parameter, or "" when it was not sent */
		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** The page of all that Page = {"PageNo":n,"Size":m} asks for (all of it when Page is absent). */
		public JsonArray page(List<? extends JsonElement> all) {
			int no = 1;
			int size = Integer.MAX_VALUE;
			if (!p("Page").isEmpty()) {
				JsonObject page = JsonParser.parseString(p("Page")).getAsJsonObject();
				no = Math.max(1, page.get("PageNo").getAsInt());
				size = Math.max(1, page.get("Size").getAsInt());
			}
			JsonArray out = new JsonArray();
			long from = (long) (no - 1) * size;
			for (long i = from; i < all.size() && i < from + size; i++) {
				out.add(all.get((int) i));
			}
			return out;
		}

		static Req read(HttpExchange ex) throws IOException {
			Req r = new Req(ex.getRequestURI().getPath());
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				r.form(query);
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				r.multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
			} else if (body.length > 0) {
				r.form(new String(body, StandardCharsets.UTF_8));
			}
			return r;
		}

		private void form(String s) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		private void multipart(byte[] body, String boundary) {
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delimiter, 0);
			while (at >= 0) {
				int start = at + delimiter.length + 2; // past "\r\n"
				int next = indexOf(body, delimiter, start);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
				String name = attribute(headers, "name");
				if (headers.contains("filename=")) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
				at = next;
			}
		}

		private static String attribute(String headers, String key) {
			int i = headers.indexOf(" " + key + "=\"");
			if (i < 0) {
				i = headers.indexOf(";" + key + "=\"");
			}
			int from = headers.indexOf('"', i) + 1;
			return headers.substring(from, headers.indexOf('"', from));
		}

		private static int indexOf(byte[] data, byte[] what, int from) {
			outer:
			for (int i = from; i <= data.length - what.length; i++) {
				for (int j = 0; j < what.length; j++) {
					if (data[i + j] != what[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply json(JsonElement e) {
			return new Reply(200, "application/json; charset=utf-8", new Gson().toJson(e).getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String page) {
			return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply status(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}
}

/*
 * Stand-in for the platform servers (EPG catalogue, transscreen, account, points, upgrade,
 * statistics, ads, programme guide...): one small HTTP server on 127.0.0.1 that computes each
 * answer from the small data files in stubs/data and the request. It is started inside the
 * auth daemon stand-in, whose UrlList points at it; hosts the code names are reached through
 * the JVM's http.proxyHost/http.proxyPort pointing here, so requests arrive by path.
 * Every request is recorded; GET /stub/recorded?path=P lists those whose path starts with P.
 */
package stubs.platform;

import stubs.daemon.MiniHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlatformServer {

	/** Port of the platform stand-in; tests and runs point http.proxyHost here too. */
	public static final int PORT = 18090;

	/** One request as the handlers see it. */
	public static class Req {
		public String method;
		public String host;
		public String path;
		public String query;
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body;
		public Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public String bodyText() {
			return body == null ? "" : new String(body, StandardCharsets.UTF_8);
		}
	}

	/** A reply: status, content type and bytes. */
	public static class Res {
		public int status = 200;
		public String type = "text/xml; charset=utf-8";
		public byte[] body;
		public Map<String, String> headers = new LinkedHashMap<String, String>();

		public static Res xml(String text) {
			Res r = new Res();
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Res text(String type, String text) {
			Res r = xml(text);
			r.type = type;
			return r;
		}
	}

	public interface Handler {
		Res handle(Req req) throws Exception;
	}

	/** Each area of the stand-in registers its paths here. */
	public interface Api {
		void register(PlatformServer server);
	}

	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
	private final List<String> recorded = new ArrayList<String>();
	private final File dataDir;
	private MiniHttp http;

	public PlatformServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/** Records a request that reached the stand-ins another way (the auth daemon's play auth). */
	public void record(String line) {
		synchronized (recorded) {
			recorded.add(line);
		}
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public File data(String name) {
		return new File(dataDir, name);
	}

	public String readData(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	public void start(int port) throws IOException {
		// areas of the stand-in
		new AuthApi().register(this);
		new CatalogueApi().register(this);
		new AccountApi().register(this);
		new PointsApi().register(this);
		new TransScreenApi().register(this);
		new ProgramApi().register(this);
		new UpgradeApi().register(this);
		new AdApi().register(this);

		http = new MiniHttp(port, this::serve);
		http.start();
	}

	private MiniHttp.Reply serve(MiniHttp.Request in) throws IOException {
		Req req = new Req();
		req.method = in.method;
		// requests through http.proxyHost come with the absolute URL
		req.path = in.path.startsWith("http://") ? in.path.substring(in.path.indexOf('/', 7)) : in.path;
		req.query = in.query.isEmpty() ? null : in.query;
		req.headers.putAll(in.headers);
		req.host = in.headers.get("Host");
		parse(req.query, req.params);
		req.body = in.body;
		String type = in.headers.get("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(req.bodyText(), req.params);
		}
		Res res;
		try {
			if (req.path.equals("/stub/recorded")) {
				res = recorded(req.param("path"));
			} else {
				synchronized (recorded) {
					recorded.add(req.method + " " + req.path + (req.query == null ? "" : "?" + req.query)
							+ (req.body.length > 0 ? "\n" + req.bodyText().replace("\n", " ") : ""));
				}
				Handler h = find(req.path);
				res = h == null ? notFound() : h.handle(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = Res.text("text/plain", String.valueOf(e));
			res.status = 500;
		}
		MiniHttp.Reply out = new MiniHttp.Reply();
		out.status = res.status;
		out.type = res.type;
		out.body = res.body;
		out.headers.putAll(res.headers);
		return out;
	}

	/** Exact path first, then the longest registered prefix ending in "/". */
	private Handler find(String path) {
		Handler h = routes.get(path);
		String best = null;
		if (h == null) {
			for (String p : routes.keySet()) {
				if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
					best = p;
				}
			}
			h = best == null ? null : routes.get(best);
		}
		return h;
	}

	private Res recorded(String prefix) {
		StringBuilder sb = new StringBuilder();
		synchronized (recorded) {
			for (String r : recorded) {
				if (r.substring(r.indexOf(' ') + 1).startsWith(prefix)) {
					sb.append(r).append('\n');
				}
			}
		}
		return Res.text("text/plain; charset=utf-8", sb.toString());
	}

	private static Res notFound() {
		Res r = Res.text("text/plain", "not found");
		r.status = 404;
		return r;
	}

	public static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				into.put(k, v);
			}
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}

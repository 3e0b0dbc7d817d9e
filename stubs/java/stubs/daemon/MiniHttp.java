/*
 * Part of the daemon stand-ins (auth daemon, P2P proxy daemon): a tiny HTTP/1.0 server on
 * 127.0.0.1 that takes the request target as sent (the SDK puts unencoded XML/JSON in queries),
 * and exits the process after some idle minutes so a stale daemon never outlives its runs.
 */
package stubs.daemon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MiniHttp {

	/** Minutes without a request after which the process exits. */
	public static final long IDLE_MINUTES = 10;

	public static class Request {
		public String target;
		public String path;
		public String query = "";
		public String method = "GET";
		public byte[] body = new byte[0];
		public Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	}

	public static class Reply {
		public int status = 200;
		public String type = "text/xml; charset=utf-8";
		public byte[] body = new byte[0];
		public InputStream stream;
		public long length = -1;
		public Map<String, String> headers = new LinkedHashMap<String, String>();

		public static Reply xml(String text) {
			Reply r = new Reply();
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}
	}

	public interface Handler {
		Reply handle(Request req) throws Exception;
	}

	private static volatile long lastUse = System.currentTimeMillis();

	private final ServerSocket server;
	private final Handler handler;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public MiniHttp(int port, Handler handler) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.handler = handler;
	}

	/** Serves on a background thread. */
	public void start() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					return;
				}
			}
		});
		t.start();
	}

	/** Exits the process when no request came for IDLE_MINUTES. */
	public static void exitWhenIdle() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					return;
				}
				if (System.currentTimeMillis() - lastUse > IDLE_MINUTES * 60000) {
					System.out.println("idle, exiting");
					System.exit(0);
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s) {
		lastUse = System.currentTimeMillis();
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			String line = readLine(in);
			if (line == null) {
				return;
			}
			Request req = new Request();
			String[] parts = line.split(" ");
			req.method = parts[0];
			req.target = parts.length > 1 ? parts[1] : "/";
			int q = req.target.indexOf('?');
			req.path = q < 0 ? req.target : req.target.substring(0, q);
			req.query = q < 0 ? "" : req.target.substring(q + 1);
			String h;
			while ((h = readLine(in)) != null && !h.isEmpty()) {
				int c = h.indexOf(':');
				if (c > 0) {
					req.headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
				}
			}
			String length = req.headers.get("Content-Length");
			if (length != null) {
				req.body = in.readNBytes(Integer.parseInt(length));
			}
			Reply r;
			try {
				r = handler.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				r = Reply.xml(String.valueOf(e));
				r.status = 500;
				r.type = "text/plain";
			}
			write(sock.getOutputStream(), r);
		} catch (IOException e) {
			// client went away
		}
		lastUse = System.currentTimeMillis();
	}

	private static void write(OutputStream out, Reply r) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP/1.0 ").append(r.status).append(r.status == 200 ? " OK" : r.status == 206 ? " Partial Content" : " Error").append("\r\n");
		sb.append("Content-Type: ").append(r.type).append("\r\n");
		long len = r.stream != null ? r.length : r.body.length;
		if (len >= 0) {
			sb.append("Content-Length: ").append(len).append("\r\n");
		}
		for (Map.Entry<String, String> e : r.headers.entrySet()) {
			sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		}
		sb.append("Connection: close\r\n\r\n");
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		if (r.stream != null) {
			try (InputStream in = r.stream) {
				byte[] buf = new byte[16384];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					lastUse = System.currentTimeMillis();
				}
			}
		} else {
			out.write(r.body);
		}
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c < 0 && b.size() == 0 ? null : b.toString("UTF-8");
	}

	/** Query parameters, decoded (undecodable values kept as sent). */
	public static Map<String, String> params(String query) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				m.put(k, URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				m.put(k, v);
			}
		}
		return m;
	}

	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

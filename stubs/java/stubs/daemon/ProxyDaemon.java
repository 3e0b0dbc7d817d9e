/*
 * Stand-in for the local P2P proxy daemon (videodaemon with its p2pvod engine), installed and
 * launched by the SDK's StandardProxy through BriviRel (stubs/assets/videodaemon runs this class).
 * On 127.0.0.1:<port>: /play?url='<url>'&authport= relays the media (a non-http scheme is fetched
 * as http, as the P2P engine would fetch the resource), /predownload fetches it ahead, /info
 * answers the info XML (versions from p2pvod.conf beside the script, speeds of the relays).
 * Any request on the exit port stops it. Args: <script path> <port> <exit port>.
 */
package stubs.daemon;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProxyDaemon {

	private final Map<String, String> conf = new LinkedHashMap<String, String>();
	private volatile long totalBytes = 0;
	private volatile long totalMillis = 0;
	private volatile long lastSpeed = 0;

	public static void main(String[] args) throws Exception {
		File script = new File(args[0]);
		int port = Integer.parseInt(args[1]);
		int exitPort = Integer.parseInt(args[2]);
		System.out.println("proxy daemon " + args[0] + " port " + port + " exit " + exitPort);
		ProxyDaemon d = new ProxyDaemon();
		File confFile = new File(script.getParentFile(), "p2pvod.conf");
		for (String line : Files.readAllLines(confFile.toPath(), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (!line.startsWith("#") && eq > 0) {
				d.conf.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		new MiniHttp(exitPort, req -> {
			new Thread(() -> {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				System.exit(0);
			}).start();
			return MiniHttp.Reply.xml("<result>0</result>");
		}).start();
		new MiniHttp(port, d::handle).start();
		MiniHttp.exitWhenIdle();
	}

	MiniHttp.Reply handle(MiniHttp.Request req) throws Exception {
		if (req.path.equals("/info")) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><info>");
			for (String key : new String[] { "version", "build_time", "vlive_version", "p2plive_version",
					"vooletv_version", "m3u8_version", "vbr_version", "agent_version" }) {
				sb.append('<').append(key).append('>').append(MiniHttp.esc(conf.getOrDefault(key, "")))
						.append("</").append(key).append('>');
			}
			long avg = totalMillis == 0 ? 0 : totalBytes * 1000 / totalMillis;
			sb.append("<bufratio>100</bufratio><downspeed>").append(lastSpeed).append("</downspeed>");
			sb.append("<realtime_speed>").append(lastSpeed).append("</realtime_speed>");
			sb.append("<average_speed>").append(avg).append("</average_speed></info>");
			return MiniHttp.Reply.xml(sb.toString());
		}
		if (req.path.equals("/play") || req.path.equals("/predownload")) {
			String url = MiniHttp.params(req.query).getOrDefault("url", "");
			if (url.startsWith("'") && url.endsWith("'") && url.length() > 1) {
				url = url.substring(1, url.length() - 1);
			}
			int colon = url.indexOf("://");
			if (colon < 0) {
				MiniHttp.Reply r = MiniHttp.Reply.xml("<result>bad url</result>");
				r.status = 400;
				return r;
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http" + url.substring(colon)).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(20000);
			if (req.headers.containsKey("Range")) {
				c.setRequestProperty("Range", req.headers.get("Range"));
			}
			MiniHttp.Reply r = new MiniHttp.Reply();
			r.status = c.getResponseCode();
			r.type = c.getContentType() == null ? "application/octet-stream" : c.getContentType();
			InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
			if (req.path.equals("/predownload")) {
				long n = in == null ? 0 : in.transferTo(java.io.OutputStream.nullOutputStream());
				return MiniHttp.Reply.xml("<result>" + (r.status == 200 ? 0 : r.status) + "</result><bytes>" + n + "</bytes>");
			}
			r.length = c.getContentLengthLong();
			if (c.getHeaderField("Content-Range") != null) {
				r.headers.put("Content-Range", c.getHeaderField("Content-Range"));
			}
			r.stream = in == null ? null : counted(in);
			if (r.stream == null) {
				r.length = -1;
			}
			return r;
		}
		MiniHttp.Reply r = MiniHttp.Reply.xml("not found");
		r.status = 404;
		return r;
	}

	/** Counts the relayed bytes for the speeds in /info. */
	private InputStream counted(InputStream in) {
		final long start = System.currentTimeMillis();
		return new FilterInputStream(in) {
			long bytes = 0;

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				int n = super.read(b, off, len);
				if (n > 0) {
					bytes += n;
				}
				return n;
			}

			@Override
			public void close() throws IOException {
				super.close();
				long ms = Math.max(1, System.currentTimeMillis() - start);
				totalBytes += bytes;
				totalMillis += ms;
				lastSpeed = bytes * 1000 / ms;
			}
		};
	}
}

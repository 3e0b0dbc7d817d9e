/*
 * Stand-in for the upgrade and statistics servers: the upgrade check (newer version or not, from
 * stubs/data/upgrade-apps.txt and the request's package and version), the package download with
 * Range (bytes computed from the name), upgrade and client-behaviour reports, the help, about,
 * feedback-option and interface-URL services (stubs/data/upgrade-texts.txt), terminal-info and
 * app-info reports and play-report POSTs. The platform server records every request.
 */
package stubs.platform;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeApi implements PlatformServer.Api {

	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	@Override
	public void register(final PlatformServer server) {
		server.route("/upgrade/check/", req -> check(server, req));
		server.route("/upgrade/pkg/", req -> pkg(server, req));
		server.route("/upgrade/report", req -> {
			Matcher m = Pattern.compile("<ReportInfo [^>]*type=\"[^\"]+\"").matcher(req.bodyText());
			int n = 0;
			while (m.find()) {
				n++;
			}
			return PlatformServer.Res.xml(XML + dataResult(n > 0 ? "0" : "1", "received " + n));
		});
		server.route("/upgrade/help", req -> about(server, req, "Help", "help"));
		server.route("/upgrade/about", req -> about(server, req, "About", "about"));
		server.route("/upgrade/feedback", req -> {
			boolean list = "GetFeedBackType".equals(req.param("operation"));
			StringBuilder sb = new StringBuilder(XML + "<FeedBack>").append(dataResult(list ? "0" : "1", list ? "ok" : "unknown operation"));
			if (list) {
				sb.append("<OptionArray>");
				for (String[] f : texts(server, "feedback")) {
					sb.append("<Option code=\"").append(f[1]).append("\"><OptionText>").append(f[2]).append("</OptionText></Option>");
				}
				sb.append("</OptionArray>");
			}
			return PlatformServer.Res.xml(sb.append("</FeedBack>").toString());
		});
		server.route("/upgrade/intface", req -> {
			StringBuilder sb = new StringBuilder(XML + "<url>");
			String base = "http://" + (req.host == null ? "127.0.0.1:" + PlatformServer.PORT : req.host);
			for (String[] f : texts(server, "intface")) {
				sb.append("<urllist name=\"").append(f[1]).append("\">").append(base).append(f[2]).append("</urllist>");
			}
			return PlatformServer.Res.xml(sb.append("</url>").toString());
		});
		server.route("/stat/terminal", req -> {
			String body = req.bodyText();
			boolean appinfo = "appinfo".equals(req.param("type"));
			boolean ok = "POST".equals(req.method) && hasValue(body, "packagename")
					&& (appinfo ? hasValue(body, "sdkversion") : hasValue(body, "hid"));
			return json(ok);
		});
		server.route("/stat/play", req -> {
			String body = req.bodyText();
			boolean ok = "POST".equals(req.method) && !req.param("action").isEmpty()
					&& body.contains("\"type\":\"" + req.param("action") + "\"");
			return json(ok);
		});
	}

	/** UpdateInfo: resultCode 0 when the data has a newer version of the package, else 1 (2: unknown package). */
	private PlatformServer.Res check(PlatformServer server, PlatformServer.Req req) throws Exception {
		String[] app = app(server, req.param("packagename"));
		if (app == null) {
			return PlatformServer.Res.xml(XML + "<UpdateInfo updateAvailabe=\"0\">" + dataResult("2", "unknown application") + "</UpdateInfo>");
		}
		boolean newer = compare(app[3], req.param("version")) > 0;
		String host = req.host == null ? "127.0.0.1:" + PlatformServer.PORT : req.host;
		String file = app[0] + "-" + app[3] + ".apk";
		StringBuilder sb = new StringBuilder(XML + "<UpdateInfo");
		sb.append(" updateAvailabe=\"").append(newer ? "1" : "0").append('"');
		sb.append(" currentVersion=\"").append(app[3]).append('"');
		sb.append(" updateStyle=\"").append(app[4]).append('"');
		sb.append(" fid=\"").append(Integer.toHexString(file.hashCode())).append('"');
		sb.append(" updateTime=\"2026-12-01\" appSize=\"").append(app[6]).append('"');
		sb.append(" requiredSdk=\"").append(app[5]).append('"');
		sb.append(" sendtime=\"").append(System.currentTimeMillis()).append('"');
		sb.append(" appid=\"").append(app[1]).append("\" appname=\"").append(app[2]).append('"');
		sb.append(" packagename=\"").append(app[0]).append("\">");
		sb.append(dataResult(newer ? "0" : "1", newer ? "new version" : "latest version"));
		if (newer) {
			sb.append("<DownloadUrl>http://").append(host).append("/upgrade/pkg/").append(file).append("</DownloadUrl>");
			sb.append("<DetailUrl>http://").append(host).append("/upgrade/about?type=1</DetailUrl>");
			sb.append("<Introduction>").append(app[7]).append("</Introduction>");
		}
		return PlatformServer.Res.xml(sb.append("</UpdateInfo>").toString());
	}

	/** The package <packagename>-<version>.apk of the data's current version, with Range. */
	private PlatformServer.Res pkg(PlatformServer server, PlatformServer.Req req) throws Exception {
		String name = req.path.substring("/upgrade/pkg/".length());
		int dash = name.lastIndexOf('-');
		String[] app = dash < 0 ? null : app(server, name.substring(0, dash));
		if (app == null || !name.equals(app[0] + "-" + app[3] + ".apk")) {
			PlatformServer.Res r = PlatformServer.Res.text("text/plain", "no such package");
			r.status = 404;
			return r;
		}
		int size = Integer.parseInt(app[6]);
		int from = 0;
		int to = size - 1;
		String range = req.headers.get("Range");
		PlatformServer.Res r = new PlatformServer.Res();
		r.type = "application/vnd.android.package-archive";
		if (range != null && range.startsWith("bytes=")) {
			String[] p = range.substring(6).split("-", -1);
			from = Integer.parseInt(p[0].trim());
			if (p.length > 1 && !p[1].trim().isEmpty()) {
				to = Math.min(to, Integer.parseInt(p[1].trim()));
			}
			if (from > to) {
				r.status = 416;
				r.body = new byte[0];
				r.headers.put("Content-Range", "bytes */" + size);
				return r;
			}
			r.status = 206;
			r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		r.headers.put("Accept-Ranges", "bytes");
		r.body = new byte[to - from + 1];
		// Unlike a real download server, which sends the stored package file, this stub builds the
		// body from the hash of the requested name and each byte's absolute offset, so byte i is
		// the same whether it comes in the whole file or through a Range. For example, bytes=10-19
		// gives a ten-byte body equal to bytes 10 to 19 of the full response, and appSize sets the
		// full length.
		int seed = name.hashCode();
		for (int i = from; i <= to; i++) {
			r.body[i - from] = (byte) (seed + i * 31 + (i >> 8));
		}
		return r;
	}

	private PlatformServer.Res about(PlatformServer server, PlatformServer.Req req, String root, String kind) throws Exception {
		String type = req.param("type");
		String text = null;
		for (String[] f : texts(server, kind)) {
			if (f[1].equals(type)) {
				text = f[2];
			}
		}
		StringBuilder sb = new StringBuilder(XML + "<" + root + " type=\"" + type + "\">");
		sb.append(dataResult(text == null ? "1" : "0", text == null ? "unknown type" : "ok"));
		if (text != null) {
			sb.append("<Introduction>").append(text).append("</Introduction>");
		}
		return PlatformServer.Res.xml(sb.append("</").append(root).append(">").toString());
	}

	private static String dataResult(String code, String text) {
		return "<DataResult resultCode=\"" + code + "\"><ResultText>" + text + "</ResultText></DataResult>";
	}

	private static PlatformServer.Res json(boolean ok) {
		return PlatformServer.Res.text("application/json; charset=utf-8",
				"{\"status\":\"" + (ok ? "0" : "1") + "\",\"resultdesc\":\"" + (ok ? "stored" : "incomplete report") + "\"}");
	}

	private static boolean hasValue(String json, String key) {
		return Pattern.compile("\"" + key + "\"\\s*:\\s*\"[^\"]+\"").matcher(json).find();
	}

	private static String[] app(PlatformServer server, String pkg) throws Exception {
		for (String line : server.readData("upgrade-apps.txt").split("\n")) {
			if (!line.startsWith("#") && line.startsWith(pkg + "|")) {
				return line.split("\\|");
			}
		}
		return null;
	}

	private static java.util.List<String[]> texts(PlatformServer server, String kind) throws Exception {
		java.util.List<String[]> list = new java.util.ArrayList<String[]>();
		for (String line : server.readData("upgrade-texts.txt").split("\n")) {
			if (line.startsWith(kind + "|")) {
				list.add(line.split("\\|", 3));
			}
		}
		return list;
	}

	/** Dotted version compare: "2.10" > "2.9"; missing parts count as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0;
			int q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int num(String s) {
		String d = s.replaceAll("[^0-9].*$", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}
}

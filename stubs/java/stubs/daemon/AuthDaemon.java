/*
 * Stand-in for the local auth daemon (sign-in service), installed and launched by the SDK's
 * AuthManager through BriviRel (stubs/assets/authdaemon runs this class). It starts the platform
 * stand-in (stubs.platform.PlatformServer) in its own process and answers on 127.0.0.1:<port>:
 * /user, /urllist, /urlmap, /portal, and /query?reqinfo=<req><data>{JSON}</data></req>&token=
 * with action playauth / playauth40 (play URL made from the request, ad XML fetched from adurl)
 * or playauthMagic (ad XML fetched from adurl). Args: <script path> <data dir> <port> <oemid>.
 */
package stubs.daemon;

import stubs.platform.PlatformServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthDaemon {

	private static PlatformServer platform;
	private static final String PLATFORM = "http://127.0.0.1:" + PlatformServer.PORT;
	private static final Pattern JSON_PAIR = Pattern.compile("\"([A-Za-z0-9_]+)\":\"((?:[^\"\\\\]|\\\\.)*)\"");

	private final int port;
	private final String oemid;
	private final String hid;
	private final String uid;
	private final Map<String, String> paths = new LinkedHashMap<String, String>();

	AuthDaemon(File dataDir, int port, String oemid) throws Exception {
		this.port = port;
		this.oemid = oemid;
		// the terminal's ids, computed from the machine as a device computes them from its hardware
		this.hid = MiniHttp.md5("hid:" + InetAddress.getLocalHost().getHostName()).substring(0, 12);
		this.uid = String.valueOf(10000000 + Long.parseLong(MiniHttp.md5(oemid + hid).substring(0, 6), 16) % 90000000);
		for (String line : Files.readAllLines(new File(dataDir, "auth-urllist.txt").toPath(), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (!line.startsWith("#") && eq > 0) {
				paths.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		File dataDir = new File(args[1]);
		int port = Integer.parseInt(args[2]);
		String oemid = args.length > 3 ? args[3] : "1";
		System.out.println("auth daemon " + args[0] + " port " + port);
		AuthDaemon daemon = new AuthDaemon(dataDir, port, oemid);
		try {
			platform = new PlatformServer(dataDir);
			platform.start(PlatformServer.PORT);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		new MiniHttp(port, daemon::handle).start();
		MiniHttp.exitWhenIdle();
	}

	private String url(String name) {
		String u = PLATFORM + paths.get(name) + "?oemid=" + oemid + "&hid=" + hid;
		return name.equals("xmppuser") ? u + "&uid=" : u + "&uid=" + uid;
	}

	MiniHttp.Reply handle(MiniHttp.Request req) throws Exception {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		switch (req.path) {
		case "/user":
			sb.append("<user><status>0</status><uid>").append(uid).append("</uid><oemid>").append(oemid)
					.append("</oemid><hid>").append(hid).append("</hid></user>");
			break;
		case "/urllist":
			sb.append("<urllist><status>0</status>");
			for (String name : paths.keySet()) {
				if (!name.equals("portal")) {
					sb.append('<').append(name).append('>').append(MiniHttp.esc(url(name))).append("</").append(name).append('>');
				}
			}
			sb.append("</urllist>");
			break;
		case "/urlmap":
			sb.append("<urlmap><status>0</status>");
			for (String name : paths.keySet()) {
				sb.append("<url name=\"").append(name).append("\">").append(MiniHttp.esc(url(name))).append("</url>");
			}
			sb.append("</urlmap>");
			break;
		case "/portal":
			sb.append("<portal><status>0</status><url>").append(MiniHttp.esc(url("portal"))).append("</url></portal>");
			break;
		case "/query":
			query(req.query, sb);
			break;
		case "/vad/register":
			// the ad SDK registers through the daemon, which asks the ad server
			String reply = fetchAd(PLATFORM + req.target);
			if (reply != null) {
				sb.append(reply);
				break;
			}
		default:
			MiniHttp.Reply r = MiniHttp.Reply.xml("not found");
			r.status = 404;
			return r;
		}
		return MiniHttp.Reply.xml(sb.toString());
	}

	/** reqinfo may come unencoded (playauthMagic) or URL-encoded; the token is md5 of the port. */
	private void query(String query, StringBuilder sb) throws Exception {
		int start = query.indexOf("reqinfo=") + "reqinfo=".length();
		int end = query.lastIndexOf("&token=");
		String reqinfo = query.substring(start, end < start ? query.length() : end);
		String token = end < start ? "" : query.substring(end + "&token=".length());
		if (!reqinfo.startsWith("<")) {
			reqinfo = URLDecoder.decode(reqinfo, "UTF-8");
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		Matcher m = JSON_PAIR.matcher(reqinfo);
		while (m.find()) {
			f.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
		}
		sb.append("<response>");
		if (!MiniHttp.md5(String.valueOf(port)).equals(token)) {
			sb.append("<status>1</status><resultdesc>token error</resultdesc></response>");
			return;
		}
		String action = f.getOrDefault("action", "");
		String ad = fetchAd(f.getOrDefault("adurl", ""));
		if (action.equals("playauthMagic")) {
			sb.append(ad == null ? "<status>1</status><resultdesc>no ad</resultdesc>" : "<status>0</status><resultdesc>ok</resultdesc>" + ad);
		} else if (action.equals("playauth") || action.equals("playauth40")) {
			play(f, action.equals("playauth40"), sb);
			sb.append(ad == null ? "" : ad);
		} else {
			sb.append("<status>1</status><resultdesc>unknown action</resultdesc>");
		}
		sb.append("</response>");
	}

	/** Play URL made from the request: an http downUrl as is, else a p2p:// URL the proxy plays. */
	private void play(Map<String, String> f, boolean film40, StringBuilder sb) {
		String mid = f.getOrDefault("mid", "");
		String sid = film40 ? f.getOrDefault("msid", "") : f.getOrDefault("sid", "");
		String fid = film40 ? f.getOrDefault("aid", "") : f.getOrDefault("fid", "");
		String ptype = film40 ? f.getOrDefault("playtype", "") : f.getOrDefault("ptype", "");
		String downUrl = f.getOrDefault("downUrl", "");
		boolean live = "1000".equals(ptype);
		platform.record("GET /authd/query?action=" + (film40 ? "playauth40" : "playauth") + "&ptype=" + ptype + "&mid=" + mid
				+ "&fid=" + fid + "&downUrl=" + downUrl);
		if (mid.isEmpty() && fid.isEmpty()) {
			sb.append("<status>1</status><resultdesc>no mid or fid</resultdesc>");
			return;
		}
		String playUrl;
		if (downUrl.startsWith("http")) {
			playUrl = downUrl;
		} else if (live) {
			playUrl = "p2p://127.0.0.1:" + PlatformServer.PORT + "/media/live_" + safe(fid) + ".ts";
		} else {
			playUrl = "p2p://127.0.0.1:" + PlatformServer.PORT + "/media/" + safe(mid) + "_" + safe(sid) + ".ts";
		}
		boolean le = "3".equals(f.get("cdnType"));
		sb.append("<status>0</status><resultdesc>ok</resultdesc>");
		sb.append("<playurl>").append(MiniHttp.esc(playUrl)).append("</playurl>");
		sb.append("<priview>0</priview><priviewtime>0</priviewtime>");
		sb.append("<authcode>").append(MiniHttp.md5(mid + "|" + sid + "|" + fid + "|" + uid).substring(0, 16)).append("</authcode>");
		sb.append("<isliveshow>").append(live ? "2" : "1").append("</isliveshow>");
		sb.append("<lefid>").append(le ? MiniHttp.esc(fid) : "").append("</lefid>");
		sb.append("<lep>").append(le ? MiniHttp.esc(f.getOrDefault("pid", "")) : "").append("</lep>");
		sb.append("<leuu>").append(le ? uid : "").append("</leuu>");
	}

	private static String safe(String s) {
		return s.replaceAll("[^A-Za-z0-9_.-]", "_");
	}

	/** The ad XML at adurl without its declaration, or null. */
	private static String fetchAd(String adurl) {
		if (!adurl.startsWith("http")) {
			return null;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(adurl).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(10000);
			if (c.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = c.getInputStream()) {
				String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
				return xml.startsWith("<?xml") ? xml.substring(xml.indexOf("?>") + 2) : xml;
			}
		} catch (Exception e) {
			System.out.println("ad fetch failed: " + adurl + " " + e);
			return null;
		}
	}
}

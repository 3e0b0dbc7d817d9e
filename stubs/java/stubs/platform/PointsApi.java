/*
 * Stand-in for the points (integral) server, the UI-hint server, the XMPP user service and the
 * error-code service. Points are kept per uid from stubs/data/points-rules.txt (start score,
 * daily sign-in, play-end points by channel, draw cost), points-prizes.txt (the n-th draw gets
 * line n) and points-goods.txt (exchange, stock shared by all users); signed calls must carry the
 * auth the SDK's AESUtil makes. /integral/...: signinrule, signin, playend, moviescore (XML),
 * scorerecord (XML, paged), actinfo, zadan (POST), prizerecords, goods, exchange (POST) (JSON).
 * /uihint: account-uihints.txt for the oemid (503 while a test has called /stub/uihint/down?on=1). /xmpp/user and /people/user/getUserByUid.htm: an
 * XMPP account made for the uid on first lookup. /gene_ecode/query: account-errorcodes.txt rows
 * of the apptype, as JSON.
 */
package stubs.platform;

import com.mirono.epg.corelib.model.integral.AESUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PointsApi implements PlatformServer.Api {

	static class User {
		int total;
		String signedDay = "";
		int draws;
		final Set<String> playedFids = new HashSet<String>();
		final List<String[]> records = new ArrayList<String[]>(); // seqno, actcode, actname, score, time
		final List<String[]> prizes = new ArrayList<String[]>(); // name, time
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, Integer> remain = new HashMap<String, Integer>();
	private final Map<String, String> xmppPwd = new HashMap<String, String>();
	private int seq;
	private volatile boolean hintsDown;
	private PlatformServer server;

	@Override
	public void register(PlatformServer server) {
		this.server = server;
		server.route("/integral/", req -> {
			synchronized (this) {
				return points(req);
			}
		});
		server.route("/uihint", req -> {
			if (hintsDown) {
				PlatformServer.Res r = PlatformServer.Res.text("text/plain", "down");
				r.status = 503;
				return r;
			}
			return uiHint(req);
		});
		server.route("/stub/uihint/down", req -> {
			hintsDown = !"0".equals(req.param("on"));
			return PlatformServer.Res.text("text/plain", "down=" + hintsDown);
		});
		server.route("/xmpp/user", this::xmppUser);
		server.route("/people/user/getUserByUid.htm", this::xmppUser);
		server.route("/gene_ecode/query", this::errorCodes);
	}

	private PlatformServer.Res points(PlatformServer.Req req) throws Exception {
		String name = req.path.substring("/integral/".length());
		Map<String, String> p = req.params;
		if ("POST".equals(req.method)) {
			p = new HashMap<String, String>(req.params);
			Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"").matcher(req.bodyText());
			while (m.find()) {
				p.put(m.group(1), m.group(2));
			}
		}
		String uid = p.getOrDefault("uid", "");
		User u = user(uid);
		Map<String, String> rules = rules();
		switch (name) {
		case "signinrule":
			return integral("0", "ok", today().equals(u.signedDay) ? "1" : "0", "", rules.get("signin.score"),
					u.total, rules.get("signin.tip"));
		case "signin":
			if (!signed(p, "")) {
				return integral("1", "auth failed", "", "1", "0", u.total, "");
			}
			if (today().equals(u.signedDay)) {
				return integral("0", "ok", "1", "1", "0", u.total, "Already signed in today");
			}
			u.signedDay = today();
			add(u, "signin", "Daily sign-in", Integer.parseInt(rules.get("signin.score")));
			return integral("0", "ok", "1", "0", rules.get("signin.score"), u.total, rules.get("signin.tip"));
		case "playend": {
			if (!signed(p, "&" + p.getOrDefault("fid", ""))) {
				return integral("1", "auth failed", "", "", "0", u.total, "");
			}
			int score = filmScore(rules, p.getOrDefault("channelcode", ""));
			if (!u.playedFids.add(p.getOrDefault("fid", ""))) {
				return integral("0", "ok", "", "", "0", u.total, "Points for this film were given already");
			}
			add(u, "playend", "Film watched", score);
			return integral("0", "ok", "", "", String.valueOf(score), u.total, "");
		}
		case "moviescore": {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>")
					.append(AccountApi.tag("status", "0")).append(AccountApi.tag("resultdesc", "ok"));
			int score = filmScore(rules, p.getOrDefault("channelcode", ""));
			for (String mid : p.getOrDefault("mid", "").split(";")) {
				if (!mid.isEmpty()) {
					sb.append("<movie>").append(AccountApi.tag("mid", mid)).append(AccountApi.tag("gainscore", String.valueOf(score)))
							.append("</movie>");
				}
			}
			return PlatformServer.Res.xml(sb.append("</response>").toString());
		}
		case "scorerecord": {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>")
					.append(AccountApi.tag("status", "0")).append(AccountApi.tag("resultdesc", "ok")).append("<scorerecordlist>");
			for (String[] r : page(u.records, p)) {
				sb.append("<scorerecord>").append(AccountApi.tag("seqno", r[0])).append(AccountApi.tag("uid", uid))
						.append(AccountApi.tag("actcode", r[1])).append(AccountApi.tag("actname", r[2]))
						.append(AccountApi.tag("score", r[3])).append(AccountApi.tag("createtime", r[4])).append("</scorerecord>");
			}
			sb.append("</scorerecordlist>").append(AccountApi.tag("scorerecordtotal", String.valueOf(u.records.size())));
			return PlatformServer.Res.xml(sb.append("</response>").toString());
		}
		case "actinfo": {
			int max = 0;
			for (String[] prize : lines("points-prizes.txt")) {
				max = Math.max(max, Integer.parseInt(prize[3]));
			}
			return json("\"err_code\":\"0\",\"err_msg\":\"ok\",\"act_jifen\":\"" + rules.get("draw.cost")
					+ "\",\"act_max_value\":\"" + max + "\"");
		}
		case "zadan": {
			int cost = Integer.parseInt(rules.get("draw.cost"));
			String err = !signed(p, "&" + p.getOrDefault("actid", "")) ? "auth failed"
					: u.total < cost ? "Not enough points" : null;
			if (err != null) {
				return json("\"err_code\":\"1\",\"err_msg\":\"" + err
						+ "\",\"prize_flag\":\"0\",\"prize_name\":\"\",\"prize_type\":\"\",\"prize_hint\":\"" + err + "\"");
			}
			List<String[]> prizes = lines("points-prizes.txt");
			String[] prize = prizes.get(u.draws++ % prizes.size());
			add(u, "zadan", "Prize draw", -cost);
			if ("1".equals(prize[0])) {
				u.prizes.add(new String[] { prize[1], now() });
			}
			return json("\"err_code\":\"0\",\"err_msg\":\"ok\",\"prize_flag\":\"" + prize[0] + "\",\"prize_name\":\""
					+ prize[1] + "\",\"prize_type\":\"" + prize[2] + "\",\"prize_hint\":\""
					+ ("1".equals(prize[0]) ? "You won: " + prize[1] : prize[1]) + "\"");
		}
		case "prizerecords": {
			StringBuilder sb = new StringBuilder();
			List<String[]> newest = new ArrayList<String[]>(u.prizes);
			java.util.Collections.reverse(newest);
			for (String[] r : page(newest, p)) {
				sb.append(sb.length() == 0 ? "" : ",").append("{\"prize_name\":\"").append(r[0])
						.append("\",\"prize_time\":\"").append(r[1]).append("\"}");
			}
			return json("\"err_code\":\"0\",\"err_msg\":\"ok\",\"records\":[" + sb + "],\"record_total\":\""
					+ u.prizes.size() + "\"");
		}
		case "goods": {
			List<String[]> goods = lines("points-goods.txt");
			StringBuilder sb = new StringBuilder();
			for (String[] g : page(goods, p)) {
				sb.append(sb.length() == 0 ? "" : ",").append("{\"exchange_id\":\"").append(g[0])
						.append("\",\"goods_name\":\"").append(g[1]).append("\",\"goods_description\":\"").append(g[2])
						.append("\",\"exchange_jifen\":\"").append(g[3]).append("\",\"exchange_remain\":\"")
						.append(remain(g)).append("\",\"goods_pic\":\"").append(g[5]).append("\"}");
			}
			return json("\"err_code\":\"0\",\"err_msg\":\"ok\",\"goods\":[" + sb + "],\"goods_total\":\"" + goods.size() + "\"");
		}
		case "exchange": {
			String id = p.getOrDefault("exchangeid", "");
			String[] g = null;
			for (String[] x : lines("points-goods.txt")) {
				if (x[0].equals(id)) {
					g = x;
				}
			}
			String err = !signed(p, "&" + id) ? "auth failed" : g == null ? "No such goods"
					: remain(g) <= 0 ? "Sold out" : u.total < Integer.parseInt(g[3]) ? "Not enough points" : null;
			if (err != null) {
				return json("\"err_code\":\"1\",\"err_msg\":\"" + err + "\",\"exchange_hint\":\"" + err + "\"");
			}
			remain.put(id, remain(g) - 1);
			add(u, "exchange", "Exchange: " + g[1], -Integer.parseInt(g[3]));
			return json("\"err_code\":\"0\",\"err_msg\":\"ok\",\"exchange_hint\":\"Exchanged " + g[3] + " points for "
					+ g[1] + "\"");
		}
		default:
			PlatformServer.Res r = PlatformServer.Res.text("text/plain", "not found");
			r.status = 404;
			return r;
		}
	}

	/** Whether auth is AES of oemid&hid&uid&stamp&keyid plus the call's own field. */
	private static boolean signed(Map<String, String> p, String tail) throws Exception {
		String plain = p.getOrDefault("oemid", "") + "&" + p.getOrDefault("hid", "") + "&" + p.getOrDefault("uid", "") + "&"
				+ p.getOrDefault("stamp", "") + "&" + p.getOrDefault("keyid", "") + tail;
		return AESUtil.encrypt(plain).equals(p.get("auth"));
	}

	private User user(String uid) throws Exception {
		User u = users.get(uid);
		if (u == null) {
			u = new User();
			users.put(uid, u);
			add(u, "register", "Welcome points", Integer.parseInt(rules().get("start.score")));
		}
		return u;
	}

	private void add(User u, String code, String name, int score) {
		u.total += score;
		u.records.add(0, new String[] { String.valueOf(++seq), code, name, String.valueOf(score), now() });
	}

	private int remain(String[] g) {
		Integer r = remain.get(g[0]);
		return r == null ? Integer.parseInt(g[4]) : r;
	}

	private static int filmScore(Map<String, String> rules, String channel) {
		String s = rules.get("channel." + channel);
		return Integer.parseInt(s == null ? rules.get("channel.default") : s);
	}

	/** start and limit of the request applied to the list. */
	private static List<String[]> page(List<String[]> all, Map<String, String> p) {
		int start = Integer.parseInt(p.getOrDefault("start", "0"));
		int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
		return all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + limit, all.size()));
	}

	private static PlatformServer.Res integral(String status, String desc, String signinstatus, String signinresult,
			String gainscore, int total, String tip) {
		return PlatformServer.Res.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + AccountApi.tag("status", status)
				+ AccountApi.tag("resultdesc", desc) + AccountApi.tag("signinstatus", signinstatus)
				+ AccountApi.tag("signinresult", signinresult) + AccountApi.tag("gainscore", gainscore)
				+ AccountApi.tag("totalscore", String.valueOf(total)) + AccountApi.tag("tip", tip) + "</response>");
	}

	private static PlatformServer.Res json(String fields) {
		return PlatformServer.Res.text("application/json; charset=utf-8", "{" + fields + "}");
	}

	private Map<String, String> rules() throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (String line : server.readData("points-rules.txt").split("\n")) {
			int eq = line.indexOf('=');
			if (!line.startsWith("#") && eq > 0) {
				m.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return m;
	}

	private List<String[]> lines(String file) throws Exception {
		List<String[]> out = new ArrayList<String[]>();
		for (String line : server.readData(file).split("\n")) {
			if (!line.startsWith("#") && line.contains("|")) {
				out.add(line.split("\\|", -1));
			}
		}
		return out;
	}

	private PlatformServer.Res uiHint(PlatformServer.Req req) throws Exception {
		Map<String, String> hints = new java.util.TreeMap<String, String>();
		for (String pass : new String[] { "*", req.param("oemid") }) {
			for (String[] h : lines("account-uihints.txt")) {
				if (h[0].equals(pass)) {
					hints.put(h[1], h[2]);
				}
			}
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>")
				.append(AccountApi.tag("status", "0"));
		for (Map.Entry<String, String> e : hints.entrySet()) {
			sb.append("<item key=\"").append(AccountApi.esc(e.getKey())).append("\">").append(AccountApi.esc(e.getValue()))
					.append("</item>");
		}
		return PlatformServer.Res.xml(sb.append("</response>").toString());
	}

	private synchronized PlatformServer.Res xmppUser(PlatformServer.Req req) {
		String uid = req.param("uid");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
		if (uid.isEmpty()) {
			sb.append(AccountApi.tag("status", "1"));
		} else {
			String pwd = xmppPwd.get(uid);
			if (pwd == null) {
				pwd = Long.toHexString(new Random().nextLong());
				xmppPwd.put(uid, pwd);
			}
			sb.append(AccountApi.tag("status", "0")).append(AccountApi.tag("uid", uid)).append(AccountApi.tag("pwd", pwd));
		}
		return PlatformServer.Res.xml(sb.append("</response>").toString());
	}

	private PlatformServer.Res errorCodes(PlatformServer.Req req) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] r : lines("account-errorcodes.txt")) {
			if (r[0].equals(req.param("apptype"))) {
				sb.append(sb.length() == 0 ? "" : ",").append("{\"apkcode\":\"").append(r[1]).append("\",\"othercode\":\"")
						.append(r[2]).append("\",\"errorcode\":\"").append(r[3]).append("\",\"message\":\"").append(r[4])
						.append("\"}");
			}
		}
		return json("\"status\":\"0\",\"list\":[" + sb + "]");
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

/*
 * Stand-in for the transscreen server (favourites and resume points kept per user): one store per
 * hid/uid of the URL, starting from stubs/data/transscreen-seed.txt and changed by the requests.
 * New API by ctype on .../favorite (1 add, 2 list, 3 delete mids or all, 4 is-favourite) and
 * .../resume (7 add, 3 list, 4 delete mids or all, 6 points of a mid), replying <result> ("0" done)
 * and <error>; old API by action on any other /transscreen/ path (DoSubAndFav list, DoResume
 * point of mid and sid) replying <DataResult resultCode>. While a test has called
 * /stub/transscreen/offline?on=1 every transscreen request gets 503.
 */
package stubs.platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransScreenApi implements PlatformServer.Api {

	/** A stored favourite (sid empty) or resume point. */
	static class Entry {
		String mid, sid = "", playtime = "", title, img;
		long seq;
	}

	static class Store {
		final Map<String, Entry> favorites = new LinkedHashMap<String, Entry>();
		final Map<String, Entry> resumes = new LinkedHashMap<String, Entry>();
	}

	private final Map<String, Store> users = new HashMap<String, Store>();
	private long seq;
	private volatile boolean offline;
	private PlatformServer server;

	@Override
	public void register(PlatformServer server) {
		this.server = server;
		server.route("/transscreen/", req -> {
			if (offline) {
				PlatformServer.Res r = PlatformServer.Res.text("text/plain", "offline");
				r.status = 503;
				return r;
			}
			synchronized (this) {
				Store store = store(req.param("hid") + "/" + req.param("uid"));
				if (req.path.endsWith("favorite")) {
					return PlatformServer.Res.xml(favorite(store, req));
				} else if (req.path.endsWith("resume")) {
					return PlatformServer.Res.xml(resume(store, req));
				}
				return PlatformServer.Res.xml(old(store, req));
			}
		});
		server.route("/stub/transscreen/offline", req -> {
			offline = !"0".equals(req.param("on"));
			return PlatformServer.Res.text("text/plain", "offline=" + offline);
		});
	}

	private Store store(String user) throws Exception {
		Store s = users.get(user);
		if (s == null) {
			s = new Store();
			for (String line : server.readData("transscreen-seed.txt").split("\n")) {
				String[] f = line.split("\\|");
				if (line.startsWith("#") || f.length < 4) {
					continue;
				}
				if ("favorite".equals(f[0])) {
					put(s.favorites, f[1], "", "", f[2], f[3]);
				} else if (f.length >= 6) {
					put(s.resumes, f[1], f[2], f[3], f[4], f[5]);
				}
			}
			users.put(user, s);
		}
		return s;
	}

	/** Stores or refreshes an entry; the newest comes first in lists. */
	private void put(Map<String, Entry> map, String mid, String sid, String playtime, String title, String img) {
		String key = mid + "|" + sid;
		Entry e = map.remove(key);
		if (e == null) {
			e = new Entry();
			e.mid = mid;
			e.sid = sid;
		}
		e.playtime = playtime;
		if (!title.isEmpty() || e.title == null) {
			e.title = title;
		}
		if (!img.isEmpty() || e.img == null) {
			e.img = img;
		}
		e.seq = ++seq;
		map.put(key, e);
	}

	/** Entries newest first; with onePerMid only the newest entry of each mid. */
	private static List<Entry> newest(Map<String, Entry> map, boolean onePerMid) {
		List<Entry> all = new ArrayList<Entry>(map.values());
		all.sort((a, b) -> Long.compare(b.seq, a.seq));
		List<Entry> out = new ArrayList<Entry>();
		List<String> seen = new ArrayList<String>();
		for (Entry e : all) {
			if (!onePerMid || !seen.contains(e.mid)) {
				seen.add(e.mid);
				out.add(e);
			}
		}
		return out;
	}

	/** Removes the entries of the comma-separated mids, or all for none; returns how many went. */
	private static int delete(Map<String, Entry> map, String mids) {
		int before = map.size();
		if (mids.trim().isEmpty()) {
			map.clear();
		} else {
			List<String> list = new ArrayList<String>();
			for (String m : mids.split(",")) {
				list.add(m.trim());
			}
			map.values().removeIf(e -> list.contains(e.mid));
		}
		return before - map.size();
	}

	private String favorite(Store s, PlatformServer.Req req) {
		String ctype = req.param("ctype");
		String mid = req.param("mid");
		if ("1".equals(ctype)) {
			if (mid.isEmpty()) {
				return result("1", "mid missing");
			}
			put(s.favorites, mid, "", "", req.param("title"), req.param("imgurl"));
			return result("0", "");
		} else if ("2".equals(ctype)) {
			return page(newest(s.favorites, false), req, false);
		} else if ("3".equals(ctype)) {
			int n = delete(s.favorites, mid);
			return n > 0 || mid.isEmpty() ? result("0", "") : result("1", "no such favorite");
		} else if ("4".equals(ctype)) {
			// the answer of is-favourite is "1"/"1" for yes, "0"/"0" for no
			String yes = s.favorites.containsKey(mid + "|") ? "1" : "0";
			return result(yes, yes);
		}
		return result("1", "unknown ctype");
	}

	private String resume(Store s, PlatformServer.Req req) {
		String ctype = req.param("ctype");
		String mid = req.param("mid");
		if ("7".equals(ctype)) {
			if (mid.isEmpty() || req.param("sid").isEmpty() || !req.param("playtime").matches("\\d+")) {
				return result("1", "mid, sid or playtime missing");
			}
			put(s.resumes, mid, req.param("sid"), req.param("playtime"), req.param("title"), req.param("imgurl"));
			return result("0", "");
		} else if ("3".equals(ctype)) {
			return page(newest(s.resumes, true), req, true);
		} else if ("4".equals(ctype)) {
			int n = delete(s.resumes, mid);
			return n > 0 || mid.isEmpty() ? result("0", "") : result("1", "no such resume point");
		} else if ("6".equals(ctype)) {
			StringBuilder sb = new StringBuilder(head("0", ""));
			for (Entry e : newest(s.resumes, false)) {
				if (e.mid.equals(mid)) {
					sb.append("<resume><sid>").append(esc(e.sid)).append("</sid><playtime>").append(esc(e.playtime))
							.append("</playtime></resume>");
				}
			}
			return sb.append("</response>").toString();
		}
		return result("1", "unknown ctype");
	}

	private String old(Store s, PlatformServer.Req req) {
		String action = req.param("action");
		if ("DoSubAndFav".equals(action) && "SubAndFavList".equals(req.param("operation"))) {
			List<Entry> list = newest(s.favorites, false);
			int size = number(req.param("pagesize"), 10);
			int page = number(req.param("page"), 1);
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VideoAbstractAndPageInfo PageCount=\"")
					.append((list.size() + size - 1) / size).append("\" PageIndex=\"").append(page).append("\">")
					.append("<DataResult resultCode=\"0\"><ResultText></ResultText></DataResult>");
			for (Entry e : slice(list, page, size)) {
				sb.append("<VideoAbstract Mid=\"").append(esc(e.mid)).append("\" FilmName=\"").append(esc(e.title))
						.append("\" ImgUrl=\"").append(esc(e.img)).append("\"/>");
			}
			return sb.append("</VideoAbstractAndPageInfo>").toString();
		} else if ("DoResume".equals(action) && "PlayResumeInfo".equals(req.param("operation"))) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResumePlay>")
					.append("<DataResult resultCode=\"0\"><ResultText></ResultText></DataResult>");
			Entry e = s.resumes.get(req.param("mid") + "|" + req.param("sid"));
			if (e != null) {
				sb.append("<ResumeInfo ContentIndex=\"").append(esc(e.sid)).append("\" PlayProgress=\"")
						.append(esc(e.playtime)).append("\"/>");
			}
			return sb.append("</ResumePlay>").toString();
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DataResult resultCode=\"1\"><ResultText>unknown action</ResultText></DataResult>";
	}

	/** One page (1-based) of a list in the new API's format. */
	private static String page(List<Entry> list, PlatformServer.Req req, boolean resume) {
		int size = number(req.param("pagesize"), 10);
		int page = number(req.param("page"), 1);
		StringBuilder sb = new StringBuilder(head("0", ""));
		sb.append("<pagecount>").append((list.size() + size - 1) / size).append("</pagecount>");
		sb.append("<pageindex>").append(page).append("</pageindex>");
		for (Entry e : slice(list, page, size)) {
			sb.append("<video><mid>").append(esc(e.mid)).append("</mid>");
			if (resume) {
				sb.append("<sid>").append(esc(e.sid)).append("</sid><playtime>").append(esc(e.playtime)).append("</playtime>");
			}
			sb.append("<title>").append(esc(e.title)).append("</title><imgurl>").append(esc(e.img)).append("</imgurl></video>");
		}
		return sb.append("</response>").toString();
	}

	private static List<Entry> slice(List<Entry> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static int number(String s, int def) {
		return s.matches("\\d+") && Integer.parseInt(s) > 0 ? Integer.parseInt(s) : def;
	}

	private static String head(String code, String text) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result>" + code + "</result><error>" + esc(text) + "</error>";
	}

	private static String result(String code, String text) {
		return head(code, text) + "</response>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

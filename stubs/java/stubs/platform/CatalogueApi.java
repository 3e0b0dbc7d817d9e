/*
 * Stand-in for the EPG catalogue server, the search server, the film-price and play-check
 * actions of the account server and the cache-notice service (catalogue area). Every answer is
 * computed from stubs/data/catalogue-films.txt and the request: categories, paged film lists,
 * recommendations, topics, rankings, labels, details, episodes, search and related films.
 * Billing is unpaid: a paid film passes the play check only when the account stand-in says a
 * test's own call paid for it.
 */
package stubs.platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogueApi implements PlatformServer.Api {

	static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	// query keys this stand-in reads; the rest of a request's query is the caller's base
	static final List<String> OWN = java.util.Arrays.asList("ctype", "nopage", "is3d", "level", "time", "page",
			"pagesize", "column", "filmmid", "sid", "cate", "mtype", "typekey", "zone", "style", "sort", "keyword",
			"field", "pg", "limit", "years", "searchtype", "cpidsInclude", "mid", "format", "type");
	// the EPG list path (UrlList payList); detail, content and category links are made on it
	static final String PAYLIST = "/epg/paylist";

	static class Film {
		String mid, name, mtype, year, area, acronym, pinyin, price, cpid;
		int episodes;
		List<String> classes, labels, flags;
	}

	static class Cls {
		String code, name, mtype, template, parent;
		List<String> flags;
	}

	static class Data {
		List<Film> films = new ArrayList<Film>();
		List<Cls> classes = new ArrayList<Cls>();
		List<String[]> topics = new ArrayList<String[]>();
		List<String[]> labels = new ArrayList<String[]>();
		List<String[]> mtypes = new ArrayList<String[]>();
		String[] serial;
	}

	private PlatformServer server;

	@Override
	public void register(PlatformServer server) {
		this.server = server;
		server.route("/epg/", this::epg);
		server.route("/search/", this::search);
		server.route("/cachenotice", req -> {
			String[] s = load(server).serial;
			return PlatformServer.Res.text("application/json; charset=utf-8", "{\"status\":\"1\",\"client_notice_type\":\"1\","
					+ "\"play_cache_serial\":\"" + s[1] + "\",\"authentry_cache_serial\":\"" + s[2]
					+ "\",\"timer_task_delay\":\"30\"}");
		});
	}

	static Data load(PlatformServer server) throws Exception {
		Data d = new Data();
		for (String line : server.readData("catalogue-films.txt").split("\n")) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] f = (line + "|end").split("\\|");
			if ("film".equals(f[0])) {
				Film m = new Film();
				m.mid = f[1];
				m.name = f[2];
				m.mtype = f[3];
				m.classes = list(f[4]);
				m.year = f[5];
				m.area = f[6];
				m.acronym = f[7];
				m.pinyin = f[8];
				m.price = f[9];
				m.episodes = Integer.parseInt(f[10]);
				m.cpid = f[11];
				m.labels = list(f[12]);
				m.flags = list(f[13]);
				d.films.add(m);
			} else if ("class".equals(f[0])) {
				Cls c = new Cls();
				c.code = f[1];
				c.name = f[2];
				c.mtype = f[3];
				c.template = f[4];
				c.parent = f[5];
				c.flags = list(f[6]);
				d.classes.add(c);
			} else if ("topic".equals(f[0])) {
				d.topics.add(f);
			} else if ("label".equals(f[0])) {
				d.labels.add(f);
			} else if ("mtype".equals(f[0])) {
				d.mtypes.add(f);
			} else if ("serial".equals(f[0])) {
				d.serial = f;
			}
		}
		return d;
	}

	static List<String> list(String s) {
		List<String> l = new ArrayList<String>();
		for (String v : s.split(",")) {
			if (!v.isEmpty()) {
				l.add(v);
			}
		}
		return l;
	}

	// EPG catalogue: /epg/paylist by ctype, the other lists by the last path segment
	private PlatformServer.Res epg(PlatformServer.Req req) throws Exception {
		Data d = load(server);
		boolean kids = "1".equals(req.param("level"));
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		String base = base(req);
		List<Film> films = new ArrayList<Film>();
		switch (name) {
		case "recommend":
		case "recommend_bottom":
			for (Film f : d.films) {
				if (f.flags.contains("recommend".equals(name) ? "r1" : "r2") && (!kids || f.flags.contains("k"))) {
					films.add(f);
				}
			}
			return filmSet(base, films, 1, num(req.param("pagesize"), films.size()), false);
		case "rank_film":
		case "rank_teleplay":
			for (Film f : d.films) {
				if (f.mtype.equals("rank_film".equals(name) ? "0" : "1") && (!kids || f.flags.contains("k"))) {
					films.add(f);
				}
			}
			return filmSet(base, films, 1, num(req.param("pagesize"), 10), false);
		case "topic":
		case "topic_anli":
		case "topic_sansheng":
			String kind = "topic".equals(name) ? "topic" : name.substring(6);
			List<String[]> entries = new ArrayList<String[]>();
			for (String[] t : d.topics) {
				if (t[1].equals(kind)) {
					entries.add(new String[] { t[3], t[2], t[2], "0", base + "&ctype=3&column=" + t[2], "" });
				}
			}
			return classList(entries, num(req.param("page"), 1), num(req.param("pagesize"), 10));
		}
		switch (req.param("ctype")) {
		case "1":
			// a category: sub-categories with nopage=1, else one page of its films
			String column = req.param("column");
			if ("1".equals(req.param("nopage"))) {
				return classList(classes(d, column, req, base), 1, 1000);
			}
			for (Film f : d.films) {
				if (f.classes.contains(column) && (!kids || f.flags.contains("k"))) {
					films.add(f);
				}
			}
			return filmSet(base, films, num(req.param("page"), 1), num(req.param("pagesize"), 10), true);
		case "2":
			return classList(classes(d, "", req, base), 1, 1000);
		case "3":
			for (String[] t : d.topics) {
				if (t[2].equals(req.param("column"))) {
					for (String mid : list(t[4])) {
						films.add(find(d, mid));
					}
				}
			}
			return filmSet(base, films, num(req.param("page"), 1), num(req.param("pagesize"), 10), true);
		case "4":
			return detail(base, find(d, req.param("filmmid")));
		case "5":
			return content(base, find(d, req.param("filmmid")), req);
		case "102":
			StringBuilder sb = new StringBuilder(HEAD).append("<LabelList>");
			for (String[] l : d.labels) {
				boolean used = req.param("mtype").isEmpty() && l[1].equals(req.param("cate"));
				for (Film f : d.films) {
					used |= f.mtype.equals(req.param("mtype")) && f.labels.contains(l[2]);
				}
				if (used) {
					sb.append("<LabelName key=\"").append(l[2]).append("\">").append(esc(l[3])).append("</LabelName>");
				}
			}
			return PlatformServer.Res.xml(sb.append("</LabelList>").toString());
		case "103":
			String zone = b64(req.param("zone")), year = b64(req.param("time")), style = b64(req.param("style"));
			for (Film f : d.films) {
				if (f.mtype.equals(req.param("mtype")) && (zone.isEmpty() || zone.equals(f.area))
						&& (year.isEmpty() || year.equals(f.year)) && (style.isEmpty() || f.labels.contains(style))
						&& (!kids || f.flags.contains("k"))) {
					films.add(f);
				}
			}
			if ("2".equals(req.param("sort"))) {
				films.sort((a, b) -> b.year.compareTo(a.year));
			}
			return filmSet(base, films, num(req.param("page"), 1), num(req.param("pagesize"), 10), true);
		case "105":
			StringBuilder mt = new StringBuilder(HEAD).append("<LabelList>");
			for (String[] m : d.mtypes) {
				mt.append("<LabelName key=\"").append(m[1]).append("\">").append(esc(m[2])).append("</LabelName>");
			}
			return PlatformServer.Res.xml(mt.append("</LabelList>").toString());
		}
		return PlatformServer.Res.xml(HEAD + "<FilmSet Status=\"1\"><Error>unknown ctype</Error></FilmSet>");
	}

	// categories under parent ("" = main), without 3D when is3d=0 and only children's at level 1
	private static List<String[]> classes(Data d, String parent, PlatformServer.Req req, String base) {
		List<String[]> l = new ArrayList<String[]>();
		for (Cls c : d.classes) {
			if (c.parent.equals(parent) && !("0".equals(req.param("is3d")) && c.flags.contains("3d"))
					&& (!"1".equals(req.param("level")) || c.flags.contains("k"))) {
				l.add(new String[] { c.name, c.code, c.code, c.template, base + "&ctype=1&column=" + c.code, c.mtype });
			}
		}
		return l;
	}

	// FilmClassList; entry = name, id, channel code, template, url, mtype
	private static PlatformServer.Res classList(List<String[]> entries, int page, int size) {
		int count = (entries.size() + size - 1) / size;
		StringBuilder sb = new StringBuilder(HEAD).append("<FilmClassList Status=\"0\" PageCount=\"").append(count)
				.append("\" PageIndex=\"").append(page).append("\"><Error></Error>");
		for (int i = (page - 1) * size; i >= 0 && i < entries.size() && i < page * size; i++) {
			String[] e = entries.get(i);
			sb.append("<FilmClass FilmClassName=\"").append(esc(e[0])).append("\" FilmClassID=\"").append(e[1])
					.append("\" ChannelCode=\"").append(e[2]).append("\" Template=\"").append(e[3])
					.append("\" FilmClassUrl=\"").append(esc(e[4])).append("\" Mtype=\"").append(e[5])
					.append("\" SmallImgUrl=\"http://img.example/class/").append(e[1]).append("_s.jpg\"/>");
		}
		return PlatformServer.Res.xml(sb.append("</FilmClassList>").toString());
	}

	private static PlatformServer.Res filmSet(String base, List<Film> films, int page, int size, boolean paged) {
		int count = (films.size() + size - 1) / size;
		StringBuilder sb = new StringBuilder(HEAD).append("<FilmSet Status=\"0\"");
		if (paged) {
			sb.append(" PageCount=\"").append(count).append("\" PageIndex=\"").append(page).append("\"");
		}
		sb.append("><Error></Error>");
		for (int i = (page - 1) * size; i >= 0 && i < films.size() && i < page * size; i++) {
			Film f = films.get(i);
			sb.append("<Film Mid=\"").append(f.mid).append("\" Mtype=\"").append(f.mtype).append("\" ImgUrl=\"")
					.append(img(f)).append("\" ImgUrlB=\"").append(img(f).replace(".jpg", "_b.jpg"))
					.append("\" Template=\"").append("1".equals(f.mtype) ? "1" : "0").append("\"><FilmName>")
					.append(esc(f.name)).append("</FilmName><SourceUrl>").append(esc(base + "&ctype=4&filmmid=" + f.mid))
					.append("</SourceUrl><ContentSet ContentCount=\"").append(f.episodes).append("\" ContentTrueCount=\"")
					.append(f.episodes).append("\"/></Film>");
		}
		return PlatformServer.Res.xml(sb.append("</FilmSet>").toString());
	}

	private static PlatformServer.Res detail(String base, Film f) {
		if (f == null) {
			return PlatformServer.Res.xml(HEAD + "<FilmSet Status=\"1\"><Error>film not found</Error></FilmSet>");
		}
		StringBuilder sb = new StringBuilder(HEAD).append("<FilmSet Status=\"0\"><Error></Error><Film Mid=\"")
				.append(f.mid).append("\" Mtype=\"").append(f.mtype).append("\" Year=\"").append(f.year)
				.append("\" Area=\"").append(esc(f.area)).append("\" ImgUrl=\"").append(img(f))
				.append("\" Ispid=\"0\" Coderate=\"2\" Mediumtype=\"1\" Template=\"").append("1".equals(f.mtype) ? "1" : "0")
				.append("\"><FilmName>").append(esc(f.name)).append("</FilmName><Actor>").append(esc(f.name))
				.append(" cast</Actor><RelatedTag>").append(String.join(",", f.labels)).append("</RelatedTag><SourceUrl>")
				.append(esc(base + "&ctype=5&filmmid=" + f.mid + "&sid=")).append("</SourceUrl><Introduction>")
				.append(esc(f.name)).append(" (").append(f.year).append(")</Introduction><ContentSet ContentCount=\"")
				.append(f.episodes).append("\" ContentTrueCount=\"").append(f.episodes).append("\"/><Cp CdnType=\"1\" CpId=\"")
				.append(f.cpid).append("\"/></Film></FilmSet>");
		return PlatformServer.Res.xml(sb.toString());
	}

	// one episode by sid, or with no sid the paged episode list
	private static PlatformServer.Res content(String base, Film f, PlatformServer.Req req) {
		int sid = num(req.param("sid"), 0);
		if (f == null || (!req.param("sid").isEmpty() && (sid < 1 || sid > f.episodes))) {
			return PlatformServer.Res.xml(HEAD + "<FilmSet Status=\"1\"><Error>content not found</Error></FilmSet>");
		}
		if (sid > 0) {
			return PlatformServer.Res.xml(HEAD + "<FilmSet Status=\"0\"><Error></Error><Content ContentName=\""
					+ esc(f.name + (f.episodes > 1 ? " " + sid : "")) + "\" DownUrl=\"http://vod.example/" + f.mid + "/" + sid
					+ ".mp4\" ContentIndex=\"" + sid + "\" Is3dvideo=\"0\" Fid=\"" + f.mid + "_" + sid + "\"/></FilmSet>");
		}
		int page = num(req.param("page"), 1), size = num(req.param("pagesize"), 10);
		StringBuilder sb = new StringBuilder(HEAD).append("<FilmSet Status=\"0\" PageCount=\"")
				.append((f.episodes + size - 1) / size).append("\" PageIndex=\"").append(page).append("\"><Error></Error>");
		for (int i = (page - 1) * size + 1; i >= 1 && i <= f.episodes && i <= page * size; i++) {
			sb.append("<Film Mid=\"").append(f.mid).append("\" Mtype=\"").append(f.mtype).append("\"><FilmName>")
					.append(esc(f.name + " " + i)).append("</FilmName><SourceUrl>")
					.append(esc(base + "&ctype=5&filmmid=" + f.mid + "&sid=" + i)).append("</SourceUrl></Film>");
		}
		return PlatformServer.Res.xml(sb.append("</FilmSet>").toString());
	}

	// search server: /search/all (keyword) and /search/related (mid)
	private PlatformServer.Res search(PlatformServer.Req req) throws Exception {
		Data d = load(server);
		List<Film> films = new ArrayList<Film>();
		int page = num(req.param("pg"), 1), size = num(req.param("limit"), 10);
		if (req.path.endsWith("/related")) {
			Film m = find(d, req.param("mid"));
			for (Film f : d.films) {
				if (m != null && f != m && f.mtype.equals(m.mtype)
						&& (!"2".equals(req.param("type")) || f.flags.contains("k"))) {
					films.add(f);
				}
			}
			page = 1;
		} else {
			String key = req.param("keyword").toLowerCase();
			String field = req.param("field");
			for (Film f : d.films) {
				boolean hit = ("pyacronym".equals(field) || field.isEmpty()) && f.acronym.contains(key)
						|| ("pyname".equals(field) || field.isEmpty()) && f.pinyin.contains(key)
						|| ("cnname".equals(field) || field.isEmpty()) && f.name.contains(key);
				if (hit && (req.param("mtype").isEmpty() || req.param("mtype").equals(f.mtype))
						&& (req.param("years").isEmpty() || list(req.param("years")).contains(f.year))
						&& (!"3".equals(req.param("searchtype")) || f.flags.contains("k"))
						&& (req.param("cpidsInclude").isEmpty() || list(req.param("cpidsInclude")).contains(f.cpid))) {
					films.add(f);
				}
			}
		}
		String epg = base(req);
		StringBuilder sb = new StringBuilder(HEAD).append("<MovieInfoList Status=\"0\" PageCount=\"")
				.append((films.size() + size - 1) / size).append("\" PageIndex=\"").append(page).append("\">");
		for (int i = (page - 1) * size; i >= 0 && i < films.size() && i < page * size; i++) {
			Film f = films.get(i);
			sb.append("<MovieInfo Mid=\"").append(f.mid).append("\" Mtype=\"").append(f.mtype).append("\" FilmName=\"")
					.append(esc(f.name)).append("\" ImgUrl=\"").append(img(f)).append("\" SourceUrl=\"")
					.append(esc(epg + "&ctype=4&filmmid=" + f.mid)).append("\" ContentCount=\"").append(f.episodes)
					.append("\"/>");
		}
		return PlatformServer.Res.xml(sb.append("</MovieInfoList>").toString());
	}

	/**
	 * The account server's catalogue actions, called by the account stand-in for its requests
	 * with action=movieprice (prices of the films in movielist) or action=playcheck (free films
	 * pass; a paid one only when paid is true).
	 */
	public static PlatformServer.Res accountAction(PlatformServer server, PlatformServer.Req req, boolean paid)
			throws Exception {
		Data d = load(server);
		StringBuilder sb = new StringBuilder(HEAD).append("<response>");
		if ("movieprice".equals(req.param("action"))) {
			sb.append("<status>0</status><resultdesc>ok</resultdesc>");
			Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\\{").matcher(req.param("movielist"));
			while (m.find()) {
				Film f = find(d, m.group(1));
				if (f != null) {
					sb.append("<movie mid=\"").append(f.mid).append("\" price=\"").append(f.price).append("\"/>");
				}
			}
		} else if ("playcheck".equals(req.param("action"))) {
			Film f = find(d, req.param("mid"));
			boolean free = f != null && "0".equals(f.price);
			if (f == null) {
				sb.append("<status>2</status><resultdesc>film not found</resultdesc>");
			} else if (free || paid) {
				String pid = free ? "0" : "f" + f.mid;
				sb.append("<status>0</status><resultdesc>ok</resultdesc><viewed>0</viewed><order>1</order><pid>")
						.append(pid).append("</pid>");
				sb.append("<FilmProduct Pid=\"").append(pid).append("\" Name=\"").append(esc(f.name))
						.append("\" Ptype=\"").append(free ? "0" : "3").append("\" Fee=\"").append(f.price)
						.append("\" isorder=\"1\"/>");
			} else {
				sb.append("<status>1</status><resultdesc>not ordered</resultdesc><viewed>0</viewed><order>0</order><pid></pid>");
				sb.append("<FilmProduct Pid=\"f").append(f.mid).append("\" Name=\"").append(esc(f.name))
						.append("\" Ptype=\"3\" Fee=\"").append(f.price).append("\" isorder=\"0\"/>");
			}
		} else {
			sb.append("<status>1</status><resultdesc>unknown action</resultdesc>");
		}
		return PlatformServer.Res.xml(sb.append("</response>").toString());
	}

	static Film find(Data d, String mid) {
		for (Film f : d.films) {
			if (f.mid.equals(mid)) {
				return f;
			}
		}
		return null;
	}

	// payList base for links: the request's query keys this stand-in does not read (user ids...)
	static String base(PlatformServer.Req req) {
		StringBuilder sb = new StringBuilder("http://127.0.0.1:" + PlatformServer.PORT + PAYLIST + "?");
		for (Map.Entry<String, String> e : req.params.entrySet()) {
			if (!OWN.contains(e.getKey())) {
				sb.append(sb.charAt(sb.length() - 1) == '?' ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}

	static String img(Film f) {
		return "http://img.example/film/" + f.mid + ".jpg";
	}

	static String b64(String s) {
		return new String(java.util.Base64.getDecoder().decode(s), java.nio.charset.StandardCharsets.UTF_8);
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}

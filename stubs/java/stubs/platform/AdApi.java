/*
 * Stand-in for the ad server: register (positions of the apkid, report URL and ad request
 * templates), ad requests (positions with image, text or stream materials from
 * stubs/data/ad-positions.xml, chosen by the request's positions and flags), report GETs,
 * material images (computed PNGs), web pages and APK files (bytes computed from the name, Range).
 */
package stubs.platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class AdApi implements PlatformServer.Api {

	static final String VERSION = "3.0";
	static final String OVERLAY = "14161806";
	static final String TVC = "14161802";
	private static final String BASE = "http://127.0.0.1:" + PlatformServer.PORT + "/vad/";
	private static final String ROOT = "http://127.0.0.1:" + PlatformServer.PORT + "/";

	@Override
	public void register(final PlatformServer server) {
		server.route("/vad/register", req -> register(server, req));
		server.route("/vad/ad/", req -> ads(server, req));
		server.route("/vad/report", AdApi::report);
		server.route("/vad/img/", AdApi::image);
		server.route("/vad/page/", req -> PlatformServer.Res.text("text/html; charset=utf-8",
				"<html><body><h1>" + req.path.substring(10) + "</h1>"
						+ "<button onclick=\"window.vad.exit()\">OK</button></body></html>"));
		server.route("/vad/apk/", AdApi::apk);
	}

	private static Document data(PlatformServer server) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(server.readData("ad-positions.xml").getBytes(StandardCharsets.UTF_8)));
	}

	/** Registered positions of the apk, null if unknown. */
	private static List<String> posids(Document doc, String vppid) {
		NodeList apks = doc.getElementsByTagName("apk");
		for (int i = 0; i < apks.getLength(); i++) {
			Element e = (Element) apks.item(i);
			if (e.getAttribute("id").equals(vppid)) {
				return Arrays.asList(e.getAttribute("posids").split(","));
			}
		}
		return null;
	}

	private PlatformServer.Res register(PlatformServer server, PlatformServer.Req req) throws Exception {
		String vppid = req.param("vppid");
		List<String> ids = posids(data(server), vppid);
		if (!VERSION.equals(req.param("version"))) {
			return PlatformServer.Res.xml("<register status=\"2\" resultdesc=\"unsupported version\"/>");
		}
		if (ids == null) {
			return PlatformServer.Res.xml("<register status=\"1\" resultdesc=\"apk not registered\"/>");
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<register status=\"0\" resultdesc=\"ok\">\n");
		sb.append("<defaultreporturl><![CDATA[").append(reportUrl(vppid)).append("]]></defaultreporturl>\n");
		sb.append("<defaultadinf>").append(BASE).append("ad/").append(vppid)
				.append("/{posid}/{vid}/{ptvid}/{userinfo}/{chargeinfo}/{full}</defaultadinf>\n");
		for (String id : ids) {
			sb.append("<adpos id=\"").append(id).append("\"/>\n");
		}
		return PlatformServer.Res.xml(sb.append("</register>").toString());
	}

	/** /vad/ad/vppid/posids/vid/ptvid/userinfo/chargeinfo/full */
	private PlatformServer.Res ads(PlatformServer server, PlatformServer.Req req) throws Exception {
		String[] p = Arrays.copyOf(req.path.substring("/vad/ad/".length()).split("/", -1), 7);
		Document doc = data(server);
		List<String> registered = posids(doc, p[0]);
		if (registered == null) {
			return PlatformServer.Res.xml("<adinfo status=\"1\" resultdesc=\"apk not registered\" version=\"3.0\"/>");
		}
		List<String> asked = Arrays.asList(p[1] == null ? new String[0] : p[1].split(","));
		String vid = p[2] == null ? "" : p[2];
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<adinfo status=\"0\" resultdesc=\"ok\" version=\"").append(VERSION).append("\" cdntype=\"1\">\n");
		NodeList list = doc.getElementsByTagName("adpos");
		for (int i = 0; i < list.getLength(); i++) {
			Element pos = (Element) list.item(i);
			String id = pos.getAttribute("id");
			// overlays only for a full-screen player
			if (!asked.contains(id) || !registered.contains(id) || (OVERLAY.equals(id) && "0".equals(p[6]))) {
				continue;
			}
			NodeList media = pos.getElementsByTagName("mediainfo");
			int all = 0;
			StringBuilder ms = new StringBuilder();
			for (int j = 0; j < media.getLength(); j++) {
				Element m = (Element) media.item(j);
				all += m.getAttribute("length").isEmpty() ? 0 : Integer.parseInt(m.getAttribute("length"));
				ms.append("  <mediainfo");
				NamedNodeMap attrs = m.getAttributes();
				for (int k = 0; k < attrs.getLength(); k++) {
					Node a = attrs.item(k);
					String v = a.getNodeValue().replace("{base}", BASE).replace("{root}", ROOT);
					if (a.getNodeName().equals("reportvalue")) {
						v += "&posid=" + id + "&vid=" + vid;
					}
					ms.append(' ').append(a.getNodeName()).append("=\"").append(esc(v)).append('"');
				}
				ms.append("/>\n");
			}
			sb.append(" <adpos id=\"").append(id).append("\" indexid=\"").append(pos.getAttribute("indexid"))
					.append("\" reporturl=\"").append(esc(reportUrl(p[0])))
					.append("\" version=\"").append(VERSION).append("\" alllength=\"").append(TVC.equals(id) ? all : 0)
					.append("\">\n").append(ms).append(" </adpos>\n");
		}
		return PlatformServer.Res.xml(sb.append("</adinfo>").toString());
	}

	/** The report template of register's defaultreporturl and of each adpos's reporturl. */
	private static String reportUrl(String vppid) {
		return BASE + "report?vppid=" + vppid
				+ "&bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>";
	}

	/** A report is taken when its template was filled: status 0, else 1. */
	private static PlatformServer.Res report(PlatformServer.Req req) {
		boolean filled = req.query != null && !req.query.matches(".*(<|>|%3C|%3E|\\{|\\}|%7B|%7D).*")
				&& req.param("bigtype").matches("\\d\\d") && req.param("starttime").matches("\\d{14}")
				&& req.param("uv").matches("[01]") && req.param("type").matches("[01]");
		return PlatformServer.Res.xml("<report status=\"" + (filled ? "0" : "1") + "\"/>");
	}

	/** /vad/img/WxH/RRGGBB.png: a framed block of that size and colour. */
	private static PlatformServer.Res image(PlatformServer.Req req) throws Exception {
		String[] p = req.path.substring("/vad/img/".length()).replace(".png", "").split("/");
		String[] wh = p[0].split("x");
		int w = Integer.parseInt(wh[0]);
		int h = Integer.parseInt(wh[1]);
		Color c = new Color(Integer.parseInt(p[1], 16));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c.brighter());
		g.fillRect(0, 0, w, h);
		g.setColor(c);
		g.fillRect(w / 20, h / 20, w - w / 10, h - h / 10);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		PlatformServer.Res r = new PlatformServer.Res();
		r.type = "image/png";
		r.body = out.toByteArray();
		return r;
	}

	/** /vad/apk/NAME.apk: a zip computed from the name, with Range. */
	private static PlatformServer.Res apk(PlatformServer.Req req) throws Exception {
		String name = req.path.substring("/vad/apk/".length());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		ZipEntry entry = new ZipEntry("AndroidManifest.xml");
		// a fixed time, so that one name always gives the same bytes (Range resumes)
		entry.setTime(0);
		zip.putNextEntry(entry);
		for (int i = 0; i < 200; i++) {
			zip.write((name + " " + i + "\n").getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
		byte[] all = bos.toByteArray();
		PlatformServer.Res r = new PlatformServer.Res();
		r.type = "application/vnd.android.package-archive";
		int from = 0;
		String range = req.headers.get("Range");
		// Only the first number of a Range is read. For bytes=100-199 the body runs from byte 100
		// to the last byte, where an HTTP server that honours the range sends only bytes 100 to
		// 199. A suffix range such as bytes=-500, which HTTP defines as the last 500 bytes, gives
		// parseInt an empty string and throws NumberFormatException. A start at or past the end
		// still gets status 206, with an empty body and a Content-Range whose first byte is above
		// its last, where HTTP answers an unsatisfiable range with 416.
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6).split("-")[0].trim());
			r.status = 206;
			r.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		}
		r.body = Arrays.copyOfRange(all, Math.min(from, all.length), all.length);
		return r;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}

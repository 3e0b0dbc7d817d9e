/*
 * Stand-in for the live programme guide server (Config b2bprogramurl) and the Skyworth user-unbind
 * service (userauth.vendor.example, reached through the JVM's http.proxyHost): the guide is
 * computed from stubs/data/program-channels.txt for today's date; the unbind answers status 0
 * for a complete request and 1 otherwise, or 1 always once a test has called /stub/userreset/refuse.
 */
package stubs.platform;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProgramApi implements PlatformServer.Api {

	private volatile boolean refuseReset;

	@Override
	public void register(final PlatformServer server) {
		server.route("/program", req -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><programinfo>");
			String id = req.param("channelid");
			StringBuilder channels = new StringBuilder();
			for (String line : server.readData("program-channels.txt").split("\n")) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				if (!id.isEmpty() && !id.equals(f[0])) {
					continue;
				}
				channels.append("<channel id=\"").append(f[0]).append("\" name=\"").append(f[1]).append("\">");
				for (String p : f[2].split(";")) {
					String[] t = p.split(",");
					channels.append("<program><name>").append(t[0]).append("</name><starttime>").append(t[1])
							.append("</starttime><endtime>").append(t[2]).append("</endtime></program>");
				}
				channels.append("</channel>");
			}
			sb.append("<status>").append(channels.length() == 0 ? "1" : "0").append("</status>");
			sb.append("<date>").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).append("</date>");
			return PlatformServer.Res.xml(sb.append(channels).append("</programinfo>").toString());
		});
		server.route("/Service.do", req -> {
			boolean ok = !refuseReset && "userreset".equals(req.param("action")) && !req.param("uid").isEmpty()
					&& !req.param("hid").isEmpty() && !req.param("oemid").isEmpty() && !req.param("auth").isEmpty();
			return PlatformServer.Res.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>" + (ok ? "0" : "1")
					+ "</status><resultdesc>" + (ok ? "ok" : "refused") + "</resultdesc></result>");
		});
		server.route("/stub/userreset/refuse", req -> {
			refuseReset = !"0".equals(req.param("on"));
			return PlatformServer.Res.text("text/plain", "refuse=" + refuseReset);
		});
	}
}

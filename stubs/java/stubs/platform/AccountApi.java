/*
 * Stand-in for the account (billing) server and the prepaid-card server. Billing is plain and
 * unpaid: order numbers and payment links are issued and stored per uid, but nothing is ever
 * paid by the stand-in; only a test's own call to /stub/account/pay?orderid=N marks an order paid.
 * Recharge with any card, direct orders from the (always zero) balance and gift cards are refused;
 * the card server (/tv/playauth.php) refuses to issue cards. Products: stubs/data/account-products.txt.
 * Account calls arrive on /account with actiontype (see AccountManager): 1 order list,
 * 2 recharge, 3 recharge list, 4 consumption, 5 user products, 6 direct order, 7/8 film/product
 * order number, 9 gift-card check, 10 gift card, 11 short link, 12-14 mobile order/pay/recharge pages;
 * /account/paypage?orderid=N is the payment link (shows the order, cannot pay).
 * Requests with action= (film price, play check) go to CatalogueApi.accountAction.
 */
package stubs.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountApi implements PlatformServer.Api {

	static class Order {
		String orderid, uid, pid = "", mid = "", name, fee, ptype = "", usefullife = "", note = "", mtype = "";
		boolean film, paid;
		long created, paidAt;
	}

	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, String> shortLinks = new LinkedHashMap<String, String>();
	private int seq;
	private PlatformServer server;

	@Override
	public void register(PlatformServer server) {
		this.server = server;
		PlatformServer.Handler account = req -> {
			synchronized (this) {
				return account(req);
			}
		};
		server.route("/account", account);
		server.route("/account/", account);
		server.route("/s/", req -> {
			String url;
			synchronized (this) {
				url = shortLinks.get(req.path.substring(3));
			}
			PlatformServer.Res r = PlatformServer.Res.text("text/plain", url == null ? "not found" : url);
			r.status = url == null ? 404 : 302;
			if (url != null) {
				r.headers.put("Location", url);
			}
			return r;
		});
		// test-only: the one way an order becomes paid
		server.route("/stub/account/pay", req -> {
			synchronized (this) {
				Order o = orders.get(req.param("orderid"));
				if (o == null) {
					PlatformServer.Res r = PlatformServer.Res.text("text/plain", "no such order");
					r.status = 404;
					return r;
				}
				o.paid = true;
				o.paidAt = System.currentTimeMillis();
				return PlatformServer.Res.text("text/plain", "paid " + o.orderid);
			}
		});
		server.route("/tv/playauth.php", req -> PlatformServer.Res.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<response>" + tag("respsequenceno", req.param("sequenceno")) + tag("status", "1")
				+ tag("resultdesc", "21".equals(req.param("actiontype")) ? "card issuing refused" : "unknown action")
				+ "</response>"));
	}

	private PlatformServer.Res account(PlatformServer.Req req) throws Exception {
		String uid = req.param("uid");
		String action = req.param("actiontype");
		if (!req.param("action").isEmpty()) {
			// film price and play check (catalogue's part): paid once a test paid a film order of the mid
			boolean paid = false;
			for (Order o : orders.values()) {
				paid |= o.paid && o.film && o.uid.equals(uid) && o.mid.equals(req.param("mid"));
			}
			return CatalogueApi.accountAction(server, req, paid);
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
		String head = tag("respsequenceno", req.param("sequenceno"));
		switch (action) {
		case "1":
		case "3":
			sb.append(head).append(tag("status", "0")).append(tag("resultdesc", "ok")).append(tag("uid", uid))
					.append(tag("hid", req.param("hid"))).append(tag("spid", "1")).append(tag("balance", "0.00"))
					.append(tag("password", "")).append(tag("mobile", ""));
			if ("1".equals(action)) {
				List<Order> paid = paid(uid, null);
				for (Order o : paid) {
					sb.append("<orderlist count=\"").append(paid.size()).append("\">").append(tag("pid", o.pid))
							.append(tag("spid", "1")).append(tag("name", o.name)).append(tag("oemtype", "0"))
							.append(tag("note", o.note)).append(tag("mtype", o.mtype)).append(tag("fee", o.fee))
							.append(tag("feetype", o.film ? "2" : "1")).append(tag("usefullife", o.usefullife))
							.append(tag("starttime", time(o.paidAt))).append(tag("stoptime", time(stop(o))))
							.append(tag("servicestatus", stop(o) > System.currentTimeMillis() ? "0" : "1"))
							.append("</orderlist>");
				}
			}
			// no recharge ever succeeds, so the recharge list has no entries
			break;
		case "2":
			sb.append(head).append(tag("status", "1")).append(tag("resultdesc", "invalid card number"))
					.append(tag("uid", uid)).append(tag("cardno", "")).append(tag("money", "0"))
					.append(tag("balance", "0.00"));
			break;
		case "4":
			sb.append(head).append(tag("status", "0")).append(tag("resultdesc", "ok"));
			List<Order> products = paid(uid, false);
			for (Order o : products) {
				sb.append("<orderlist count=\"").append(products.size()).append("\">").append(tag("pname", o.name))
						.append(tag("paytime", time(o.paidAt))).append(tag("starttime", time(o.paidAt)))
						.append(tag("stoptime", time(stop(o)))).append(tag("fee", o.fee)).append(tag("pid", o.pid))
						.append("</orderlist>");
			}
			List<Order> films = paid(uid, true);
			for (Order o : films) {
				sb.append("<singlelist count=\"").append(films.size()).append("\">").append(tag("pname", o.name))
						.append(tag("stamp", time(o.paidAt))).append(tag("freeplayendtime", time(stop(o))))
						.append(tag("fee", o.fee)).append(tag("seqno", o.orderid)).append("</singlelist>");
			}
			break;
		case "5":
			sb.append(tag("status", "0")).append(tag("resultdesc", "ok"));
			for (Order o : paid(uid, false)) {
				sb.append("<FilmProduct Pid=\"").append(esc(o.pid)).append("\" Name=\"").append(esc(o.name))
						.append("\" UsefulLife=\"").append(o.usefullife).append("\" Ptype=\"").append(o.ptype)
						.append("\" Fee=\"").append(o.fee).append("\" StartTime=\"").append(time(o.paidAt))
						.append("\" StopTime=\"").append(time(stop(o))).append("\" CostFee=\"").append(o.fee)
						.append("\" isorder=\"1\" userorder=\"1\" cancelorder=\"0\" note=\"").append(esc(o.note))
						.append("\"/>");
			}
			break;
		case "6": {
			String[] p = product(req.param("pid"));
			sb.append(head).append(tag("status", "1"))
					.append(tag("resultdesc", p == null ? "no such product" : "insufficient balance"));
			break;
		}
		case "7":
		case "8": {
			Order o = new Order();
			o.uid = uid;
			o.film = "7".equals(action);
			if (o.film) {
				o.mid = req.param("mid");
				o.name = req.param("title");
				o.fee = req.param("price");
				o.mtype = "1";
				o.usefullife = "2";
			} else {
				String[] p = product(req.param("pid"));
				if (p != null) {
					o.pid = p[0];
					o.name = p[1];
					o.usefullife = p[2];
					o.ptype = p[3];
					o.fee = p[4];
					o.note = p[5];
				}
			}
			sb.append(tag("reqno", req.param("sequenceno")));
			if ((o.film && (o.mid.isEmpty() || o.fee.isEmpty())) || (!o.film && o.pid.isEmpty())) {
				sb.append(tag("status", "1")).append(tag("resultdesc", o.film ? "mid and price needed" : "no such product"));
				break;
			}
			o.orderid = String.valueOf(20000 + ++seq);
			o.created = System.currentTimeMillis();
			orders.put(o.orderid, o);
			sb.append(tag("status", "0")).append(tag("resultdesc", "ok")).append(tag("orderid", o.orderid))
					.append(tag("pid", o.pid)).append(tag("money", o.fee))
					.append(tag("payurl", "http://127.0.0.1:" + PlatformServer.PORT + "/account/paypage?orderid=" + o.orderid));
			break;
		}
		case "9":
			sb.append(tag("status", "0")).append(tag("resultstatus", "1"))
					.append(tag("resultdesc", "not a gift-card user")).append(tag("hint", "No gift card for this account"));
			break;
		case "10":
			sb.append(tag("status", "1")).append(tag("resultdesc", "no gift card for this account"));
			break;
		case "11": {
			String url = req.param("url");
			if (!url.startsWith("http")) {
				PlatformServer.Res r = PlatformServer.Res.text("text/plain", "bad url");
				r.status = 400;
				return r;
			}
			String key = null;
			for (Map.Entry<String, String> e : shortLinks.entrySet()) {
				if (e.getValue().equals(url)) {
					key = e.getKey();
				}
			}
			if (key == null) {
				key = Integer.toString(shortLinks.size() + 1, 36);
				shortLinks.put(key, url);
			}
			return PlatformServer.Res.text("text/plain", "http://127.0.0.1:" + PlatformServer.PORT + "/s/" + key);
		}
		case "12":
		case "13":
		case "14":
			// mobile pages: they show what would be paid; paying is not possible here
			return PlatformServer.Res.text("text/html; charset=utf-8", "<html><body><p>"
					+ esc("14".equals(action) ? "Recharge" : req.param("title")) + ": " + esc(req.param("price"))
					+ "</p><p>Payment is not available.</p></body></html>");
		default:
			if (req.path.equals("/account/paypage")) {
				Order o = orders.get(req.param("orderid"));
				return PlatformServer.Res.text("text/html; charset=utf-8", o == null ? "<html>no such order</html>"
						: "<html><body><p>Order " + o.orderid + " " + esc(o.name) + ": " + o.fee + " ("
								+ (o.paid ? "paid" : "unpaid") + ")</p></body></html>");
			}
			sb.append(head).append(tag("status", "1")).append(tag("resultdesc", "unknown actiontype"));
		}
		return PlatformServer.Res.xml(sb.append("</response>").toString());
	}

	/** The user's paid orders, newest first; film null = all kinds. */
	private List<Order> paid(String uid, Boolean film) {
		List<Order> out = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.paid && o.uid.equals(uid) && (film == null || film == o.film)) {
				out.add(0, o);
			}
		}
		return out;
	}

	private static long stop(Order o) {
		return o.paidAt + Long.parseLong(o.usefullife.isEmpty() ? "0" : o.usefullife) * 86400000L;
	}

	private String[] product(String pid) throws Exception {
		for (String line : server.readData("account-products.txt").split("\n")) {
			String[] f = line.split("\\|");
			if (!line.startsWith("#") && f.length >= 6 && f[0].equals(pid)) {
				return f;
			}
		}
		return null;
	}

	private static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

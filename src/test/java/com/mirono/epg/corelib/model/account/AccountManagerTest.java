/*
 * Exercises AccountManager's order, payment, listing, recharge, short link and gift card calls
 * against the local servers, plus one parser fed a fixed XML string. Orders and lists share server
 * state. For that reason listsStayEmptyUntilATestPaysAnOrder restarts the daemons, places an
 * order, pays it through the pay endpoint, and only then expects it in the order, product and
 * consume lists. In these replies status "0" means success and "1" means refusal.
 */
package com.mirono.epg.corelib.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.AuthManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(SdkRunner.class)
public class AccountManagerTest {

	private final AccountManager am = AccountManager.GetInstance();

	@Test
	public void messageListPagingGoesToItsOwnFields() throws Exception {
		MessageInfoResultParser p = new MessageInfoResultParser();
		// The MessageCount and PageCount attributes land in count and pageCount. The XML has no
		// page index, so getPageIndex stays null.
		p.setInputStream(new ByteArrayInputStream(("<response><resource version=\"3\" MessageCount=\"13\" PageCount=\"2\">"
				+ "<list area=\"all\" time=\"20261212\"><id>5</id><subject>Notice</subject></list></resource></response>")
				.getBytes("UTF-8")));
		MessageInfoResult r = p.getResult();
		assertEquals("13", r.getCount());
		assertEquals("2", r.getPageCount());
		assertNull(r.getPageIndex());
		assertEquals("Notice", r.getList().get(0).getSubject());
	}

	@Test
	public void orderNumbersForFilmAndProduct() {
		assertTrue(Daemons.start());
		// A film order must come back with an order id, and the pay URL must end with that id.
		GetOrderResult film = am.getFilmOrderNo("5.00", "m1001", "1", "f1", "Film One", "15");
		assertEquals("0", film.getStatus());
		assertNotNull(film.getOrderid());
		assertTrue(film.getPayUrl().endsWith("orderid=" + film.getOrderid()));
		GetOrderResult product = am.getProductOrderNo("1.00", "1001", "1", "Film monthly pass", "15");
		assertEquals("0", product.getStatus());
		// the server prices the product itself
		assertEquals("20.00", product.getMoney());
		// Product id 9999 is not known to the server, so that order is refused with status 1.
		assertEquals("1", am.getProductOrderNo("1.00", "9999", "1", "none", "15").getStatus());
	}

	@Test
	public void listsStayEmptyUntilATestPaysAnOrder() throws Exception {
		// The daemons are restarted rather than just started, so that orders paid in earlier tests
		// do not appear in the lists.
		assertTrue(Daemons.restart());
		ProductListInfo products = am.getUserProduct();
		assertEquals("0", products.getStatus());
		assertEquals(0, products.getProductList().size());
		assertEquals(0, am.getOrderInfo().getOrderList().size());
		GetOrderResult order = am.getProductOrderNo("20.00", "1001", "1", "Film monthly pass", "15");
		// Placing an order adds nothing to the order list; only payment does.
		assertEquals(0, am.getOrderInfo().getOrderList().size());

		// Payment is made directly at the pay endpoint on port 18090 by order id, without going
		// through AccountManager.
		assertEquals(200, get("http://127.0.0.1:18090/stub/account/pay?orderid=" + order.getOrderid()).getResponseCode());
		OrderListInfo orders = am.getOrderInfo();
		assertEquals(1, orders.getOrderList().size());
		assertEquals("Film monthly pass", orders.getOrderList().get(0).getName());
		assertEquals(AuthManager.GetInstance().getUser().getUid(), orders.getUid());
		assertEquals("1001", am.getUserProduct().getProductList().get(0).getPid());
		ConsumeListInfo consume = am.getConsumeInfo();
		assertEquals(1, consume.getConsumeList().size());
		// The consumed price is 20.00, the amount given when the order was placed.
		assertEquals("20.00", consume.getConsumeList().get(0).getPrice());
	}

	@Test
	public void rechargeAndDirectOrderAreRefused() {
		assertTrue(Daemons.start());
		// A recharge with this card number is refused. The recharge list afterwards shows a zero
		// balance and no entries.
		RechargeResult recharge = am.recharge(AuthManager.GetInstance().getUser().getUid(), "1234567890");
		assertEquals("1", recharge.getStatus());
		RechargeListInfo list = am.getRechargeInfo();
		assertEquals("0", list.getStatus());
		assertEquals("0.00", list.getBalance());
		assertEquals(0, list.getRechargelist().size());
		Product product = new Product();
		product.setPid("1001");
		product.setPtype("1");
		product.setFee("20.00");
		// Ordering directly from the balance fails because the balance is 0.00 while the fee is
		// 20.00.
		OrderResult result = am.order(product);
		assertEquals("1", result.getStatus());
		assertEquals("insufficient balance", result.getResultDesc());
	}

	@Test
	public void paymentLinkAndItsShortLink() throws Exception {
		assertTrue(Daemons.start());
		String pay = am.getMobilePayUrl("m1001", "1", "f1", "5.00", "Film One", "1001", "1", "2");
		// The mobile pay URL is the account URL from the auth manager's URL list, followed by the
		// parameters joined with &.
		assertTrue(pay, pay.startsWith(AuthManager.GetInstance().getUrlList().getAccount() + "&"));
		String link = am.getShortLink(pay);
		assertTrue(link, link.startsWith("http://127.0.0.1:18090/s/"));
		// Asking twice for the same long URL gives the same short link.
		assertEquals(link, am.getShortLink(pay));
		HttpURLConnection c = get(link);
		// Redirects are turned off before the response code is read, so the 302 and its Location
		// header can be checked. The setting still applies because the connection has not been
		// made yet.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		assertEquals(pay, c.getHeaderField("Location"));
		assertEquals(200, get(am.getMobileOrderUrl("20.00", "Film monthly pass", "1001", "1")).getResponseCode());
		assertEquals(200, get(am.getMobilRechargeUrl("50")).getResponseCode());
	}

	@Test
	public void noGiftCard() {
		assertTrue(Daemons.start());
		CheckGiftCardInfo check = am.checkGiftCard();
		// The check call itself succeeds with status 0, but resultstatus 1 and a hint text report
		// that no gift card is available.
		assertEquals("0", check.status);
		assertEquals("1", check.resultstatus);
		assertNotNull(check.hint);
		assertEquals("1", am.giftCard().status);
	}

	/**
	 * Only opens the connection; the request is sent when the caller first reads the response
	 * code.
	 */
	private static HttpURLConnection get(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}

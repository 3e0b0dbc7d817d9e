/*
 * Sends account and billing requests for the current user and builds payment page addresses. Each
 * call starts from getCommonUrl, which takes the account URL from AuthManager's URL list and
 * appends the response format, a fresh datetime, a fresh sequence number and the action type. The
 * caller's own parameters come after that. The fetch methods hand the finished URL to a dedicated
 * parser and return what it gives back; any exception is logged and becomes null. The mobile
 * methods only return the built URL, and getShortLink reads the reply body directly through
 * NetUtil.
 */
package com.mirono.epg.corelib.model.account;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.base.BaseManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Account and billing calls on the account server (UrlList.getAccount()). Every request is the
 * account URL plus responseformat, datetime, sequenceno and an actiontype, as in the facade's
 * recharge.
 */
public class AccountManager extends BaseManager {

	// actiontype of each account call
	private static final String ACTION_ORDER_LIST = "1";
	private static final String ACTION_RECHARGE = "2";
	private static final String ACTION_RECHARGE_LIST = "3";
	private static final String ACTION_CONSUME_LIST = "4";
	private static final String ACTION_USER_PRODUCT = "5";
	private static final String ACTION_ORDER = "6";
	private static final String ACTION_FILM_ORDER_NO = "7";
	private static final String ACTION_PRODUCT_ORDER_NO = "8";
	private static final String ACTION_CHECK_GIFT_CARD = "9";
	private static final String ACTION_GIFT_CARD = "10";
	private static final String ACTION_SHORT_LINK = "11";
	private static final String ACTION_MOBILE_ORDER = "12";
	private static final String ACTION_MOBILE_PAY = "13";
	private static final String ACTION_MOBILE_RECHARGE = "14";

	// orderfrom of the recharge, as the facade sends it
	private static final String RECHARGE_ORDER_FROM = "15";

	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static AccountManager instance = new AccountManager();

	private AccountManager() {
	}

	public static AccountManager GetInstance() {
		return instance;
	}

	/**
	 * 获取影片订购单号
	 */
	public GetOrderResult getFilmOrderNo(String price, String mid, String sid, String fid, String title,
			String orderFrom) {
		LogUtil.d("AccountManager--->getFilmOrderNo--->" + mid);
		// Only title is URL-encoded; price, the ids and orderFrom are appended exactly as given.
		String url = getCommonUrl(ACTION_FILM_ORDER_NO) + "&price=" + price + "&mid=" + mid + "&sid=" + sid
				+ "&fid=" + fid + "&title=" + encode(title) + "&orderfrom=" + orderFrom;
		return getOrderNo(url);
	}

	/**
	 * 获取产品订购单号
	 */
	public GetOrderResult getProductOrderNo(String price, String pid, String ptype, String pname,
			String orderFrom) {
		LogUtil.d("AccountManager--->getProductOrderNo--->" + pid);
		// As with the film order, only pname is encoded here.
		String url = getCommonUrl(ACTION_PRODUCT_ORDER_NO) + "&price=" + price + "&pid=" + pid + "&ptype="
				+ ptype + "&pname=" + encode(pname) + "&orderfrom=" + orderFrom;
		return getOrderNo(url);
	}

	/**
	 * Shared by both order-number calls. Any exception while setting the URL or reading the result
	 * is logged and returned as null, so null covers every kind of failure.
	 */
	private GetOrderResult getOrderNo(String url) {
		GetOrderResultParser parser = new GetOrderResultParser();
		try {
			parser.setUrl(url);
			return parser.getOrderResult();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->getOrderNo--->" + e);
		}
		return null;
	}

	/**
	 * 获取用户已订购的产品
	 */
	public ProductListInfo getUserProduct() {
		LogUtil.d("AccountManager--->getUserProduct");
		ProductParser parser = new ProductParser();
		try {
			// Needs no extra parameters; the common part alone makes up the request.
			parser.setUrl(getCommonUrl(ACTION_USER_PRODUCT));
			return parser.getList();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->getUserProduct--->" + e);
		}
		return null;
	}

	/**
	 * 获取用户订购记录
	 */
	public OrderListInfo getOrderInfo() {
		LogUtil.d("AccountManager--->getOrderInfo");
		OrderListInfoParser parser = new OrderListInfoParser();
		try {
			parser.setUrl(getCommonUrl(ACTION_ORDER_LIST));
			return parser.getOrderListInfo();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->getOrderInfo--->" + e);
		}
		// A null here means the request or the parsing failed, not that the user has no orders.
		return null;
	}

	/**
	 * 获取消费记录
	 */
	public ConsumeListInfo getConsumeInfo() {
		LogUtil.d("AccountManager--->getConsumeInfo");
		ConsumeListInfoParser parser = new ConsumeListInfoParser();
		try {
			parser.setUrl(getCommonUrl(ACTION_CONSUME_LIST));
			return parser.getConsumeListInfo();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->getConsumeInfo--->" + e);
		}
		return null;
	}

	/**
	 * 获取充值记录
	 */
	public RechargeListInfo getRechargeInfo() {
		LogUtil.d("AccountManager--->getRechargeInfo");
		RechargeListInfoParser parser = new RechargeListInfoParser();
		try {
			parser.setUrl(getCommonUrl(ACTION_RECHARGE_LIST));
			return parser.getRechargeListInfo();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->getRechargeInfo--->" + e);
		}
		return null;
	}

	/**
	 * 卡密充值
	 */
	public RechargeResult recharge(String uid, String cardNo) {
		LogUtil.d("AccountManager--->recharge--->" + uid);
		// uid is only logged and never sent. cardNo goes in unencoded, and orderfrom is always
		// "15".
		String url = getCommonUrl(ACTION_RECHARGE) + "&cardno=" + cardNo + "&orderfrom=" + RECHARGE_ORDER_FROM;
		RechargeResultParser parser = new RechargeResultParser();
		try {
			parser.setUrl(url);
			return parser.getResult();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->recharge--->" + e);
		}
		return null;
	}

	/**
	 * 直接订购（从余额扣费）
	 */
	public OrderResult order(Product product) {
		// A null product throws NullPointerException here, before the try, so it reaches the
		// caller instead of turning into null.
		LogUtil.d("AccountManager--->order--->" + product.getPid());
		// pid, ptype and fee come straight from the product and are not encoded.
		String url = getCommonUrl(ACTION_ORDER) + "&pid=" + product.getPid() + "&ptype=" + product.getPtype()
				+ "&fee=" + product.getFee();
		OrderResultParser parser = new OrderResultParser();
		try {
			parser.setUrl(url);
			return parser.getOrderInfo();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->order--->" + e);
		}
		return null;
	}

	/**
	 * 手机订购产品页面地址
	 */
	public String getMobileOrderUrl(String price, String title, String pid, String ptype) {
		LogUtil.d("AccountManager--->getMobileOrderUrl--->" + pid);
		// Only builds the address and makes no request; each call carries a new sequence number.
		return getCommonUrl(ACTION_MOBILE_ORDER) + "&price=" + price + "&title=" + encode(title) + "&pid=" + pid
				+ "&ptype=" + ptype;
	}

	/**
	 * 手机支付影片页面地址
	 */
	public String getMobilePayUrl(String mid, String sid, String fid, String price, String title, String pid,
			String ptype, String mtype) {
		LogUtil.d("AccountManager--->getMobilePayUrl--->" + mid);
		return getCommonUrl(ACTION_MOBILE_PAY) + "&mid=" + mid + "&sid=" + sid + "&fid=" + fid + "&price="
				+ price + "&title=" + encode(title) + "&pid=" + pid + "&ptype=" + ptype + "&mtype=" + mtype;
	}

	/**
	 * 手机充值页面地址
	 */
	public String getMobilRechargeUrl(String price) {
		LogUtil.d("AccountManager--->getMobilRechargeUrl--->" + price);
		return getCommonUrl(ACTION_MOBILE_RECHARGE) + "&price=" + price;
	}

	/**
	 * 长地址换短地址（用于二维码）；回复正文就是短地址
	 */
	public String getShortLink(String url) {
		LogUtil.d("AccountManager--->getShortLink--->" + url);
		// Null or empty input returns null without contacting the server.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try {
			// connectServer fills sb with the reply body. If it returns false or throws, the
			// method returns null. The long URL is encoded so its own '&' and '?' stay inside the
			// url parameter.
			if (NetUtil.connectServer(getCommonUrl(ACTION_SHORT_LINK) + "&url=" + encode(url), sb)) {
				// Trimming removes any whitespace or line break around the body.
				return sb.toString().trim();
			}
		} catch (Exception e) {
			LogUtil.e("AccountManager--->getShortLink--->" + e);
		}
		return null;
	}

	/**
	 * 检查是否是礼品卡用户
	 */
	public CheckGiftCardInfo checkGiftCard() {
		LogUtil.d("AccountManager--->checkGiftCard");
		CheckGiftCardInfoParser parser = new CheckGiftCardInfoParser();
		try {
			parser.setUrl(getCommonUrl(ACTION_CHECK_GIFT_CARD));
			return parser.getCheckGiftCardInfo();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->checkGiftCard--->" + e);
		}
		return null;
	}

	/**
	 * 领取礼品卡
	 */
	public GiftCardInfo giftCard() {
		LogUtil.d("AccountManager--->giftCard");
		GiftCardInfoParser parser = new GiftCardInfoParser();
		try {
			parser.setUrl(getCommonUrl(ACTION_GIFT_CARD));
			return parser.getGiftCardInfo();
		} catch (Exception e) {
			LogUtil.e("AccountManager--->giftCard--->" + e);
		}
		return null;
	}

	/**
	 * 组装url: the account URL (it carries oemid, hid and uid) plus the common part
	 */
	private String getCommonUrl(String actiontype) {
		// The common part is appended with "&", so the account URL is expected to already carry a
		// query string.
		String account = AuthManager.GetInstance().getUrlList().getAccount();
		// datetime and sequenceno are computed anew on every call.
		return account + "&responseformat=xml&datetime=" + DateUtil.getDateTime() + "&sequenceno="
				+ getSequenceNo() + "&actiontype=" + actiontype;
	}

	/**
	 * 序列号，与充值所用格式相同
	 */
	@SuppressLint("DefaultLocale")
	private String getSequenceNo() {
		Calendar c = Calendar.getInstance();
		// Produces "10000101_", then the year padded to width four, then hour, minute and second
		// as two digits each, then the millisecond as seven digits. HOUR is the 12-hour field,
		// from 0 to 11. For hour 3, minute 5, second 9 and millisecond 42, the part after the year
		// is 0305090000042.
		return String.format("%s_%4d%02d%02d%02d%07d", "10000101", c.get(Calendar.YEAR),
				c.get(Calendar.HOUR), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
				c.get(Calendar.MILLISECOND));
	}

	/**
	 * A null value becomes "", a space becomes "+", and an unsupported charset leaves the text
	 * unencoded.
	 */
	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}

/*
 * Client for a points and prize service. Each public method reads one endpoint from AuthManager's
 * URL list and adds query parameters or builds a JSON body. Sign-in, sign-in rules, per-film
 * scores and score records go to the XML parsers IntegralParser, MovieScoreParser and
 * ScoreRecordParser through setUrl or setHttpsUrl. Activity info, zadan, prize records, goods and
 * exchange replies are read as JSON here. Calls made for a user build an auth string from the
 * current User's ids, a millisecond stamp and keyid, and pass it through AESUtil.encrypt. An empty
 * URL, a missing needed user, or an exception inside a method's try block all give a null result.
 */
package com.mirono.epg.corelib.model.integral;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.cylalor.tv.common.utils.UrlUtil;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state apart from the shared instance, and each call builds its own parser or buffer, so
 * calls share no request data.
 */
public class IntegralManager {
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static IntegralManager instance = new IntegralManager();

	private IntegralManager() {
	}

	public static IntegralManager GetInstance() {
		return instance;
	}

	/**
	 * Returns the sign-in rule reply parsed by IntegralParser, or null when no rule URL is
	 * configured or parsing throws; only the version parameter is added.
	 */
	public Integral getSigninRule() {
		String url = AuthManager.GetInstance().getUrlList().getQuerySigninRule();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		// The configured URL must already carry a query string, since each method that adds
		// parameters appends them with '&' rather than '?'.
		stringBuilder.append("&version=v1.0");
		url = stringBuilder.toString();
		LogUtil.d("getSigninRule---->" + url);
		IntegralParser parser = new IntegralParser();
		try {
			parser.setUrl(url);
			return parser.getIntegral();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Signs the current user in; it needs both the sign-in URL and a logged-in User, else it
	 * returns null.
	 */
	public Integral getSignin() {
		String url = AuthManager.GetInstance().getUrlList().getSignIn();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			return null;
		}
		String oemid = user.getOemid();
		// Here hid is read from the sign-in URL's own hid parameter, whereas getZandan and
		// getExchange take it from the User.
		String hid = UrlUtil.getValueFromUrl(url, "hid");
		String uid = user.getUid();
		// One stamp value feeds both authStr and the stamp query parameter, so the two match
		// within a call.
		String stamp = String.valueOf(System.currentTimeMillis());
		String keyid = "1";
		// Fields run oemid&hid&uid&stamp&keyid; ids A, H, U with stamp 1700 and keyid 1 give
		// A&H&U&1700&1, and changing order or separator changes the auth value sent.
		String authStr = oemid + "&" + hid + "&" + uid + "&" + stamp + "&" + keyid;
		LogUtil.d("getSignin---authStr---->" + authStr);
		IntegralParser parser = new IntegralParser();
		try {
			StringBuilder stringBuilder = new StringBuilder(url);
			stringBuilder.append("&stamp=").append(stamp);
			stringBuilder.append("&keyid=").append(keyid);
			// The AESUtil.encrypt result for authStr is appended exactly as returned.
			stringBuilder.append("&auth=").append(AESUtil.encrypt(authStr));
			stringBuilder.append("&version=v1.0");
			url = stringBuilder.toString();
			LogUtil.d("getSignin----url>" + url);
			// Sign-in uses setHttpsUrl, while the rule and score queries use setUrl.
			parser.setHttpsUrl(url);
			return parser.getIntegral();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports that film fid finished playing and returns the parsed Integral reply; the four
	 * arguments go into the query unchecked.
	 */
	public Integral sendMoivePlayend(String channelcode, String mid, String sid, String fid) {
		String url = AuthManager.GetInstance().getUrlList().getShortMoivePlayend();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			return null;
		}
		String oemid = user.getOemid();
		String hid = UrlUtil.getValueFromUrl(url, "hid");
		String uid = user.getUid();
		String stamp = String.valueOf(System.currentTimeMillis());
		String keyid = "1";
		// Same layout as getSignin with fid as a sixth field, so the fid hashed here is the same
		// fid appended to the query below.
		String authStr = oemid + "&" + hid + "&" + uid + "&" + stamp + "&" + keyid + "&" + fid;
		LogUtil.d("sendMoivePlayend---authStr---->" + authStr);
		try {
			StringBuilder stringBuilder = new StringBuilder(url);
			stringBuilder.append("&channelcode=").append(channelcode);
			stringBuilder.append("&mid=").append(mid);
			stringBuilder.append("&fid=").append(fid);
			stringBuilder.append("&sid=").append(sid);
			stringBuilder.append("&keyid=").append(keyid);
			stringBuilder.append("&auth=").append(AESUtil.encrypt(authStr));
			stringBuilder.append("&stamp=").append(stamp);
			stringBuilder.append("&version=v1.0");
			url = stringBuilder.toString();
			LogUtil.d("sendMoivePlayend----url>" + url);
			IntegralParser parser = new IntegralParser();
			parser.setHttpsUrl(url);
			return parser.getIntegral();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns one gainscore string per gainscore element of the reply, in reply order. films must
	 * be non-null: its size and mids are read before the try, so a null list or null Film throws
	 * instead of giving null.
	 */
	public List<String> getMoiveScore(List<Film> films, String channelCode) {
		String url = AuthManager.GetInstance().getUrlList().getQueryMoiveScore();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		int len = films.size();
		StringBuilder mids = new StringBuilder();
		for (int i = 0; i < len; i++) {
			mids.append(films.get(i).getMid());
			// The separator goes only between items, so mids m1, m2, m3 give m1;m2;m3, and an
			// empty list gives an empty mid parameter.
			if (i < (len - 1)) {
				mids.append(";");
			}
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.append("&channelcode=").append(channelCode);
		stringBuilder.append("&mid=").append(mids.toString());
		stringBuilder.append("&version=v1.0");
		url = stringBuilder.toString();
		LogUtil.d("getMoiveScore---->" + url);
		MovieScoreParser parser = new MovieScoreParser();
		try {
			parser.setUrl(url);
			return parser.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches one page of score records, with currentPage counted from 1 and newest first, then
	 * fills in pageIndex and pageCount from the reply's total.
	 */
	public ScoreRecordAndPageInfo getScoreRecords(int currentPage, int pageSize) {
		String url = AuthManager.GetInstance().getUrlList().getQueryScoreRecord();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		// Offset from the page number: page 3 with pageSize 10 gives start=20, and page 1 gives
		// start=0.
		stringBuilder.append("&start=").append((currentPage - 1) * pageSize);
		stringBuilder.append("&limit=").append(pageSize);
		stringBuilder.append("&order=desc");
		stringBuilder.append("&version=v1.0");
		url = stringBuilder.toString();
		LogUtil.d("getScoreRecords----  url--->" + url);
		ScoreRecordParser parser = new ScoreRecordParser();
		try {
			parser.setUrl(url);
			ScoreRecordAndPageInfo scoreRecordAndPageInfo = parser.getScoreRecordAndPageInfo();
			scoreRecordAndPageInfo.setPageIndex(currentPage);
			int totalPage = 0;
			// Ceiling division: 45 records at 10 per page leave remainder 5, so 4+1=5 pages, while
			// 40 give exactly 4. A pageSize of 0 throws ArithmeticException here, and a null parse
			// result throws NullPointerException above; the catch turns either into null.
			if (scoreRecordAndPageInfo.getScoreCount() % pageSize == 0) {
				totalPage = scoreRecordAndPageInfo.getScoreCount() / pageSize;
			} else {
				totalPage = scoreRecordAndPageInfo.getScoreCount() / pageSize + 1;
			}
			scoreRecordAndPageInfo.setPageCount(totalPage);
			return scoreRecordAndPageInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * All four JSON fields are required, since getString throws on a missing key and the method
	 * then returns null.
	 */
	public ActInfo getActinfo() {
		String url = AuthManager.GetInstance().getUrlList().getActInfo();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.append("&actid=1");
		stringBuilder.append("&version=v1.0");
		url = stringBuilder.toString();
		LogUtil.d("getActinfo----url>" + url);
		StringBuffer httpMessage = new StringBuffer();
		try {
			// The reply is read from httpMessage only after connectServer returns true; false
			// returns null without parsing.
			boolean loadresult = NetUtil.connectServer(url, httpMessage);
			if (!loadresult) {
				return null;
			}
			ActInfo actInfo = new ActInfo();
			JSONObject jsonObject = new JSONObject(httpMessage.toString());
			actInfo.setStatus(jsonObject.getString("err_code"));
			actInfo.setMessage(jsonObject.getString("err_msg"));
			actInfo.setJifen(jsonObject.getString("act_jifen"));
			actInfo.setPrize(jsonObject.getString("act_max_value"));
			return actInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Requests a zadan draw for the current user by an HTTPS POST with a JSON body, and copies the
	 * prize fields of the JSON reply into a ZanDanResult.
	 */
	public ZanDanResult getZandan() {
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			return null;
		}
		String url = AuthManager.GetInstance().getUrlList().getZadan();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogUtil.d("getZandan----url---->" + url);
		StringBuffer httpMessage = new StringBuffer();
		try {
			String oemid = user.getOemid();
			// hid comes from the User here, not from the URL.
			String hid = user.getHid();
			String uid = user.getUid();
			String stamp = String.valueOf(System.currentTimeMillis());
			String keyid = "1";
			String actid = "1";
			// Auth fields are oemid&hid&uid&stamp&keyid&actid, and the same stamp, keyid and actid
			// go into the body below.
			String authStr = oemid + "&" + hid + "&" + uid + "&" + stamp + "&" + keyid + "&" + actid;
			LogUtil.d("getZandan---authStr---->" + authStr);
			JSONObject params = new JSONObject();
			params.put("actid", actid);
			params.put("oemid", oemid);
			params.put("uid", uid);
			params.put("hid", hid);
			params.put("stamp", stamp);
			params.put("auth", AESUtil.encrypt(authStr));
			params.put("keyid", keyid);
			params.put("version", "v1.0");
			// A false result ends the call with null; prize_flag, prize_name, prize_type and
			// prize_hint must all be in the reply, or getString throws and null is returned.
			boolean loadresult = NetUtil.doPostWithHttps(url, params.toString(), httpMessage);
			if (!loadresult) {
				return null;
			}
			ZanDanResult result = new ZanDanResult();
			JSONObject jsonObject = new JSONObject(httpMessage.toString());
			result.setStatus(jsonObject.getString("err_code"));
			result.setMessage(jsonObject.getString("err_msg"));
			result.setFlag(jsonObject.getString("prize_flag"));
			result.setName(jsonObject.getString("prize_name"));
			result.setType(jsonObject.getString("prize_type"));
			result.setHint(jsonObject.getString("prize_hint"));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches one page of prize records; start, limit and page count follow the same arithmetic as
	 * getScoreRecords.
	 */
	public ZandanRecordAndPageInfo getZandanRecords(int currentPage, int pageSize) {
		String url = AuthManager.GetInstance().getUrlList().getPrizeRecords();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.append("&start=").append((currentPage - 1) * pageSize);
		stringBuilder.append("&limit=").append(pageSize);
		stringBuilder.append("&order=desc");
		stringBuilder.append("&actid=1");
		stringBuilder.append("&version=v1.0");
		url = stringBuilder.toString();
		LogUtil.d("getZandanRecords----  url--->" + url);
		StringBuffer httpMessage = new StringBuffer();
		try {
			boolean loadresult = NetUtil.connectServer(url, httpMessage);
			if (!loadresult) {
				return null;
			}
			ZandanRecordAndPageInfo zandanRecordAndPageInfo = new ZandanRecordAndPageInfo();
			JSONObject jsonObject = new JSONObject(httpMessage.toString());
			zandanRecordAndPageInfo.setMessage(jsonObject.getString("err_msg"));
			zandanRecordAndPageInfo.setStatus(jsonObject.getString("err_code"));
			// A missing records array throws and gives null, while an empty one gives an empty
			// list; each entry must be a JSON object or the cast throws.
			JSONArray jsonArray = jsonObject.getJSONArray("records");
			int len = jsonArray.length();
			List<ZandanRecord> list = new ArrayList<ZandanRecord>(len);
			for (int i = 0; i < len; i++) {
				ZandanRecord zandanRecord = new ZandanRecord();
				JSONObject itemObject = (JSONObject) jsonArray.get(i);
				zandanRecord.setName(itemObject.getString("prize_name"));
				zandanRecord.setTime(itemObject.getString("prize_time"));
				list.add(zandanRecord);
			}
			String totalSize = jsonObject.getString("record_total");
			// record_total arrives as text; non-numeric text throws NumberFormatException, caught
			// into null. 21 records at pageSize 10 give 3 pages.
			int pageCount = Integer.parseInt(totalSize) % pageSize == 0 ? Integer.parseInt(totalSize) / pageSize
					: Integer.parseInt(totalSize) / pageSize + 1;
			zandanRecordAndPageInfo.setPageIndex(currentPage);
			zandanRecordAndPageInfo.setPageCount(pageCount);
			zandanRecordAndPageInfo.setZadanList(list);
			return zandanRecordAndPageInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches one page of exchangeable goods, building start and limit the same way as the record
	 * queries.
	 */
	public GoodsAndPageInfo getGoodsInfos(int currentPage, int pageSize) {
		String url = AuthManager.GetInstance().getUrlList().getGoodsInfo();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.append("&start=").append((currentPage - 1) * pageSize);
		stringBuilder.append("&limit=").append(pageSize);
		stringBuilder.append("&order=desc");
		stringBuilder.append("&actid=2");
		stringBuilder.append("&version=v1.0");
		url = stringBuilder.toString();
		LogUtil.d("getGoodInfos----  url--->" + url);
		StringBuffer httpMessage = new StringBuffer();
		try {
			boolean loadresult = NetUtil.connectServer(url, httpMessage);
			if (!loadresult) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(httpMessage.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("goods");
			int len = jsonArray.length();
			GoodsAndPageInfo goodsAndPageInfo = new GoodsAndPageInfo();
			goodsAndPageInfo.setStatus(jsonObject.getString("err_code"));
			goodsAndPageInfo.setMessage(jsonObject.getString("err_msg"));
			List<Goods> goodsList = new ArrayList<Goods>(len);
			for (int i = 0; i < len; i++) {
				JSONObject itemObject = (JSONObject) jsonArray.get(i);
				Goods goods = new Goods();
				goods.setId(itemObject.getString("exchange_id"));
				goods.setName(itemObject.getString("goods_name"));
				goods.setDescription(itemObject.getString("goods_description"));
				goods.setJifen(itemObject.getString("exchange_jifen"));
				goods.setRemain(itemObject.getString("exchange_remain"));
				goods.setPic(itemObject.getString("goods_pic"));
				goodsList.add(goods);
			}
			goodsAndPageInfo.setGoods(goodsList);
			String total = jsonObject.getString("goods_total");
			// goods_total 0 gives 0 pages; 10 at pageSize 5 gives 2, and 11 gives 3.
			int totalPage = Integer.parseInt(total) % pageSize == 0 ? Integer.parseInt(total) / pageSize
					: Integer.parseInt(total) / pageSize + 1;
			goodsAndPageInfo.setPageCount(totalPage);
			goodsAndPageInfo.setPageIndex(currentPage);
			return goodsAndPageInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Exchanges points for goodsId. It is built like getZandan, with the exchange id as the last
	 * auth field and exchangeid in the body. The reply fills only status, message and hint of the
	 * ZanDanResult.
	 */
	public ZanDanResult getExchange(String goodsId) {
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			return null;
		}
		String url = AuthManager.GetInstance().getUrlList().getExchange();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogUtil.d("getExchange----url---->" + url);
		StringBuffer httpMessage = new StringBuffer();
		try {
			String oemid = user.getOemid();
			String hid = user.getHid();
			String uid = user.getUid();
			String stamp = String.valueOf(System.currentTimeMillis());
			String keyid = "1";
			String exchangeid = goodsId;
			// exchangeid is goodsId itself, so the auth string and the body's exchangeid hold the
			// same value.
			String authStr = oemid + "&" + hid + "&" + uid + "&" + stamp + "&" + keyid + "&" + exchangeid;
			LogUtil.d("getExchange---authStr---->" + authStr);
			JSONObject params = new JSONObject();
			params.put("exchangeid", goodsId);
			params.put("oemid", oemid);
			params.put("uid", uid);
			params.put("hid", hid);
			params.put("stamp", stamp);
			params.put("auth", AESUtil.encrypt(authStr));
			params.put("keyid", keyid);
			params.put("version", "v1.0");
			boolean loadresult = NetUtil.doPostWithHttps(url, params.toString(), httpMessage);
			if (!loadresult) {
				return null;
			}
			ZanDanResult result = new ZanDanResult();
			JSONObject jsonObject = new JSONObject(httpMessage.toString());
			result.setStatus(jsonObject.getString("err_code"));
			result.setMessage(jsonObject.getString("err_msg"));
			result.setHint(jsonObject.getString("exchange_hint"));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Adapts shared EPG, account, auth, proxy and ad SDK singletons to the BaseOem contract. Most
 * operations forward to one manager and return its result, and give null when the input or an
 * intermediate reply is null. Setup runs in order: initApp wires AuthManager and ProxyManager,
 * then doInit (run directly or on a new thread) starts auth, starts the proxy, checks the user and
 * URL list, and registers the ad SDK; release tears these down on a background thread. Play
 * addresses come from AuthManager.getPlayUrl, and any address not starting with http is rewritten
 * to go through the local proxy. Order-number calls pass the subclass's getOrderFrom value.
 */
package com.vo.sdk.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.report.ReportManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.CheckGiftCardInfo;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.GiftCardInfo;
import com.mirono.epg.corelib.model.account.OrderInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.account.RechargeResultParser;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.DataResult;
import com.mirono.epg.corelib.model.transscreen.ResumeAndPageInfo;
import com.mirono.epg.corelib.model.transscreen.ResumePlay;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseStandard extends BaseOem {

	/**
	 * Interface version sent as the auth-interface argument of the versioned getPlayUrl calls in
	 * getPlayUrl and getPlayUrlAndAd; getLivePlayUrl uses a shorter overload that does not send
	 * it.
	 */
	private static final String EPG_AUTH_INTERFACE_VERSION = "4.0";
	/**
	 * Play-URL version sent together with EPG_AUTH_INTERFACE_VERSION in the same two calls.
	 */
	private static final String EPG_PLAY_URL_VERSION = "2.0";

	/**
	 * 设置终端要的订购来源数据 !!!! 该值由运营商那里获得 !!!!
	 * 
	 * @return 终端要的订购来源数据
	 */
	public abstract String getOrderFrom();

	/**
	 * 初始化app 主要初始化认证，proxy
	 */
	@Override
	public void initApp(Context context) {
		LogUtil.d("BaseStandard--->initApp");
		// Auth and proxy managers are initialised with the subclass's configuration before the
		// base class runs its own setup, so later startAuth and startProxy calls in doInit have
		// their configuration in place.
		AuthManager.GetInstance().init(getAuth(), context, true);
		ProxyManager.GetInstance().init(getProxy(), context);
		super.initApp(context);
	}

	/**
	 * 异步执行的方法
	 */
	public void initSDKInfo(final Context context,
			final VPlay.SDKListener sdkListener, final String apkVersion, final String sdkVersion) {
		LogUtil.d("BaseStandard--->initSDKInfo");
		// doInit blocks on auth, proxy and network calls, so it runs on a new thread here; the
		// caller gets its outcome only through sdkListener.onInitCompleted, not a return value.
		new Thread() {
			public void run() {
				doInit(context, sdkListener, apkVersion, sdkVersion, INIT_SDK_ASYNC);
			};
		}.start();
	}

	/**
	 * 同步执行方法
	 */
	public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener,
			String apkVersion, String sdkVersion) {
		LogUtil.d("BaseStandard--->initSDKInfoSync");
		// Runs on the calling thread and returns the same value that is passed to the listener.
		return doInit(context, sdkListener, apkVersion, sdkVersion, INIT_SDK_SYNC);
	}

	/**
	 * @param type
	 *            1同步执行 2异步执行
	 */
	private boolean doInit(Context context, VPlay.SDKListener sdkListener,
			String apkVersion, String sdkVersion, int type) {
		// The SDK version saved from the last run; an empty default means none was saved yet.
		String versionCodeInShare = LocalManager.GetInstance().getLocal(
				"SDK_VERSION", "");
		LogUtil.d("BaseStandard--->versionCodeInShare--->"
				+ versionCodeInShare + "----SDK_VERSION--->" + sdkVersion);
		// When the stored version differs from the one given (case ignored), auth and proxy are
		// stopped and their files deleted, then the new version is saved, so this cleanup happens
		// once per version change rather than on every start.
		if (!versionCodeInShare.equalsIgnoreCase(sdkVersion)) {
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			ProxyManager.GetInstance().exitProxy();
			ProxyManager.GetInstance().deleteProxyFiles();

			LocalManager.GetInstance().saveLocal("SDK_VERSION", sdkVersion);
		}
		// Each check below that fails calls onInitCompleted(false) at most once (only if a
		// listener was given) and returns false, so later steps never run on a failed earlier one;
		// the order is auth start, proxy start, user, URL list, ad registration.
		boolean authStarted = AuthManager.GetInstance().startAuth();
		if (!authStarted) { // 启动Auth失败 返回false
			if (sdkListener != null) {
				LogUtil.d("BaseStandard--->initSDKInfo-->startauth-->return false-->");
				// 回调通知初始化失败
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		boolean proxyStarted = ProxyManager.GetInstance().startProxy();
		if (!proxyStarted) { // 启动proxy失败 返回false
			if (sdkListener != null) {
				LogUtil.d("BaseStandard--->initSDKInfo-->startProxy-->return false-->");

				// 回调通知初始化失败
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			if (sdkListener != null) {
				LogUtil.d("BaseStandard--->initSDKInfo-->user == null-->return false-->");
				// 回调通知初始化失败
				sdkListener.onInitCompleted(false);
			}
			return false;
		} else {
			// 用户鉴权返回非0
			if (!"0".equals(user.getStatus())) {
				if (sdkListener != null) {
					LogUtil.d("BaseStandard--->initSDKInfo-->user.getStatus()-->return false -->status--->"
							+ user.getStatus());

					// 回调通知初始化失败
					sdkListener.onInitCompleted(false);
				}
				return false;
			}
		}

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			if (sdkListener != null) {
				LogUtil.d("BaseStandard--->initSDKInfo-->AuthManager.GetInstance().getUrlList()-->null---->return false -->");
				// 回调通知初始化失败
				sdkListener.onInitCompleted(false);
			}
			return false;
		} else {
			// 地址列表状态既非0也非1
			if (!"0".equals(urlList.getStatus())
					&& (urlList.getStatus() != null && !"1".equals(urlList
							.getStatus()))) {
				if (sdkListener != null) {
					LogUtil.d("BaseStandard--->initSDKInfo-->AuthManager.GetInstance().getUrlList()--->status error-->return false -->status-->"
							+ urlList.getStatus());

					// 回调通知初始化失败
					sdkListener.onInitCompleted(false);
				}
				return false;
			}
		}
		// 给广告sdk设置鉴权认证的接口端口号
		VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());

		boolean b_ad = VAdSDK.getInstance().register(Config.GetInstance().getApkid());

		// On this path the listener receives the ad registration result, so init is reported as
		// successful only if registration succeeded, even though auth and proxy are already
		// running.
		if (sdkListener != null) {
			LogUtil.d("BaseStandard--->initSDKInfo-->register ad-->return -->"
					+ b_ad);
			// 回调通知是否初始化成功
			sdkListener.onInitCompleted(b_ad);
		}
		// The start-up ad refresh runs only after a successful registration and after the listener
		// has been notified.
		if(b_ad){
			VAdSDK.getInstance().updateApkStartAd(context);
		}

		// Terminal info is reported whenever this point is reached, whatever the registration
		// result.
		ReportManager.GetInstance().reportTerminalInfo(context, apkVersion, sdkVersion);
		return b_ad;
	}

	/**
	 * 释放资源
	 */
	public void release(final VPlay.SDKListener sdkListener) {
		// Shutdown runs off the calling thread in the reverse role order: ad SDK, statistics
		// reporter, proxy, then auth; the listener is called only after all four release calls
		// return.
		new Thread() {
			public void run() {
				VAdSDK.getInstance().release();
				com.mirono.statistics.report.ReportManager.getInstance()
						.release();
				ProxyManager.GetInstance().exitProxy();
				AuthManager.GetInstance().exitAuth();
				if (sdkListener != null) {
					// 释放完资源后，回调
					sdkListener.onReleaseCompleted();
				}
			}
		}.start();

	}

	/**
	 * 获取首页推荐内容
	 */
	@Override
	public List<Film> getRecommendMovies() {
		return MovieManager.GetInstance().getRecommendMovies();
	}

	/**
	 * 获取主分类列表
	 */
	@Override
	public List<FilmClass> getMainNavigation() {
		FilmClassInfo filmClassInfo = NavigationManager.GetInstance()
				.getMainCategoryList();
		// A null category reply yields null, not an empty list.
		if (filmClassInfo != null) {
			return filmClassInfo.getFilmList();
		} else {
			return null;
		}
	}

	/**
	 * 根据FilmClass获取下级分类
	 */
	@Override
	public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
		// Both the channel code and the class URL come from the FilmClass, so a null FilmClass or
		// a null reply gives null.
		if (filmClass != null) {
			String channelCode = filmClass.getChannelCode();
			String url = filmClass.getFilmClassUrl();
			LogUtil.d("VPlay--->getNavigationByFilmClass--->channelCode-->"
					+ channelCode);
			LogUtil.d("VPlay--->getNavigationByFilmClass--->url-->" + url);
			FilmClassInfo filmClassInfo = NavigationManager.GetInstance()
					.getCategoryListByUrl(channelCode, url);
			if (filmClassInfo != null) {
				return filmClassInfo.getFilmList();
			}
		}
		return null;
	}

	/**
	 * 根据FilmClass获取内容
	 */
	@Override
	public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass,
			int currentPageNo, int pageSize) {
		if (filmClass != null) {
			String channelCode = filmClass.getChannelCode();
			String url = filmClass.getFilmClassUrl();
			LogUtil.d("VPlay--->getMoviesByFilmClass--->channelCode-->"
					+ channelCode);
			LogUtil.d("VPlay--->getMoviesByFilmClass--->url-->" + url);
			// Paging values are passed through unchanged to MovieManager.
			return MovieManager.GetInstance().getMovies(channelCode, url,
					currentPageNo, pageSize);
		}
		return null;
	}

	/**
	 * 获取详情，Detial包含mid,sid,fid,mtype
	 */
	@Override
	public Detail getDetail(Film film) {
		if (film != null) {
			String url = film.getSourceUrl();
			LogUtil.d("VPlay--->getDetail--->url-->" + url);
			// Uses the film's source URL; getDetail(String) is the same lookup with the URL
			// supplied directly.
			return MovieManager.GetInstance().getDetailFromSrcUrl(url);
		}
		return null;
	}

	/**
	 * 根据url获取详情
	 */
	@Override
	public Detail getDetail(String detailUrl) {
		return MovieManager.GetInstance().getDetailFromSrcUrl(detailUrl);
	}

	/**
	 * EPG根据mid获取详情，通过mid获取detail数据
	 */
	@Override
	public Detail getDetailFromMid(String mid) {
		return MovieManager.GetInstance().getDetailFromMid(mid);
	}

	/**
	 * 获取详情中的分集
	 */
	@Override
	public Content getContent(Detail detail, String sid) {
		// The episode list is looked up by the detail's content URL and the given sid; a null
		// detail or null reply gives null.
		if (detail != null) {
			String url = detail.getContentUrl();
			LogUtil.d("VPlay--->getContent--->url-->" + url);
			ContentInfo contentInfo = MovieManager.GetInstance()
					.getContentInfo(url, sid);
			if (contentInfo != null) {
				return contentInfo.getContent();
			}
		}
		return null;
	}

	@Override
	public PlayInfo getPlayInfo(String mid, String fid, String sid,
			String mtype) {
		// The two trailing arguments are passed as null.
		return PlayManager.GetInstance().getPlayInfo(mid, fid, sid, mtype,
				null, null);
	}

	/**
	 * 获取播放地址
	 */
	@Override
	public String getPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl) {
		LogUtil.d("VPlay--->getPlayUrl--->mid-->" + mid);
		LogUtil.d("VPlay--->getPlayUrl--->sid-->" + sid);
		LogUtil.d("VPlay--->getPlayUrl--->fid-->" + fid);
		LogUtil.d("VPlay--->getPlayUrl--->pid-->" + pid);
		LogUtil.d("VPlay--->getPlayUrl--->playtype-->" + playtype);
		LogUtil.d("VPlay--->getPlayUrl--->downUrl-->" + downUrl);
		// Only the first six arguments and the two version constants carry values; every other
		// optional field is null.
		Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
				playtype, downUrl, null, null, null, null, null, null, null,
				null, null, null, null, EPG_PLAY_URL_VERSION,
				EPG_AUTH_INTERFACE_VERSION, null, null, null, null, null, null,
				null, null, null);
		if (ad != null) {
			if (TextUtils.isEmpty(ad.getPlayUrl())
					|| ad.getPlayUrl().startsWith("http")) {
				return ad.getPlayUrl();
			}
			// 非http地址通过本地代理播放
			return new StringBuffer().append("http://127.0.0.1:")
					.append(ProxyManager.GetInstance().getProxyPort()).append("/play?url=").append("'")
					.append(ad.getPlayUrl()).append("'").append("&authport=")
					.append(AuthManager.GetInstance().getAuthPort()).toString();
		}
		return null;
	}

	/**
	 * 获取电影订购单号
	 */
	@Override
	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String pid, String ptype) {
		// ptype and pid are accepted but not forwarded; the order source always comes from
		// getOrderFrom.
		return AccountManager.GetInstance().getFilmOrderNo(price, mid, sid, fid,
				title, getOrderFrom());
	}

	/**
	 * 获取产品订购单号
	 */
	@Override
	public GetOrderResult createPorductOrderNo(String price, String pid,
			String ptype, String pname) {
		return AccountManager.GetInstance().getProductOrderNo(price, pid,
				ptype, pname, getOrderFrom());
	}

	/**
	 * 获取用户订购信息
	 */
	@Override
	public UserOrderInfo getUserOrderInfo() {
		// Both lists are fetched up front; if either reply is null the whole result is null.
		ProductListInfo productListInfo = AccountManager.GetInstance()
				.getUserProduct();
		OrderListInfo orderListInfo = AccountManager.GetInstance()
				.getOrderInfo();
		if ((productListInfo != null) && (orderListInfo != null)) {
			UserOrderInfo result = new UserOrderInfo();
			result.setStatus(productListInfo.getStatus());
			result.setResultDesc(productListInfo.getResultdesc());
			// Status and description are always copied; products and the order description are
			// filled only when the product status is "0".
			if ("0".equals(productListInfo.getStatus())) {
				List<Product> productList = productListInfo.getProductList();
				result.setProductList(productList);
				List<OrderInfo> orderInfoList = orderListInfo.getOrderList();
				if ((orderInfoList != null) && (orderInfoList.size() > 0)) {
					// Builds "您已订购" plus each order name followed by a comma, then cuts at the
					// last comma and appends "服务": orders A and B give "您已订购A,B服务".
					StringBuffer sb = new StringBuffer();
					sb.append("\u60a8\u5df2\u8ba2\u8d2d");//您已订购
					for (int i = 0; i < orderInfoList.size(); i++) {
						sb.append(orderInfoList.get(i).getName()).append(",");
					}
					String orderString = sb.toString();
					orderString = orderString.substring(0,
							orderString.lastIndexOf(","));
					result.setOrderDescription(orderString
							+ "\u670d\u52a1");//服务
				} else {
					result.setOrderDescription("\u60a8\u8fd8\u672a\u8ba2\u8d2d\u4efb\u4f55\u670d\u52a1");//您还未订购任何服务
				}
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 获取消费记录
	 */
	@Override
	public ConsumeListInfo getConsumeListInfo() {
		return AccountManager.GetInstance().getConsumeInfo();
	}

	/**
	 * 卡密充值
	 */
	@Override
	public RechargeResult recharge(String CardNo) {
		// The URL is built outside the try block, so only failures while parsing the recharge
		// reply are turned into a null result.
		String url = getRechargeUrl(CardNo);
		RechargeResultParser resultParser = new RechargeResultParser();
		try {
			resultParser.setUrl(url);
			return resultParser.getResult();
		} catch (Exception e) {
			LogUtil.d("BaseStandard-->recharge----->Exception");
			return null;
		}
	}

	/**
	 * 获取充值记录
	 */
	@Override
	public RechargeListInfo getRechargeListInfo() {
		return AccountManager.GetInstance().getRechargeInfo();
	}

	/**
	 * 获取充值url
	 */
	private String getRechargeUrl(String CardNo) {
		String commonUrl = getCommonAccountUrl();
		// The order source here is the fixed 15, not getOrderFrom; the real card number goes into
		// the returned URL while the log line masks it as ***.
		String Url = commonUrl + "&actiontype=2&cardno=" + CardNo
				+ "&orderfrom=15";
		// 卡号不写入日志
		LogUtil.d("BaseStandard--->getRechargeUrl--------->" + commonUrl
				+ "&actiontype=2&cardno=***&orderfrom=15");
		return Url;
	}

	/**
	 * 组装url
	 */
	private String getCommonAccountUrl() {
		// Depends on getUrlList returning non-null, which a successful doInit has checked; the
		// account address is extended with further "&" parameters, a timestamp and a fresh
		// sequence number on every call.
		String Account = AuthManager.GetInstance().getUrlList().getAccount();
		String url = Account + "&responseformat=" + "xml" + "&datetime="
				+ DateUtil.getDateTime() + "&sequenceno=" + getSequenceNo();
		LogUtil.d("BaseStandard--->getCommonUrl--------->" + url);
		return url;
	}

	/**
	 * 拼装序列号，充值等地方用到
	 */
	@SuppressLint("DefaultLocale")
	private String getSequenceNo() {
		String sequenceno = null;
		// Each part is read from one Calendar snapshot, so all fields describe the same instant.
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int mYear = mCalendar.get(Calendar.YEAR);
		int mHour = mCalendar.get(Calendar.HOUR);
		int mMinutes = mCalendar.get(Calendar.MINUTE);
		int mSeconds = mCalendar.get(Calendar.SECOND);
		int mMiliSeconds = mCalendar.get(Calendar.MILLISECOND);
		// Produces "10000101_" followed by the year (width 4), the HOUR field (0–11), minute and
		// second (two digits each), and milliseconds zero-padded to seven digits; for hour 3,
		// minute 5, second 9 and 42 ms the part after the year is "0305090000042".
		sequenceno = String.format(
				"%s_%4d%02d%02d%02d%07d",
				"10000101", mYear,
				mHour, mMinutes, mSeconds,
				mMiliSeconds);
		return sequenceno;
	}

	@Override
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype, String appid) {
		LogUtil.d("getPlayUrlAndAd-->mid-->" + mid);
		LogUtil.d("getPlayUrlAndAd-->sid-->" + sid);
		LogUtil.d("getPlayUrlAndAd-->fid-->" + fid);
		LogUtil.d("getPlayUrlAndAd-->pid-->" + pid);
		LogUtil.d("getPlayUrlAndAd-->playtype-->" + playtype);
		LogUtil.d("getPlayUrlAndAd-->downUrl-->" + downUrl);
		LogUtil.d("getPlayUrlAndAd-->mtype-->" + mtype);
		// The ad version and an ad request URL built for this mid, fid and mtype travel with the
		// play request, so the auth reply can carry ad XML alongside the play URL.
		String adversion = VAdSDK.getInstance().getAdVersion();
		LogUtil.d("getPlayUrlAndAd-->adversion-->" + adversion);
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid,fid,"",mtype);
		LogUtil.d("getPlayUrlAndAd-->adurl-->" + adurl);
		Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
				playtype, downUrl, mtype, null, null, null, null, null, null,
				null, adversion, null, adurl, EPG_PLAY_URL_VERSION,
				EPG_AUTH_INTERFACE_VERSION, "", "", "", "", "", "", "", appid, "");
		// Unlike getPlayUrl, a reply is returned even when its play URL is empty, so callers can
		// read its status and description.
		if (ad == null) {
			return null;
		}
		PlayUrlAdInfo result = new PlayUrlAdInfo();
		result.setStatus(ad.getStatus());
		result.setResultDesc(ad.getResultDesc());
		// Same proxy rewrite as getPlayUrl for addresses that do not start with http.
		if (TextUtils.isEmpty(ad.getPlayUrl())
				|| ad.getPlayUrl().startsWith("http")) {
			result.setPlayUrl(ad.getPlayUrl());
		} else {
			result.setPlayUrl(new StringBuffer().append("http://127.0.0.1:")
					.append(ProxyManager.GetInstance().getProxyPort()).append("/play?url=").append("'")
					.append(ad.getPlayUrl()).append("'").append("&authport=")
					.append(AuthManager.GetInstance().getAuthPort()).toString());
		}
		// 解析广告
		result.setAdPosList(VAdSDK.getInstance().getAdInfos(ad.getAdxml()));
		return result;
	}

	/**
	 * 获取影片查询
	 */
	@Override
	public FilmAndPageInfo search(String key, int currentPageNo, int pageSize,
			SearchManager.SearchType searchType) {
		return SearchManager.GetInstance().search(key, currentPageNo, pageSize,
				searchType, "");
	}

	/**
	 * 获取相关影片
	 */
	@Override
	public List<Film> getRelatedMovies(String mid, int size) {
		return SearchManager.GetInstance().getRelatedMovies(mid, size);
	}

	/**
	 * 获取用户产品信息
	 */
	@Override
	public ProductListInfo getUserProductList() {
		return AccountManager.GetInstance().getUserProduct();
	}

	@Override
	public OrderListInfo getUserOrderList() {
		return AccountManager.GetInstance().getOrderInfo();
	}

	/**
	 * 生成产品订购二维码
	 */
	@Override
	public String getProductQRImageUrl(String price, String title, String pid,
			String ptype) {
		String url = AccountManager.GetInstance().getMobileOrderUrl(price,
				title, pid, ptype);
		return AccountManager.GetInstance().getShortLink(url);
	}

	/**
	 * 直接订购
	 */
	@Override
	public OrderResult order(Product product) {
		return AccountManager.GetInstance().order(product);
	}

	/**
	 * 生成充值二维码
	 */
	@Override
	public String getRechargeQRImageUrl(String price) {
		return AccountManager.GetInstance().getMobilRechargeUrl(price);
	}

	/**
	 * 根据mid和mtype列表获取影片价格列表
	 */
	@Override
	public List<String> getFilmListPrice(List<String> midList,
			List<String> mtypeList) {
		// Each mid is paired with the mtype at the same index, so mtypeList must be at least as
		// long as midList, otherwise get(i) throws IndexOutOfBoundsException.
		if ((midList != null) && (midList.size() > 0) && (mtypeList != null)
				&& (mtypeList.size() > 0)) {

			List<Film> filmList = new ArrayList<Film>();
			for (int i = 0; i < midList.size(); i++) {
				// Each stub Film carries only mid and mtype, which is all the price lookup is
				// given.
				Film f = new Film();
				f.setMid(midList.get(i));
				f.setMType(mtypeList.get(i));
				filmList.add(f);
			}

			return MovieManager.GetInstance().getMoviesListForPrice(filmList);
		}
		return null;
	}

	/**
	 * 获取EPG广告
	 */
	@Override
	public List<String> getEpgPlayAdList(MovieType mtype, Resolution clarity) {
		List<String> retList = new ArrayList<String>();
		boolean retBool = false;
		String httpMessage = "";
		// Builds one playback-auth request carrying the ad request URL for this movie type and
		// resolution; mtype and clarity must not be null because toString is called on them.
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl("",
				"", "", mtype.toString());
		String url = formatAuthPlayUrl(mtype.toString(), clarity.toString(),
				adurl);
		// At most two attempts. The first ad position with id AD_PLAY_D_TVC_START that has media
		// returns the sources of all its media; if none qualifies the loop tries again, and null
		// (not an empty list) is returned after both attempts.
		int retryTimes = 2;
		for (int i = 0; i < retryTimes; i++) {
			StringBuffer buffer = new StringBuffer();
			retBool = NetUtil.connectServer(url, buffer, 1,
					6);
			if (retBool) {
				httpMessage = buffer.toString();
				LogUtil.d("getPlayUrl---" + i + "-->" + httpMessage);
				List<AdPos> adInfos = VAdSDK.getInstance().getAdInfos(
						httpMessage);
				if (adInfos != null && adInfos.size() > 0) {
					for (int j = 0; j < adInfos.size(); j++) {
						if (VAdType.AD_PLAY_D_TVC_START.equals(adInfos.get(j).id)) {
							List<MediaInfo> mediaInfos = adInfos.get(j).mediaInfoList;
							if (mediaInfos != null && mediaInfos.size() > 0) {
								for (MediaInfo mediaInfo : mediaInfos) {
									retList.add(mediaInfo.getSource());
								}
								return retList;
							}
						}
					}

				}
				// Short pause after a reply with no usable start ad, before the second attempt.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.d("getPlayUrl----->null");
				// On a failed connection, auth is restarted and the user and URL list are fetched
				// again so the next attempt can succeed; the return values are not checked.
				AuthManager.GetInstance().startAuth();
				AuthManager.GetInstance().getUser();
				AuthManager.GetInstance().getUrlList();
			}
		}
		return null;
	}

	/**
	 * 直播获取地址
	 */
	@Override
	public String getLivePlayUrl(String channelCode, String channelName) {
		// Live play reuses the on-demand play request with fixed mid, sid and pid, playtype
		// "1000", and an fid made from the channel.
		String mid = "1";
		String sid = "1";
		String fid = "";
		try {
			// fid is "channelCode_channelName" URL-encoded as UTF-8; if encoding throws, fid stays
			// empty and the request still goes out.
			fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pid = "1";
		String playtype = "1000";
		String downUrl = "";
		Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
				playtype, downUrl, "", "", "", "", "", "", "", "", "", "", "",
				"", "");
		
		if(ad == null){
			return null;
		}else{
			// Differs from getPlayUrl: an empty play URL gives null here, and only non-empty,
			// non-http addresses get the local proxy wrapper.
			if(!TextUtils.isEmpty(ad.getPlayUrl())){
				if(ad.getPlayUrl().startsWith("http")){
					return ad.getPlayUrl();
				}else{
					return new StringBuffer().append("http://127.0.0.1:")
							.append(ProxyManager.GetInstance().getProxyPort()).append("/play?url=").append("'")
							.append(ad.getPlayUrl()).append("'").append("&authport=")
							.append(AuthManager.GetInstance().getAuthPort()).toString();
				}
			}else{
				return null;
			}
		}
	}

	/**
	 * Builds a GET URL on the auth server whose reqinfo parameter wraps a small JSON action object
	 * in <req><data>…</data></req>, then appends a token.
	 */
	private String formatAuthPlayUrl(String mtype, String clarity, String adurl) {
		// 拼接播放鉴权请求
		StringBuffer sb = new StringBuffer();
		// Values are inserted into the JSON text as given.
		sb.append("{\"action\":\"playauthMagic\",");
		sb.append("\"mtype\":\"" + mtype + "\",");
		sb.append("\"clarity\":\"" + clarity + "\",");
		sb.append("\"adurl\":\"" + adurl + "\"" + "}");
		
		String url = AuthManager.GetInstance()
				.getAuthServer()
				+ "/query?reqinfo=<req><data>"
				+ sb.toString() + "</data></req>" + "&token=";
		// Without an application instance the URL ends in an empty "&token=".
		if (BaseApplication.GetInstance() != null) {
			LogUtil.d("formatAuthPlayUrl--md5----->getTokenWithPort-->" + AuthManager.GetInstance().getAuthPort());
			int md5Port = 0;
			// The auth port arrives as a string; if it cannot be parsed, 0 is passed to the token
			// call.
			try {
				md5Port = Integer.parseInt(AuthManager.GetInstance().getAuthPort());
			} catch (Exception e) {
			}
			url += BaseApplication.GetInstance().getTokenWithPort(md5Port);
		}
		LogUtil.d("formatAuthPlayUrl--authUrl----->" + url);
		return url;
	}

	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int currentPageNo,
			int pageSize) {
		// detail must not be null; its content URL is used as the topic address for paging.
		return MovieManager.GetInstance().getFilmsOfTopic(
				detail.getContentUrl(), currentPageNo, pageSize);
	}

	@Override
	public String getFilmQRImageUrl(String mid, String sid, String fid,
			String price, String title, String pid, String ptype, String mtype) {
		// The mobile pay URL is shortened before being returned, the same two-step pattern as
		// getProductQRImageUrl.
		String url = AccountManager.GetInstance().getMobilePayUrl(mid, sid,
				fid, price, title, pid, ptype, mtype);
		return AccountManager.GetInstance().getShortLink(url);
	}

	/**
	 * 检查是否是礼品卡用户
	 */
	@Override
	public CheckGiftCardInfo checkGiftCard() {
		return AccountManager.GetInstance().checkGiftCard();
	}

	/**
	 * 礼品卡下载
	 */
	@Override
	public GiftCardInfo getGiftCard() {
		return AccountManager.GetInstance().giftCard();
	}
	
	//收藏
	@Override
	public DataResult addFavorite(String mid, String title,
			String imgUrl) {
		// Favourites are stored on the server through TransScreenManager; each call here is one
		// server request.
		return TransScreenManager.GetInstance().addFavoriteToServer(mid, title, imgUrl);
	}
	
	@Override
	public DataResult deleteFavoriteById(String paramsIds) {
		// paramsIds is passed through as given, in whatever id format TransScreenManager accepts.
		return TransScreenManager.GetInstance().deleteFavoriteById(paramsIds);
	}
	@Override
	public DataResult deleteAllFavorite() {
		return TransScreenManager.GetInstance().deleteAllFavoriteFromServer();
	}
	@Override
	public FilmAndPageInfo getFavoriteList(int currentPageNo, int pageSize) {
		return TransScreenManager.GetInstance().getFavoriteListFromServer(currentPageNo, pageSize);
	}
	@Override
	public boolean isFavorite(String mid) {
		return TransScreenManager.GetInstance().isFavoriteFromServer(mid);
	}
	
	//断点续播
	@Override
	public DataResult addResume(String mid, String sid,
			int playtime, String title, String imgUrl) {
		// Resume points are kept per mid and sid, with playtime passed through unchanged.
		return TransScreenManager.GetInstance().addResumeToServer(mid, sid, playtime, title, imgUrl);
	}
	
	@Override
	public DataResult deleteResumeById(String paramsIds) {
		return TransScreenManager.GetInstance().deleteResumeById(paramsIds);
	}
	@Override
	public DataResult deleteAllResume() {
		return TransScreenManager.GetInstance().deleteAllResumeFromServer();
	}
	@Override
	public ResumeAndPageInfo getResumeList(int currentPageNo, int pageSize) {
		return TransScreenManager.GetInstance().getResumeListFromServer(currentPageNo, pageSize);
	}
	@Override
	public ResumePlay getFilmResumeInfo(String mid, String sid) {
		// Reads back the resume point saved by addResume for the same mid and sid.
		return TransScreenManager.GetInstance().getResumeInfoFromServer(mid, sid);
	}
}

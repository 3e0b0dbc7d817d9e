/*
 * Default implementation of the IOem bridge, which StandardAd extends. initApp sets up the report,
 * ad and local-storage singletons and installs a level listener. Auth getters read from the
 * AuthManager singleton, upgrade calls go to Upgrade, and ad display, lookup and reporting go to
 * the ad SDK. Catalogue, playback, ordering, account, favorite and resume methods here return null
 * or false, so callers get no data unless a subclass overrides them. getAuth and getProxy build a
 * fresh config-backed object on every call.
 */
package com.vo.sdk.base;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.UrlMap;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.Config;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.upgrade.Upgrade;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.corelib.model.account.CheckGiftCardInfo;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.GiftCardInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.transscreen.DataResult;
import com.mirono.epg.corelib.model.transscreen.ResumeAndPageInfo;
import com.mirono.epg.corelib.model.transscreen.ResumePlay;
import com.mirono.statistics.report.ReportManager;

import java.util.List;

public abstract class BaseOem implements IOem {
	/**
	 * Codes that tell synchronous from asynchronous SDK start-up; they are visible to subclasses.
	 */
	protected static final int	INIT_SDK_SYNC		= 1;	// 同步初始化
	protected static final int	INIT_SDK_ASYNC		= 2;	// 异步初始化

	/**
	 * Initialises the report, ad and local-storage singletons with the context before the level
	 * listener is installed. StandardAd calls this only after its own AuthManager.init.
	 */
	@Override
	public void initApp(Context context) {
		LogUtil.d("StandardAd--->initApp");
		ReportManager.getInstance().init(context);
		VAdSDK.getInstance().init(context);
		LocalManager.GetInstance().init(context);
		initLevel();
	}
	
	/**
	 * Registers the callbacks that the level manager queries for 3D support, the current level and
	 * the interface version.
	 */
	protected void initLevel() {
		LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {

			@Override
			public boolean getSupport3D() {
				// 3D support is reported as available, with no check.
				return true;
			}

			@Override
			public LevelManager.Level getLevel() {
				// Each query first sets the current level to LEVEL_NORMAL, then returns what the
				// manager reports back.
				LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
				return LevelManager.GetInstance().getCurrentLevel();
			}

			@Override
			public String getInterfaceVersionCode() {
				// The interface version string comes straight from Config.
				return Config.GetInstance().getINTERFACE_VERSION();
			}
		});
	}

	/**
	 * Returns a new ConfigAuth on each call. StandardAd hands one to AuthManager.init during
	 * initApp.
	 */
	@Override
	public IAuth getAuth() {
		return new ConfigAuth();
	}

	/**
	 * Returns a new ConfigProxy on each call; its getters fall back to built-in defaults when
	 * Config is empty.
	 */
	@Override
	public IProxy getProxy() {
		return new ConfigProxy();
	}

	/**
	 * User, entry URL, URL list and URL map are all read from AuthManager on each call, with
	 * nothing cached in this class.
	 */
	@Override
	public User getUser() {
		return AuthManager.GetInstance().getUser();
	}

	@Override
	public String getEntryUrl() {
		return AuthManager.GetInstance().getPortalUrl();
	}

	@Override
	public UrlList getUrlList() {
		return AuthManager.GetInstance().getUrlList();
	}

	/**
	 * Delegates display of the start-up ad to the ad SDK. StandardAd refreshes that ad with
	 * updateApkStartAd after a successful registration.
	 */
	@Override
	public boolean showApkStartAd(ViewGroup parent, IAdStartupListener listener) {
		LogUtil.d("BaseOem--->showApkStartAd");
		return VAdSDK.getInstance().showApkStartAd(parent, listener);
	}

	/**
	 * Returns null, so callers must handle a null result unless a subclass overrides this.
	 */
	@Override
	public TodayProgramInfo getTodayProgramInfo() {
		return null;
	}

	@Override
	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		return null;
	}

	/**
	 * Version checks and downloads both go through the Upgrade singleton, with the arguments
	 * unchanged.
	 */
	@Override
	public void checkVersion(Context context, String versionCode, String appid, AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack callBack) {
		Upgrade.GetInstance().checkVersion(context, versionCode, appid, callBack);
	}
	
	@Override
	public void startDownload(String filePath, String fileName, UpdateInfo updateInfo, FileDownLoaderListener l){
		Upgrade.GetInstance().startDownload(filePath, fileName, updateInfo, l);
	}

	@Override
	public List<Film> getRecommendMovies() {
		return null;
	}

	@Override
	public List<FilmClass> getMainNavigation() {
		return null;
	}

	@Override
	public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
		return null;
	}

	@Override
	public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int pageNo, int pageSize) {
		return null;
	}
	
	@Override
	public Detail getDetail(Film film) {
		return null;
	}
	
	@Override
	public Detail getDetail(String detailUrl) {
		return null;
	}

	@Override
	public Content getContent(Detail detail, String sid) {
		return null;
	}

	@Override
	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
		return null;
	}

	@Override
	public String getPlayUrl(String mid, String sid, String fid, String pid, String playtype, String downUrl) {
		return null;
	}

	@Override
	public GetOrderResult createFilmOrderNo(String price, String mid, String sid, String fid, String title, String pid, String ptype) {
		return null;
	}

	@Override
	public GetOrderResult createPorductOrderNo(String price, String pid, String ptype, String pname) {
		return null;
	}

	@Override
	public UserOrderInfo getUserOrderInfo() {
		return null;
	}

	@Override
	public ConsumeListInfo getConsumeListInfo() {
		return null;
	}

	@Override
	public RechargeResult recharge(String cardNo) {
		return null;
	}

	@Override
	public RechargeListInfo getRechargeListInfo() {
		return null;
	}
	
	/**
	 * Returns false, so by default no user reset takes place.
	 */
	@Override
	public boolean resetUser() {
		return false;
	}

	@Override
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid, String pid, String playtype,
			String downUrl, String mtype, String appid) {
		return null;
	}

	/**
	 * Logs each argument, then passes them unchanged to the ad SDK's v30 report manager. That is a
	 * different class from the statistics ReportManager imported above.
	 */
	@Override
	public void reportAdInfo(String reportvalue, int uv, String type, String reportUrl, String posid) {
		LogUtil.d("BaseOem--->reportAdInfo--->reportvalue--->" + reportvalue);
		LogUtil.d("BaseOem--->reportAdInfo--->uv--->" + uv);
		LogUtil.d("BaseOem--->reportAdInfo--->type--->" + type);
		LogUtil.d("BaseOem--->reportAdInfo--->reportUrl--->" + reportUrl);
		LogUtil.d("BaseOem--->reportAdInfo--->posid--->" + posid);
		com.belsalio.sdk.core.report.v30.ReportManager.getInstance().report(reportvalue, uv, type, reportUrl, posid);
	}
	
	/**
	 * Maps the ad kind to a position id, queries the ad SDK and returns the first ad listed.
	 */
	@Override
	public AdPos getAdInfo(AdType type) {
		// A kind with no matching case leaves posid empty for the query.
		String posid = "";
		switch (type) {
		case APK_STARTUP:
			posid = VAdType.AD_APK_STARTUP;
			break;
		default:
			break;
		}
		// Only the position id is set; the four trailing filters are passed as empty strings.
		List<AdPos> ads = VAdSDK.getInstance().getAdInfos(posid, "", "", "", "");
		// A null or empty list yields null, and entries after the first are ignored. For example,
		// if three ads come back, only the first is returned.
		if (ads != null && ads.size() > 0) {
			return ads.get(0);
		}
		return null;
	}

	@Override
	public FilmAndPageInfo search(String keyword, int pageNo, int pageSize, SearchManager.SearchType searchType) {
		return null;
	}

	@Override
	public List<Film> getRelatedMovies(String mid, int pageSize) {
		return null;
	}

	@Override
	public OrderListInfo getUserOrderList() {
		return null;
	}

	@Override
	public ProductListInfo getUserProductList() {
		return null;
	}

	@Override
	public String getProductQRImageUrl(String price, String title, String pid, String ptype) {
		return null;
	}

	@Override
	public OrderResult order(Product product) {
		return null;
	}

	@Override
	public String getRechargeQRImageUrl(String price) {
		return null;
	}

	@Override
	public List<String> getFilmListPrice(List<String> midList, List<String> mtypeList) {
		return null;
	}

	@Override
	public Detail getDetailFromMid(String mid) {
		return null;
	}

	@Override
	public List<String> getEpgPlayAdList(MovieType mtype, Resolution resolution) {
		return null;
	}

	@Override
	public String getLivePlayUrl(String channelCode, String channelName) {
		return null;
	}

	@Override
	public String getPlayUrl(String mid, String sid) {
		return null;
	}

	@Override
	public UrlMap getUrlMap() {
		return AuthManager.GetInstance().getUrlMap();
	}

	@Override
	public String getFilmQRImageUrl(String mid, String sid, String fid, String price, String title, String pid, String ptype, String mtype) {
		return null;
	}

	@Override
	public CheckGiftCardInfo checkGiftCard() {
		return null;
	}
	
	@Override
	public GiftCardInfo getGiftCard() {
		return null;
	}

	/**
	 * StandardAd overrides this and keeps the same null result.
	 */
	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageNo, int pageSize) {
		return null;
	}
	
	@Override
	public DataResult addFavorite(String mid, String title, String imgUrl) {
		return null;
	}

	@Override
	public DataResult deleteFavoriteById(String paramsIds) {
		return null;
	}

	@Override
	public DataResult deleteAllFavorite() {
		return null;
	}

	@Override
	public FilmAndPageInfo getFavoriteList(int currentPageNo, int pageSize) {
		return null;
	}

	/**
	 * Returns false, so by default no film counts as a favorite.
	 */
	@Override
	public boolean isFavorite(String mid) {
		return false;
	}
	
	@Override
	public DataResult addResume(String mid, String sid, int playtime, String title, String imgUrl) {
		return null;
	}

	@Override
	public DataResult deleteResumeById(String paramsIds) {
		return null;
	}

	@Override
	public DataResult deleteAllResume() {
		return null;
	}

	@Override
	public ResumeAndPageInfo getResumeList(int currentPageNo, int pageSize) {
		return null;
	}

	/**
	 * Like the other resume methods, this returns null by default, so resume lookups find nothing
	 * unless a subclass overrides them.
	 */
	@Override
	public ResumePlay getFilmResumeInfo(String mid, String sid) {
		return null;
	}

}

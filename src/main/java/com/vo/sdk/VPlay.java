package com.vo.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.UrlMap;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.interfaces.IOem;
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

import java.util.List;

/**
 * Single entry point for the app. Every call is forwarded to the IOem chosen in initApp. Until
 * initApp has produced one, methods that return objects give null, boolean methods give false, and
 * void methods do nothing, with no error.
 */
public class VPlay {

	private static VPlay instance = new VPlay();

	/**
	 * Passed through to the IOem in both initSDKInfo variants, so changing it changes what the
	 * implementation receives.
	 */
	public static final String SDK_VERSION = "2.0.1";

	private VPlay() {

	}

	public static VPlay GetInstance() {
		return instance;
	}

	public interface SDKListener {

		public void onInitCompleted(boolean result);

		public void onReleaseCompleted();
	}

	/**
	 * Read at call time by initSDKInfo, initSDKInfoSync and release. Set it before those calls,
	 * because a later change is not seen by a call already made.
	 */
	private SDKListener mSdkListener = null;

	public void setSdkListener(SDKListener l) {
		mSdkListener = l;
	}

	/**
	 * Null until initApp runs. It is replaced, not reused, if initApp runs again.
	 */
	private IOem mOem = null;

	

	/**
	 * 初始化APP端配置：读取配置文件并创建对应的OEM实现
	 * 
	 * @param context
	 */
	public void initApp(Context context) {
		LogUtil.d("VPlay--->initApp");

		// Must come before the factory lookup on the next line, because the OEM type is taken from
		// the configuration loaded here. Reversing the two would select Standard from a null type.
		Config.GetInstance().init(context);

		// The factory never returns null, so the check below only guards against future changes.
		// An unrecognised type quietly yields the Standard implementation.
		mOem = OemFactory.getOem(Config.GetInstance().getOemType());

		if (mOem != null) {

			mOem.initApp(context);
		}
	}

	/**
	 * 初始化SDKInfo 完成后回调 {@link SDKListener#onInitCompleted(boolean)}
	 * 
	 * @param context
	 * @param apkVersionCode
	 * 
	 */
	public void initSDKInfo(Context context, String apkVersionCode) {
		LogUtil.d("VPlay--->initSDKInfo--->apkVersionCode--->" + apkVersionCode);
		if (mOem != null) {

			// Completion is reported through mSdkListener.onInitCompleted. If no listener was set,
			// null is passed and the outcome is not reported here.
			mOem.initSDKInfo(context, mSdkListener, apkVersionCode,
					SDK_VERSION);
		}
	}

	/**
	 * 同步方式初始化SDKInfo
	 * 
	 * @param context
	 * 
	 * @param apkVersionCode
	 * 
	 * @return true--成功 false 失败
	 */
	public boolean initSDKInfoSync(Context context, String apkVersionCode) {
		LogUtil.d("VPlay--->initSDKInfoSync--->apkVersionCode--->"
				+ apkVersionCode);
		if (mOem != null) {

			// The listener is passed here as well, so the implementation may also call it during a
			// sync init.
			return mOem.initSDKInfoSync(context, mSdkListener, apkVersionCode,
					SDK_VERSION);
		}
		return false;
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public User getUser() {
		LogUtil.d("VPlay--->getUser--->");
		if (mOem != null) {

			return mOem.getUser();
		}
		return null;
	}

	/**
	 * 获取入口页地址
	 * 
	 * @return
	 */
	public String getEntryUrl() {
		LogUtil.d("VPlay--->getEntryUrl--->");
		if (mOem != null) {

			return mOem.getEntryUrl();
		}
		return null;
	}

	/**
	 * 获取服务端UrlList
	 * 
	 * @return
	 */
	public UrlList getUrlList() {
		LogUtil.d("VPlay--->getUrlList--->");
		if (mOem != null) {

			return mOem.getUrlList();
		}
		return null;
	}

	/**
	 * 获取当天节目单
	 * 
	 * @return
	 */
	public TodayProgramInfo getTodayProgramInfo() {
		LogUtil.d("VPlay--->getTodayProgramInfo--->");
		if (mOem != null) {

			return mOem.getTodayProgramInfo();
		}
		return null;
	}

	/**
	 * 获取频道节目单
	 * 
	 * @param channelId
	 * @return
	 */
	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		LogUtil.d("VPlay--->getChannelProgramInfo--->");
		if (mOem != null) {

			return mOem.getChannelProgramInfo(channelId);
		}
		return null;
	}

	/**
	 * 获取推荐电影
	 * 
	 * @return
	 */
	public List<Film> getRecommendMovies() {
		LogUtil.d("VPlay--->getRecommendMovies--->");
		if (mOem != null) {

			return mOem.getRecommendMovies();
		}
		return null;
	}

	/**
	 * 获取主导航
	 * 
	 * @return
	 */
	public List<FilmClass> getMainNavigation() {
		LogUtil.d("VPlay--->getMainNavigation--->");
		if (mOem != null) {

			return mOem.getMainNavigation();
		}
		return null;
	}

	/**
	 * 获取二级导航
	 * 
	 * @param filmClass
	 * @return
	 */
	public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
		LogUtil.d("VPlay--->getNavigationByFilmClass--->");
		if (mOem != null) {

			return mOem.getNavigationByFilmClass(filmClass);
		}
		return null;
	}

	/**
	 * 根据影片获取电影详情
	 * 
	 * @param film
	 * @return
	 */
	public Detail getDetail(Film film) {
		LogUtil.d("VPlay--->getDetail--->");
		if (mOem != null) {

			return mOem.getDetail(film);
		}
		return null;
	}

	/**
	 * 根据详情地址获取电影详情
	 * 
	 * @param detailSourceUrl
	 * @return
	 */
	public Detail getDetail(String detailSourceUrl) {
		LogUtil.d("VPlay--->getDetail--->");
		if (mOem != null) {

			return mOem.getDetail(detailSourceUrl);
		}
		return null;
	}

	/**
	 * 根据MediaID获取影片详情
	 * 
	 * @param mid
	 *            媒体ID
	 * @return Detail
	 **/
	public Detail getDetailFromMid(String mid) {
		LogUtil.d("VPlay--->getDetailFromMid--->");
		if (mOem != null) {

			return mOem.getDetailFromMid(mid);
		}
		return null;
	}

	/**
	 * 获取剧集列表
	 * 
	 * @param detail
	 * @param sid
	 *            当前播放的剧集ID
	 * @return
	 */
	public Content getContent(Detail detail, String sid) {
		LogUtil.d("VPlay--->getContent--->");
		if (mOem != null) {

			return mOem.getContent(detail, sid);
		}
		return null;
	}

	/**
	 * 获取相关剧集列表
	 * 
	 * @param detail
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageNo,
			int pageSize) {
		LogUtil.d("VPlay--->getSeriesByDetail--->");
		if (mOem != null) {

			return mOem.getSeriesByDetail(detail, pageNo, pageSize);
		}
		return null;
	}

	/**
	 * 根据二级导航获取影片列表
	 * 
	 * @param filmClass
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass,
			int pageNo, int pageSize) {
		LogUtil.d("VPlay--->getMoviesByFilmClass--->");
		if (mOem != null) {

			return mOem.getMoviesByFilmClass(filmClass, pageNo, pageSize);
		}
		return null;
	}

	/**
	 * 搜索
	 * 
	 * @param keywords
	 * @param currentPageNo
	 * @param pageSize
	 * @param searchType
	 * @return
	 */
	public FilmAndPageInfo search(String keywords, int currentPageNo,
			int pageSize, SearchManager.SearchType searchType) {
		LogUtil.d("VPlay--->search--->");
		if (mOem != null) {

			return mOem.search(keywords, currentPageNo, pageSize, searchType);
		}
		return null;
	}

	/**
	 * 获取相似电影
	 * 
	 * @param mid
	 *            当前电影ID
	 * @param pageSize
	 *            请求数量
	 * @return
	 */
	public List<Film> getRelatedMovies(String mid, int pageSize) {
		LogUtil.d("VPlay--->getRelatedMovies--->");
		if (mOem != null) {

			return mOem.getRelatedMovies(mid, pageSize);
		}
		return null;
	}

	/**
	 * 取播放地址
	 * 
	 * @param mid
	 *            媒体ID
	 * @param fid
	 *            片源ID
	 * @param sid
	 *            剧集ID
	 **/
	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
		LogUtil.d("VPlay--->getPlayInfo--->");
		if (mOem != null) {

			return mOem.getPlayInfo(mid, fid, sid, mtype);
		}
		return null;
	}

	/**
	 * 获取播放地址
	 * 
	 * @param mid
	 *            媒体ID
	 * @param sid
	 *            剧集ID
	 * @param fid
	 *            点播ID
	 * @param pid
	 *            (包月为：monthly, 单片为:single, 点播为:single)
	 * @param playtype
	 *            (局部影片为:section 完整影片为:complete )
	 * @param downUrl
	 *            下载地址
	 * 
	 **/
	public String getPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl) {
		LogUtil.d("VPlay--->getPlayUrl--->");
		if (mOem != null) {

			return mOem.getPlayUrl(mid, sid, fid, pid, playtype, downUrl);
		}
		return null;
	}

	/**
	 * 获取播放地址
	 * 
	 * @param mid
	 * @param sid
	 * 
	 **/

	public String getPlayUrl(String mid, String sid) {
		LogUtil.d("VPlay--->getPlayUrl--->");
		if (mOem != null) {

			return mOem.getPlayUrl(mid, sid);
		}
		return null;
	}

	/**
	 * Same as the eight-argument form with appid set to null, which per its doc means the caller
	 * has no appid.
	 */
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype) {

		return getPlayUrlAndAd(mid, sid, fid, pid, playtype, downUrl, mtype,
				null);
	}

	/**
	 * 获取播放地址及广告
	 * 
	 * @param mid
	 * @param sid
	 * @param fid
	 * @param pid
	 * @param playtype
	 * @param downUrl
	 * @param mtype
	 * @param appid
	 *            没有appid 传null
	 * 
	 * @return PlayUrlAdInfo
	 */
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype,
			String appid) {
		LogUtil.d("VPlay--->getPlayUrlAndAd--->");
		if (mOem != null) {

			return mOem.getPlayUrlAndAd(mid, sid, fid, pid, playtype, downUrl,
					mtype, appid);
		}
		return null;
	}

	/**
	 * 根据channelCode channelName取播放地址
	 * 
	 * @param channelCode
	 *            频道ID
	 * @param channelName
	 *            频道名称
	 **/

	public String getLivePlayUrl(String channelCode, String channelName) {
		LogUtil.d("VPlay--->getLivePlayUrl--->");
		if (mOem != null) {

			return mOem.getLivePlayUrl(channelCode, channelName);
		}
		return null;
	}

	/**
	 * 创建影片订单号
	 * 
	 * @param price
	 *            影片价格
	 * @param mid
	 *            订购影片mediaId
	 * @param sid
	 *            订购影片ssID 单片/点播都传sid
	 * @param fid
	 *            订购影片形态 选择形态单片 点播都传fid 不是单片传null
	 * @param title
	 *            订购影片名称
	 * @param pid
	 *            用户包月传null
	 * @param ptype
	 *            用户包月传null
	 * @return 订单信息
	 **/

	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String pid, String ptype) {
		LogUtil.d("VPlay--->createFilmOrderNo--->");
		if (mOem != null) {

			return mOem.createFilmOrderNo(price, mid, sid, fid, title, pid,
					ptype);
		}
		return null;
	}

	/**
	 * 创建订购商品订单号
	 * 
	 * @param price
	 *            商品单价
	 * @param pid
	 *            商品ID
	 * @param ptype
	 *            商品类型
	 * @param pname
	 *            商品名称
	 * @return 订单信息
	 **/
	public GetOrderResult createPorductOrderNo(String price, String pid,
			String ptype, String pname) {
		LogUtil.d("VPlay--->createPorductOrderNo--->");
		if (mOem != null) {

			return mOem.createPorductOrderNo(price, pid, ptype, pname);
		}
		return null;
	}

	/**
	 * 订单购买信息
	 * 
	 * @return
	 */
	public UserOrderInfo getUserOrderInfo() {
		LogUtil.d("VPlay--->getUserOrderInfo--->");
		if (mOem != null) {

			return mOem.getUserOrderInfo();
		}
		return null;
	}

	/**
	 * 账户消费记录
	 * 
	 * @return
	 */
	public ConsumeListInfo getConsumeListInfo() {
		LogUtil.d("VPlay--->ConsumeListInfo--->");
		if (mOem != null) {

			return mOem.getConsumeListInfo();
		}
		return null;
	}

	/**
	 * 充值
	 * 
	 * @param cardNo
	 * @return
	 */
	public RechargeResult recharge(String cardNo) {
		LogUtil.d("VPlay--->recharge--->");
		if (mOem != null) {

			return mOem.recharge(cardNo);
		}
		return null;
	}

	/**
	 * 获取充值二维码
	 * 
	 * @param price
	 * @return
	 */
	public String getRechargeQRImageUrl(String price) {
		LogUtil.d("VPlay--->getRechargeQRImageUrl--->");
		if (mOem != null) {

			return mOem.getRechargeQRImageUrl(price);
		}
		return null;
	}

	/**
	 * 充值记录
	 * 
	 * @return
	 */

	public RechargeListInfo getRechargeListInfo() {
		LogUtil.d("VPlay--->getRechargeListInfo--->");
		if (mOem != null) {

			return mOem.getRechargeListInfo();
		}
		return null;
	}

	/**
	 * 电影分资费
	 * 
	 * @param midList
	 * @param mtypeList
	 * @return
	 */
	public List<String> getFilmListPrice(List<String> midList,
			List<String> mtypeList) {
		LogUtil.d("VPlay--->getFilmListPrice--->");
		if (mOem != null) {

			return mOem.getFilmListPrice(midList, mtypeList);
		}
		return null;
	}

	/***
	 * 解绑
	 * 
	 * 
	 * @return
	 */
	public boolean resetUser() {
		LogUtil.d("VPlay--->resetUser--->");
		if (mOem != null) {

			return mOem.resetUser();
		}
		return false;
	}

	/**
	 * 获取产品列表
	 * 
	 * @return
	 */
	public ProductListInfo getUserProductList() {
		LogUtil.d("VPlay--->getUserProductList--->");
		if (mOem != null) {

			return mOem.getUserProductList();
		}
		return null;
	}

	/**
	 * 获取订单列表
	 * 
	 * @return
	 */
	public OrderListInfo getUserOrderList() {
		LogUtil.d("VPlay--->getUserOrderList--->");
		if (mOem != null) {

			return mOem.getUserOrderList();
		}
		return null;
	}

	/**
	 * 获得订购商品二维码前置链接
	 * 
	 * @param price
	 * @param title
	 * @param pid
	 * @param ptype
	 * @return
	 */
	public String getProductQRImageUrl(String price, String title, String pid,
			String ptype) {
		LogUtil.d("VPlay--->getProductQRImageUrl--->");
		if (mOem != null) {

			return mOem.getProductQRImageUrl(price, title, pid, ptype);
		}
		return null;
	}

	/**
	 * 生成产品订单
	 * 
	 * @param product
	 *            传递价格，ID，等等前端订购的信息
	 * @return
	 */
	public OrderResult order(Product product) {
		LogUtil.d("VPlay--->order--->");
		if (mOem != null) {

			return mOem.order(product);
		}
		return null;
	}

	/**
	 * 广告统计上报
	 * 
	 * @param reportvalue
	 * @param uv
	 * @param type
	 * @param reportUrl
	 * @param posid
	 */
	public void reportAdInfo(String reportvalue, int uv, String type,
			String reportUrl, String posid) {
		LogUtil.d("VPlay--->reportAdInfo--->");
		if (mOem != null) {

			mOem.reportAdInfo(reportvalue, uv, type, reportUrl, posid);
		}
	}

	/**
	 * 释放SDK
	 */
	public void release() {
		LogUtil.d("VPlay--->release--->");
		if (mOem != null) {

			mOem.release(mSdkListener);
		}
	}

	/**
	 * 显示开机广告
	 * 
	 * @param parent
	 * @param listener
	 * @return
	 */
	public boolean showApkStartAd(ViewGroup parent, IAdStartupListener listener) {
		LogUtil.d("VPlay--->showApkStartAd--->");
		if (mOem != null) {

			return mOem.showApkStartAd(parent, listener);
		}
		return false;
	}

	/**
	 * 检查APK版本更新
	 * 
	 * @param context
	 * @param versionCode
	 * @param appid
	 * @param callBack
	 */
	public void checkVersion(Context context, String versionCode,
			String appid, AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack callBack) {
		LogUtil.d("VPlay--->checkVersion--->");
		if (mOem != null) {

			mOem.checkVersion(context, versionCode, appid, callBack);
		}
	}

	/**
	 * 下载升级文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @param updateInfo
	 * @param listener
	 */
	public void startDownload(String filePath, String fileName,
			UpdateInfo updateInfo, FileDownLoaderListener listener) {
		LogUtil.d("VPlay--->startDownload--->");
		if (mOem != null) {

			mOem.startDownload(filePath, fileName, updateInfo, listener);
		}
	}

	/**
	 * 获取EPG广告列表
	 * 
	 * @param mtype
	 * @param res
	 * @return
	 */
	public List<String> getEpgPlayAdList(MovieType mtype, Resolution res) {
		LogUtil.d("VPlay--->getEpgPlayAdList--->");
		if (mOem != null) {

			return mOem.getEpgPlayAdList(mtype, res);
		}
		return null;
	}

	/**
	 * 获取广告信息
	 * 
	 * @param type
	 * @return
	 */
	public AdPos getAdInfo(AdType type) {
		LogUtil.d("VPlay--->getAdInfo--->");
		if (mOem != null) {

			return mOem.getAdInfo(type);
		}
		return null;
	}

	/**
	 * 获取UrlMap
	 * 
	 * @return
	 */
	public UrlMap getUrlMap() {
		LogUtil.d("VPlay--->getUrlMap--->");
		if (mOem != null) {

			return mOem.getUrlMap();
		}
		return null;
	}

	/**
	 * 影片包月，单片，点播二维码前置链接
	 * 
	 * @param mid
	 * @param sid
	 * @param fid
	 * @param price
	 * @param title
	 * @param pid
	 * @param ptype
	 * @param mtype
	 * @return
	 */
	public String getFilmQRImageUrl(String mid, String sid, String fid,
			String price, String title, String pid, String ptype, String mtype) {
		LogUtil.d("VPlay--->getFilmQRImageUrl--->");
		if (mOem != null) {

			return mOem.getFilmQRImageUrl(mid, sid, fid, price, title, pid,
					ptype, mtype);
		}
		return null;
	}

	/**
	 * 检查礼品卡信息
	 * 
	 * @return CheckGiftCardInfo
	 */
	public CheckGiftCardInfo checkGiftCard() {
		LogUtil.d("VPlay--->checkGiftCard--->");
		if (mOem != null) {

			return mOem.checkGiftCard();
		}
		return null;
	}

	/**
	 * 下载礼品卡
	 * 
	 * @return GiftCardInfo
	 */
	public GiftCardInfo getGiftCard() {
		LogUtil.d("VPlay--->getGiftCard--->");
		if (mOem != null) {

			return mOem.getGiftCard();
		}
		return null;
	}

	/**
	 * 收藏列表添加接口
	 * 
	 * @param mid
	 * @param title
	 * @param imgurl
	 * 
	 * @return
	 */
	public DataResult addFavorite(String mid, String title, String imgurl) {
		LogUtil.d("VPlay--->addFavorite--->");
		if (mOem != null) {

			return mOem.addFavorite(mid, title, imgurl);
		}
		return null;
	}

	/**
	 * 根据ID删除收藏列表接口它可以一次删除多个ID（只需要改变ids参数）也可以只删除一个ID
	 * 
	 * @param paramsIds
	 * 
	 * @return
	 */
	public DataResult deleteFavoriteById(String paramsIds) {
		LogUtil.d("VPlay--->deleteFavoriteById--->");
		if (mOem != null) {

			return mOem.deleteFavoriteById(paramsIds);
		}
		return null;
	}

	/**
	 * 删除此设备下的所有收藏列表接口
	 * 
	 * @return
	 */
	public DataResult deleteAllFavorite() {
		LogUtil.d("VPlay--->deleteAllFavorite--->");
		if (mOem != null) {

			return mOem.deleteAllFavorite();
		}
		return null;
	}

	/**
	 * 收藏列表查询接口
	 */
	public FilmAndPageInfo getFavoriteList(int currentPageNo, int pageSize) {
		LogUtil.d("VPlay--->getFavoriteList--->");
		if (mOem != null) {

			return mOem.getFavoriteList(currentPageNo, pageSize);
		}
		return null;
	}

	/**
	 * 是否收藏
	 * 
	 * @param mid
	 * @return
	 */
	public boolean isFavorite(String mid) {
		LogUtil.d("VPlay--->isFavorite--->");
		if (mOem != null) {

			return mOem.isFavorite(mid);
		}
		return false;
	}

	/**
	 * 续看列表添加接口
	 * 
	 * @param mid
	 *            影片ID
	 * @param sid
	 *            盛放剧集的列表ID
	 * @param playtime
	 *            影片播放时长
	 * @param title
	 *            影片名称
	 * @param imgurl
	 *            影片上下左右图(json格式)
	 * @return DataResult
	 */
	public DataResult addResume(String mid, String sid, int playtime,
			String title, String imgurl) {
		LogUtil.d("VPlay--->addResume--->");
		if (mOem != null) {

			return mOem.addResume(mid, sid, playtime, title, imgurl);
		}
		return null;
	}

	/**
	 * 根据ID删除续看列表
	 * 
	 * @param paramsIds
	 * @return DataResult
	 */
	public DataResult deleteResumeById(String paramsIds) {
		LogUtil.d("VPlay--->deleteResumeById--->");
		if (mOem != null) {

			return mOem.deleteResumeById(paramsIds);
		}
		return null;
	}

	/**
	 * 续看列表删除接口
	 * 
	 * @return
	 */
	public DataResult deleteAllResume() {
		LogUtil.d("VPlay--->deleteAllResume--->");
		if (mOem != null) {

			return mOem.deleteAllResume();
		}
		return null;
	}

	/**
	 * 续看列表查询接口
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public ResumeAndPageInfo getResumeList(int currentPageNo, int pageSize) {
		LogUtil.d("VPlay--->getResumeList--->");
		if (mOem != null) {

			return mOem.getResumeList(currentPageNo, pageSize);
		}
		return null;
	}

	/**
	 * 获取续看信息
	 * 
	 * @param mid
	 *            媒体ID
	 * @param sid
	 *            剧集ID
	 * @return ResumePlay
	 **/
	public ResumePlay getFilmResumeInfo(String mid, String sid) {
		LogUtil.d("VPlay--->getFilmResumeInfo--->");
		if (mOem != null) {

			return mOem.getFilmResumeInfo(mid, sid);
		}
		return null;
	}

}

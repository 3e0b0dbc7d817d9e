package com.vo.sdk.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.UrlMap;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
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
 * Contract for one platform build of the SDK. Init, auth, proxy and release come first; the
 * content, play and account calls after them rely on that setup.
 */
public interface IOem {

	/** sdk初始化信息接口 begin **/
	/**
	 * 初始化sdk
	 */
	public void initApp(Context context);

	/**
	 * 根据offerid 获取授权业务IAuth
	 * 
	 * @return IAuth,不能返回null,否则不会回调后面的方法
	 */
	public IAuth getAuth();

	/**
	 * 根据offerid 获取Proxy业务IProxy
	 * 
	 * @return IProxy,不能返回null,否则不会回调后面的方法
	 */
	public IProxy getProxy();

	/**
	 * 初始化sdk信息
	 * 
	 * @param context
	 * @param appVersion
	 * @param sdkVersion
	 * @param sdkListener
	 *            异步方式 ,完成后回调onInitCompleted
	 */
	public void initSDKInfo(Context context, VPlay.SDKListener sdkListener,
			String appVersion, String sdkVersion);

	/**
	 * 
	 * @param context
	 * @param appVersion
	 * @param sdkVersion
	 * @return true 成功、 false失败
	 */
	public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener,
			String appVersion, String sdkVersion);

	/**
	 * 必须的释放函数，内部做资源的释放。app退出时必须调用。
	 */
	public void release(VPlay.SDKListener sdkListener);

	/** sdk初始化信息接口 end **/

	/** 用户相关 begin **/
	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public User getUser();

	/**
	 * 获取当前版本的首页内容
	 * 
	 * @return
	 */
	public String getEntryUrl();

	/**
	 * 获取能力列表信息
	 * 
	 * @return
	 */
	public UrlList getUrlList();

	/** 用户相关 end **/

	/** 广告信息 begin **/
	/**
	 * 是否展示应用启动时间广告
	 * 
	 * @param parentLayout
	 * @param onAdStartupListener
	 * @return
	 */
	public boolean showApkStartAd(ViewGroup parentLayout,
			IAdStartupListener onAdStartupListener);

	/**
	 * Sends one ad report: reportUrl filled in with the ad position posid, uv and type, with
	 * reportvalue appended.
	 */
	public void reportAdInfo(String reportvalue, int uv, String type,
			String reportUrl, String posid);

	/**
	 * Ad play list for a movie type and resolution; callers should not assume a non-empty list.
	 */
	public List<String> getEpgPlayAdList(MovieType type, Resolution resolution);

	public AdPos getAdInfo(AdType type);

	/** 广告信息 end **/

	/** 频道相关 begin **/
	/**
	 * 返回所有频道的节目信息
	 */
	public TodayProgramInfo getTodayProgramInfo();

	/**
	 * Program guide for one channel, looked up by the channel id string.
	 */
	public ChannelProgramInfo getChannelProgramInfo(String channelId);

	/** 频道相关 end **/

	/** 升级相关 begin **/
	/**
	 * 检测版本
	 * 
	 * @param context
	 * @param appVersion
	 * @param appid
	 * @param upgradeVersionCheckCallBack
	 */
	public void checkVersion(Context context, String appVersion,
			String appid,
			AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack upgradeVersionCheckCallBack);

	/**
	 * 应用下载
	 * 
	 * @param filePath
	 *            下载apk文件保存路径
	 * @param fileName
	 *            下载apk文件名
	 * @param updateInfo
	 *            版本信息
	 * @param listener
	 *            下载接口回调监听器
	 */
	public void startDownload(String filePath, String fileName,
			final UpdateInfo updateInfo, FileDownLoaderListener listener);

	/** 升级相关 end **/

	/** 影视业务 begin **/
	public List<Film> getRecommendMovies();

	/**
	 * Top-level categories; each FilmClass can be passed back to the two calls below to go one
	 * level deeper.
	 */
	public List<FilmClass> getMainNavigation();

	public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass);

	/**
	 * Paging is by page number and page size; the page number base is fixed by the implementation,
	 * so pass the value the previous FilmAndPageInfo implies.
	 */
	public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass,
			int fromPageNo, int pageSize);

	/**
	 * Episodes of a series. Live returns null here, so callers must handle a missing result.
	 */
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int fromPageNo,
			int pageSize);

	public FilmAndPageInfo search(String keyword, int fromPageNo, int pageSize,
			SearchManager.SearchType type);

	/**
	 * Related titles for a film id (mid), capped at pageSize.
	 */
	public List<Film> getRelatedMovies(String mid, int pageSize);

	public Detail getDetail(Film film);

	/**
	 * Same lookup as getDetail(Film), keyed by the detail URL instead.
	 */
	public Detail getDetail(String detailUrl);

	public Detail getDetailFromMid(String mid);

	/**
	 * Chooses the playable content of a detail for the requested episode sid.
	 */
	public Content getContent(Detail detail, String sid);

	/**
	 * The film, price and product fields are carried into the pay page the code links to, so they
	 * must describe the film to be bought.
	 */
	public String getFilmQRImageUrl(String mid, String sid,
			String fid, String price, String title, String pid,
			String ptype, String mtype);

	public CheckGiftCardInfo checkGiftCard();

	public GiftCardInfo getGiftCard();

	public DataResult addFavorite(String mid, String title,
			String imgUrl);

	public DataResult deleteFavoriteById(String paramsIds);

	public DataResult deleteAllFavorite();

	public FilmAndPageInfo getFavoriteList(int fromPageNo, int pageSize);

	public boolean isFavorite(String mid);

	/**
	 * The mid and sid pair identifies the resume record; playtime marks where to
	 * continue.
	 */
	public DataResult addResume(String mid, String sid, int playtime,
			String title, String imgUrl);

	public DataResult deleteResumeById(String paramsIds);

	public DataResult deleteAllResume();

	public ResumeAndPageInfo getResumeList(int fromPageNo, int pageSize);

	public ResumePlay getFilmResumeInfo(String mid, String sid);

	/** 影视业务 end **/

	/** 播放相关 begin **/
	/** 获取含片尾广告的播放地址列表 */
	public PlayUrlAdInfo getPlayUrlAndAd(String mid,
			String sid, String fid, String pid,
			String playtype, String downUrl, String mtype, String appid);

	/**
	 * sid selects the episode; mtype is the film's type.
	 */
	public PlayInfo getPlayInfo(String mid, String fid, String sid,
			String mtype);

	public String getPlayUrl(String mid, String sid, String fid,
			String pid, String playtype, String downUrl);

	/**
	 * Play URL of the episode sid of the film mid, found through its detail and play check.
	 */
	public String getPlayUrl(String mid, String sid);

	public String getLivePlayUrl(String channelCode, String channelName);

	/** 播放相关 end **/
	/** 用户相关 begin **/
	public boolean resetUser();

	/**
	 * 获取用户余额信息
	 */
	public UserOrderInfo getUserOrderInfo();

	/**
	 * 获取用户消费列表信息
	 */
	public ConsumeListInfo getConsumeListInfo();

	/**
	 * 用户充值
	 * 
	 * @return RechargeResult 充值结果
	 */
	public RechargeResult recharge(String cardNo);

	/**
	 * 获取充值二维码
	 * 
	 * @return String 充值二维码
	 */
	public String getRechargeQRImageUrl(String price);

	/**
	 * 获取影视定价信息
	 * 
	 * @return 影视定价信息列表
	 */
	public List<String> getFilmListPrice(List<String> midList,
			List<String> mtypeList);

	/**
	 * 获取充值方案列表信息
	 * 
	 * @return RechargeListInfo 充值方案列表信息,不能为null
	 */
	public RechargeListInfo getRechargeListInfo();

	/**
	 * 用户点买套餐
	 * 
	 * @param product
	 *            --套餐
	 * @return OrderResult 点买结果
	 */
	public OrderResult order(Product product);

	/**
	 * 获取套餐购买二维码
	 * 
	 * @param pid
	 *            --套餐id
	 * @return
	 */
	public String getProductQRImageUrl(String price, String title,
			String pid, String ptype);

	/**
	 * 获取用户已点买的套餐列表
	 * 
	 * @return
	 */
	public ProductListInfo getUserProductList();

	/**
	 * 获取用户消费记录(EPG订单)列表
	 * 
	 * @return
	 */
	public OrderListInfo getUserOrderList();

	/** 用户相关 end **/

	public UrlMap getUrlMap();

	/**
	 * Creates an order number for buying one film; pay for it with the returned GetOrderResult.
	 */
	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String pid,
			String ptype);

	/**
	 * Package counterpart of createFilmOrderNo, keyed by product id.
	 */
	public GetOrderResult createPorductOrderNo(String price,
			String pid, String ptype, String pname);

}

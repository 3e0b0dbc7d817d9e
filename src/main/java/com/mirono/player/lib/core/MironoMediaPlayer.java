package com.mirono.player.lib.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MironoMediaPlayer extends RelativeLayout{
	
	/** 直播接口地址版本 */
	private static final String LIVE_PLAY_URL_VERSION = "2.0";
	/** 直播权限接口地址版本 */
	private static final String LIVE_AUTH_INTERFACE_VERSION = "3.0";
	
	/** 点播接口地址版本 */
	private static final String EPG_PLAY_URL_VERSION = ""; 
	/** 点播权限接口地址版本 */
	private static final String EPG_AUTH_INTERFACE_VERSION = "";
	
	/** 内容播控接口地址版本 */
	private static final String EPG_PLAY_URL_VERSION_LETV = "";
	/** 内容播控接口地址版本 */
	private static final String EPG_AUTH_INTERFACE_VERSION_LETV = "1.0";
	
	/** 电影库接口地址版本*/
	private static final String FILM_PLAY_URL_VERSION = "2.0";
	/** 电影库权限接口地址版本*/
	private static final String FILM_AUTH_INTERFACE_VERSION = "5.0";
	
	
	/** CP类型：搜狐 */
	private static final String CP_TYPE_SOHU = "2";
	/** CP类型：乐视 */
	private static final String CP_TYPE_LETV = "3";
	
	
	/**
	 * 文件公共部分,动态添加播放器view
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MironoMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MironoMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MironoMediaPlayer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	/** 为播放器传递上下文 */
	private Context mContext = null;
	
	/** 标识播放器实例初始化模式 */
	private MironoPlayerFactory.PlayerType mCurrentPlayerType = null;

	/** 当前播放器类型 */
	private MironoPlayerFactory.PlayerType mPlayerType = null;

	/** 用于获取播放列表 */
	private GetUrlTask mGetUrlTask = null;
	
	/** 电影库用于获取播放列表 */
	private GetUrlTask40 mGetUrlTask40 = null;

	/** 播放器实例 */
	private IPlayer mPlayer = null;

	/** 播放器状态上报 */
	private IPlayReport mReport = null;

	/** 自定义播放器回调接口 */
	private MironoMediaPlayerListener mMironoMediaPlayerListener = null;
	
	/**
	 * 设置播放器回调
	 * 
	 * @param l
	 */
	public void setMediaPlayerListener(MironoMediaPlayerListener l) {
		mMironoMediaPlayerListener = l;
	}

	/** apk版本号，用于注册播放器 */
	private String apkVersionCode = "0";

	/** 产商提供的appid */
	private String appid = "-1";
	
	/**
	 * 设置apkVersionCode，用于注册播放器时调用。
	 * 
	 * @param apkVersionCode
	 */
	public void setApkVersionCode(String apkVersionCode){
		this.apkVersionCode = apkVersionCode;
	}
	
	/**
	 * 设置appid，获取播放地址时传递。
	 * @param appid
	 */
	public void setAppid(String appid){
		this.appid = appid;
	}
	
	/**
	 * 配合CDN进行播放
	 * 
	 * @param url
	 *            播放列表
	 */
	public void prepareNormal(String url) {
		// Plays the given url directly with the NORMAL player, without auth or report calls.
		setPlayerType(MironoPlayerFactory.PlayerType.NORMAL);
		prepare(url);
	}

	/**
	 * 直接进行播放（MIRONO EPG） auth.xml
	 * 
	 * @param adxml
	 *            播放列表
	 * @param mid
	 *            影片ID
	 * @param fid
	 *            剧集ID
	 * @param epgid
	 *            服务运营商编号
	 * @param cpid
	 *            CP的标识
	 * @param cdnType
	 *            CP的标识
	 * @param authTimeMsec
	 *            鉴权耗时（毫秒）
	 */
	public void prepareEpgXml(String adxml, String mid, String fid,
			String epgid, String cpid, String cdnType , int authTimeMsec) {
		// The play list is already supplied, so auth start and end are reported back to back.
		// authTimeMsec passes the time the caller measured.
		setPlayerType(MironoPlayerFactory.PlayerType.EPG_MIRONO);
		// 通知开始获取播放列表
		if (mReport != null) {
			mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null, null, null);
			mReport.notifyPlayAuthEnd(null, null , authTimeMsec);
		}
		// Skips the task and goes straight to the player with the given xml.
		prepare(adxml);
	}

	/**
	 * 直接进行播放（直播）
	 * 
	 * @param adxml
	 *            播放列表
	 * @param channelCode
	 *            频道编码
	 */
	public void prepareLiveXml(String adxml, String channelCode) {
		setPlayerType(MironoPlayerFactory.PlayerType.LIVE_MIRONO);
		// 通知开始获取播放列表
		if (mReport != null) {
			mReport.notifyPlayAuthStart(null, null, null, null, null, channelCode, null, null);
		}
		prepare(adxml);
	}
	
	
	/** 影片ID */
	private String mMid = null;
	/** 剧集ID */
	private String mSid = null;
	/** 剧集名称ID 剧集名称+ID */
	private String mFid = null;
	/** 点播：第三方CPID */
	private String mPid = null;
	/** 点播：片源类型 */
	private String mPtype = null;
	/** 点播：播放路径 */
	private String mDownUrl = null;
	/** 点播：码流类型1:普清;2:高清 */
	private String mMtype = null;
	/** 上次广告播放进度 */
	private String mAdCache = null;
	/** EPG:当运营平台进行业务切割时,ispid为运营商编号 */
	private String mIspid = null;
	/** 点播：码率编号 */
	private String mCoderate = null;
	/** 影片类型 2:普清；3:高清 */
	private String mMediumtype = null;
	/** 当运营平台进行业务切割时,epgid为服务运营商编号 */
	private String mEpgid = null;
	/** CP的标识 */
	private String mCpid = null;
	/** CP的标识 */
	private String mCdnType = null;
	/** 广告sdk版本号 */
	private String mAdversion = null;
	/** 是否是迅雷存储空间，取值为1或0 */
	private String mStoreType = null;
	/** 广告请求地址 */
	private String mAdurl = null;
	/** 获取播放URL版本 */
	private String mPlayUrlVersion = null;
	/** 获取权限接口版本 */
	private String mAuthInterfaceVersion = null;
	/** 第三方标识 */
	private String mIs3rd = null;
	/** 运营商或CP采用的DRM标准 */
	private String mTracker = null;
	/** 播放的DRM，在请求N9平台时则为meta://l2lc/libdownload?fileURL=+bkeURL */
	private String mBkeUrl  = null;
	/** 数据类型，可取	1：hls明码2：本地明码3：本地暗码 */
	private String mDataType = null;
	/** 协议类型，可取	1：HLS	2：黑羚明码3：黑羚暗码4：DASH */
	private String mProto = null;
	/** 资源ID（直播时为频道名称） */
	private String mResourceId = null;
	
	/** 是否是加油点播，取值为1，否则为空 */
	private String mMpb = null;
	
	/** 跳转播放类型，1为跳转播放 */
	private String mJumpPlay = null;
	
	
	/** 权限认证类型 */
	private PlayType mChargeType = PlayType.Preview;
	
	/**
	 * 设置点播播放数据
	 * 
	 * @param mid
	 *            影片ID
	 * @param sid
	 *            剧集ID
	 * @param fid
	 *            剧集名称ID 剧集名称+ID
	 * @param pid
	 *            点播：第三方CPID
	 * @param playtype
	 *            点播：片源类型
	 * @param downUrl
	 *            点播：播放路径
	 * @param mtype
	 *            点播：码流类型1:普清;2:高清
	 * @param adCache
	 *            上次广告播放进度
	 * @param ispid
	 *            EPG:当运营平台进行业务切割时,ispid为运营商编号
	 * @param coderate
	 *            点播：码率编号
	 * @param mediumtype
	 *            影片类型 2:普清；3:高清
	 * @param epgid
	 *            当运营平台进行业务切割时,epgid为服务运营商编号
	 * @param cpid
	 *            CP的标识
	 * @param cdnType
	 *            CP的标识
	 * @param adversion
	 *            广告sdk版本号
	 * @param storeType
	 *            是否是迅雷存储空间，取值为1或0
	 * @param adurl
	 *            广告请求地址
	 * @param playUrlVersion
	 *            获取播放URL版本
	 * @param authInterfaceVersion
	 *            获取权限接口版本
	 * @param is3rd
	 *            第三方标识
	 * @param tracker
	 *            运营商或CP采用的DRM标准
	 * @param bkeUrl
	 *            播放的DRM，在请求N9平台时则为meta://l2lc/libdownload?fileURL=+bkeURL
	 * @param dataType
	 * 			       数据类型，可取	1：hls明码2：本地明码3：本地暗码
	 * @param proto
	 *            	协议类型，可取	1：HLS	2：黑羚明码3：黑羚暗码4：DASH
	 * @param resourceId
	 * 			资源ID（直播时为频道名称）
	 * @param chargeType
	 *            	权限认证类型
	 * @param mpb
	 *            	是否是加油点播，取值为1，否则为空
	 * @param jumpPlay
	 *            	跳转播放类型，1为跳转播放
	 */
	private void setPlayData(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, String mtype, String adCache,
			String ispid, String coderate, String mediumtype, String epgid,
			String cpid, String cdnType, String adversion, String storeType,
			String adurl, String playUrlVersion, String authInterfaceVersion,
			String is3rd, String tracker, String bkeUrl, String dataType,
			String proto, String resourceId, PlayType chargeType, String mpb ,String jumpPlay) {
		this.mMid = mid;
		this.mSid = sid;
		this.mFid = fid;
		this.mPid = pid;
		this.mPtype = playtype;
		this.mDownUrl = downUrl;
		this.mMtype = mtype;
		this.mAdCache = adCache;
		this.mIspid = ispid;
		this.mCoderate = coderate;
		this.mMediumtype = mediumtype;
		this.mEpgid = epgid;
		this.mCpid = cpid;
		this.mCdnType = cdnType;
		this.mAdversion = adversion;
		this.mStoreType = storeType;
		this.mAdurl = adurl;
		this.mPlayUrlVersion = playUrlVersion;
		this.mAuthInterfaceVersion = authInterfaceVersion;
		this.mIs3rd = is3rd;
		this.mTracker = tracker;
		this.mBkeUrl = bkeUrl;
		this.mDataType = dataType;
		this.mProto = proto;
		this.mResourceId = resourceId;
		this.mChargeType = chargeType;
		this.mMpb = mpb;
		this.mJumpPlay = jumpPlay;
	}

	
	/** 影片ID */
	private String m40aid = null;
	/** 字符串，切割标示 */
	private String m40mclassify = null;
	/** 剧集名称 */
	private String m40sid = null;
	/** 剧集ID */
	private String m40msid = null;
	/** 影片ID */
	private String m40mid = null;
	/** 点播：第三方CPID or 直播：频道code */
	private String m40pid = null;
	/** 点播：片源类型 or 直播：频道类型 */
	private String m40playtype = null;
	/** 跳转播放类型，1为跳转播放 */
	private String m40jumpplay = null;
	
	/** 频道code */
	private String m40channelCode = null;
	/** 权限认证类型*/
	private PlayType m40chargeType = null;
	/** 码流类型  1:普清;2:高清 3:超高清*/
	private String m40mtype = null;
	
	/** 广告sdk版本号 */
	private String m40Adversion = null;
	/** 广告请求地址 */
	private String m40Adurl = null;
	/** 获取播放URL版本 */
	private String m40PlayUrlVersion = null;
	/** 获取权限接口版本 */
	private String m40AuthInterfaceVersion = null;

	
	/**
	 * 设置电影库插放列表数据
	 * 
	 * @param aid
	 *            影片ID
	 * @param sid
	 *            剧集名称
	 * @param mclassify
	 *            字符串，切割标示
	 * @param msid
	 *            剧集ID
	 * @param mid
	 *            影片ID
	 * @param pid
	 *            点播：第三方CPID or 直播：频道code
	 * @param playtype
	 *            点播：片源类型 or 直播：频道类型
	 * @param jumpplay
	 *            1为跳转播放
	 * @param channelCode
	 * 			 直播频道code
	 * @param chargeType
	 * 			 权限认证类型
	 * @param mtype
	 *            码流类型  ,1:普清;2:高清 3:超高清
	 * @param adversion
	 *            广告sdk版本号
	 * @param adurl
	 *            广告请求地址
	 * @param playUrlVersion
	 *            获取播放URL版本
	 * @param authInterfaceVersion
	 *            获取权限接口版本         
	 */
	private void setPlayData40(String aid, String mclassify, String sid, String msid,
			String mid, String pid, String playtype, String jumpplay , String channelCode , 
			PlayType chargeType, String mtype , String adversion ,String adurl,
			String playUrlVersion,String authInterfaceVersion) {
		this.m40aid = aid;
		this.m40mclassify = mclassify;
		this.m40sid = sid;
		this.m40msid = msid;
		this.m40mid = mid;
		this.m40pid = pid;
		this.m40playtype = playtype;
		
		this.m40jumpplay = jumpplay;
		this.m40channelCode = channelCode;
		this.m40chargeType = chargeType;
		this.m40mtype = mtype;
		
		this.m40Adversion = adversion;
		this.m40Adurl = adurl;
		this.m40PlayUrlVersion = playUrlVersion;
		this.m40AuthInterfaceVersion = authInterfaceVersion;
	}
	
	/**
	 * 启动获取播放列表Task
	 */
	private void startGetUrlTask() {
		// While a task is running no second task is started. A running GetUrlTask's do-while loop
		// notices the new fid and fetches again, and a running GetUrlTask40 starts this task when
		// it ends, so the newest request is still served.
		isFilmRequest = false;
		if(!isGetUrlTaskRunning){
	        mGetUrlTask = new GetUrlTask();
	        mGetUrlTask.execute();
		}
	}
	
	/**
	 * 启动获取播放列表Task
	 */
	private void startGetUrlTask40() {
		// Shares isGetUrlTaskRunning with GetUrlTask. A film request made while either task type
		// is running waits for it; a running task of the other type starts this one when it ends.
		isFilmRequest = true;
		if(!isGetUrlTaskRunning){
			mGetUrlTask40 = new GetUrlTask40();
			mGetUrlTask40.execute();
		}
    }

	/**
	 * CDN点播播放
	 * 
	 * @param mid
	 *            直播：影片ID
	 * @param sid
	 *            直播：剧集ID
	 * @param fid
	 *            直播：剧集名称ID 剧集名称+ID
	 * @param downUrl
	 *            点播：播放路径
	 * @param mtype
	 *            点播：码流类型1:普清;2:高清
	 */
	public void prepare(String mid, String sid, String fid, String downUrl, String mtype) {
		prepare(mid , sid , fid , null , null , downUrl , mtype , null , null , 
				null , null , null , null , PlayType.Preview,null);
	}
	
	/**
	 * CDN点播播放
	 * 
	 * @param mid
	 *            直播：影片ID
	 * @param sid
	 *            直播：剧集ID
	 * @param fid
	 *            直播：剧集名称ID 剧集名称+ID
	 * @param pid
	 *            点播：第三方CPID
	 * @param playtype
	 *            点播：片源类型
	 * @param downUrl
	 *            点播：播放路径
	 * @param mtype
	 *            点播：码流类型1:普清;2:高清
	 */
	public void prepare(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, String mtype) {
		prepare(mid , sid , fid , pid , playtype , downUrl , mtype , null , null , 
				null , null , null , null , PlayType.Preview,null);
	}

	/**
	 * CDN点播播放（EPG）
	 * 
	 * @param mid
	 *            直播：影片ID
	 * @param sid
	 *            直播：剧集ID
	 * @param fid
	 *            直播：剧集名称ID 剧集名称+ID
	 * @param pid
	 *            点播：第三方CPID
	 * @param playtype
	 *            点播：片源类型
	 * @param downUrl
	 *            点播：播放路径
	 * @param mtype
	 *            点播：码流类型1:普清;2:高清
	 * @param ispid
	 *            EPG:当运营平台进行业务切割时,ispid为运营商编号
	 * @param coderate
	 *            点播：码率编号
	 * @param mediumtype
	 *            影片类型 1:普清；2:高清
	 * @param epgid
	 *            当运营平台进行业务切割时,epgid为服务运营商编号
	 * @param cpid
	 *            CP的标识
	 * @param cdnType
	 *            CP的标识
	 * @param chargeType
	 *            是否计费播放
	 * @param jumpType
	 *            跳转播放类型
	 */
	public void prepare(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, String mtype, String ispid,
			String coderate, String mediumtype, String epgid, String cpid,
			String cdnType , PlayType chargeType,String jumpType) {
		String authInterfaceVersion = "";
		String epgPlayUrlVersion = "";
		
		// cdnType picks the player: "2" gives SOHU, "3" gives LETV with its interface versions,
		// and any other value, including null, gives MIRONO with empty versions.
		if(CP_TYPE_SOHU.equals(cdnType)){
			setPlayerType(MironoPlayerFactory.PlayerType.EPG_SOHU);
		}else if(CP_TYPE_LETV.equals(cdnType)){
			epgPlayUrlVersion = EPG_PLAY_URL_VERSION_LETV;
			authInterfaceVersion = EPG_AUTH_INTERFACE_VERSION_LETV;
			setPlayerType(MironoPlayerFactory.PlayerType.EPG_LETV);	
		}else{
			setPlayerType(MironoPlayerFactory.PlayerType.EPG_MIRONO);
		}
		
		String adversion = VAdSDK.getInstance().getAdVersion();
		LogUtil.d("prepare-->adversion-->"+adversion);
		
		String adurl = "";
		// SOHU and LETV call the five-argument ad URL overload with false. Every other cdnType
		// uses the four-argument form.
		if(CP_TYPE_SOHU.equals(cdnType) || CP_TYPE_LETV.equals(cdnType)){
			adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid,fid, "",mtype,false);
		}else{
			adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid,fid, "",mtype);
		}
		LogUtil.d("prepare-->adurl-->"+adurl);
		
		// 通知开始获取播放列表
		if (mReport != null) {
			mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null, null, null);
		}
		setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, "", ispid,
				coderate, mediumtype, epgid, cpid, cdnType , adversion ,
				null, adurl, epgPlayUrlVersion,authInterfaceVersion,
				"", "", "", "", "", "" , chargeType,"",jumpType);
		startGetUrlTask();
	}
	
	/**
	 * 电影库（MIRONO EPG）
	 * 
	 * @param aid  影片ID
	 * @param mclassify  字符串，切割标示
	 * @param msid  剧集名称
	 * @param sid  剧集ID
	 * @param mid  影片ID
	 * @param pid  点播：第三方CPID or 直播：频道code
	 * @param playtype  点播：片源类型 or 直播：频道类型
	 * @param jumpplay  1为跳转播放
	 * @param channelCode  直播频道code
	 * @param chargeType  权限认证类型
	 * @param mtype  码流类型,1:普清;2:高清
	 * @param epgid   服务运营商编号
	 */
	
	public void prepareFilm(String aid, String mclassify, String sid, String msid, String mid,
			String pid, String playtype, String jumpplay, String channelCode, PlayType chargeType, 
			String mtype,String epgid){
		
		String authInterfaceVersion = FILM_AUTH_INTERFACE_VERSION;
		String epgPlayUrlVersion = FILM_PLAY_URL_VERSION;
		
		setPlayerType(MironoPlayerFactory.PlayerType.FILM_MIRONO);
		
		String adversion = VAdSDK.getInstance().getAdVersion();
		LogUtil.d("prepareFilm-->adversion-->"+adversion);
		
		// The film ad URL is keyed on aid, mid and channelCode, unlike the EPG form, which uses
		// mid and fid.
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(aid, mid, channelCode, mtype);
		LogUtil.d("prepareFilm-->adurl-->"+adurl);
		
		// 通知开始获取播放列表
		if (mReport != null) {
			// For film, aid, mclassify and pid fill the mid, fid and cpid slots of the auth
			// report.
			mReport.notifyPlayAuthStart(aid, mclassify, epgid, pid, null, null, null, null);
		}
		setPlayData40(aid, mclassify, sid, msid, mid, pid, playtype, 
				 jumpplay, channelCode, chargeType, mtype, adversion, adurl, epgPlayUrlVersion, authInterfaceVersion);
		
		startGetUrlTask40();
	}

	/**
	 * 直播播放（N9）
	 * 
	 * @param channelCode
	 *            频道编码
	 * @param channelType
	 *            频道类型 EPG:频道类型，参考频道类型（0:标清;1:高清；2:4k）
	 * @param channelName
	 *            频道名称
	 * @param is3rd
	 *            第三方标识
	 * @param tracker
	 *            运营商或CP采用的DRM标准
	 * @param bkeUrl
	 *            播放的DRM，在请求N9平台时则为meta://l2lc/libdownload?fileURL=+bkeURL
	 * @param dataType
	 * 			      数据类型，可取	1：hls明码2：本地明码3：本地暗码
	 * @param proto
	 *            	协议类型，可取	1：HLS	2：黑羚明码3：黑羚暗码4：DASH
	 */
	public void prepareLive(String channelCode, String channelType,
			String channelName, String is3rd, String tracker, String bkeUrl,
			String dataType, String proto) {
		String adversion = VAdSDK.getInstance().getAdVersion();
		LogUtil.d("prepareLive-->adversion-->"+adversion);
		
		// Live ad requests pass empty arguments, so the URL does not depend on the channel.
		String adurl = VAdSDK.getInstance().getLiveAdRequestUrl("", "", "", "");
		LogUtil.d("prepareLive-->adurl-->"+adurl);
		
		prepareLive(channelCode, channelType, channelName, adversion, adurl, LIVE_PLAY_URL_VERSION, LIVE_AUTH_INTERFACE_VERSION, is3rd, tracker, bkeUrl, dataType, proto);
	}

	/**
	 * 直播播放（N9）
	 * 
	 * @param channelCode
	 *            频道编码
	 * @param channelType
	 *            频道类型 EPG:频道类型，参考频道类型（0:标清;1:高清；2:4k）
	 * @param channelName
	 *            频道名称
	 * @param adversion
	 *            广告sdk版本号
	 * @param adurl
	 *            广告请求地址
	 * @param playUrlVersion
	 *            获取播放URL版本
	 * @param authInterfaceVersion
	 *            获取权限接口版本
	 * @param is3rd
	 *            第三方标识
	 * @param tracker
	 *            运营商或CP采用的DRM标准
	 * @param bkeUrl
	 *            播放的DRM，在请求N9平台时则为meta://l2lc/libdownload?fileURL=+bkeURL
	 * @param dataType
	 * 			      数据类型，可取	1：hls明码2：本地明码3：本地暗码
	 * @param proto
	 *            	协议类型，可取	1：HLS	2：黑羚明码3：黑羚暗码4：DASH
	 */
	public void prepareLive(String channelCode, String channelType, String channelName,
			String adversion , String adurl , String playUrlVersion, String authInterfaceVersion
			, String is3rd, String tracker, String bkeUrl, String dataType,
			String proto ) {
		setPlayerType(MironoPlayerFactory.PlayerType.LIVE_MIRONO);
		// Live requests use fixed ids "1" and playtype "1000". fid identifies the channel as the
		// URL-encoded "code_name", e.g. "c1" and "a b" give "c1_a+b". If encoding fails, fid stays
		// "".
		String mid = "1";
		String sid = "1";
		String fid = "";
		try {
			fid = URLEncoder.encode(channelCode+"_"+channelName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pid = "1";
		String playtype = "1000";
		// 通知开始获取播放列表
		if (mReport != null) {
			// Reports a stop at position 0 for the previous channel before the new auth start.
			// This is done for live channel switches only.
			mReport.notifyStop(0);
			mReport.notifyPlayAuthStart(null, null, null, null, null, channelCode, null, null);
		}
		// A new map is created each time, so a player holding the previous map does not see the
		// new channel values.
		mExtMap = new HashMap<String, String>();
		mExtMap.put("channelCode", channelCode);
		mExtMap.put("channelType", channelType);
		// channelName is passed as resourceId, and chargeType is always Preview for live.
		setPlayData(mid, sid, fid, pid, playtype, null, null, null, null, null,
				null, null, null, null, adversion, null, adurl, playUrlVersion, authInterfaceVersion,
				is3rd, tracker, bkeUrl, dataType, proto,
				channelName, PlayType.Preview,"",null);
		startGetUrlTask();
	}

	/** 播放扩展字段 */
	private Map<String, String> mExtMap = null;

	/**
	 * 时移播放（N9）
	 * 
	 * @param channelCode
	 *            频道编码
	 * @param channelName
	 *            频道名称
	 * @param stime
	 *            开始时间戳
	 */
	public void prepareTimeShift(String channelCode, String channelName, String stime) {
		setPlayerType(MironoPlayerFactory.PlayerType.LIVE_MIRONO);
		String mid = "1";
		String sid = "1";
		String fid = "";
		try {
			fid = URLEncoder.encode(channelCode+"_"+channelName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pid = "1";
		// Time shift uses playtype "1100". stime and the user's oemid are sent Base64-encoded in
		// downUrl. NO_WRAP keeps the value on one line.
		String playtype = "1100";
		// AuthManager's user must already be available here; getUser() is dereferenced without a
		// check.
		String downUrl = "stime=" + stime + "&ext=oid:"
				+ AuthManager.GetInstance().getUser().getOemid();
		String downUrlBase64 = Base64.encodeToString(downUrl.getBytes(),
				Base64.NO_WRAP);
		setPlayData(mid, sid, fid, pid, playtype, downUrlBase64, null, null,
				null, null, null, null, null, null, null, null, null, LIVE_PLAY_URL_VERSION,LIVE_AUTH_INTERFACE_VERSION,
				"", "", "", "", "", "" , PlayType.Preview,"",null);
		startGetUrlTask();
	}
	
	/**
	 * 回看播放（N9）
	 * 
	 * @param channelCode
	 *            频道编码
	 * @param channelName
	 *            频道名称
	 * @param stime
	 *            回看开始时间戳
	 * @param etime
	 *            回看结束时间戳
	 */
	public void preparePlayBack(String channelCode, String channelName, String stime, String etime) {
		this.preparePlayBack(channelCode, channelName, stime, etime, false);
	}
	
	/**
	 * 回看播放（N9）
	 * 
	 * @param channelCode
	 *            频道编码
	 * @param channelName
	 *            频道名称
	 * @param stime
	 *            回看开始时间戳
	 * @param etime
	 *            回看结束时间戳
	 * @param isMpb
	 * 			   是否是加油点播
	 */
	public void preparePlayBack(String channelCode, String channelName, String stime, String etime ,boolean isMpb) {
		setPlayerType(MironoPlayerFactory.PlayerType.PLAYBACK_MIRONO);
		String mid = "1";
		String sid = "1";
		String fid = "";
		try {
			fid = URLEncoder.encode(channelCode+"_"+channelName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pid = "1";
		// Playback uses playtype "1500" with both stime and etime in downUrl, e.g.
		// "stime=10&etime=20&ext=oid:7" before Base64.
		String playtype = "1500";
		String downUrl = "stime=" + stime +"&etime=" +etime+ "&ext=oid:"
				+ AuthManager.GetInstance().getUser().getOemid();
		String downUrlBase64 = Base64.encodeToString(downUrl.getBytes(),Base64.NO_WRAP);
		// 通知开始获取播放列表
		if (mReport != null) {
			mReport.notifyPlayAuthStart(null, null, null, null, null, channelCode, stime, etime);
		}
		setPlayData(mid, sid, fid, pid, playtype, downUrlBase64, null, null, null, null,
				null, null, null, null, null, null, null, LIVE_PLAY_URL_VERSION,LIVE_AUTH_INTERFACE_VERSION,
				"", "", "", "", "", "" , PlayType.Preview,isMpb?"1":"",null);
		startGetUrlTask();
	}
	
	/** 权限认证类型 */
	public enum PlayType{
		Preview,
		ChargePlay
	}
	
	/**
	 * 生成计费播放Url
	 * @param downUrl
	 * @return
	 */
	private String changeDownUrlToCharge(String downUrl){
		byte[] decodedBytes = Base64.decode(downUrl, Base64.DEFAULT);
		String decodedUrl = new String(decodedBytes);
		
		String chargeUrl = decodedUrl+"&time=1";
		
		return Base64.encodeToString(chargeUrl.getBytes(),
				Base64.NO_WRAP);
	}
	
	private boolean isGetUrlTaskRunning = false;
	/** Whether the newest play request is a film request (GetUrlTask40) */
	private boolean isFilmRequest = false;
	
	 /** 获取播放列表任务线程 */
    private class GetUrlTask extends AsyncTask<String, Integer, Ad> {

		@Override
		protected void onPreExecute() {
			LogUtil.d("GetUrlTask-->onPreExecute");
			// Set on the UI thread before doInBackground runs, so a second start call made right
			// after execute already sees the task as running.
			isGetUrlTaskRunning  = true;
		}
    	
        protected Ad doInBackground(String... params) {
        	LogUtil.d("GetUrlTask-->doInBackground");
        	isGetUrlTaskRunning = true;
        	Ad ad = null;
    		String mid = mMid;
    		String sid = mSid;
    		String fid = mFid;
    		String pid = mPid;
    		String ptype = mPtype;
    		String downUrl = mDownUrl;
    		String mtype = mMtype;
    		String adCache = mAdCache;
    		String ispid = mIspid;
    		String coderate = mCoderate;
    		String mediumtype = mMediumtype;
    		String epgid = mEpgid;
    		String cpid = mCpid;
    		String cdnType = mCdnType;
    		String adversion = mAdversion;
    		String storeType = mStoreType;
    		String adurl = mAdurl;
    		String playUrlVersion = mPlayUrlVersion;
    		String authInterfaceVersion = mAuthInterfaceVersion;
    		String is3rd = mIs3rd;
    		String tracker = mTracker;
    		String bkeUrl = mBkeUrl;
    		String dataType = mDataType;
    		String proto = mProto;
    		String resourceId = mResourceId;
    		PlayType chargeType = mChargeType;
    		String mpb = mMpb;
    		String jumpPlay = mJumpPlay;
    		// 请求期间播放数据被替换时重新获取
    		do{
    			mid = mMid;
    			sid = mSid;
    			fid = mFid;
    			pid = mPid;
    			ptype = mPtype;
    			downUrl = mDownUrl;
    			mtype = mMtype;
    			adCache = mAdCache;
    			ispid = mIspid;
    			coderate = mCoderate;
    			mediumtype = mMediumtype;
    			epgid = mEpgid;
    			cpid = mCpid;
    			cdnType = mCdnType;
    			adversion = mAdversion;
    			storeType = mStoreType;
    			adurl = mAdurl;
    			playUrlVersion = mPlayUrlVersion;
    			authInterfaceVersion = mAuthInterfaceVersion;
    			is3rd = mIs3rd;
    			tracker = mTracker;
    			bkeUrl = mBkeUrl;
    			dataType = mDataType;
    			proto = mProto;
    			resourceId = mResourceId;
    			chargeType = mChargeType;
    			// Charge play alters only the copy sent with this request. mDownUrl keeps its
    			// original value, so a repeat pass does not append the flag twice.
    			if(chargeType == PlayType.ChargePlay){
    				downUrl = changeDownUrlToCharge(downUrl);
    			}
    			mpb = mMpb;
    			jumpPlay = mJumpPlay;
    			LogUtil.d("GetUrlTask--->start getplayurl");
    			ad = AuthManager.GetInstance().getPlayUrl(mid,sid,fid,pid,ptype,downUrl,mtype,adCache,ispid,coderate,mediumtype,epgid,cpid,cdnType,adversion,storeType,adurl,playUrlVersion, authInterfaceVersion,is3rd,tracker,bkeUrl,dataType,proto,resourceId,mpb,appid,jumpPlay);
    			LogUtil.d("GetUrlTask-->fid-->"+fid);
    			LogUtil.d("GetUrlTask-->mFid-->"+mFid);
    		}while(!fid.equals(mFid));
    		isGetUrlTaskRunning = false;
    		// Only live requests (playtype "1000") that returned status "0" start a pre-download
    		// of the play URL through ProxyManager. It runs on its own thread so the result is
    		// returned without waiting.
    		if("1000".equals(ptype)&&ad!=null&&"0".equals(ad.getStatus())){
				final String url = ad.getPlayUrl();
				new Thread(){
					@Override
					public void run() {
						ProxyManager.GetInstance().preDownloadUrl(url);
					}
					
				}.start();
			}
            return ad;
        }

        protected void onProgressUpdate(Integer... progresses) {
        	LogUtil.d("GetUrlTask-->onProgressUpdate");
        }

        protected void onPostExecute(Ad result) {
        	LogUtil.d("GetUrlTask-->onPostExecute");
			isGetUrlTaskRunning = false;
        	if(isCancelled()){
        		LogUtil.d("GetUrlTask-->onPostExecute--->isCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        	}else if(isFilmRequest){
        		// a film was asked for meanwhile: fetch it instead of playing this result
        		startGetUrlTask40();
        	}else{
        		prepare(result);
        	}
        }
        
        protected void onCancelled() {
        	isGetUrlTaskRunning = false;
        	LogUtil.d("GetUrlTask-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        };
    }   
    
    /** 获取播放列表任务线程 电影库*/
    private class GetUrlTask40 extends AsyncTask<String, Integer, Ad> {

        protected void onPreExecute() {
        	LogUtil.d("GetUrlTask40-->onPreExecute");
        	isGetUrlTaskRunning  = true;
        }
    	
        protected Ad doInBackground(String... params) {
        	LogUtil.d("GetUrlTask40-->doInBackground");
        	isGetUrlTaskRunning = true;
        	Ad ad = null;
        	
        	String aid = m40aid;
    		String mclassify = m40mclassify;
    		String sid = m40sid;
    		String msid = m40msid;
    		
    		String mid = m40mid;
    		String pid = m40pid;
    		String playtype = m40playtype;
    		String jumpplay = m40jumpplay;
    		
    		String channelCode = m40channelCode;
    		PlayType chargePlay = m40chargeType;
    		String adversion = m40Adversion;
    		String adurl = m40Adurl;
    		
    		String playUrlVersion = m40PlayUrlVersion;
    		String authInterfaceVersion = m40AuthInterfaceVersion;
    		
    		// 请求期间播放数据被替换时重新获取
    		do{
    			aid = m40aid;
        		mclassify = m40mclassify;
        		sid = m40sid;
        		msid = m40msid;
        		
        		mid = m40mid;
        		pid = m40pid;
        		playtype = m40playtype;
        		jumpplay = m40jumpplay;
        		channelCode = m40channelCode;
        		chargePlay = m40chargeType;
        		String tag = "";
        		// The film interface receives the charge mode as a tag: "1" for ChargePlay, and ""
        		// otherwise (including null).
        		if(chargePlay == PlayType.ChargePlay){
        			tag = "1";
        		}
        		adversion = m40Adversion;
        		adurl = m40Adurl;
        		playUrlVersion = m40PlayUrlVersion;
        		authInterfaceVersion = m40AuthInterfaceVersion;
        		LogUtil.d("GetUrlTask40--->start getplayurl");
        		ad = AuthManager.GetInstance().getPlayUrl40(aid, mclassify, sid, msid, mid,
						pid, playtype, adversion ,adurl, playUrlVersion,
						authInterfaceVersion, pid, jumpplay, channelCode, tag);
        		LogUtil.d("GetUrlTask40-->mid-->"+mid);
        		LogUtil.d("GetUrlTask40-->m40mid-->"+m40mid);
    		}while(!msid.equals(m40msid));
    		isGetUrlTaskRunning = false;
    		return ad;
        }

        protected void onProgressUpdate(Integer... progresses) {
        	LogUtil.d("GetUrlTask40-->onProgressUpdate");
        }

        protected void onPostExecute(Ad result) {
        	LogUtil.d("GetUrlTask40-->onPostExecute");
        	isGetUrlTaskRunning = false;
        	if(isCancelled()){
        		LogUtil.d("GetUrlTask40-->onPostExecute--->isCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        	}else if(!isFilmRequest){
        		// an EPG, live or playback request came meanwhile: fetch it instead
        		startGetUrlTask();
        	}else{
        		prepare(result);
        	}
        }
        
        protected void onCancelled() {
        	isGetUrlTaskRunning = false;
        	LogUtil.d("GetUrlTask40-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        };
    }
    
    /** 播放器未找到错误 */
    public static final  String ERROR_PLAYER = "0194100001";
    
    /** 播放器鉴权失败 */
    public static final String ERROR_PLAY_AUTH_FAIL = "0191100007";
    
    /** 播放器鉴权错误 */
    public static final String ERROR_PLAY_AUTH_ERROR = "0191100008";
    
    /** 播放器鉴权失败 */
    private static final int PLAY_AUTH_ERROR = -1001;
	
    /**
	 * 设置播放器类型
	 * 
	 * @param playerType
	 */
	private void setPlayerType(MironoPlayerFactory.PlayerType playerType) {
		mPlayerType = playerType;
		// A new report is created only when none exists, no player type is set yet, or the type
		// changes. Otherwise the existing report and its state are kept across prepares.
		if (mReport == null || mCurrentPlayerType == null
				|| mCurrentPlayerType != mPlayerType) {
			mReport = MironoPlayerFactory.getPlayReport(mPlayerType);
			mReport.initReport(mContext, apkVersionCode ,appid);
		}
	}
	
	/**
	 * 进行播放
	 * 
	 * @param ad
	 */
	private void prepare(Ad ad) {
		if (ad != null) {
			// The result is accepted when the status is "0" or when it carries a play URL, even if
			// the status is something else.
			if ("0".equals(ad.getStatus()) || !TextUtils.isEmpty(ad.getPlayUrl())) {
				if (mReport != null) {
					// -1 is passed as the auth time for fetched results. The real duration is not
					// measured here.
					mReport.notifyPlayAuthEnd(ad.getPlayUrl(),ad.getAuthCode() ,  -1);
				}
				prepare(ad.getAdxml());
			} else {
				// The auth error reaches the listener only when no player exists or the player is
				// IDLE, so a failed refetch does not interrupt content that is already playing.
				if (mMironoMediaPlayerListener != null && (mPlayer == null || mPlayer.getCurrentStatus() == IPlayer.Status.IDLE) ) {
					mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,PLAY_AUTH_ERROR,ERROR_PLAY_AUTH_ERROR,ad.getStatus(),ad.getResultDesc());
				}
			}
		} else {
			LogUtil.d("prepare-->ad==null");
			if (mMironoMediaPlayerListener != null && (mPlayer == null || mPlayer.getCurrentStatus() == IPlayer.Status.IDLE)) {
				// A null result has no status, so "0000000000" and an empty description are
				// reported with ERROR_PLAY_AUTH_FAIL.
				mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,PLAY_AUTH_ERROR,ERROR_PLAY_AUTH_FAIL ,"0000000000","");
			}
		}
	}
	
	private void prepare(String pathOrAdxml){
		initPlayer();
		if (mPlayer != null){
			// mExtMap is set only by prepareLive. Once set, it is passed to every later prepare on
			// this view, including non-live ones.
			mPlayer.prepare(pathOrAdxml, mExtMap);
		}
	}

	/**
	 * 根据设置的播放器类型初始化播放器
	 * 
	 */
	private void initPlayer() {
		// The player is rebuilt only when the type changes. The old player is recycled and its
		// view removed first, so only one player view sits in this layout. Players of the same
		// type are reused.
		if (mCurrentPlayerType == null || mCurrentPlayerType != mPlayerType) {
			if (mPlayer != null) {
				mPlayer.recycle();
			}
			removeAllViews();
			mPlayer = MironoPlayerFactory.getPlayer(mPlayerType);
			// Receives the listener and report current at creation time. A listener set later
			// reaches this player only after the player is rebuilt.
			mPlayer.initPlayer(this, mContext, mMironoMediaPlayerListener, mReport);
			mCurrentPlayerType = mPlayerType;
		}
	}

	/**
	 * 从制定时间点开始播放
	 * 
	 * @param msec
	 */
	public void start(int msec) {
		if (mPlayer != null) {
			mPlayer.start(msec);
		}
	}

	/**
	 * 跳转到制定时间点进行播放
	 * 
	 * @param msec
	 */
	public void seekTo(int msec) {
		if (mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	/**
	 * 播放
	 */
	public void start() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}
	
	/**
	 * 暂停
	 * 说明:这个接口是给播放器宿主进行独立暂停广告而使用的时候使用的接口，如果不是广告相关请使用PAUSE接口
	 */
	public void pauseNoAd(){
		if (mPlayer != null) {
			mPlayer.pauseNoAd();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}
	
	/**
	 * 是否循环播放
	 * 
	 * @param looping
	 */
	public void setLooping(boolean looping){
		if (mPlayer != null) {
			mPlayer.setLooping(looping);
		}
	}

	/**
	 * 重置
	 */
    public void reset() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}
    
	/**
	 * 销毁
	 */
    public void release() {
    	// Cancelling stops onPostExecute from calling prepare(Ad), so a finished request cannot
    	// recreate playback after release.
    	if (mGetUrlTask != null) {
    		mGetUrlTask.cancel(true);
		}
    	if (mGetUrlTask40 != null) {
    		mGetUrlTask40.cancel(true);
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mReport = null;
		}
		// Clearing the type forces initPlayer to build a new player on the next prepare.
		// setPlayerType also creates a new report then, because mReport was cleared.
		mCurrentPlayerType = null;
	}
    
    /**
	 * 获得当前播放时间
	 * 
	 * @return
	 */
	public int getCurrentPosition(){
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		}
		return 0;
	}
	
	/**
	 * 获取总时间
	 * 
	 * @return
	 */
	public int getDuration(){
		if (mPlayer != null) {
			return mPlayer.getDuration();
		}
		return 0;
	}
	
	/**
	 * 获取当前播放状态
	 * 
	 * @return
	 */
	public IPlayer.Status getCurrentStatus(){
		if (mPlayer != null) {
			return mPlayer.getCurrentStatus();
		}
		// With no player, IDLE is reported. prepare(Ad) relies on the same condition when deciding
		// to raise errors.
		return IPlayer.Status.IDLE;
	}
	
	/**
	 * 进行 KeyCode 操作
	 * 
	 * @param keyCode
	 */
	public boolean onKeyDown(int keyCode){
		if (mPlayer != null) {
			return mPlayer.onKeyDown(keyCode);
		}
		return false;
	}
	
	/**
	 * 当前视频高
	 * 
	 * @return
	 */
	public int getVideoHeight(){
		if (mPlayer != null) {
			return mPlayer.getVideoHeight();
		}
		return 0;
	}
	
	/**
	 * 当前视频宽
	 * 
	 * @return
	 */
	public int getVideoWidth(){
		if (mPlayer != null) {
			return mPlayer.getVideoWidth();
		}
		return 0;
	}
	
	/**
	 * 设置播放器音量
	 * 
	 * @param leftVolume
	 * @param rightVolume
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}
	
	/**
	 * 在播放时设置输出视频的大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setSurfaceHolderFixedSize(int width, int height){
		if (mPlayer != null) {
			mPlayer.setSurfaceHolderFixedSize(width, height);
		}
	}
	
	/**
	 * 切换视频显示尺寸
	 */
	public void changeVideoSize(boolean isFullScreen){
		if (mPlayer != null){
			mPlayer.changeVideoSize(isFullScreen);
		}
	}

}

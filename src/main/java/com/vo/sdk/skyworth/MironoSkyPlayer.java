/*
 * Plays content through a SkyMediaPlayer subclass, with an ad SDK between the app and the real
 * player. init registers mMironoAdPlayer with VAdSDK. When originalInit runs, it stores the SDK's
 * operation handler and event listener and initialises the superclass with mProxyPlayerListener.
 * loadMironoSrc stores the play parameters and runs GetUrlTask, which resolves a play URL off the
 * main thread and passes the resulting ad XML to the handler's onPrepare. Public playback calls go
 * to that handler, while the IAdPlayer callbacks reach the real player through the su_ methods.
 * Player events pass through mProxyPlayerListener to the SDK listener first and then to the app's
 * listener.
 */
package com.vo.sdk.skyworth;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AdParser;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.tianci.framework.player.kernel.SkyMediaPlayer;
import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;

public class MironoSkyPlayer extends SkyMediaPlayer{
    /**
     * Both constants are passed as playUrlVersion and authInterfaceVersion on every loadMironoSrc
     * request.
     */
    private static final String EPG_PLAY_URL_VERSION = "";
    private static final String EPG_AUTH_INTERFACE_VERSION = "";

    /**
     * Set only in originalInit and cleared in release, so every forwarding method checks it for
     * null and falls back to a default result.
     */
    private IAdPlayerOperationHandler m_IMironoAdOperationHandler = null;
    private IAdPlayerEventListener m_IMironoAdEventListener = null;
    /**
     * App listener given to init; mProxyPlayerListener and GetUrlTask report to it.
     */
    private SkyAbstractPlayerListener m_skyPlayListener = null;
    private ISkyPreviewListener m_skyPreviewListener = null;
    
    /**
     * Set in su_originalPrepare from the parsed ad, and reported to the preview listener after
     * onPrepared.
     */
    private boolean mIsPreview = false;
    private int mPreviewTime = 0;
    
	/**
	 * Parameters of the latest request, written by setPlayData on the caller's thread and re-read
	 * by GetUrlTask on each pass of its loop.
	 */
	private String mMid = null;
	private String mSid = null;
	private String mFid = null;
	private String mPid = null;
	private String mPtype = null;
	private String mDownUrl = null;
	private String mMtype = null;
	private String mAdCache = null;
	private String mIspid = null;
	private String mCoderate = null;
	private String mMediumtype = null;
	private String mEpgid = null;
	private String mCpid = null;
	private String mCdnType = null;
	private String mAdversion = null;
	private String mStoreType = null;
	private String mAdurl = null;
	private String mPlayUrlVersion = null;
	private String mAuthInterfaceVersion = null;
	private String mIs3rd = null;
    private String mTracker = null;
    private String mBkeUrl = null;
    private String mDataType = null;
    private String mProto = null;
    private String mResourceId = null;
	
    /**
     * The handler and event listener remain null until originalInit runs on mMironoAdPlayer, so
     * playback calls before then do nothing.
     */
    public void init(Context context, IAdPlayerUIController adUIController, SkyAbstractPlayerListener originalSkyListener, ISkyPreviewListener previewListener){
        LogUtil.d("MironoSkyPlayer--->init--->");
        m_skyPlayListener = originalSkyListener;
        m_skyPreviewListener = previewListener;
        
        VAdSDK.getInstance().initEpgPlayerAd(context, mMironoAdPlayer, adUIController);
    }
    
    /**
     * Returns the handler's answer, or false when no handler is set yet.
     */
    public boolean onKeyDown(int keyCode){
        LogUtil.d("MironoSkyPlayer--->init--->keyCode--->"+keyCode);
        if (m_IMironoAdOperationHandler != null) {
            return m_IMironoAdOperationHandler.onKeyDown(keyCode);
        }
        
        return false;
    }
    
    /**
     * The XML path skips the URL lookup and gives the XML to the handler as is; it is ignored when
     * no handler is set.
     */
    public void loadMironoSrc(String xmlSrc) {
        Lg.d("loadMironoSrc/"+xmlSrc);
        if (m_IMironoAdOperationHandler != null) {
            m_IMironoAdOperationHandler.onPrepare(xmlSrc, null);
        }
    }
    
	/**
	 * Passes null pid and playtype, so GetUrlTask looks up the product itself through PlayManager.
	 */
	public void loadMironoSrc(String mid, String sid, String fid,
            String downUrl, String mtype) {
	    loadMironoSrc(mid, sid, fid, null, null, downUrl, mtype);
	}
	
    /**
     * Fetches the ad version and ad request URL from the SDK and stores everything with
     * setPlayData. If a task is already running, no new one starts, and that task's fid check
     * picks up the new request instead.
     */
    public void loadMironoSrc(String mid, String sid, String fid, String pid,
            String playtype, String downUrl, String mtype) {
        Lg.d("loadMironoSrc-->mid-->"+mid);
        Lg.d("loadMironoSrc-->sid-->"+sid);
        Lg.d("loadMironoSrc-->fid-->"+fid);
        Lg.d("loadMironoSrc-->pid-->"+pid);
        Lg.d("loadMironoSrc-->playtype-->"+playtype);
        Lg.d("loadMironoSrc-->downUrl-->"+downUrl);
        Lg.d("loadMironoSrc-->mtype-->"+mtype);
		String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("loadMironoSrc-->adversion-->"+adversion);
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype);
        LogUtil.d("loadMironoSrc-->adurl-->"+adurl);
		
        // Positional: after mtype, seven nulls (adCache to cdnType), adversion, a null storeType,
        // adurl, the two version constants, then six empty strings (is3rd to resourceId).
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, null, null, null, null, null, null, null, adversion, null, adurl,
        		EPG_PLAY_URL_VERSION, EPG_AUTH_INTERFACE_VERSION,
                "", "", "", "", "", "");
        
        startGetUrlTask();
    }
    
    private void setPlayData(String mid, String sid, String fid,
            String pid, String playtype, String downUrl, String mtype,
            String adCache, String ispid, String coderate, String mediumtype,
            String epgid, String cpid, String cdnType, String adversion,
            String storeType, String adurl, String playUrlVersion,
            String authInterfaceVersion, String is3rd, String tracker,
            String bkeUrl, String dataType, String proto, String resourceId) {
        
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
    }
    
    private GetUrlTask mGetUrlTask = null;
    /**
     * The isGetUrlTaskRunning flag keeps this to one running task at a time; a call made while a
     * task runs only relies on the stored fields.
     */
    private void startGetUrlTask(){
        if (!isGetUrlTaskRunning) {
            mGetUrlTask = new GetUrlTask();
            mGetUrlTask.execute();
        }
    }
    
    /**
     * Set true in onPreExecute and doInBackground; set false when the loop exits, in onPostExecute
     * and in onCancelled.
     */
    private boolean isGetUrlTaskRunning = false;
    /**
     * Under the AsyncTask contract, doInBackground runs on a worker thread and onPostExecute
     * delivers its Ad on the main thread.
     */
    private class GetUrlTask extends AsyncTask<String, Integer, Ad>{
        
    	@Override
    	protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
            isGetUrlTaskRunning = true;
    	}
    	
        @Override
        protected Ad doInBackground(String... params) {
            LogUtil.d("GetUrlTask-->doInBackground");
            isGetUrlTaskRunning = true;
	        // The proxy must be up because su_originalPrepare sends non-http play URLs through the
	        // local proxy port.
	        if(!ProxyManager.GetInstance().isProxyRunning()) {
	            ProxyManager.GetInstance().startProxy();
	        }
	        Ad ad = null;
	        
	        // These first copies are overwritten at the top of each loop pass.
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
	        String	playUrlVersion = mPlayUrlVersion;
	        String	authInterfaceVersion = mAuthInterfaceVersion;
	        String	is3rd = mIs3rd;
	        String	tracker = mTracker;
	        String	bkeUrl = mBkeUrl;
	        String	dataType = mDataType;
	        String	proto = mProto;
	        String	resourceId = mResourceId;
	        
	        // repeat until the requested fid no longer changes while fetching
	        while (true){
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
                
                // A null or empty pid triggers a product lookup; if playInfo or its current
                // product is null, the empty pid is still passed to getPlayUrl.
                if (TextUtils.isEmpty(pid)) {
                    LogUtil.d("GetUrlTask--->pid is null start playcheck");
                    PlayInfo playInfo = PlayManager.GetInstance().getPlayInfo(mid, fid, sid, mtype, null, null);
                    if (playInfo != null && playInfo.getCurrentProduct() != null) {
                        pid = playInfo.getCurrentProduct().getPid();
                        LogUtil.d("GetUrlTask--->get pid--->"+pid);
                        ptype = playInfo.getCurrentProduct().getPtype();
                        LogUtil.d("GetUrlTask--->get ptype--->"+ptype);
                    }
                }
                LogUtil.d("GetUrlTask--->start getplayurl");
                // Blocking network call made with the snapshot taken on this pass; the last three
                // arguments are always empty strings.
                ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid, ptype,
		                downUrl, mtype, adCache, ispid, coderate,
			                mediumtype, epgid, cpid, cdnType, adversion, storeType,
			                adurl, playUrlVersion, authInterfaceVersion, is3rd, tracker,
			                bkeUrl, dataType, proto, resourceId, "", "", "");
                LogUtil.d("GetUrlTask-->fid-->"+fid);
                LogUtil.d("GetUrlTask-->mFid-->"+mFid);
                // Only fid is compared. For example, if a fetch for fid "A" is under way and
                // loadMironoSrc sets mFid to "B", the "A" result is dropped and the loop fetches
                // "B". A new request with the same fid but other fields does not trigger a
                // refetch.
                if (fid.equals(mFid)) {
                    isGetUrlTaskRunning = false;
                    break;
                }
            }
            
            return ad;
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.d("GetUrlTask-->onProgressUpdate");
        }
        
        @Override
        protected void onPostExecute(Ad ad) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            isGetUrlTaskRunning = false;
			// Success means status "0" or a non-empty play URL; only the ad XML goes on to the
			// handler. If the handler is null here, nothing is reported.
			if(ad != null && ("0".equals(ad.getStatus()) || !TextUtils.isEmpty(ad.getPlayUrl()))) {
                if (m_IMironoAdOperationHandler != null) {
                    m_IMironoAdOperationHandler.onPrepare(ad.getAdxml(), null);
                }
			}
			else {
                if (m_skyPlayListener != null) {
                    // A null Ad, or a failed status with no URL, is reported to the app as
                    // NO_PLAY_URL.
                    m_skyPlayListener.onError(SkyPlayerParameter.SkyPlayerError.NO_PLAY_URL);
                }
			}
        }
        
        @Override
        protected void onCancelled() {
            // A cancelled task clears the flag so the next loadMironoSrc can start a new task.
            isGetUrlTaskRunning = false;
            LogUtil.d("GetUrlTask-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }
    }
    
    /**
     * Forwards the start position to the handler; ignored without one.
     */
    public void start(int position) {
        Lg.i("MironoSkyPlayer/onStart/position/"+position);
        if (this.m_IMironoAdOperationHandler != null) {
            this.m_IMironoAdOperationHandler.onStart(position);
        }
    }
    
    @Override
    public int getCurrentPosition() {
        // Position comes from the handler, not the superclass; it is 0 when no handler is set.
        if (this.m_IMironoAdOperationHandler != null) {
            return this.m_IMironoAdOperationHandler.getCurrentPosition();
        }
        
        return 0;
    }
    
    @Override
    public int getDuration() {
        if (this.m_IMironoAdOperationHandler != null) {
            return this.m_IMironoAdOperationHandler.getDuration();
        }
        
        return 0;
    }
    
    @Override
    public void seek(int pos) {
        if (m_IMironoAdOperationHandler != null) {
            m_IMironoAdOperationHandler.onSeek(pos);
        }
    }
    
    @Override
    public void start() {
        Lg.i("MironoSkyPlayer/onStart/");
        if (this.m_IMironoAdOperationHandler != null) {
            this.m_IMironoAdOperationHandler.onStart();
        }
    }
    
    /**
     * Calls onStop and then onReset on the handler, and returns true whether or not a handler
     * exists.
     */
    public boolean stop() {
        LogUtil.d("MironoSkyPlayer--->stop--->");
        if (this.m_IMironoAdOperationHandler != null) {
            this.m_IMironoAdOperationHandler.onStop();
            this.m_IMironoAdOperationHandler.onReset();
        }
        
        return true;
    }
    
    @Override
    public void pause() {
        LogUtil.d("MironoSkyPlayer--->pause--->");
        // isPlaying is the superclass's state, so pause is forwarded only while the real player is
        // playing.
        if (isPlaying()) {
            if (this.m_IMironoAdOperationHandler != null) {
                this.m_IMironoAdOperationHandler.onPause(true);
            }
        } else {
            Lg.w("you called pause, but the player is not playing now, do nothing !");
        }
    }
    
    /**
     * Direct URLs are not supported. Sources must come through loadMironoSrc.
     */
    @Override
    public void load(String url) {
        // The real load happens in su_originalPrepare through super.load, after the ad XML has
        // been parsed.
        Lg.e("Error: the method do nothing now, please call loadMironoXmlSrc(String xmlSrc) !");
    }
    
    @Override
    public boolean release() {
        LogUtil.d("MironoSkyPlayer--->release--->");
        // Clearing these first turns later forwarding calls into no-ops before the SDK and the
        // superclass are released.
        m_IMironoAdOperationHandler = null;
        m_IMironoAdEventListener = null;
        
        VAdSDK.getInstance().releasePlayerAd();

        return super.release();
    }
    /**
     * Given to super.init in su_originalInit, so every event from the real player passes through
     * here.
     */
    private SkyAbstractPlayerListener mProxyPlayerListener = new SkyAbstractPlayerListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onBufferingUpdate");
            if(m_skyPlayListener!=null)
                m_skyPlayListener.onBufferingUpdate(percent);
        }

        @Override
        public void onSeekComplete() {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onSeekComplete");
            if(m_skyPlayListener!=null)
                m_skyPlayListener.onSeekComplete();
        }

        @Override
        public void onPrepared() {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onPrepared");
            // App notification is wrapped so the SDK listener can decide when to run it; with no
            // SDK listener it runs at once. The preview state is reported after the app's
            // onPrepared.
            Runnable appTask = new Runnable() {
                @Override
                public void run() {
                    if(m_skyPlayListener!=null)
                        m_skyPlayListener.onPrepared();
                    
                    if (m_skyPreviewListener!=null) {
                    	m_skyPreviewListener.isPreview(mIsPreview, mPreviewTime);
                    }
                }
            };
            
            if(m_IMironoAdEventListener != null)
                m_IMironoAdEventListener.onPrepared(appTask);
            else
                appTask.run();
        }

        
        @Override
        public void onInitDone(boolean isInitDlanaSuccess) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onInitDone");
            if(m_skyPlayListener!=null)
                m_skyPlayListener.onInitDone(isInitDlanaSuccess);
        }

        @Override
        public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onInfo");
            if (m_IMironoAdEventListener != null) {
                // Buffering start and end are mapped to the MediaPlayer constants; any other info
                // passes its enum ordinal. The second argument is always the ordinal, so
                // BUFFERING_START gives MEDIA_INFO_BUFFERING_START and its own ordinal.
                int what = info.ordinal();
                if (info.ordinal() == SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START.ordinal()) {
                    what = MediaPlayer.MEDIA_INFO_BUFFERING_START;
                } else if (info.ordinal() == SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END.ordinal()) {
                    what = MediaPlayer.MEDIA_INFO_BUFFERING_END;
                }
                m_IMironoAdEventListener.onInfo(what, info.ordinal());
            }

            if (m_skyPlayListener != null) {
                m_skyPlayListener.onInfo(info, extra);
            }
        }

        @Override
        public void onError(SkyPlayerParameter.SkyPlayerError error) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onError");
            // The SDK gets the error's ordinal as both values; the app still receives the enum.
            if(m_IMironoAdEventListener!=null)
                m_IMironoAdEventListener.onError(error.ordinal(), error.ordinal());
            
            if(m_skyPlayListener!=null)
                m_skyPlayListener.onError(error);
        }

        @Override
        public void onCompletion() {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onCompletion");
            // Same deferral as onPrepared: the SDK listener decides when the app sees
            // onCompletion.
            Runnable appTask = new Runnable(){//Application Task
                @Override
                public void run() {
                    if(m_skyPlayListener!=null)
                        m_skyPlayListener.onCompletion();
                }   
            };
            
            if(m_IMironoAdEventListener != null)
                m_IMironoAdEventListener.onCompletion(appTask);
            else
                appTask.run();
        }
    };
    
    /**
     * The IAdPlayer the SDK drives. Its original methods call the su_ helpers, which reach the
     * superclass directly; calling this class's overrides instead would send the request back to
     * the handler.
     */
    private IAdPlayer mMironoAdPlayer = new IAdPlayer() {
        public void originalSeek(int pos) {
            su_originalSeek(pos);
        }
        
        public void originalStop() {
            su_originalStop();
        }
        
        // Reset is a no-op on the real player.
        public void originalReset() {// not implement
        }
        
        public void originalInit(Context context,
                IAdPlayerOperationHandler adPlayerOperationHandler,
                IAdPlayerEventListener adPlayerEventListener) {
            // The only place the handler and event listener fields are assigned.
            m_IMironoAdOperationHandler = adPlayerOperationHandler;
            m_IMironoAdEventListener = adPlayerEventListener;
            
            // Initialises the real player with the proxy listener, not the app's listener.
            su_originalInit(context, mProxyPlayerListener);
        }
        
        public void originalPrepare(String xmlSrc) {
            su_originalPrepare(xmlSrc);
        }
        
        public void originalStart() {
            su_originalStart();
        }
        
        public void originalPause() {
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPause-->");
            su_originalPause();
        }
        
        public int originalGetDuration() {
            return su_originalGetDuration();
        }
        
        public int originalGetCurrentPosition() {
            return su_originalGetCurrentPosition();
        }
        
        // Returns false.
        public boolean isAutoPushCurrentPosition() {
            return false;
        }
    };
    
 // 父类方法的转发
    private void su_originalSeek(int pos) {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalSeek-->pos--->"+pos);
        super.seek(pos);
    }

    private void su_originalStop() {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalStop-->");
        // Stopping the real player releases the superclass player outright.
        super.release();
    }

    private void su_originalInit(Context context,SkyAbstractPlayerListener l) {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalInit-->");
        super.init(context, l);
    }

    private void su_originalPrepare(String xmlSrc) {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->xmlSrc-->"+xmlSrc);
    	// Parses the XML that the handler passed back to get the play URL and preview fields.
    	AdParser adParser = new AdParser(xmlSrc);
    	adParser.parser();
    	
    	Ad ad = adParser.getAd();
        
        // Preview is on only when the flag is present and not "0" and the time is not "0". A
        // missing or non-numeric time gives a preview time of 0.
        if (ad != null && !"0".equals(ad.getPriview()) && ad.getPriview() != null && !"0".equals(ad.getPriviewTime())) {
        	mIsPreview = true;
        	try {
        		// A preview time of "30" gives 30.
        		mPreviewTime = Integer.parseInt(ad.getPriviewTime());
        	} catch (NumberFormatException e) {
        		mPreviewTime = 0;
        	}
        } else {
        	mIsPreview = false;
        	mPreviewTime = 0;
        }
    	
        if(ad != null && !TextUtils.isEmpty(ad.getPlayUrl())) {
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->ad.getPlayUrl()-->"+ad.getPlayUrl());
            String playUrl = ad.getPlayUrl();
            if (!playUrl.startsWith("http:")) {
                playUrl = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/play?url='" + playUrl + "'&authport=" + AuthManager.GetInstance().getAuthPort();
            }
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->playUrl-->"+playUrl);
            // Calls super.load, because this class's load ignores its argument.
            super.load(playUrl);
        } else {
            // With no URL nothing is loaded and no error is sent to the listeners from here.
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->ad is null or ad.getPlayUrl is null-->");
        }
    }

    private void su_originalStart() {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalStart-->");
        super.start();
    }

    private void su_originalPause() {
        super.pause();
    }

    private int su_originalGetDuration() {
        return super.getDuration();
    }

    private int su_originalGetCurrentPosition() {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->su_originalGetCurrentPosition-->getPlayerState--->"+getPlayerState());
        // Reports 0 while the player is prepared but not yet started.
        if (getPlayerState() == SkyPlayerParameter.SkyPlayerState.STATE_PREPARED) {
            return 0;
        }
        return super.getCurrentPosition();
    }
}

/*
 * Drives the ad positions of one on-demand movie session around a player whose timeline starts
 * with the pre-roll: loading, pre-roll, mid-roll, in-movie, pause and exit ads. onPrepare builds a
 * fresh one-second Timer and, when the register carries a report URL and ad interface, parses the
 * ad XML asynchronously; the parse callback builds one listener per registered position and the
 * mid-roll slice table, then posts MSG_PARSER_FINISH so the loading ad shows. From the first
 * onStart(int) the timer samples the raw player position each second on its own thread and posts
 * messages that MyHandler turns into isShow* flags and listener calls. Those flags are shared
 * state read by onPause, onStart, the back-key chain and onInfo, and onReset clears them with the
 * timer so the next onPrepare starts over. getCurrentPosition, getDuration and onSeek shift
 * positions by the pre-roll length so callers work in movie time.
 */
package com.belsalio.sdk.core.controller.v30;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosExitListener;
import com.belsalio.sdk.core.model.v30.AdPosLoadingListener;
import com.belsalio.sdk.core.model.v30.AdPosPauseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCMiddleListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <pre>
 *     desc   : EPG 广告播放器的动作控制器<br>
 * </pre>
 */
public class AdEpgPlayerController extends AdBasePlayerController {
    /**
     * Message codes posted by the timer task and the parse callback; the handler acts on
     * MSG_PARSER_FINISH, MSG_MOVIE_SHOW, MSG_TVC_MIDDLE_SHOW, MSG_TVD_SHOWING and
     * MSG_TVD_TIME_PRE, and lets the other three pass with no effect.
     */
    private static final int MSG_PARSER_FINISH = 2001;
    private static final int MSG_TVC_SHOWING = 2002;
    private static final int MSG_TVC_SHOW_END = 2003;
    private static final int MSG_MOVIE_SHOW = 2004;
    private static final int MSG_TVC_MIDDLE_SHOW = 2005;
    private static final int MSG_TVD_SHOWING = 2006;
    private static final int MSG_TVD_SHOW_END = 2007;
    private static final int MSG_TVD_TIME_PRE = 2008;
    /**
     * Created in init on the calling thread, so its messages, and with them every flag change
     * driven by the timer, run on that thread's looper.
     */
    private Handler mHandler;
    /**
     * Kept apart from the base class's mAdRegister; setVADTypeData uses it to drop ad positions
     * whose id the register does not contain.
     */
    private AdRegister mRegister;

    /**
     * Each listener stays null until setVADTypeData finds a registered position with media for it,
     * and null means that ad type is off for this movie; the pre-roll one is nulled again when its
     * ad ends.
     */
    private AdPosLoadingListener mAdPosLoadingListener = null; // 缓冲广告listener
    private AdPosPauseListener mAdPosPauseListener = null;  // 暂停广告listener
    private AdPosExitListener mAdPosExitListener = null; // 退出广告listener
    private AdPosTVCListener mAdPosTVCListener = null; // 前贴广告listener
    private AdPosTVCMiddleListener mAdPosTVCMiddleListener = null; // 中贴广告listener
    private AdPosTVDListener mAdPosTVDListener = null; // 片中广告listener

    /**
     * Slice bounds are whole seconds on the player timeline; a lone placeholder slice means there
     * is no mid-roll.
     */
    private List<Slice> mSlices = new CopyOnWriteArrayList<>(); // filled on the parse thread, read on the timer thread
    /**
     * Whole seconds on the player timeline, pre-roll included; the handler also sets it to the
     * second at which an in-movie ad is started.
     */
    private int onSeekPosition = -1; // Seek到的时间点
    private int TextStartTime = -1;
    private int TextLength = 0;

    private int status = 0;
    private List<AdPos> adPosList;
    /**
     * In seconds, parsed from the pre-roll position's allLength; zero when there is no pre-roll,
     * so every offset below collapses to raw movie time.
     */
    private int mTVCAdAllLength = 0; // 前贴的总时长
    /**
     * Raw player position in milliseconds from one timer tick, compared by MSG_TVD_TIME_PRE with
     * the position a second later.
     */
    private int mMediaPlayerPrePosition = 0;
    /**
     * Whole seconds, pre-roll included, written by the timer thread each tick and read by the
     * handler for MSG_MOVIE_SHOW.
     */
    private int mMediaPlayerCurrentPosition; // 影片当前时间

    private Context context;
    private String text;
    private RelativeLayout relativeLayout;
    /**
     * Movie position in milliseconds passed to onStart(int); the pre-roll's end seeks back to it
     * unless it is zero.
     */
    private int mPreviousBreakPoint = 0; // 上次起播的位置
    private boolean isTextView = false;
    /**
     * A Timer cannot be scheduled again once cancelled, so onPrepare makes a new one and onReset
     * or onCompletion cancels it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean isPlayerPause = false; // 影片已暂停
    /**
     * Guards against scheduling the same TimerTask twice, which Timer rejects with
     * IllegalStateException.
     */
    private boolean mHasStartTimer = false; // 是否已调用过timer.schedule
    /**
     * These flags are the state that the back-key chain, onPause and the handler branch on; status
     * listener callbacks and handler messages set and clear them.
     */
    private boolean isShowLoadingAd = false; // 正在显示播放器缓冲广告
    private boolean isShowTVD = false; // 正在显示bofangqi片中广告
    private boolean isShowTVC = false; // 正在显示前贴片广告
    private boolean isShowTVCMiddle = false; // 正在显示中贴片广告
    private boolean isShowPauseAd = false; // 正在显示暂停广告
    private boolean isShowExitAd = false; // 正在显示退出广告
    /**
     * Records which branch of onClickKeyBack ran last, for the log line in onKeyDown; "-1" means
     * none yet.
     */
    private String mTraceLogType = "-1";
    /**
     * Fetched only when an in-movie position has entries but its first entry has no source.
     */
    private ReportManager mReportManager;

    /**
     * Keeps the register both here and in the base class, and builds the handler, which reaches
     * the controller only through a weak reference.
     */
    @Override
    public void init(Context context, IAdPlayer mediaPlayer, IAdPlayerUIController adPlayerUIControllers, AdRegister register) {
        super.init(context, mediaPlayer, adPlayerUIControllers, register);
        mHandler = new MyHandler(this);
        mRegister = register;
    }

    /**
     * Runs before playback: builds a fresh timer, blocks seeking while ads may show, calls the
     * base prepare, then either starts the asynchronous ad parse or, without a complete register,
     * re-enables seek and exit so the movie plays with no ads.
     */
    @Override
    public void onPrepare(String adXml, Map<String, String> adParams) {
        Lg.i("AdEpgPlayerController , onPrepare()");

        // Must come before onStart(int), which schedules this timer; after onReset the old timer
        // is cancelled and null.
        createTimer();
        context = mAdPlayerUIController.getAdView().getContext();
        mAdPlayerUIController.setCanSeek(false);
        Lg.i("AdEpgPlayerController , onPrepare()-->setCanSeek(false)");

        Lg.d("AdEpgPlayerController , onPrepare() , mAdRegister = "  + mAdRegister);
        // The base prepare runs before the register check, so it happens whether or not ads are
        // parsed.
        invokeSuperPrepare(adXml, adParams);

        // 配置了导流使用的注册接口,才走点播广告流程
        if (mAdRegister != null && mAdRegister.defaultreporturl != null && mAdRegister.defaultadinf != null) {
            Lg.d("AdEpgPlayerController-->onPrepare-->mAdRegister check ok");
            parserXml(adXml); //解析xml
        } else {
            Lg.e("导流注册失败,不能影响影片的正常流程");

            if (mAdPlayerUIController != null) {
                mAdPlayerUIController.setCanExit(true);
                mAdPlayerUIController.setCanSeek(true);
            }
        }
    }

    private void invokeSuperPrepare(String adXml, Map<String, String> adParams) {
        Lg.e("AdEpgPlayerController , invokeSuperPrepare()");
        super.onPrepare(adXml, adParams);
    }

    /**
     * Takes the resume point in milliseconds of movie time; starts the one-second timer at most
     * once per session, passes the pre-roll's full length to its countdown while it has not begun,
     * and with no pre-roll seeks the UI straight to the resume point.
     */
    @Override
    public void onStart(int position) {
        Lg.e("AdEpgPlayerController , onStart(int pos) , position = " + position);
        Lg.e("AdEpgPlayerController , onStart(int pos) , position = " + Utils.secondToString(position/1000));

        // Without a pre-roll listener, whether none was configured or it already ended, the movie
        // is shown at once; otherwise the pre-roll's onAdEnd does this.
        if (mAdPosTVCListener == null) {
            mAdPlayerUIController.onMovieStart();
        }

        super.onStart(position);
        // Saved so the pre-roll's onAdEnd can seek back here; zero means start from the beginning
        // and no seek is made.
        mPreviousBreakPoint = position;

        if (!mHasStartTimer && mTimer != null) {
            // First run at once, then every 1000 ms on the timer's own thread.
            mTimer.schedule(mTimerTask, 0, 1000);
            mHasStartTimer = true;
        }
        if (!isShowTVC && mAdPosTVCListener != null) {
            mAdPosTVCListener.showCountDownTime(mAdPosTVCListener.getAdAllLength());
        }
        // Example: resuming at 60000 with no pre-roll enables seek and seeks the UI to 60000; at 0
        // no seek is made.
        if (mAdPosTVCListener == null && position != 0 && mAdPlayerUIController != null) {
            mAdPlayerUIController.setCanSeek(true);
            mAdPlayerUIController.onSeek(position);
        }
    }

    /**
     * Resume after a pause: hides the pause ad, blocks exit again where an exit ad is configured,
     * and lets a pre-roll countdown run again.
     */
    @Override
    public void onStart() {
        Lg.e("AdEpgPlayerController , onStart():播放器暂停-->重新播放");
        isPlayerPause = false;
        if (mAdPosPauseListener != null) {
            mAdPosPauseListener.stop();
            isShowPauseAd = false;
        }

        if (mAdPosExitListener != null) {
            // 退出广告，点击重播的恢复处理
            mAdPlayerUIController.setCanExit(false);
        }
        // isPlayerPause was just cleared, so this resumes the pre-roll countdown whenever the
        // pre-roll is showing.
        if (isShowTVC && !isPlayerPause)
            mAdPosTVCListener.setTVCPause(false);
        super.onStart();
    }

    /**
     * Marks the movie paused, freezes a showing pre-roll countdown, and calls open() on a showing
     * pre-roll or in-movie ad before deciding on the pause ad.
     */
    @Override
    public void onPause(boolean needShowAd) {
        Lg.e("AdEpgPlayerController , onPause() , isShowTVD = " + isShowTVD + " , isShowTVC = " + isShowTVC + " , isShowTVCMiddle = " + isShowTVCMiddle);
        isPlayerPause = true;
        super.onPause(needShowAd);

        if (isShowTVC && mAdPosTVCListener != null) {
            mAdPosTVCListener.setTVCPause(true);
            mAdPosTVCListener.open();
        }
        if (isShowTVD && mAdPosTVDListener != null) {
            mAdPosTVDListener.open();
        }
        if (isShowTVCMiddle) {
        }

        // The pause ad shows only when no other ad is on screen. With needShowAd false it stays hidden
        // and is marked not shown.
        if (!isShowLoadingAd && !isShowTVD && !isShowTVC && !isShowTVCMiddle && !isShowPauseAd) {
            if (mAdPosPauseListener != null) {
                if (needShowAd) {
                    mAdPosPauseListener.showPauseAd();
                    isShowPauseAd = true;
                } else {
                    // 参数为false的情况下，并没有show
                    isShowPauseAd = false;
                }
            }

        }
    }

    /**
     * Returns the controller to its pre-prepare state: clears the isShow flags, the slice table
     * and the pre-roll length, cancels the timer, stops the loading, pause, in-movie and pre-roll
     * listeners, resets the mid-roll listener, drops those five, then runs the base reset.
     */
    @Override
    public void onReset() {
        Lg.e("AdEpgPlayerController , onReset()");
        // 重置控制状态
        mHasStartTimer = false; // 没有调用过timer.schedule
        isShowLoadingAd = false; // 正在显示播放器缓冲广告
        isShowTVD = false; // 正在显示bofangqi片中广告
        isShowTVC = false; // 正在显示前贴片广告
        isShowTVCMiddle = false; // 正在显示中贴片广告
        isShowPauseAd = false; // 正在显示暂停广告
        isShowExitAd = false; // 正在显示退出广告

        onSeekPosition = -1; // Seek到的时间点
        TextStartTime = -1;
        TextLength = 0;
        mSlices.clear(); // 上一部影片的中贴切片
        status = 0;
        // Cleared so the next parse starts from its own placeholder slice.
        adPosList = null;
        mTVCAdAllLength = 0; // 前贴的总时长
        mMediaPlayerCurrentPosition = 0; // 影片当前时间
        text = "";
        relativeLayout = null;
        isTextView = false;

        // The cancelled Timer is dropped and onPrepare creates the next one; mHasStartTimer was
        // cleared above so that one gets scheduled.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null)
            mTimerTask.cancel();
        // The pause ad is reset only while shown, then stopped below in any case.
        if (mAdPosPauseListener!=null && isShowPauseAd)
            mAdPosPauseListener.reset();

        // 重置所有的listener
        if (mAdPosLoadingListener != null)
            mAdPosLoadingListener.stop(); // 缓冲广告listener
        if (mAdPosPauseListener != null) {
            mAdPosPauseListener.stop();  // 暂停广告listener
        }

        if (mAdPosTVDListener != null) {
            mAdPosTVDListener.stop();  // 片中广告listener
        }

        if (mAdPosTVCListener != null) {
            mAdPosTVCListener.stop(); // 前贴广告listener
        }
        if (mAdPosTVCMiddleListener != null) {
            mAdPosTVCMiddleListener.reset(); // 中贴广告listener
        }

        // The exit listener is not dropped here; its own onAdStart calls this method as the exit
        // ad begins.
        mAdPosLoadingListener = null; // 缓冲广告listener
        mAdPosPauseListener = null;  // 暂停广告listener
        mAdPosTVCListener = null; // 前贴广告listener
        mAdPosTVCMiddleListener = null; // 中贴广告listener
        mAdPosTVDListener = null; // 片中广告listener

        // 调用业务层的onReset
        super.onReset();
    }

    /**
     * Delegates straight to the base stop through onStopExit.
     */
    @Override
    public void onStop() {
        onStopExit();
    }

    private void onStopExit() {
        super.onStop();
    }

    public void setAdPosList(List<AdPos> adPosList) {
        this.adPosList = adPosList;
    }

    @Override
    public void onSeek(int position) {
        Log.d("ooxx","AdEpgPlayerController , onSeek() , position = " + position);
        // Seek target in whole seconds on the combined stream: the pre-roll total, in ms, is added
        // to the movie position, which is in ms, as getCurrentPosition takes it off. With
        // mTVCAdAllLength=15 and position=60000, (15000+60000)/1000 gives 75; with no pre-roll,
        // 60000/1000 gives 60.
        onSeekPosition = (mTVCAdAllLength * 1000 + position) / 1000;
        // With more than the placeholder slice, a target inside a mid-roll is moved back to that
        // mid-roll's start and seeking is blocked until MSG_MOVIE_SHOW allows it again. Example
        // with slices 15-115 movie and 115-145 mid-roll: position 110000 gives 125, which lies in
        // 115-145 and becomes 115.
        if(mSlices.size() > 1){
            for (Slice slice : mSlices){
                if(onSeekPosition >= slice.mStartTime && onSeekPosition < slice.mEndTime){
                    if(slice.mIsTVCMiddle) {
                        onSeekPosition = slice.mStartTime;
                        Log.d("ooxx","AdEpgPlayerController ,seek到中贴片 , onSeekPosition = " + onSeekPosition);
                        mAdPlayerUIController.setCanSeek(false);
                    }
                }
            }
        }
        Log.d("ooxx","AdEpgPlayerController , onSeek() , onSeekPosition = " + onSeekPosition);
        // Back to milliseconds for the base seek: 115 becomes 115000.
        super.onSeek(onSeekPosition * 1000);
    }

    /**
     * Movie time in milliseconds: the pre-roll's length is taken off the raw position and results
     * inside the pre-roll clamp to 0. With a 15-second pre-roll, raw 10000 gives 0 and raw 20000
     * gives 5000.
     */
    @Override
    public int getCurrentPosition() {
        if (mTVCAdAllLength != -1) {
            if (super.getCurrentPosition() - mTVCAdAllLength * 1000 < 0) {
                return 0;
            }
            return super.getCurrentPosition() - mTVCAdAllLength * 1000;
        }
        return super.getCurrentPosition();
    }

    /**
     * Movie length in milliseconds without the pre-roll; with a 15-second pre-roll, a raw 600000
     * gives 585000.
     */
    @Override
    public int getDuration() {
        if (mTVCAdAllLength != -1) {
            return super.getDuration() - mTVCAdAllLength * 1000;
        }
        return super.getDuration();
    }

    /**
     * 解析广告数据
     */
    private void parserXml(String xmlRawData) {
        Lg.d("AdEpgPlayerController , parserXml():解析点播的广告xml数据");

        // The parse runs asynchronously; its callback builds all listeners and the slice table and
        // then hands off to the handler, so none of them is ready when onPrepare returns.
        if (mAdRegister != null) {
            ApiDataParser apiDataParser = new ApiDataParser();
            apiDataParser.asynGetApiData(xmlRawData, new ApiResponseListener<AdInfo>() {
                @Override
                public void onApiCompleted(AdInfo data) {
                    Lg.d("AdEpgPlayerController , onApiCompleted()");

                    // add 中贴广告初始slice
                    mSlices.add(new Slice(-1, -1, false, null));
                    if (data != null) {
                        List<AdPos> adPostions = data.adPostions;
                        if (adPostions != null && adPostions.size() > 0) {
                            setVADTypeData(adPostions);
                        }
                    }
                    // Posted rather than run inline, so the loading ad is shown on the handler's
                    // thread; it is sent even when no data or no positions came back.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PARSER_FINISH, "解析数据完成"), 0);
                }
            });
        }
    }

    /**
     * 点播广告
     */
    private void setVADTypeData(List<AdPos> adPostions) {
        // Walks the positions in list order; each must be registered and have media entries before
        // its listener is built, and a later position with the same id replaces the earlier
        // listener.
        Lg.d("AdEpgPlayerController , setVADTypeData()");

        Iterator<AdPos> iterator = adPostions.iterator();
        while (iterator.hasNext()) {
            AdPos adPos = iterator.next();

            if (!mRegister.isContainPosId(adPos.id)) {
                Lg.e("注册接口无此adposId = " + adPos.id);
                continue;
            }

            if (VAdType.AD_PLAY_D_LOADING.equals(adPos.id)) {  // 全局缓冲

                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosLoadingListener = new AdPosLoadingListener();
                    mAdPosLoadingListener.setData(adPos);
                    mAdPosLoadingListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosLoadingListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            } else if (VAdType.AD_PLAY_D_TVC_START.equals(adPos.id)) {// 前贴广告

                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosTVCListener = new AdPosTVCListener();
                    // Pre-roll start blocks seek and exit; its end shows the movie, re-enables
                    // seek, stops and drops this listener so onStart(int) treats the movie as
                    // started, and seeks back to the saved breakpoint.
                    mAdPosTVCListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            Lg.d("AdPosTVCListener , 前贴片 , onAdStart()");
                            notifyAdEvent(new AdEvent(AdEvent.AdType.TVC, AdEvent.AdStatus.AD_START));
                            isShowTVC = true;
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanSeek(false);
                                mAdPlayerUIController.setCanExit(false);
                            }
                        }

                        @Override
                        public void onAdEnd() {
                            Lg.d("AdPosTVCListener , 前贴片 , onAdEnd()");
                            notifyAdEvent(new AdEvent(AdEvent.AdType.TVC, AdEvent.AdStatus.AD_END));
                            isShowTVC = false;
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.onMovieStart();
                                mAdPlayerUIController.setCanSeek(true);
                            }

                            if (mAdPosTVCListener != null) {
                                mAdPosTVCListener.stop();
                                mAdPosTVCListener = null;
                            }

                            // Resume at the breakpoint from onStart(int), a movie position in ms
                            // like the one sent without a pre-roll; onSeek adds the pre-roll.
                            if (mPreviousBreakPoint != 0 && mAdPlayerUIController != null) {
                                mAdPlayerUIController.onSeek(mPreviousBreakPoint);
                            }
                        }
                    });
                    mAdPosTVCListener.setViewGroup(mAdPlayerUIController.getAdView());
                    mAdPosTVCListener.setData(adPos);
                    mAdPosTVCListener.setReportUrl(mAdRegister.defaultreporturl);
                    // allLength must be a whole number of seconds, or Integer.parseInt throws
                    // NumberFormatException. A mid-roll position later in the list reads this
                    // value for its offsets; one listed earlier sees 0.
                    mTVCAdAllLength = Integer.parseInt(adPos.allLength);
                }
            } else if (VAdType.AD_PLAY_D_TVC_MIDDLE.equals(adPos.id)) { //中贴广告
                // Builds 2n+1 slices for n entries, alternating movie and mid-roll, in seconds
                // offset by the pre-roll length set so far. Even k is the movie gap from the end
                // of entry k/2-1, or 0, to the start of entry k/2; odd k is entry (k-1)/2 itself;
                // the last gap ends at -1, meaning open-ended. Blank starttime or length count as
                // 0.
                if (adPos.mediaInfoList != null && adPos.mediaInfoList.size() > 0) {
                    // If the first entry has no source, the placeholder stays and the mid-roll
                    // listener is still built with it.
                    if (!TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
                        mSlices.clear();
                        // Example: pre-roll 15 and entries 100+30 and 300+20 give 15-115 movie,
                        // 115-145 mid-roll, 145-315 movie, 315-335 mid-roll and 335 to -1 movie.
                        for (int k = 0; k < 2 * adPos.mediaInfoList.size() + 1; k++) {
                            int start;
                            int length;
                            int nextStart;
                            if (k % 2 == 0) {
                                start = 0;
                                length = 0;
                                nextStart = 0;
                                if (k != 0) {
                                    start = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((k / 2) - 1).getStarttime()) ? "0" : adPos.mediaInfoList.get((k / 2) - 1).getStarttime());
                                    length = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((k / 2) - 1).getLength()) ? "0" : adPos.mediaInfoList.get((k / 2) - 1).getLength());
                                }
                                if (k == 2 * adPos.mediaInfoList.size()) {
                                    nextStart = -1;
                                    mSlices.add(new Slice(mTVCAdAllLength + start + length, nextStart, false, null));
                                } else {
                                    nextStart = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get(k / 2).getStarttime()) ? "0" : adPos.mediaInfoList.get(k / 2).getStarttime());
                                    mSlices.add(new Slice(mTVCAdAllLength + start + length, mTVCAdAllLength + nextStart, false, null));
                                }
                            } else {
                                start = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((k - 1) / 2).getStarttime()) ? "0" : adPos.mediaInfoList.get((k - 1) / 2).getStarttime());
                                length = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((k - 1) / 2).getLength()) ? "0" : adPos.mediaInfoList.get((k - 1) / 2).getLength());
                                mSlices.add(new Slice(mTVCAdAllLength + start, mTVCAdAllLength + start + length, true, adPos.mediaInfoList.get((k - 1) / 2)));
                            }
                        }
                    }
                    Lg.e("中贴片切割数据 = " + mSlices.toString());
                    mAdPosTVCMiddleListener = new AdPosTVCMiddleListener();
                    mAdPosTVCMiddleListener.setViewGroup(mAdPlayerUIController.getAdView());
                    // The listener gets the slice list and the pre-roll length used to build it.
                    mAdPosTVCMiddleListener.setData(adPos, mSlices, mTVCAdAllLength);
                    mAdPosTVCMiddleListener.setReportUrl(mAdRegister.defaultreporturl);
                    // Start and end only log; the handler's MSG_TVC_MIDDLE_SHOW and MSG_MOVIE_SHOW
                    // set and clear isShowTVCMiddle.
                    mAdPosTVCMiddleListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            Lg.e("_________________" + "中贴片开始");
                        }

                        @Override
                        public void onAdEnd() {
                            Lg.e("_________________" + "中贴片结束");
                        }
                    });
                }
            } else if (VAdType.AD_PLAY_D_EXIT.equals(adPos.id)) { // 退出广告

                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosExitListener = new AdPosExitListener();
                    // Exit ad start resets the whole session first, which cancels the timer and
                    // stops other ads, then marks the exit ad shown and blocks exit; its end
                    // allows exit and tells the UI to leave.
                    mAdPosExitListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            onReset();
                            isShowExitAd = true;
                            mAdPlayerUIController.setCanExit(false);
                        }

                        @Override
                        public void onAdEnd() {
                            isShowExitAd = false;
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanExit(true);
                                mAdPlayerUIController.onExit();
                            }
                        }
                    });
                    mAdPosExitListener.setData(adPos);
                    mAdPosExitListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosExitListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            } else if (VAdType.AD_PLAY_D_PAUSE.equals(adPos.id)) { // 暂停广告

                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosPauseListener = new AdPosPauseListener();
                    mAdPosPauseListener.setData(adPos);
                    mAdPosPauseListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosPauseListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            } else if (VAdType.AD_PLAY_D_TVD.equals(adPos.id)) { // 片中广告

                // Only a first entry with a non-empty source gets a listener.
                if (adPos.mediaInfoList.size() > 0 && !TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
                    mAdPosTVDListener = new AdPosTVDListener(10);
                    mAdPosTVDListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            isShowTVD = true;
                            Lg.d("AdPosTVCListener , 片中场景广告 , onAdStart()");
                        }

                        @Override
                        public void onAdEnd() {
                            isShowTVD = false;
                            Lg.d("AdPosTVCListener , 片中场景广告 , onAdEnd()");
                        }
                    });
                    mAdPosTVDListener.setData(adPos);
                    mAdPosTVDListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosTVDListener.setViewGroup(mAdPlayerUIController.getAdView());

                } else if (adPos.mediaInfoList.size() > 0) {
                    // With no usable media, a report is still sent once; a position without
                    // entries has nothing to report. The last argument is the first two
                    // characters of the position id.
                    Lg.e("存在片中场景广告位,但是没有广告介质的情况下,在起播的时候要汇报一次");
                    mReportManager = ReportManager.getInstance();
                    mReportManager.report(adPos.mediaInfoList.get(0).getReportvalue(),
                            0,
                            ReportManager.Start,
                            mAdRegister.defaultreporturl,
                            adPos.id.substring(0, 2));
                }
            }
        }

        // 把前贴的总时长设置到tvd里面
        if (mAdPosTVDListener != null)
            mAdPosTVDListener.setTime(mTVCAdAllLength);
    }

    /**
     * Center opens the in-movie ad when one shows, else the pre-roll; back runs the onClickKeyBack
     * chain. Every key, these two included, still goes to the base handler, whose result is
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        Lg.d("AdEpgPlayerController , onKeyDown() , keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (isShowTVD) {
                    mAdPosTVDListener.open();
                } else {
                    if (isShowTVC) {
                        mAdPosTVCListener.open();
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                onClickKeyBack();
                // Logged after the chain so it shows which branch ran.
                Lg.e("AdEpgPlayerController , onClickKeyBack() , traceLogTpye = " + mTraceLogType);
                break;
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * 点击返回键的回调
     */
    private void onClickKeyBack() {
        // Checks states in a fixed priority and stops at the first match: exit ad, loading ad,
        // pre-roll, mid-roll with in-movie ad, mid-roll alone, pause ad, plain playback, then a
        // final exit. Several flags can be true at once, so the order decides; during a mid-roll
        // with an in-movie ad, back closes only the in-movie ad.
        Lg.e("AdEpgPlayerController , onClickKeyBack()");

        // While the exit ad shows, back does nothing here; the exit ad's own end leaves the
        // player.
        if (isShowExitAd) { // 正在显示退出广告
            mTraceLogType = "0";
            return;
        }

        // Back during the loading or pre-roll ad leaves playback: the listener is stopped, the
        // base stop and onReset run, then the UI exits.
        if (isShowLoadingAd && mAdPosLoadingListener != null) { // 正在显示全局缓冲广告--开屏广告
            mTraceLogType = "1";
            isShowLoadingAd = false;
            mAdPosLoadingListener.stop();
            isShowLoadingAd = false;
            onStop();
            onReset();
            mAdPlayerUIController.onExit();
            return;
        }


        if (isShowTVC && mAdPosTVCListener != null) { // 正在显示 前贴 广告--
            mTraceLogType = "2";
            isShowTVC = false;
            mAdPosTVCListener.stop();
            onStop();
            onReset();
            mAdPlayerUIController.onExit();
            return;
        }

        // 正在显示中贴广告，且正在播放片中广告，点击返回关闭片中
        if (isShowTVCMiddle && isShowTVD && mAdPosTVDListener != null) {
            mTraceLogType = "3";
            mAdPosTVDListener.stop();
            isShowTVD = false;
            return;
        }

        // Mid-roll alone: back shows the exit ad if one is configured and not showing, otherwise
        // leaves at once.
        if (isShowTVCMiddle && !isShowTVD) {

            //正在显示中贴,但是没有在显示片中,这个时候要退出影片播放
            isShowTVCMiddle = false;
            //如果没有显示退出广告,显示退出广告
            if (!isShowExitAd && mAdPosExitListener != null) {
                mTraceLogType = "4.1";
                mAdPosExitListener.show();
            } else {
                mTraceLogType = "4.2";
                onStop();
                onReset();
                mAdPlayerUIController.onExit();
            }
            return;
        }

        // A shown pause ad is only hidden; nothing here resumes the movie.
        if (isShowPauseAd) { // 正在显示暂停广告
            mTraceLogType = "5";
            isShowPauseAd = false;
            if (mAdPosPauseListener != null)
                mAdPosPauseListener.reset();
            return;
        }

        // Plain playback: back first closes an in-movie ad, then shows the exit ad; with no exit
        // listener control falls through to the final exit.
        if (!isShowLoadingAd && !isShowTVC && !isShowTVCMiddle && !isShowPauseAd) { // 影片正常播放--播放过程中
            if (isShowTVD && mAdPosTVDListener != null) { // 影片正常播放--播放过程中--01--正在显示片中广告
                mTraceLogType = "6.1";
                // 关闭片中广告
                isShowTVD = false;
                mAdPosTVDListener.stop();
                return;
            }

            if (!isShowExitAd && mAdPosExitListener != null) { // 影片正常播放--播放过程中--02--显示退出广告
                isShowExitAd = true;
                mTraceLogType = "6.2";
                mAdPosExitListener.show();
                return;
            }
        }

        // 其他情况,直接退出播放
        mTraceLogType = "9999";
        onStop();
        onReset();
        mAdPlayerUIController.onExit();
    }

    /**
     * Builds the once-a-second sampling task; it runs on the Timer's thread, reads the player and
     * posts messages, so ad and UI calls happen on the handler's thread.
     */
    private void createTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Skips the tick until the base class has a player.
                if (mAdPlayer == null) return;

                int mediaPlayerOriginalPosition = mAdPlayer.originalGetCurrentPosition();

                Lg.d("AdEpgPlayerController , TimerTask#run() , mediaPlayer original position = " + mediaPlayerOriginalPosition);
                // Raw milliseconds to whole seconds on the player timeline; 15999 becomes 15.
                mMediaPlayerCurrentPosition = mediaPlayerOriginalPosition / 1000;
                Lg.d("AdEpgPlayerController , TimerTask#run() , mediaPlayer position = " + mMediaPlayerCurrentPosition + " , TVC Ad allLength = " + mTVCAdAllLength);

                // Carries this tick's raw position and arrives a second later, so the handler can
                // compare it with the position then to see whether playback moved.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TVD_TIME_PRE, mediaPlayerOriginalPosition), 1000);

                // The pre-roll window is 0 through mTVCAdAllLength inclusive: with 15, second 15
                // still counts as pre-roll and 16 is the first movie second; with no pre-roll,
                // only second 0 is in it.
                if (mMediaPlayerCurrentPosition <= mTVCAdAllLength && mMediaPlayerCurrentPosition >= 0) { //前贴持续时间
                    // 刷新前贴
                    if (mAdPosTVCListener != null) {
                        Message message = Message.obtain();
                        message.what = MSG_TVC_SHOWING;
                        message.obj = "msg_tcv_showing";
                        message.arg1 = mMediaPlayerCurrentPosition;
                        mHandler.sendMessage(message);
                    }
                } else if (mMediaPlayerCurrentPosition > mTVCAdAllLength) { // 前贴广告播完后持续时间
                    if (mAdPosTVDListener != null) {
                        // 刷新片中广告
                        Message message = Message.obtain();
                        message.what = MSG_TVD_SHOWING;
                        message.obj = "msg_tvd_showing";
                        message.arg1 = mMediaPlayerCurrentPosition;
                        mHandler.sendMessage(message);
                    }

                    //刷新前贴
                    if (isShowTVC && mAdPosTVCListener != null) {
                        Message message = Message.obtain();
                        message.what = MSG_TVC_SHOW_END;
                        message.obj = "msg_tcv_show_end";
                        message.arg1 = mMediaPlayerCurrentPosition;
                        mHandler.sendMessage(message);
                    }

                    // 中贴的切片数为1说明没有中贴数据,直接显示正片
                    if (mSlices.size() == 1) {
                        // 显示正片
                        Message message = Message.obtain();
                        message.what = MSG_MOVIE_SHOW;
                        message.obj = "msg_movie_show";
                        message.arg1 = mMediaPlayerCurrentPosition;
                        mHandler.sendMessage(message);
                    } else {
                        for (Slice slice : mSlices) {
                            //　刷新中贴
                            if (mMediaPlayerCurrentPosition >= slice.mStartTime && mMediaPlayerCurrentPosition <= slice.mEndTime) {
                                if (slice.mIsTVCMiddle) {
                                    // 切到中贴
                                    Message message = Message.obtain();
                                    message.what = MSG_TVC_MIDDLE_SHOW;
                                    message.obj = "msg_tvc_middle_show";
                                    message.arg1 = mMediaPlayerCurrentPosition;
                                    mHandler.sendMessage(message);
                                } else {
                                    // 显示正片
                                    Message message = Message.obtain();
                                    message.what = MSG_MOVIE_SHOW;
                                    message.obj = "msg_movie_show";
                                    message.arg1 = mMediaPlayerCurrentPosition;
                                    mHandler.sendMessage(message);
                                }
                            }
                            // 最后一个切片,统一显示正片
                            if (mMediaPlayerCurrentPosition >= slice.mStartTime && slice.mEndTime == -1 && !slice.mIsTVCMiddle) {
                                // 显示正片
                                Message message = Message.obtain();
                                message.what = MSG_MOVIE_SHOW;
                                message.obj = "msg_movie_show";
                                message.arg1 = mMediaPlayerCurrentPosition;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the controller
     * reachable; once it is collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<AdEpgPlayerController> mWeakReference;

        MyHandler(AdEpgPlayerController adEpgPlayerController) {
            mWeakReference = new WeakReference<>(adEpgPlayerController);
        }

        @Override
        public void handleMessage(Message msg) {
            final AdEpgPlayerController adEpgPlayerController = mWeakReference.get();
            if (adEpgPlayerController == null) return;

            Lg.i("AdEpgPlayerController , handler what = " + msg.what + " , obj = " + msg.obj);
            switch (msg.what) {
                // Shows the loading ad if one was parsed, blocking exit first; its start and end
                // track isShowLoadingAd and the base mIsPlayerLoading, and its end calls
                // onCountComplete.
                case MSG_PARSER_FINISH:

                    if (adEpgPlayerController.mAdPosLoadingListener != null && adEpgPlayerController.mAdPlayerUIController != null) {
                        adEpgPlayerController.mAdPlayerUIController.setCanExit(false);
                        adEpgPlayerController.mAdPosLoadingListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                            @Override
                            public void onAdStart() {
                                Lg.d("AdPosLoadingListener , onAdStart()");
                                adEpgPlayerController.isShowLoadingAd = true;
                                adEpgPlayerController.mIsPlayerLoading = true;
                                adEpgPlayerController.notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_START));
                            }

                            @Override
                            public void onAdEnd() {
                                Lg.d("AdPosLoadingListener-->show()-->onAdEnd():loading广告展示完成");
                                adEpgPlayerController.isShowLoadingAd = false;
                                adEpgPlayerController.mIsPlayerLoading = false;
                                adEpgPlayerController.notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
                                adEpgPlayerController.onCountComplete();
                            }
                        });
                        if (adEpgPlayerController.mAdPosLoadingListener != null) {
                            adEpgPlayerController.mAdPosLoadingListener.show();
                        }
                    }
                    break;
                case MSG_TVC_SHOWING:
                    break;
                case MSG_TVC_SHOW_END:
                    break;
                case MSG_MOVIE_SHOW:
                    // Leaving a mid-roll: a countdown of 0 goes to the mid-roll listener once,
                    // while the flag is still set.
                    if (adEpgPlayerController.isShowTVCMiddle && adEpgPlayerController.mAdPosTVCMiddleListener != null) {
                        // 隐藏中贴
                        adEpgPlayerController.isShowTVCMiddle = false;
                        adEpgPlayerController.mAdPosTVCMiddleListener.showCountDownTime(0);
                    }

                    // Runs on every movie-time tick, so the pre-roll and mid-roll flags are
                    // cleared even without a listener callback, and seeking blocked by onSeek is
                    // allowed again.
                    adEpgPlayerController.isShowTVCMiddle = false;
                    adEpgPlayerController.isShowTVC = false;

                    if (adEpgPlayerController.mAdPlayerUIController != null) {
                        adEpgPlayerController.mAdPlayerUIController.setCanExit(false);
                        adEpgPlayerController.mAdPlayerUIController.setCanSeek(true);
                    }

                    // Then the current position in seconds goes to the mid-roll listener on each
                    // tick.
                    if (adEpgPlayerController.mAdPosTVCMiddleListener != null && adEpgPlayerController.mAdPlayerUIController != null)
                        adEpgPlayerController.mAdPosTVCMiddleListener.showCountDownTime(adEpgPlayerController.mMediaPlayerCurrentPosition);
                    break;
                case MSG_TVC_MIDDLE_SHOW:
                    if (adEpgPlayerController.mAdPosTVCMiddleListener != null && adEpgPlayerController.mAdPlayerUIController != null) {
                        // Sets the flag the back chain checks; exit stays with the controller.
                        adEpgPlayerController.isShowTVCMiddle = true;
                        adEpgPlayerController.mAdPlayerUIController.setCanExit(false);
                    }

                    break;
                case MSG_TVD_SHOWING:
                    // Until an in-movie ad shows, start() decides whether one begins at this
                    // second and that second is kept in onSeekPosition; while one shows, start()
                    // then notice() run and notice()'s result sets the flag.
                    if (!adEpgPlayerController.isShowTVD) {
                        if (adEpgPlayerController.mAdPosTVDListener != null && adEpgPlayerController.mAdPlayer != null) {
                            adEpgPlayerController.isShowTVD = adEpgPlayerController.mAdPosTVDListener.start(msg.arg1);
                            adEpgPlayerController.onSeekPosition = msg.arg1;
                        }
                    } else {
                        if (adEpgPlayerController.mAdPosTVDListener != null && adEpgPlayerController.mAdPlayer != null) {
                            adEpgPlayerController.isShowTVD = adEpgPlayerController.mAdPosTVDListener.start(msg.arg1);
                            adEpgPlayerController.isShowTVD = adEpgPlayerController.mAdPosTVDListener.notice(msg.arg1);
                        }
                    }
                    break;
                case MSG_TVD_SHOW_END:
                    break;
                case MSG_TVD_TIME_PRE:
                    // Only while a pre-roll listener exists; the message object is the raw
                    // position from a second ago, unboxed from Integer.
                    if (adEpgPlayerController.mAdPlayer != null && adEpgPlayerController.mAdPosTVCListener != null) {
                        adEpgPlayerController.mMediaPlayerPrePosition = (int) msg.obj;
                        int mediaPlayerCurrentPosition = adEpgPlayerController.mAdPlayer.originalGetCurrentPosition();

                        // 影片位置有变化时同步前贴的暂停状态
                        if (adEpgPlayerController.mMediaPlayerPrePosition != mediaPlayerCurrentPosition && adEpgPlayerController.isShowTVC) {
                            adEpgPlayerController.mAdPosTVCListener.setTVCPause(adEpgPlayerController.isPlayerPause);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Stops sampling when the movie completes, dropping the task too, then runs the base
     * completion.
     */
    @Override
    public void onCompletion(Runnable r) {
        Lg.e("AdEpgPlayerController , onCompletion()");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
        super.onCompletion(r);
    }

    /**
     * Buffering start freezes a showing pre-roll countdown and buffering end resumes it; every
     * code returns true without reaching the base onInfo.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        Lg.e("AdEpgPlayerController , onInfo() , what = " + what + " , extra = " + extra);

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 当MediaPlayer缓冲不足，需要开始缓存的时候调用
                if (isShowTVC)
                    mAdPosTVCListener.setTVCPause(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: // MediaPlayer缓冲结束
                if (isShowTVC)
                    mAdPosTVCListener.setTVCPause(false);
                break;
            default:
                break;
        }
        return true;
    }
}

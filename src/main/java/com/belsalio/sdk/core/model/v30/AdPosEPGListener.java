/*
 * Runs a one-second timer that shows a schedule of media items as full-screen window overlays
 * above an EPG activity and removes each one when its time runs out. startShowAd starts the
 * handler loop. Each tick adds 1000 ms to mCurrentTime and compares it with the current item's
 * starttime and length, both in seconds, to decide whether to wait, call showAd or hideAd, or
 * advance mCurrentAdIndex. showAd and hideAd share mADView, mRelativeLayout, mWindowManager and
 * mIsShowCurrentAd, and the back key ends the run early. setContext with an Activity and
 * setAdPosEPGListener must be called before startShowAd, because showAd casts the context and the
 * loop calls onAdStart and onAdEnd without null checks.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.ADView;

/**
 * @Description: EPG播放器状态下启动视频广告
 */
public class AdPosEPGListener extends AdPosBaseListener {

    // 广告位渲染容器
    private RelativeLayout mRelativeLayout;
    // 广告位显示窗对象
    private WindowManager mWindowManager;
    // 广告页面ADView对象
    private ADView mADView = null;
    /**
     * Must be an Activity, since showAd casts it to check isFinishing before adding the window.
     */
    private Context mContext;
    /**
     * Set by the first showAd call, so the Start report goes out once per instance.
     */
    private boolean isReport = false;
    private IAdPosEPGListener mIAdPosEPGListener = null;
    /**
     * Milliseconds counted by the tick loop. Only the handler changes it, by exactly 1000 per
     * tick, so the schedule checks depend on start times being whole seconds.
     */
    private int mCurrentTime = 0;
    /**
     * Records whether the overlay actually reached the window manager; hideAd removes it from the
     * window only when this is true.
     */
    private boolean isAdd = false;
    private int mAdSize = 0;
    /**
     * Index of the item the loop is tracking after the first one. It starts at 0 and is set to 1
     * while the first item shows.
     */
    private int mCurrentAdIndex;
    // 是否展示当前广告
    private boolean mIsShowCurrentAd = false;
    // 是否是第一次展示广告
    private boolean mIsFirstAd = false;

    // 每秒推进一次计时，按各广告的开始时间和时长切换展示
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:

                    // Example: startShowAd queues the first tick with no delay, and that tick
                    // already counts 1000, so with starttime 5 the first item shows on the fifth
                    // tick, about four seconds after the start.
                    mCurrentTime = mCurrentTime + 1000;

                    // If the list is empty or the first source is null, the loop ends here,
                    // because no further tick is queued.
                    if (mAdPos != null && mAdPos.mediaInfoList != null &&
                            mAdPos.mediaInfoList.size() > 0 && mAdPos.mediaInfoList.get(0).getSource() != null) {

                        mAdSize = mAdPos.mediaInfoList.size();
                        Lg.d("AdPosEPGListener , handleMessage() , ad size = " + mAdSize);
                        Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = " + mCurrentTime);

                        // 第一个广告位置的开始时间，当前时间未达到广告开始时间，持续展示视频
                        int firstAdStartTime = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getStarttime()) ? mAdPos.mediaInfoList.get(0).getStarttime() : "5") * 1000;
                        // The start and length strings are whole seconds, with defaults of 5 and
                        // 10 for the first item. Non-numeric text throws NumberFormatException.
                        // Before the first start, the tick only reschedules itself.
                        if (mCurrentTime < firstAdStartTime) {
                            mIsShowCurrentAd = false;
                            Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = " + mCurrentTime + " , firstAdStartTime = " + firstAdStartTime);
                            sendEmptyMessageDelayed(1000, 1000);
                            return;
                        }

                        // 第一个广告位置的播放时长
                        int firstAdLength = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getLength()) ? mAdPos.mediaInfoList.get(0).getLength() : "10") * 1000;
                        // 第一个广告位置如果展示的时长没有结束，则继续展示
                        if (mCurrentTime >= firstAdStartTime && mCurrentTime <= (firstAdStartTime + firstAdLength)) {

                            // showAd builds the window only while mADView is null, so repeating
                            // this each tick is harmless. The ads after the first start at index 1.
                            showAd(mAdPos.mediaInfoList.get(0));
                            mCurrentAdIndex = 1;
                            mIsShowCurrentAd = true;
                            mIsFirstAd = true;
                            sendEmptyMessageDelayed(1000, 1000);
                            return;
                        }

                        // 如果第一个广告展示完了，调用隐藏 ： 当前时间 > 第一个开始时间+播放时长
                        if (mIsFirstAd && mCurrentTime > (firstAdStartTime + firstAdLength)) {
                            // Entered once, on the first tick after the window. With start 5 and
                            // length 10, the item shows from 5000 through 15000 and is hidden at
                            // 16000.
                            Lg.e("AdPosEPGListener , firstAd hideAd() , mCurrentAdIndex = " + (mCurrentAdIndex - 1));
                            mIAdPosEPGListener.onAdEnd();
                            // hideAd acts only while mIsShowCurrentAd is true, so the flag must be
                            // cleared after the call, not before, or the overlay would stay in the
                            // window.
                            hideAd();
                            mIsFirstAd = false;
                            mIsShowCurrentAd = false;
                        }

                        // 防止数组越界
                        if (mCurrentAdIndex <= mAdSize) {
                            // With a single item, mCurrentAdIndex is 1 here and steps back to 0.
                            // The first item's times are already past, so the skip branch below
                            // moves the index back to the size and the loop ends.
                            if (mCurrentAdIndex == mAdSize) {
                                mCurrentAdIndex = mCurrentAdIndex - 1;
                            }

                            // 当前广告开始时间
                            int nextAdStartTime = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime()) ? mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime() : "0") * 1000;
                            // 当前广告显示时长
                            int nextAdLength = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) ? mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength() : "10") * 1000;
                            Lg.d("AdPosEPGListener , mCurrentTime = " + mCurrentTime + " , nextAdStartTime = " + nextAdStartTime + " , isShowCurrentAd = " + mIsShowCurrentAd);

                            // 如果当前时间小于下一条广告的开始时间，持续展示视频
                            if (mCurrentTime < nextAdStartTime) {
                                mIsShowCurrentAd = false;
                                sendEmptyMessageDelayed(1000, 1000);
                                return;
                            }

                            // 如果当前广告没有展示且当前时间大于下一条广告时间，则跳到下一条广告
                            if (!mIsShowCurrentAd && mCurrentTime > nextAdStartTime) {
                                // An item whose start passed while nothing showed it is skipped.
                                // For example, a second item with start 12, while the first shows
                                // until 15000, is first checked at 16000 and never appears.
                                mCurrentAdIndex = mCurrentAdIndex + 1;
                                mIsShowCurrentAd = false;
                                if (mCurrentAdIndex == mAdSize) {
                                    // 所有广告已展示完
                                    if (handler != null && handler.hasMessages(1000)) {
                                        handler.removeMessages(1000);
                                        mContext = null;
                                    }
                                    // Returning without queuing a tick is what ends the loop,
                                    // whether or not a message was pending.
                                    return;
                                } else {
                                    sendEmptyMessageDelayed(1000, 1000);
                                }
                                return;
                            }

                            // 展示当前广告
                            if (!mIsShowCurrentAd && mCurrentTime == nextAdStartTime) {
                                // Needs an exact match, which works because mCurrentTime moves in
                                // steps of 1000 and start times are whole seconds.
                                showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                                mIsShowCurrentAd = true;
                                sendEmptyMessageDelayed(1000, 1000);
                                return;
                            }

                            // 如果当前广告展示时长没有结束，则继续展示 :
                            if (mIsShowCurrentAd && mCurrentTime > nextAdStartTime && mCurrentTime <= (nextAdStartTime + nextAdLength)) {
                                showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                                mIsShowCurrentAd = true;
                                sendEmptyMessageDelayed(1000, 1000);
                                return;
                            }

                            // 如果当前广告展示时长结束了，则调用隐藏
                            if (mIsShowCurrentAd && mCurrentTime > (nextAdStartTime + nextAdLength)) {
                                // Same order as for the first item: hideAd before the flag is
                                // cleared. The index is not advanced here; on the next tick the
                                // skip branch moves it on, because this item's start has passed.
                                Lg.e("AdPosEPGListener , hideAd() , mCurrentAdIndex = " + mCurrentAdIndex);
                                mIAdPosEPGListener.onAdEnd();
                                hideAd();
                                mIsShowCurrentAd = false;
                                // After the last item no tick is queued, which stops the loop.
                                if ((mCurrentAdIndex + 1) == mAdSize) {
                                    if (handler != null && handler.hasMessages(1000)) {
                                        handler.removeMessages(1000);
                                        mContext = null;
                                    }
                                    return;
                                } else if ((mCurrentAdIndex + 1) < mAdSize) {
                                    sendEmptyMessageDelayed(1000, 1000);
                                    return;
                                }
                            }
                        } else {
                            // The index is past the list, so pending ticks are dropped and no new
                            // one is queued.
                            if (handler != null && handler.hasMessages(1000)) {
                                handler.removeMessages(1000);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the full-screen overlay for one item. It does nothing while a previous overlay still
     * exists.
     */
    private void showAd(MediaInfo mediaInfo) {
        if (mADView == null) {
            Lg.e("AdPosEPGListener , showAd() , amid = " + mediaInfo.getAmid());
            // 创建WindowManager.LayoutParams对象
            if (!TextUtils.isEmpty(mediaInfo.getSource())) {
                // The overlay is a full-screen window anchored at the top-left and attached to the
                // activity's window as a dialog-type child.
                final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                wmParams.format = 1;
                // 调整悬浮窗口至左上角
                wmParams.gravity = Gravity.LEFT | Gravity.TOP;
                // 设置悬浮窗口长宽数据
                wmParams.x = 0;
                wmParams.y = 0;
                wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mRelativeLayout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRelativeLayout.setLayoutParams(layoutParams);
                mADView = new ADView(mContext);
                // Width and height from the item are scaled by DisplayManagers. If either is 0 or
                // empty, 400 x 240 is scaled instead. mediapos defaults to 7 and goes to
                // setSudokuParams to place the view. Non-numeric text throws
                // NumberFormatException.
                int width = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getWidth()) ? mediaInfo.getWidth() : "0");
                int height = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getHeight()) ? mediaInfo.getHeight() : "0");
                int position = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getMediapos()) ? mediaInfo.getMediapos() : "7");
                if (width == 0 || height == 0) {// 如果平台设定宽高为0，则取默认宽高400*240
                    width = 400;
                    height = 240;
                    width = DisplayManagers.getInstance().changeWidthSize(width);
                    height = DisplayManagers.getInstance().changeHeightSize(height);
                } else {
                    width = DisplayManagers.getInstance().changeWidthSize(width);
                    height = DisplayManagers.getInstance().changeHeightSize(height);
                }
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
                relativeLayoutParams = mADView.setSudokuParams(position, relativeLayoutParams);
                mADView.setLayoutParams(relativeLayoutParams);
                mADView.setAdMedia(mediaInfo);
                mRelativeLayout.addView(mADView);
                // The layout takes focus so that its key listener receives remote keys while the
                // overlay is up.
                wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                mRelativeLayout.setFocusable(true);
                mRelativeLayout.setFocusableInTouchMode(true);
                mRelativeLayout.requestFocus();
                setonClick(mRelativeLayout, mediaInfo);
                // When the activity is finishing, the window is not added and isAdd stays false.
                // mADView is already set, though, so later showAd calls do nothing until hideAd
                // runs.
                if (!((Activity) mContext).isFinishing()) {
                    mWindowManager.addView(mRelativeLayout, wmParams);
                    isAdd = true;
                    Lg.i("AdPosEPGListener ADView MeasuredWidth = " + mADView.getMeasuredWidth() + " , MeasuredHeight = " + mADView.getMeasuredHeight());
                    Lg.i("AdPosEPGListener ADView width = " + mADView.getWidth() + " , height = " + mADView.getHeight());
                    mIAdPosEPGListener.onAdStart();
                } else {
                    isAdd = false;
                }
            }

            // 首次展示广告时调上报接口
            if (!isReport) {
                // This Start report is sent on the first showAd call even when the item's source
                // is empty and no overlay was built.
                isReport = true;
                ReportManager.getInstance().report(mediaInfo.getReportvalue(), 0, ReportManager.Start,
                        mReportUrl, mAdPos.id);
            }
        }
    }

    /**
     * 按键事件
     */
    private void setonClick(View view, final MediaInfo mediaInfo) {
        // Back ends the whole run: onAdEnd, hideAd, and removal of pending ticks, so no later item
        // shows. OK and play-pause open the item's skip target when skiptype is set, and report a
        // click as type 1 with the first two characters of the ad id. Both of those keys are
        // consumed even when skiptype is empty. Other keys and key-up events return false.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Lg.e("onKey() , keyCode = " + keyCode + " , event = " + event.getAction());

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mIAdPosEPGListener.onAdEnd();
                        hideAd();
                        if (handler != null && handler.hasMessages(1000)) {
                            handler.removeMessages(1000);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        // 点击确定后执行跳转
                        if (!TextUtils.isEmpty(mediaInfo.getSkiptype())) {
                            new MediaHandler().handlerMediaInfoSkip(AdPosEPGListener.class.getSimpleName(), mContext, mediaInfo, mediaInfo.getSkiptype());
                            Lg.e("AdPosEPGListener , ReportManager.getInstance().report()");
                            ReportManager.getInstance().report(mediaInfo.getReportvalue(), 1,
                                    ReportManager.Start, mReportUrl, mAdPos.id.substring(0, 2));
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * @Description: 隐藏广告位
     */
    public void hideAd() {
        Lg.d("AdPosEPGListener , hideAd()");
        // Does nothing unless mIsShowCurrentAd is true, so callers must call it before clearing
        // that flag. Nulling the three references afterwards lets the next showAd build a fresh
        // overlay.
        if (mADView != null && mRelativeLayout != null && mIsShowCurrentAd) {
            mIsShowCurrentAd = false;
            // 隐藏视图
            mADView.setVisibility(View.GONE);
            // 停止业务
            mADView.stopAd();
            // 移除视图
            mRelativeLayout.removeView(mADView);
            if (isAdd) {
                mWindowManager.removeView(mRelativeLayout);
            }
            // 重置参数
            mWindowManager = null;
            mRelativeLayout = null;
            mADView = null;
        }
    }

    /**
     * @Description: 开始展示广告内容
     */
    public void startShowAd() {
        // Call once per run. A second call while ticks are pending starts another chain of ticks
        // that advances the same mCurrentTime.
        handler.sendEmptyMessageDelayed(1000, 0);
    }

    /**
     * @Description: 设置播放器的context，需为Activity
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @Description: 设置广告开始/结束回调
     */
    public void setAdPosEPGListener(IAdPosEPGListener mIAdPosEPGListener) {
        this.mIAdPosEPGListener = mIAdPosEPGListener;
    }

    public interface IAdPosEPGListener {
        public void onAdStart();

        public void onAdEnd();
    }
}

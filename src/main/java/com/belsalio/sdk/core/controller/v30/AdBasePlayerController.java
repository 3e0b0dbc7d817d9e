/*
 * A base player controller that forwards playback calls to an IAdPlayer's "original" methods and
 * defers an app-level prepare task while loading is in progress. init must come first: it stores
 * the player, UI controller and register, then hands this object to the player as both operation
 * handler and event listener. After release the player and UI controller are null, so forwarding
 * calls do nothing and the getters return 0. The pending prepare task is set by onPrepared, run
 * once by onCountComplete, and dropped by onReset.
 */
package com.belsalio.sdk.core.controller.v30;

import android.content.Context;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;

import java.util.Map;

/**
 * 播放器控制器基类
 */

abstract class AdBasePlayerController
        implements IAdPlayerController, IAdPlayerOperationHandler, IAdPlayerEventListener {

    /**
     * Null until init and again after release, which is why every forwarding method checks it
     * first.
     */
    protected IAdPlayer mAdPlayer = null;
    protected IAdPlayerUIController mAdPlayerUIController = null;
    protected AdRegister mAdRegister = null;
    /**
     * Only read in this class. When true, onPrepared stores the task instead of running it.
     */
    protected boolean mIsPlayerLoading = false;
    /**
     * Holds at most one pending task; a second onPrepared before onCountComplete replaces the
     * first, unrun.
     */
    private Runnable mPrepareTask; //App层的Prepare任务

    @Override
    public void init(Context context, IAdPlayer adPlayer,
                     IAdPlayerUIController adPlayerUIController, AdRegister adRegister) {
        this.mAdPlayer = adPlayer;
        this.mAdPlayerUIController = adPlayerUIController;
        this.mAdRegister = adRegister;

        // The fields are assigned before this call, so they are already set when the player
        // receives this controller as handler and listener.
        this.mAdPlayer.originalInit(context, this, this);
    }

    @Override
    public void release() {
        // mAdRegister and mPrepareTask are not cleared here, only the player and UI controller.
        this.mAdPlayer = null;
        this.mAdPlayerUIController = null;
    }

    @Override
    public void onPrepare(String adXml, Map<String, String> adParams) {
        Lg.d("AdBasePlayerController , onPrepare()");
        if (mAdPlayer != null) {
            mAdPlayer.originalPrepare(adXml);
        }
    }

    @Override
    public void onStart(int seekToMsec) {
        if (mAdPlayer != null) {
            mAdPlayer.originalStart();
        }
    }

    @Override
    public void onStart() {
        if (mAdPlayer != null) {
            mAdPlayer.originalStart();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void onPause(boolean needShowAd) {
        if (mAdPlayer != null) {
            mAdPlayer.originalPause();
        }
    }

    @Override
    public void onStop() {
        if (mAdPlayer != null) {
            mAdPlayer.originalStop();
        }
    }

    @Override
    public void onReset() {
        if (mAdPlayer != null) {
            mAdPlayer.originalReset();
        }
        // Discarding the task means a later onCountComplete runs nothing left over from this
        // prepare.
        mPrepareTask = null;
    }

    @Override
    public void onPrepared(Runnable listener) {
        Lg.d("AdBasePlayerController , onPrepared() , mIsPlayerLoading = " + mIsPlayerLoading);
        this.mPrepareTask = listener;
        // When loading is in progress the task is only stored, and onCountComplete runs it later;
        // otherwise it runs at once and is not kept, so it runs once.
        if (listener != null && !mIsPlayerLoading) {
            mPrepareTask = null;
            listener.run();
        }
    }

    @Override
    public void onCountComplete() {
        Lg.d("AdBasePlayerController , onCountComplete()");
        if (mPrepareTask != null) {
            Runnable task = mPrepareTask;
            // The field is cleared before running, so a task that re-enters onCountComplete cannot
            // run itself twice.
            mPrepareTask = null;
            task.run();
        }
    }

    @Override
    public void onCompletion(Runnable listener) {
        // 防止没有监听器导致一直loading
        if (listener != null) {
            listener.run();
        } else {
            // Goes through notifyAdEvent, so the end-of-loading event is dropped if release has
            // already run.
            notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
        }
    }

    @Override
    public void onSeek(int msec) {
        if (mAdPlayer != null) {
            mAdPlayer.originalSeek(msec);
        }
    }

    @Override
    public int getDuration() {
        if (mAdPlayer != null) {
            return mAdPlayer.originalGetDuration();
        }
        // Zero stands for "no player", for example after release.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mAdPlayer != null) {
            return mAdPlayer.originalGetCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        return false;
    }

    @Override
    public void onPositionChanged(int position) {

    }

    /**
     * Events reach the UI controller only between init and release; otherwise they are silently
     * dropped.
     */
    protected void notifyAdEvent(AdEvent event) {
        if (mAdPlayerUIController != null) {
            mAdPlayerUIController.onAdEvent(event);
        }
    }
}

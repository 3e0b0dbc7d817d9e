/*
 * Runs LeCloud video views behind the AdPlayer base class's su_original* hooks. su_originalPrepare
 * removes any previous view, builds a live or VOD view according to the ad's live flag, adds it
 * full-size to the MironoMediaPlayer container and passes it a parameter Bundle. Start, pause and
 * reset go to mPlayer when it exists and otherwise to the view. Every view event reaches
 * handlePlayerEvent, which updates isAdStart, isConnected and mCurrentStatus and forwards
 * prepared, completion, buffering, error and seek notifications. su_originalGetDuration also
 * restarts a stream that completed while the network was down, once the network is back.
 */
package com.mirono.player.lib.core.letv;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;

public class NewLePlayer extends AdPlayer{

	/**
	 * Player taken from the current video view; null until su_originalPrepare runs, and replaced
	 * on every prepare.
	 */
	private IPlayer mPlayer = null;
	private IMediaDataVideoView videoView = null;

	/**
	 * Set on each prepare from the ad; when true, seek is ignored and duration and position report
	 * 0.
	 */
	private boolean isLive = false;
	/**
	 * Cleared when a completion arrives with no network, and set again by su_originalGetDuration
	 * just before it retries.
	 */
	private boolean isConnected = true;
	/**
	 * True between events 7005 and 7006; while set, a 202 completion event is ignored.
	 */
	private boolean isAdStart = false;

	public NewLePlayer() {
		super();
	}

	@Override
	public void initPlayer(MironoMediaPlayer vmp, Context context, MironoMediaPlayerListener l, IPlayReport report) {
		LogUtil.d("NewLePlayer-->initPlayer");
		initMediaPlayer(context);
		super.initPlayer(vmp, context, l, report);
	}

	private void initMediaPlayer(Context context) {
	}



	public void setLooping(boolean looping) {
	}

	/**
	 * Returns 0 before the first prepare, when mPlayer is still null.
	 */
	public int getVideoHeight() {
		LogUtil.d("NewLePlayer->getVideoHeight");
		if (mPlayer!= null) {
			return mPlayer.getVideoHeight();
		}
		return 0;
	}

	public int getVideoWidth() {
		LogUtil.d("NewLePlayer->getVideoWidth");
		if (mPlayer != null) {
			return mPlayer.getVideoWidth();
		}
		return 0;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		LogUtil.d("NewLePlayer->setVolume");
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	public void recycle() {
	}

	@Override
	protected void su_originalSeek(int msec) {
		LogUtil.d("NewLePlayer->su_originalSeek");
		// A seek does nothing for live items or before prepare.
		if (mPlayer != null && !isLive) {
			mPlayer.seekTo(msec);
		}
	}

	@Override
	protected void su_originalStop() {
		LogUtil.d("NewLePlayer->su_originalStop");
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalInit(Context context) {
		LogUtil.d("NewLePlayer->su_originalInit");
		// Attaches the listener only to a view that already exists; su_originalPrepare attaches it
		// to each view it creates.
		if (videoView != null) {
			videoView.setVideoViewListener(mVideoViewListener);
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		LogUtil.d("NewLePlayer->su_originalPrepare");
		// The old view leaves the container and both references are cleared, so the null checks
		// below always build a new view and player.
		mMironoMediaPlayer.removeAllViews();
		videoView = null;
		mPlayer = null;
		Bundle bundle = null;
		// Only the string "2" selects live; any other value, null included, selects VOD.
		if ("2".equals(ad.getIsLiveShow())) {
			isLive = true;
			if (videoView == null) {
				videoView = new CPActionLiveVideoView(mContext);
				videoView.setVideoViewListener(mVideoViewListener);
			}
			if (mPlayer == null) {
				mPlayer = ((CPActionLiveVideoView)videoView).getMediaPlayer();
			}
			bundle = LetvParamsUtils.setActionLiveParams(ad.getLefid(), false, ad.getLep(), ad.getLeuu());

		}else {  //vod
			isLive = false;
			if (videoView == null) {
				videoView = new CPVodVideoView(mContext);
				videoView.setVideoViewListener(mVideoViewListener);
			}
			if (mPlayer == null) {
				mPlayer = ((CPVodVideoView)videoView).getMediaPlayer();
			}
			bundle = LetvParamsUtils.setVodParams(ad.getLeuu(), ad.getLefid(), "", "", "", ad.getLep());
		}

		//将videoView加到窗口上
		mMironoMediaPlayer.addView((View)videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));	
		// The data source is set only after the view is in the container.
		videoView.setDataSource(bundle);
	}

	@Override
	protected void su_originalStart() {
		LogUtil.d("NewLePlayer->su_originalStart");
		// Start, pause and reset prefer the player and fall back to the view's own methods only
		// when no player was obtained.
		if (mPlayer != null) {
			mPlayer.start();
		}else if(videoView != null){
			videoView.onStart();
		}
	}

	@Override
	protected void su_originalPause() {
		LogUtil.d("NewLePlayer->su_originalPause");
		if (mPlayer != null) {
			mPlayer.pause();
		}else if (videoView != null) {
			videoView.onPause();
		}
	}

	@Override
	protected void su_originalReset() {
		LogUtil.d("NewLePlayer->su_originalReset");
		if (mPlayer != null) {
			mPlayer.reset();
		}else if (videoView != null) {
			videoView.stopAndRelease();
		} 
	}

	@Override
	protected int su_originalGetDuration() {
		// Live items report 0 duration and position, so progress logic treats them as unbounded.
		// An item whose stream dropped with the network (live or VOD) reports 0 duration and
		// retries once the network is back.
		if (videoView != null && !isLive && isConnected) {
			if (mPlayer != null) {
				return (int)mPlayer.getDuration();				
			}else {
				return (int)videoView.getDuration();
			}

		}	else if(!isConnected){
			// The retry runs only when the network is available again and a player exists.
			// Example: a completion with no network sets isConnected false; a later call with the
			// network back sets it true, clears the source, retries and returns 0 this time; the
			// next call returns the real duration.
			if (NetUtil.isNetWorkAvailable(mContext)) {
				if (mPlayer != null) {
					LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，重新请求播放...");
					isConnected = true;
					((BaseMediaPlayer)mPlayer).clearDataSource();
					mPlayer.retry();
				}else {
					LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，但是mediaplayer为空");
				}
			}
		}
		return 0;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		// Unlike duration, position does not check isConnected.
		if (videoView != null && !isLive) {
			if (mPlayer != null) {
				return (int)mPlayer.getCurrentPosition();				
			}else {
				return (int)videoView.getCurrentPosition();
			}
		}
		return 0;
	}

	@Override
	protected boolean isLive() {
		return isLive;
	}


	VideoViewListener mVideoViewListener = new VideoViewListener() {

		@Override
		public void onStateResult(int event, Bundle bundle) {
			// Every event goes to both handlers, player events first.
			handlePlayerEvent(event, bundle);
			handleLiveEvent(event, bundle);
		}
	};

	private void handlePlayerEvent(int event, Bundle bundle) {
		Runnable appTask = null;
		switch (event) {
		case 7004:   //广告倒计时
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_TIME");
			break;
		case 7005:   //广告开始
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_START");
			isAdStart = true;
			break;
		case 7006:  //广告结束
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_COMPLETE");
			isAdStart = false;
			break;
		case 7007:  //广告播放进度
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_PROGRESS");
			break;
		case 7008:  //广告出错
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_ERROR");
			break;

		case 202:  //播放结束
			LogUtil.d("NewPlayer, PLAY_COMPLETION");
			// A completion reported while an ad is playing is ignored.
			if (!isAdStart) {
				if (NetUtil.isNetWorkAvailable(mContext)) {
					LogUtil.d("NewPlayer, PLAY_COMPLETION, connected");					
					// The task reports completion and resets mPreviewTime; the ad event listener,
					// when set, receives it and decides when it runs, otherwise it runs at once.
					appTask = new Runnable() {

						@Override
						public void run() {
							notifyOnCompletion();
							mPreviewTime = 0;
						}
					};
					if (mMironoAdEventListener != null) {
						mMironoAdEventListener.onCompletion(appTask);
					}else {
						appTask.run();
					}
				}else {
					/**
					 * 断网了，网络恢复后需要重新发起请求（见su_originalGetDuration）
					 */
					isConnected = false;
					LogUtil.d("NewPlayer, PLAY_COMPLETION, disconnected");
				}
			}
			break;
		case 210:   //大小变化
			if (videoView != null) {
				ISurfaceView surfaceView = null;
				if (videoView instanceof CPActionLiveVideoView) {
					surfaceView = ((CPActionLiveVideoView)videoView).getSurfaceView();
				}else if (videoView instanceof CPVodVideoView) {
					surfaceView = ((CPVodVideoView)videoView).getSurfaceView();
				}

				if (surfaceView != null && surfaceView instanceof BaseSurfaceView) {
					BaseSurfaceView baseSurfaceView = (BaseSurfaceView) surfaceView;
					baseSurfaceView.setDisplayMode(1);
					// Example: 720 by 1280 is forwarded to the surface, 1920 by 1080 is not; the
					// display mode is set either way.
					int width = bundle.getInt("width");
					int height = bundle.getInt("height");
					LogUtil.d("NewLePlayer->handlePlayerEvent, width = " + width + ", height = " + height);
					if (width <= height) {      //仅在宽度不大于高度时手动通知尺寸变化
						baseSurfaceView.onVideoSizeChanged(width, height);
					}
				}
			}
			break;
		case 206:		//播放信息
			int code = bundle.getInt("status_code");
			LogUtil.d("NewPlayer, PLAY_INFO, code = " + code);
			// Only these two status codes are mapped, 500004 to buffering start and 500005 to
			// buffering end; any other code is only logged. The ad listener hears each one before
			// the base listeners do.
			if (code == 500004) {
				if (mMironoAdEventListener != null) {
					mMironoAdEventListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_START);
				}
				notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_START);
			}else if(code == 500005){
				if (mMironoAdEventListener != null) {
					mMironoAdEventListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, MediaPlayer.MEDIA_INFO_BUFFERING_END);
				}
				notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, MediaPlayer.MEDIA_INFO_BUFFERING_END);
			}
			break;
		case 201:    //播放缓冲
			LogUtil.d("NewPlayer, PLAY_BUFFERING");
			break;
		case 205:		//播放出错
			LogUtil.d("NewPlayer, PLAY_ERROR");
			// The same code is passed as both arguments; a bundle without the key yields 0.
			int errorCode = bundle.getInt("errorCode");
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onError(errorCode, errorCode);
			}
			notifyOnError(errorCode, errorCode);
			break;
		case 208:		//播放准备完毕
			LogUtil.d("NewPlayer, PLAY_PREPARED");
			// The status is set to Prepared before the notification, so it already reads Prepared
			// even while the ad listener holds back the task.
			mCurrentStatus = com.mirono.player.lib.core.interfaces.IPlayer.Status.Prepared;
			appTask = new Runnable() {

				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onPrepared(appTask);
			}else {
				appTask.run();
			}
			break;
		case 209:		//播放跳转完毕
			LogUtil.d("NewPlayer, PLAY_SEEK_COMPLETE");
			// Seek completion goes straight to the base listeners without passing through the ad
			// listener.
			notifyOnSeekComplete();
			break;
		case 207:		//开始加载
			LogUtil.d("NewPlayer, PLAY_LOADINGSTART");
			break;
		}
	}

	/**
	 * Called for every view event, after handlePlayerEvent.
	 */
	private void handleLiveEvent(int event, Bundle bundle) {
	}
}

/*
 * Connects a SohuTVPlayFragment to AdPlayer by filling in its su_original hooks and forwarding
 * each one to the fragment. initPlayer inflates the hosting layout once, adds it to the
 * MironoMediaPlayer, finds the fragment by resource id and only then calls super.initPlayer. Each
 * hook does nothing, or returns 0, while mPlayer is null. SohuPlayerListener turns fragment
 * callbacks into the base class notify calls, shares mCurrentStatus with the base class, and first
 * passes events through mMironoAdEventListener when one is set.
 */
package com.mirono.player.lib.core.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.MResource;
import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.interfaces.impl.SohuTVPlayFragment;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

public class SohuPlayer extends AdPlayer {

	private SohuTVPlayFragment mPlayer = null;
	private FragmentManager mFragmentManager = null;
	private View mLayout = null;

	@Override
	public void initPlayer(MironoMediaPlayer mironoMediaPlayer, Context context,
			MironoMediaPlayerListener listener, IPlayReport report) {
		// The layout is inflated and added only on the first init; later calls reuse the same view
		// instead of adding a second copy to mironoMediaPlayer.
		if (mLayout == null) {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout == null");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId = MResource.getIdByName(context, "layout",
					"cs_vooleplayer_sohu");
			LogUtil.d("SohuPlayer-->initPlayer-->layoutId-->" + layoutId);
			mLayout = inflater.inflate(layoutId, null);
			mironoMediaPlayer.addView(mLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}else {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout != null");
		}
		mLayout.setVisibility(View.VISIBLE);
		// the Sohu player fragment is declared in the inflated layout
		mFragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();
		int playerId = MResource.getIdByName(context, "id",
				"play_fragment");
		LogUtil.d("SohuPlayer-->initPlayer-->playerId-->" + playerId);
		// findFragmentById returns null if the id is not in the layout, which is why every hook
		// checks mPlayer.
		mPlayer = (SohuTVPlayFragment) mFragmentManager
				.findFragmentById(playerId);
		// mPlayer is set before this call, so any hook that the base class calls during init
		// already sees the fragment.
		super.initPlayer(mironoMediaPlayer, context, listener, report);

	}

	@Override
	protected void su_originalSeek(final int msec) {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalSeek");
			mPlayer.seekTo(msec);
		}
	}

	@Override
	protected void su_originalStop() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStop");
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalInit(Context context) {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalInit");
			// A new listener is installed on each call, replacing the one set before.
			mPlayer.setPlayerCallback(new SohuPlayerListener());
		}

	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		if (mPlayer != null) {
			// Any exception, including a null ad, is logged and swallowed, so the fragment is left
			// without a URL and no error is reported.
			try {
				String url = ad.getPlayUrl();
				LogUtil.d("SohuPlayer-->su_originalPrepare-->url-->" + url);
				mPlayer.setVideoParam(url);
			} catch (Exception e) {
				LogUtil.d("SohuPlayer-->su_originalPrepare-->exception-->"
						+ e.toString());

			}
		}
	}

	@Override
	protected void su_originalStart() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStart");
			mPlayer.start();
		}
	}

	@Override
	protected void su_originalPause() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalPause");
			mPlayer.pause();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		if (mPlayer != null) {
			int time = mPlayer.getDuration();
			LogUtil.d("SohuPlayer-->su_originalGetDuration-->status-->"
					+ mCurrentStatus + "-->time-->" + time);
			return time;
		} else {
			// With no fragment the duration is reported as 0.
			return 0;
		}
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	@Override
	protected void su_originalReset() {
		LogUtil.d("SohuPlayer-->su_originalReset");
		if (mPlayer != null) {
			// Unlike release, this keeps mPlayer, so later hooks still reach the released
			// fragment.
			mPlayer.onRelease();
		}
	}

	@Override
	protected boolean isLive() {
		return false;
	}

	@Override
	public void release() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->release");
			mPlayer.onRelease();
			// Clearing the field makes every later hook a no-op before the base class release
			// runs.
			mPlayer = null;
		}
		super.release();
	}

	public class SohuPlayerListener implements ISohuTVPlayerCallback {

		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtil.d("SohuPlayer-->onVideoSizeChanged");
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceDestroyed");
		}

		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceCreated");
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LogUtil.d("SohuPlayer-->surfaceChanged");
		}

		public void onPrepared(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onPrepared");
			// The status is set at once, even when the ad listener delays the app notification.
			mCurrentStatus = IPlayer.Status.Prepared;
			Runnable appTask = new Runnable() {

				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			// The ad listener receives the task and decides when, or whether, the app is told the
			// player is prepared.
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onPrepared(appTask);
			} else {
				appTask.run();
			}
		}

		public void onCompletion(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onCompletion");
			Runnable appTask = new Runnable() {

				@Override
				public void run() {
					notifyOnCompletion();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onCompletion(appTask);
			} else {
				appTask.run();
			}
		}

		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onError-->what-->" + what + "-->extra-->"
					+ extra);
			// When an ad listener is set, its result replaces notifyOnError entirely, so the app
			// is not notified of the error.
			if (mMironoAdEventListener != null) {
				return mMironoAdEventListener.onError(what, extra);
			} else {
				return notifyOnError(what, extra);
			}
		}

		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onInfo-->what-->" + what + "-->extra-->"
					+ extra);
			// The ad listener is told first, but the value returned always comes from
			// notifyOnInfo.
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onInfo(what, extra);
			}
			return notifyOnInfo(what, extra);
		}

		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LogUtil.d("SohuPlayer-->onBufferingUpdate-->percent-->" + percent);
			notifyOnBufferingUpdate(percent);
		}

		/**
		 * The fragment invokes this method by this exact name, so renaming it would stop
		 * seek-complete notifications.
		 */
		public void OnSeekCompleteListener() {
			LogUtil.d("SohuPlayer-->onSeekComplete");
			notifyOnSeekComplete();
		}

	}

	/**
	 * Releases the fragment but keeps the mPlayer reference; only the fragment manager is cleared.
	 */
	public void recycle() {
		LogUtil.d("SohuPlayer-->recycle");
		if (mPlayer != null) {
			mPlayer.onRelease();
		}
		mFragmentManager = null;
	}

	public void setLooping(boolean looping) {
		if (mPlayer != null) {
			mPlayer.setRetainInstance(true);
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			// Only leftVolume is used, rounded to the nearest int: 0.4f gives 0, 0.5f gives 1, and
			// rightVolume is ignored.
			mPlayer.setVolume(Math.round(leftVolume));
		}
	}

	/**
	 * Returns 0 when no fragment is attached.
	 */
	public int getVideoHeight() {
		if (mPlayer != null) {
			return mPlayer.getVideoHeight();
		} else {
			return 0;
		}
	}

	public int getVideoWidth() {
		if (mPlayer != null) {
			return mPlayer.getVideoWidth();
		} else {
			return 0;
		}
	}

}

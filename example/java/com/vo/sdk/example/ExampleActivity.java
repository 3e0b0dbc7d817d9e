/*
 * Runs the SDK end to end from one screen and prints each call's result. onCreate gives the layout
 * a FrameLayout root, starts the SDK with the application context and hands the rest to run() on a
 * worker thread. run() sets the SDK listener and starts the SDK synchronously. If that succeeds,
 * it shows the start-up ad on the UI thread, walks a chain of browse, detail, play, favourite,
 * resume and version calls, and then releases the SDK. Every wait on a callback is capped at 30
 * seconds, and finished tells an outside poller when the flow is over.
 */
package com.vo.sdk.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.transscreen.ResumePlay;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.PlayUrlAdInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One screen of a TV app: starts the SDK, shows the start-up ad in its layout, then browses,
 * opens a film, gets its play URL, keeps a favourite and a resume point, checks for an upgrade
 * and releases the SDK, printing what each call returned. Network calls run off the main thread.
 */
public class ExampleActivity extends Activity {

	/**
	 * Volatile because run() writes it on the worker thread while another thread polls it. It
	 * becomes true only after release has completed or its wait has timed out.
	 */
	public volatile boolean finished = false;

	private final VPlay vplay = VPlay.GetInstance();

	private FrameLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		setContentView(root);
		// initApp must run before the worker thread starts, because run() relies on it.
		vplay.initApp(getApplicationContext());
		// run() makes blocking network calls, so it stays off the main thread. Its UI steps are
		// posted back with runOnUiThread.
		new Thread(this::run).start();
	}

	private static void print(String call, Object result) {
		System.out.println("[example] " + call + " -> " + result);
	}

	/**
	 * Builds the film count, then "mid name" pairs in brackets. Two films give "2 [m1 A, m2 B]"
	 * and an empty list gives "0 []". The length check keeps a comma from coming before the first
	 * entry.
	 */
	private static String names(List<? extends Film> films) {
		StringBuilder sb = new StringBuilder();
		for (Film f : films) {
			sb.append(sb.length() == 0 ? "" : ", ").append(f.getMid()).append(' ').append(f.getFilmName());
		}
		return films.size() + " [" + sb + "]";
	}

	private void run() {
		Context ctx = getApplicationContext();
		final CountDownLatch done = new CountDownLatch(1);
		// Set before any other SDK call in this flow. onReleaseCompleted opens the latch that run
		// waits on after release().
		vplay.setSdkListener(new VPlay.SDKListener() {
			public void onInitCompleted(boolean result) {
				print("SDKListener.onInitCompleted", result);
			}

			public void onReleaseCompleted() {
				print("SDKListener.onReleaseCompleted", "");
				done.countDown();
			}
		});
		boolean ok = vplay.initSDKInfoSync(ctx, "1.0.0");
		print("initSDKInfoSync", ok);
		// If start-up fails, every call below is skipped and the flow goes straight to release.
		if (ok) {
			// the start-up ad first, in this screen's layout; the app goes on when it ends
			final CountDownLatch adEnded = new CountDownLatch(1);
			// The ad view is added to root, so this block must run on the UI thread.
			runOnUiThread(() -> {
				boolean shown = vplay.showApkStartAd(root, () -> {
					print("start-up ad", "ended");
					adEnded.countDown();
				});
				print("showApkStartAd", shown);
				// When no ad is shown, the end callback never comes. Counting down here lets the
				// wait return at once instead of after the 30 s timeout.
				if (!shown) {
					adEnded.countDown();
				}
			});
			await(adEnded);
			print("getUser", "uid " + vplay.getUser().getUid() + ", status " + vplay.getUser().getStatus());
			print("getEntryUrl", vplay.getEntryUrl());
			print("getRecommendMovies", names(vplay.getRecommendMovies()));
			// Each step feeds the first item of the previous result into the next call: first
			// class, its first sub-class, page 1 of 10 films, then the first film.
			List<FilmClass> main = vplay.getMainNavigation();
			print("getMainNavigation", main.size() + " classes, first " + main.get(0).getFilmClassName());
			List<FilmClass> sub = vplay.getNavigationByFilmClass(main.get(0));
			print("getNavigationByFilmClass", sub.size() + " classes, first " + sub.get(0).getFilmClassName());
			FilmAndPageInfo page = vplay.getMoviesByFilmClass(sub.get(0), 1, 10);
			print("getMoviesByFilmClass", names(page.getFilmList()));
			Film film = page.getFilmList().get(0);
			Detail detail = vplay.getDetail(film);
			print("getDetail", detail.getFilmName() + ", " + detail.getYear() + ", " + detail.getArea());
			Content content = vplay.getContent(detail, "1");
			print("getContent", "fid " + content.getFid());
			print("getPlayInfo", "status " + vplay.getPlayInfo(film.getMid(), content.getFid(), "1", film.getMType()).getStatus());
			print("getPlayUrl", vplay.getPlayUrl(film.getMid(), "1", content.getFid(), null, null, content.getDownUrl()));
			PlayUrlAdInfo withAd = vplay.getPlayUrlAndAd(film.getMid(), "1", content.getFid(), null, null,
					content.getDownUrl(), film.getMType());
			print("getPlayUrlAndAd", withAd.getPlayUrl() + ", " + withAd.getAdPosList().size() + " ad positions");
			print("addFavorite", "result " + vplay.addFavorite(film.getMid(), film.getFilmName(), "").getResultCode());
			print("getFavoriteList", names(vplay.getFavoriteList(1, 10).getFilmList()));
			print("isFavorite", vplay.isFavorite(film.getMid()));
			print("addResume", "result " + vplay.addResume(film.getMid(), "1", 95, film.getFilmName(), "").getResultCode());
			print("getResumeList", names(vplay.getResumeList(1, 10).getFilmList()));
			// Reads back the resume point that addResume wrote just above for the same film and
			// episode.
			ResumePlay resume = vplay.getFilmResumeInfo(film.getMid(), "1");
			print("getFilmResumeInfo", "played " + resume.getResumeInfoList().get(0).getPlayProgress() + " s");
			final CountDownLatch checked = new CountDownLatch(1);
			// checkVersion is started on the UI thread. Each of the three outcomes counts down the
			// latch, so whichever comes first ends the wait.
			runOnUiThread(() -> vplay.checkVersion(ctx, "1.0.0", "-1", new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
				public void onError(String message) {
					print("checkVersion", "error " + message);
					checked.countDown();
				}

				public void onHasUpgrade(UpdateInfo info) {
					print("checkVersion", "upgrade to " + info.getCurrentVersion() + " at " + info.getDownloadUrl());
					checked.countDown();
				}

				public void onNOUpgrade(UpdateInfo info) {
					print("checkVersion", "no upgrade");
					checked.countDown();
				}
			}));
			await(checked);
		}
		// Runs whether or not start-up succeeded, so the SDK is released on both paths.
		vplay.release();
		await(done);
		// Also set when the release wait timed out, so the poller stops either way.
		finished = true;
	}

	/**
	 * The boolean from await is ignored, so a timeout counts the same as a count-down. On
	 * interrupt the flag is restored, which makes every later wait in run() return at once.
	 */
	private static void await(CountDownLatch latch) {
		try {
			latch.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

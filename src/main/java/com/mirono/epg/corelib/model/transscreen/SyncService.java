package com.mirono.epg.corelib.model.transscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;

import java.util.List;

/**
 * Replays the requests queued by TransScreenManager.addQueue, oldest first, on its own thread:
 * GET when the stored parameter is empty, else POST. A sent request leaves the queue, and rows
 * queued meanwhile are read again; the first failure ends the pass (order is kept), and the pass
 * is tried again after the cache check interval until the queue is empty. Then the service stops
 * itself.
 */
public class SyncService extends Service {

	private volatile boolean syncing = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("SyncService--->onStartCommand--->" + startId);
		// A start while a pass thread runs adds no second thread; that thread reads the queue
		// again before it ends.
		if (!syncing) {
			syncing = true;
			new Thread() {
				public void run() {
					// sync() returns false only on a failed send; an exception inside a pass
					// returns true and ends the retries.
					while (!sync()) {
						try {
							Thread.sleep(LocalCacheManager.GetInstance().getCheckTime());
						} catch (InterruptedException e) {
							// An interrupt ends retrying; the service still stops, and unsent rows
							// stay queued.
							break;
						}
					}
					syncing = false;
					stopSelf();
				}
			}.start();
		}
		// Not restarted if killed; the queue stays in the database until the next start.
		return START_NOT_STICKY;
	}

	/** One pass; false when a request failed and the rest are still queued. */
	private boolean sync() {
		try {
			List<QueueItem> queue = DBManager.getInstance().getQueueFilms();
			while (!queue.isEmpty()) {
				for (QueueItem item : queue) {
					boolean sent;
					if (TextUtils.isEmpty(item.paramter)) {
						sent = NetUtil.doGet(item.url, 2, 20, 10);
					} else {
						sent = NetUtil.doPost(item.url, item.paramter) != null;
					}
					if (!sent) {
						LogUtil.d("SyncService--->sync fail--->" + item.url);
						return false;
					}
					DBManager.getInstance().cancelQueue(item.id);
				}
				queue = DBManager.getInstance().getQueueFilms();
			}
			LogUtil.d("SyncService--->left--->" + DBManager.getInstance().getQueueFilmCount());
		} catch (Exception e) {
			LogUtil.d("SyncService---Exception----------->" + e.getMessage());
		}
		return true;
	}
}

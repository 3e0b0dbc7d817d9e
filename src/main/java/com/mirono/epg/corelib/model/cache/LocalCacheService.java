/*
 * Bound service that, once created, runs one background thread that polls LocalCacheManager and
 * clears caches when a reply asks for it. Clients get the service object through MyBinder. The
 * loop sleeps first, then checks, and ends for good when a check returns null or the reply is not
 * in timer mode. onDestroy only lowers the flag, so the thread finishes after its current sleep
 * and check.
 */
package com.mirono.epg.corelib.model.cache;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.LogUtil;

public class LocalCacheService extends Service {
	private MyBinder myBinder = new MyBinder();
	// 定时访问线程
	private Thread checkThread = null;

	private boolean isExecCheck = false;

	public class MyBinder extends Binder {
		public LocalCacheService getService() {
			return LocalCacheService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public void onCreate() {

		LogUtil.d("LocalCacheService-->onCreate");
		super.onCreate();
		startCacheCheck();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	private void startCacheCheck() {
		LogUtil.d("LocalCacheService-->startCacheCheck");
		if (checkThread == null) {
			/**
			 * 定时器，定时访问需要更新缓存
			 */
			checkThread = new Thread() {
				public void run() {
					isExecCheck = true;
					while (isExecCheck) {
						try {
							// The interval is read on every pass, so a new timer_task_delay takes
							// effect from the next sleep.
							Thread.sleep(LocalCacheManager.GetInstance().getCheckTime());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						LocalCacheManager.CheckClearCacheItem item = LocalCacheManager.GetInstance().isNeedClearCache();
						if(null == item || !item.isNoticeTypeTimer){
							isExecCheck = false;
							break;
						}
						// Clearing the portal cache also drops the program cache, so the program
						// step below may clear it a second time.
						if (item.isNeedClearPortalCache) {
							LogUtil.d("LocalCacheService-->isNeedClearPortalCache-->true");
							LocalCacheManager.GetInstance().clearPortalCache();
							LocalCacheManager.GetInstance().clearProgramCache();
						}
						
						if (item.isNeedClearProgramCache) {
							LogUtil.d("LocalCacheService-->isNeedclearProgramCache-->true");
							LocalCacheManager.GetInstance().clearProgramCache();
						}

					}
				}
			};
		}
		if (!checkThread.isAlive()) {
			checkThread.start();
		}
	}

	private void stopCacheCheck() {
		LogUtil.d("LocalCacheService-->stopCacheCheck");
		isExecCheck = false;
	}

	public void onDestroy() {
		LogUtil.d("LocalCacheService-->onDestroy");
		super.onDestroy();
		stopCacheCheck();
	}
}

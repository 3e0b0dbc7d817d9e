/*
 * A bound service that keeps the app's clock ticking and starts a daily data refresh. Creating the
 * service starts a java.util.Timer that fires at once and then every second, and destroying the
 * service cancels it. Clients that bind locally get the service instance itself through MyBinder.
 */
package com.cylalor.tv.model.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.time.TimeManager;

import java.util.Timer;
import java.util.TimerTask;

public class VLService extends Service {

	private MyBinder myBinder = new MyBinder();
	private static final int TIME_INTERVAL = 1000;

	public class MyBinder extends Binder {
		public VLService getService() {
			return VLService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("TimerService--->onBind");
		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("TimerService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("TimerService--->onUnbind");
		return super.onUnbind(intent);
	}


	@Override
	public void onCreate() {
		LogUtil.d("TimerService--->onCreate");
		startTimer();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("TimerService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("TimerService--->onDestroy");
		cancelTimer();
		super.onDestroy();
	}
	
	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Runs on the Timer's background thread, not the main thread. Each tick advances TimeManager
	 * by exactly 1000 ms, so the formatted time steps one second at a time and the target string
	 * matches on a single tick.
	 */
	private class TimeTask extends TimerTask {
		@Override
		public void run() {
			TimeManager.GetInstance().addCurrentTime(TIME_INTERVAL);
			long cTime = TimeManager.GetInstance().getCurrentTime();
			String TIME_PATTERN = "kk:mm:ss";
			String currentTime = DateUtil.msec2String(cTime, TIME_PATTERN);
			if ("00:30:00".equals(currentTime)) {
				LogUtil.i("开始跨天更新数据::" + currentTime);
				CacheManager.GetInstance().clear();
				ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
				TimeManager.GetInstance().notifyKT();
			}
		}
	}

	private void startTimer() {
		LogUtil.d("startTimer");
		// Cancelling first means at most one timer runs, even if startTimer is reached again.
		cancelTimer();
		if (null == timer) {
			timer = new Timer();
			timerTask = new TimeTask();
			timer.schedule(timerTask, 0, TIME_INTERVAL);
		}
	}

	/**
	 * The fields are set to null after cancelling because a cancelled Timer cannot schedule again,
	 * and startTimer builds a new one only when timer is null.
	 */
	private void cancelTimer() {
		LogUtil.d("cancelTimer");
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
		if (null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

}

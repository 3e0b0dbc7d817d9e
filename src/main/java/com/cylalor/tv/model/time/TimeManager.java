package com.cylalor.tv.model.time;

import com.cylalor.tv.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock VLService advances each second, and the day-rollover listeners it notifies.
 */
public class TimeManager {

	private static TimeManager instance = new TimeManager();

	/**
	 * Starts at the device clock; afterwards only setCurrentTime and addCurrentTime move it, so it
	 * does not follow the system clock by itself.
	 */
	private long currentTime = System.currentTimeMillis();

	private List<KTListener> listeners = new ArrayList<KTListener>();

	/**
	 * Told when the day rolls over and today's data has been reloaded.
	 */
	public interface KTListener {
		void onKT();
	}

	private TimeManager() {
	}

	public static TimeManager GetInstance() {
		return instance;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void addCurrentTime(long ms) {
		currentTime += ms;
	}

	public void addKTListener(KTListener listener) {
		listeners.add(listener);
	}

	public void notifyKT() {
		LogUtil.d("TimeManager--->notifyKT--->" + listeners.size());
		// Iterates over a copy, so a listener may add listeners inside onKT without a
		// ConcurrentModificationException; ones added now are first called next time.
		for (KTListener l : new ArrayList<KTListener>(listeners)) {
			l.onKT();
		}
	}
}

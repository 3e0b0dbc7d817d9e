/*
 * One shared instance keeps today's guide in memory; ProgramManager reads it before fetching and
 * stores what it fetched, and clear() makes the next read fetch again.
 */
package com.cylalor.tv.model.cache;

import com.cylalor.tv.model.channel.TodayProgramInfo;

/**
 * In-memory cache of the live data that changes daily (today's programme guide).
 */
public class CacheManager {

	private static CacheManager instance = new CacheManager();

	private TodayProgramInfo todayProgramInfo;

	private CacheManager() {
	}

	public static CacheManager GetInstance() {
		return instance;
	}

	public TodayProgramInfo getTodayProgramInfo() {
		return todayProgramInfo;
	}

	public void setTodayProgramInfo(TodayProgramInfo todayProgramInfo) {
		this.todayProgramInfo = todayProgramInfo;
	}

	public void clear() {
		todayProgramInfo = null;
	}
}

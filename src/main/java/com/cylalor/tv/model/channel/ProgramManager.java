/*
 * getTodayProgramInfo serves the whole guide from CacheManager or fetches it once with a type
 * query and caches it. getChannelProgramInfo fetches on every call and returns the first channel
 * of the reply. Both go through load(), which turns any fetch or parse error into null.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.cache.CacheManager;
import com.vo.sdk.Config;

/**
 * Live programme guide, read from the programme server that Config's b2bprogramurl names.
 * Today's guide is kept in CacheManager until it is cleared (day rollover).
 */
public class ProgramManager {

	private static ProgramManager instance = new ProgramManager();

	public enum ProgramType {
		ALL
	}

	private ProgramManager() {
	}

	public static ProgramManager GetInstance() {
		return instance;
	}

	public TodayProgramInfo getTodayProgramInfo(ProgramType type) {
		LogUtil.d("ProgramManager--->getTodayProgramInfo--->" + type);
		TodayProgramInfo info = CacheManager.GetInstance().getTodayProgramInfo();
		if (info == null) {
			// Type ALL gives the query "?type=all"; a failed load is not cached, so the next call
			// tries again.
			info = load(Config.GetInstance().getB2bProgramUrl() + "?type=" + type.name().toLowerCase());
			if (info != null) {
				CacheManager.GetInstance().setTodayProgramInfo(info);
			}
		}
		return info;
	}

	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		LogUtil.d("ProgramManager--->getChannelProgramInfo--->" + channelId);
		TodayProgramInfo info = load(Config.GetInstance().getB2bProgramUrl() + "?channelid=" + channelId);
		// Null both when the fetch fails and when the reply lists no channel.
		if (info == null || info.getChannelList().isEmpty()) {
			return null;
		}
		return info.getChannelList().get(0);
	}

	private TodayProgramInfo load(String url) {
		try {
			ProgramInfoParser parser = new ProgramInfoParser();
			parser.setUrl(url);
			return parser.getInfo();
		} catch (Exception e) {
			LogUtil.e("ProgramManager--->load--->" + e);
			return null;
		}
	}
}

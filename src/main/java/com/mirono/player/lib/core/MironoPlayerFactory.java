package com.mirono.player.lib.core;

import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.letv.NewLePlayer;
import com.mirono.player.lib.core.mirono.MironoPlayer;
import com.mirono.player.lib.core.normal.NormalPlayer;
import com.mirono.player.lib.core.report.EpgReport;
import com.mirono.player.lib.core.report.FilmReport;
import com.mirono.player.lib.core.report.LetvReport;
import com.mirono.player.lib.core.report.LiveReport;
import com.mirono.player.lib.core.report.NoReport;
import com.mirono.player.lib.core.report.PlayBackReport;
import com.mirono.player.lib.core.sohu.SohuPlayer;

/**
 * Makes the player and the play report for a player type; never null.
 */
public class MironoPlayerFactory {

	/** 播放器类型 */
	public enum PlayerType {
		/** 直接播放地址，无鉴权、无广告、无上报 */
		NORMAL,
		/** 点播 */
		EPG_MIRONO,
		/** 直播、时移 */
		LIVE_MIRONO,
		/** 电影库 */
		FILM_MIRONO,
		/** 回看 */
		PLAYBACK_MIRONO,
		/** 搜狐 */
		EPG_SOHU,
		/** 乐视 */
		EPG_LETV
	}

	public static IPlayer getPlayer(PlayerType type) {
		switch (type) {
		case EPG_MIRONO:
		case FILM_MIRONO:
		case PLAYBACK_MIRONO:
			return new MironoPlayer(false);
		case LIVE_MIRONO:
			return new MironoPlayer(true);
		case EPG_SOHU:
			return new SohuPlayer();
		case EPG_LETV:
			return new NewLePlayer();
		default:
			return new NormalPlayer();
		}
	}

	public static IPlayReport getPlayReport(PlayerType type) {
		switch (type) {
		case EPG_MIRONO:
		case EPG_SOHU:
			return new EpgReport();
		case EPG_LETV:
			return new LetvReport();
		case LIVE_MIRONO:
			return new LiveReport();
		case FILM_MIRONO:
			return new FilmReport();
		case PLAYBACK_MIRONO:
			return new PlayBackReport();
		default:
			return new NoReport();
		}
	}
}

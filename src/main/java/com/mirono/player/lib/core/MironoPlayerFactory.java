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

	/** Player types */
	public enum PlayerType {
		/** A URL played as is: no auth, ads or reports */
		NORMAL,
		/** VOD */
		EPG_MIRONO,
		/** Live and time-shift */
		LIVE_MIRONO,
		/** Film library */
		FILM_MIRONO,
		/** Playback (catch-up) */
		PLAYBACK_MIRONO,
		/** Sohu */
		EPG_SOHU,
		/** LeTV */
		EPG_LETV
	}

	/**
	 * type must not be null: switching on a null enum throws NullPointerException.
	 */
	public static IPlayer getPlayer(PlayerType type) {
		switch (type) {
		case EPG_MIRONO:
		case FILM_MIRONO:
		case PLAYBACK_MIRONO:
			// Only live gets MironoPlayer(true).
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

	/**
	 * Pairs with getPlayer for the same type.
	 */
	public static IPlayReport getPlayReport(PlayerType type) {
		switch (type) {
		case EPG_MIRONO:
		// Sohu shares the EPG report; NORMAL gets NoReport, as it plays without reports.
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

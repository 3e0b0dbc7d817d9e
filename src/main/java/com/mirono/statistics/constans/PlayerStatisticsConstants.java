/*
 * Player action codes are string digits: play, pause, stop (exit) and seek map to "0" through "3".
 */
package com.mirono.statistics.constans;

public class PlayerStatisticsConstants {

	public static final String ACTION_PLAY = "0";// 播放

	public static final String ACTION_PAUSE = "1";// 暂停

	public static final String ACTION_STOP = "2";// 退出

	public static final String ACTION_SEEK = "3";// 拖拽

}

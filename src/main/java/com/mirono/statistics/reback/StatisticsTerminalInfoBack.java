/*
 * Callback interface through which a terminal-info string is handed back to the caller.
 */
package com.mirono.statistics.reback;

public interface StatisticsTerminalInfoBack {
	public void reBack(String terminalInfo);
}

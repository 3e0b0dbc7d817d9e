/*
 * Plain holder of version strings, obtained from ProxyParser.getProxy after parsing the proxy's
 * info reply; each field stays null until its setter runs, and no setter checks its value.
 */
package com.mirono.statistics.userinfo;

/**
 * Versions of the local play proxy, from its /info reply.
 */
public class Proxy {

	/**
	 * The one field read in the code here: StatisticsTerminalInfoService sends it as proxyversion,
	 * and skips the key when the parser returns no Proxy.
	 */
	private String version;
	private String buildTime;
	private String vliveVersion;
	private String p2pliveVersion;
	private String vooletvVersion;
	private String m3u8Version;
	private String vbrVersion;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}

	public String getVliveVersion() {
		return vliveVersion;
	}

	public void setVliveVersion(String vliveVersion) {
		this.vliveVersion = vliveVersion;
	}

	public String getP2pliveVersion() {
		return p2pliveVersion;
	}

	public void setP2pliveVersion(String p2pliveVersion) {
		this.p2pliveVersion = p2pliveVersion;
	}

	public String getVooletvVersion() {
		return vooletvVersion;
	}

	public void setVooletvVersion(String vooletvVersion) {
		this.vooletvVersion = vooletvVersion;
	}

	public String getM3u8Version() {
		return m3u8Version;
	}

	public void setM3u8Version(String m3u8Version) {
		this.m3u8Version = m3u8Version;
	}

	public String getVbrVersion() {
		return vbrVersion;
	}

	public void setVbrVersion(String vbrVersion) {
		this.vbrVersion = vbrVersion;
	}
}

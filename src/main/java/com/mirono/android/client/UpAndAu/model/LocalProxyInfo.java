/*
 * A plain bean of the values the play proxy reports, each kept as the text that was read.
 */
package com.mirono.android.client.UpAndAu.model;

/**
 * State of the local play proxy (its /info reply).
 */
public class LocalProxyInfo {

	private String version;
	private String buildVersion;
	private String vliveVersion;
	private String bufratio;
	/**
	 * Used by FileDownloader.isProxyBusy only when realtimeSpeed is blank.
	 */
	private String downspeed;
	private String vooletvVersion;
	private String agentVersion;
	/**
	 * Parsed with StringUtil.getDownSpeed, so the text may carry a unit: "1.5MB/s" becomes 1536
	 * KB/s, and text with no leading number counts as 0.
	 */
	private String realtimeSpeed;
	private String averageSpeed;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	public void setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}

	public String getVliveVersion() {
		return vliveVersion;
	}

	public void setVliveVersion(String vliveVersion) {
		this.vliveVersion = vliveVersion;
	}

	public String getBufratio() {
		return bufratio;
	}

	public void setBufratio(String bufratio) {
		this.bufratio = bufratio;
	}

	public String getDownspeed() {
		return downspeed;
	}

	public void setDownspeed(String downspeed) {
		this.downspeed = downspeed;
	}

	public String getVooletvVersion() {
		return vooletvVersion;
	}

	public void setVooletvVersion(String vooletvVersion) {
		this.vooletvVersion = vooletvVersion;
	}

	public String getAgentVersion() {
		return agentVersion;
	}

	public void setAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
	}

	public String getRealtimeSpeed() {
		return realtimeSpeed;
	}

	public void setRealtimeSpeed(String realtimeSpeed) {
		this.realtimeSpeed = realtimeSpeed;
	}

	public String getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
}

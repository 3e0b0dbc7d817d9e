package com.cylalor.tv.model.test;

import java.util.ArrayList;

/**
 * Speed-test reply: status, description and the service paths of the hosts to test.
 */
public class SpeedModel {

	private String status;
	private String resultdesc;
	/**
	 * No default value: getHostList returns null until setHostList is called, so callers check for
	 * null before iterating.
	 */
	private ArrayList<String> hostList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public ArrayList<String> getHostList() {
		return hostList;
	}

	public void setHostList(ArrayList<String> hostList) {
		this.hostList = hostList;
	}
}

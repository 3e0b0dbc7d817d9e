/*
 * A serializable bean of a type, a DataResult and introduction text; the no-argument constructor
 * lets a parser fill it through setters.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/**
 * 关于我们 text: type, result and introduction.
 */
public class AboutInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private DataResult dataResult;
	private String introduction;

	public AboutInfo() {
	}

	public AboutInfo(String type, DataResult dataResult, String introduction) {
		this.type = type;
		this.dataResult = dataResult;
		this.introduction = introduction;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DataResult getDataResult() {
		return dataResult;
	}

	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}

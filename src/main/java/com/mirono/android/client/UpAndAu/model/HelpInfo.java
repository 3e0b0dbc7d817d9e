/*
 * Help content that reuses AboutInfo's fields unchanged; both constructors only pass through to
 * AboutInfo.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/**
 * 帮助信息
 * 
 */
public class HelpInfo extends AboutInfo implements Serializable {

	private static final long serialVersionUID = 6660231759795398594L;

	public HelpInfo() {
	}

	public HelpInfo(String type, DataResult dataResult, String introduction) {
		super(type, dataResult, introduction);
	}

}

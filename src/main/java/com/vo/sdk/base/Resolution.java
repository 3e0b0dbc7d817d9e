/*
 * Video resolution tiers; toString returns the code string given to each constant.
 */
package com.vo.sdk.base;

public enum Resolution {
	SD("SD"), 			// 标清
	HD("HD"), 			// 高清
	UHD("UHD"), 		// 超高清
	Bluray("Bluray"); 	// 蓝光

	private String	type	= "SD";

	private Resolution(String t) {
		type = t;
	}

	@Override
	public String toString() {
		return type;
	}
}

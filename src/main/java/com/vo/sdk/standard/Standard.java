/*
 * A BaseStandard variant that only fixes its order source to "32".
 */
package com.vo.sdk.standard;

public class Standard extends BaseStandard {

	private static final String ORDER_FROM = "32";

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}

}

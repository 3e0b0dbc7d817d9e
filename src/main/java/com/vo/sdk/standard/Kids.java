/*
 * A BaseStandard variant whose order source is null and whose initApp only calls the base.
 */
package com.vo.sdk.standard;

import android.content.Context;

public class Kids extends BaseStandard {

	@Override
	public String getOrderFrom() {
		return null;
	}

	@Override
	public void initApp(Context context) {
		super.initApp(context);
	}

}

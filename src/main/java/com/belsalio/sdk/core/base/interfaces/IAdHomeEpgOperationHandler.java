/*
 * Has the same lifecycle hooks as IAdEpgOperationHandler, but its show call targets the home EPG
 * screen ad.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

public interface IAdHomeEpgOperationHandler {

	void onActivityCreate(Context context);

	void onActivityStart();

	void onActivityPause();

	void onActivityStop();

	void onActivityDestroy();

	/**
	 * 显示主EPG界面广告
	 */
    void onShowHomeEpgAd(String cdnType,String resId,String userId,String phoneId);
}

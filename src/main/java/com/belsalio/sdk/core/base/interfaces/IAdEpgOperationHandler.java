/*
 * Activity lifecycle hooks the host EPG screen forwards in create, start, pause, stop and destroy
 * order. It also has a request to show the EPG-page ad, given a CDN type, resource, user and phone
 * ids.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

public interface IAdEpgOperationHandler {

	/**
	 * 对应Activity的onCreate
	 * 
	 * @param context
	 */
	void onActivityCreate(Context context);

	/**
	 * 对应Activity的onStart
	 */
	void onActivityStart();

	/**
	 * 对应Activity的onPause
	 */
	void onActivityPause();

	/**
	 * 对应Activity的onStop
	 */
	void onActivityStop();

	/**
	 * 对应Activity的onDestroy
	 */
	void onActivityDestroy();

	/**
	 * 显示EPG界面广告
	 */
    void onShowEpgAd(String cdnType,String resId,String userId,String phoneId);
}

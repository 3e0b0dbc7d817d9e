/*
 * Ad kinds that BaseOem.getAdInfo maps to ad-SDK position ids.
 */
package com.vo.sdk.base;

public enum AdType {
	APK_STARTUP	//apk启动广告;
}

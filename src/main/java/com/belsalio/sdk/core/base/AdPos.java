/*
 * Serializable ad slot carrying its ids, total length as a string, report endpoints, start time
 * and the media items it plays. mediaInfoList stays null until assigned.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;
import java.util.List;

public class AdPos implements Serializable {
	
	private static final long serialVersionUID = 8202166613851556371L;
	
	public String id;	// 广告位标识
	public int indexId;	// 广告位id
	public String version;	// 协议版本号
	public String allLength;	// 广告位总时长
	public String adInterface;	// 上报接口
	public String reportUrl;	// 物料上报地址
	public String startTime;
	public List<MediaInfo> mediaInfoList; // 广告系列

}

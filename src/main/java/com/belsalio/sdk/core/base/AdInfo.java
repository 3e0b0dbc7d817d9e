/*
 * Serializable top-level ad response with status, description, version and CDN type. adPostions
 * starts as an empty list, so callers can add to it without a null check.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Serializable {
	
	private static final long serialVersionUID = 2431894123798666168L;
	
	public String status;	// 响应状态码
	public String resultDesc;	// 响应描述信息
	public String version;	// 协议版本号
	public String cdnType;	// CDN类型
	public List<AdPos> adPostions = new ArrayList<AdPos>();	// 广告位数组

}

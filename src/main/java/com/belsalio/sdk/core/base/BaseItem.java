/*
 * Holds a response status code and its description text.
 */
package com.belsalio.sdk.core.base;

public class BaseItem {
	public String status;		//响应状态码
	public String resultdesc;	//响应描述信息
}

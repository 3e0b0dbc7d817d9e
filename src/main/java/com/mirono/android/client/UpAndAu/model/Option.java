package com.mirono.android.client.UpAndAu.model;

/**
 * 用户反馈列表选项
 * 
 */
public class Option {
	/**
	 * Both fields are public and start out null until the parser sets them.
	 */
	public String code;// 选项ID
	public String text;// 选项显示文本

}

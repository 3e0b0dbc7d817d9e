package com.cylalor.tv.common.xmpp;

/**
 * XMPP account of the user; fields are set by XmppUserParser and may be null.
 */
public class XmppUser {

	/**
	 * 即时聊天用户ID
	 */
	public String uid;

	/**
	 * 即时聊天密码
	 */
	public String pwd;

	/**
	 * 即时聊天的状态
	 */
	public String status;

}

/*
 * Holds an instant chat user's id, password and status as public fields.
 */
package com.mirono.epg.corelib.model.xmpp;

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

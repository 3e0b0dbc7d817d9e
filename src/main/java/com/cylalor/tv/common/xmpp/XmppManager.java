/*
 * A singleton that looks up XMPP user records over HTTP and passes received messages to every
 * registered listener. getXmppUser builds a query with the uid URL-encoded and lets the parser
 * fetch and parse it. Any exception becomes a null result.
 */
package com.cylalor.tv.common.xmpp;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.xmpp.XmppUser;
import com.mirono.epg.corelib.model.xmpp.XmppUserParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class XmppManager {

	private static XmppManager instance = new XmppManager();
	private List<XmppListener> listeners = new ArrayList<XmppListener>();
	private XmppManager() {
	}
	
	public static XmppManager getInstance(){
		return instance;
	}
	
	public XmppUser getXmppUser(String uid) {
		String Url = "http://auth.tvservice.example/people/user/getUserByUid.htm?token=TOKEN_PLACEHOLDER&uid="
							+ encodeParam(uid);
		LogUtil.d("getXmppUser--->" + Url);
		XmppUserParser xUserParser = new XmppUserParser();
		try {
			xUserParser.setUrl(Url);
			return xUserParser.getUser();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A null value becomes the text "null". Otherwise UTF-8 form encoding applies, so "a b"
	 * becomes "a+b".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * Duplicates are kept, so a listener added twice receives each message twice.
	 */
	public void addListenr(XmppListener listener){
		this.listeners.add(listener);
	}
	
	public void sendMessage(Message msg){
		// Dispatches over a copy, so a listener may remove itself or another one while handling
		// the message; one added is not called this round.
		for (XmppListener l : new ArrayList<XmppListener>(listeners)) {
			l.recevie(msg);
		}
	}
	
	public void removeListener(){
		this.listeners.clear();
	}
	
	/**
	 * Removes only the first equal entry, and a listener that is not present is ignored.
	 */
	public void removeListener(XmppListener listener){
		if(this.listeners.size() > 0 ){
			this.listeners.remove(listener) ;
		}
	}
	

	public interface XmppListener{
		void recevie(Message msg);

	}
	
}

package com.mirono.epg.corelib.model.xmpp;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * 即时聊天管理器，即使用消息的发送和接受
 * The type Xmpp manager.
 */
public class XmppManager {
    /**
     * Plain ArrayList with no locking; add, remove and sendMessage must not run concurrently from
     * different threads.
     */
    private List<XmppListener> listeners = new ArrayList<XmppListener>();

    private XmppManager() {
    }

    private static XmppManager instance = new XmppManager();

    /**
     * 获取实例
     * 	Gets instance.
     *
     * @return the instance
     */
    public static XmppManager getInstance() {
        return instance;
    }

    /**
     * 获取自己的用户信息
     * 	Gets xmpp user.
     *
     * @param uid the user id appended to the request url
     * @return the xmpp user
     */
    public XmppUser getXmppUser(String uid) {
        // Returns null when no XMPP user url is configured; uid is appended to it with no
        // separator.
        String urlBase = AuthManager.GetInstance().getUrlList().getXmppUser();
        if (TextUtils.isEmpty(urlBase))
            return null;
        StringBuilder sb = new StringBuilder(urlBase).append(uid);
        String url = sb.toString();
        LogUtil.d("getXmppUser--->" + url);
        XmppUserParser parser = new XmppUserParser();
        // Any parse or network exception is printed and turned into a null result.
        try {
            parser.setUrl(url);
            return parser.getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 增加监听
     *
     * @param listener the listener to add
     */
    public void addListenr(XmppListener listener) {
        listeners.add(listener);
    }

    /**
     * 发送消息
     *
     * @param msg the message passed to every listener
     */
    public void sendMessage(Message msg) {
        // Dispatches over a copy, so a listener may remove itself or another one while handling
        // the message.
        for (XmppListener l : new ArrayList<XmppListener>(listeners))
            l.recevie(msg);
    }

    /**
     * 移除监听
     */
    public void removeListener() {
        // Clears every registered listener, not only the caller's.
        if (listeners.size() > 0) {
            listeners.clear();
        }
    }

    /**
     * 移除监听
     *
     * @param listener listener
     */
    public void removeListener(XmppListener listener) {
        if (listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    /**
     * 即时聊天的监听接口
     */
    public interface XmppListener {
        /**
         * 收到消息
         *
         * @param msg the received message
         */
        public void recevie(Message msg);

    }

}

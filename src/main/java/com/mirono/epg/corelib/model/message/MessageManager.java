/*
 * Returns hint text for string resources, preferring text fetched from a server URL over the local
 * resource. init maps each resource id to a server key, and getMessageInfo fills map from the URL
 * that AuthManager supplies. getAlert then goes from id to key to map entry, and falls back to the
 * resource text at any missing step.
 */
package com.mirono.epg.corelib.model.message;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.R;

import java.util.HashMap;

@SuppressLint("UseSparseArrays") public class MessageManager {
	// volatile: set by a background fetch, read by getAlert on the UI thread
	private volatile HashMap<String, String> map = null;
	private HashMap<Integer, String> keyAndId = null;
	private static MessageManager instance=new MessageManager();
	private MessageManager() {
		init();
	}

	public static MessageManager GetInstance() {
		return instance ;
	}
	
	public HashMap<String, String> getMap() {
		return map;
	}
	
	private String getAlert(int id,Context con){
		if (map == null) {
			// Each call made while map is still null starts another fetch thread, and this call
			// still answers from the resources.
			new Thread() {
				@Override
				public void run() {
					getMessageInfo();
				}
			}.start();
			return con.getString(id);
		} else {
			String key = keyAndId.get(id);
			// Example: the purchase-info id yields the key
			// "mymagic_cc_recharge_card_purchase_info", and a missing entry falls back to
			// con.getString.
			String info = map.get(key);
			if (info == null) {
				info = con.getString(id);
			}
			return info;
		}
	}
	
	private void init() {
		keyAndId = new HashMap<Integer, String>();
		keyAndId.put(R.string.mymagic_cc_recharge_card_purchase_info, "mymagic_cc_recharge_card_purchase_info");
		keyAndId.put(R.string.mymagic_cc_recharge_card_purchase_http, "mymagic_cc_recharge_card_purchase_http");
	}
	
	public String getCardPurchaseInfo(Context con) {
		return getAlert(R.string.mymagic_cc_recharge_card_purchase_info, con);
	}

	public void getMessageInfo() {
		String infoUrl = AuthManager.GetInstance().getUrlList().getUiHint();
		LogUtil.d("getMessageInfo-->" + infoUrl);
		MessageParser parser = new MessageParser();
		try {
			parser.setUrl(infoUrl);
			// On failure map keeps its previous value.
			map = parser.getResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

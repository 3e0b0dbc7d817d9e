/*
 * getPlayInfo builds the playcheck request URL and picks the new or old reply parser by the
 * inherited USE_NEW_INTERFACE flag. It folds either reply into one PlayInfo holding a status and a
 * current product. The single instance is created when the class loads and is reached through
 * GetInstance.
 */
package com.mirono.epg.corelib.model.play;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.base.BaseManager;

import java.util.List;

/**
 * Play check on the account server: may the user play this episode, and under which product.
 */
public class PlayManager extends BaseManager {

	private PlayManager() {
	}

	private static PlayManager instance = new PlayManager();

	public static PlayManager GetInstance() {
		return instance;
	}

	/**
	 * pid and ptype are optional (null leaves them out of the request). The current product is
	 * the one whose pid the reply names, else the first product offered; null when none.
	 */
	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype, String pid,
			String ptype) {
		LogUtil.d("PlayManager-->getPlayInfo-->mid-->" + mid + "-->fid-->" + fid + "-->sid-->" + sid);
		// The URL is null when AuthManager has no URL list yet, and it is passed to the parser as
		// it is.
		String url = getPlayCheckUrl(mid, fid, sid, mtype, pid, ptype);
		try {
			PlayInfo playInfo = new PlayInfo();
			if (USE_NEW_INTERFACE) {
				PlayCheckInfoNewParser parser = new PlayCheckInfoNewParser();
				parser.setUrl(url);
				PlayCheckInfoNew info = parser.getInfo();
				if (info == null) {
					return null;
				}
				playInfo.setStatus(info.getStatus());
				playInfo.setMessage(info.getMessage());
				// If the reply has no product list, products.size() throws inside the try and the
				// catch returns null.
				List<Product> products = info.getProductList();
				// There is no break, so when several products share the reply's pid the last one
				// wins. For example, products A (pid 1) and B (pid 2) with reply pid 2 give B.
				for (int i = 0; i < products.size(); i++) {
					if (products.get(i).getPid() != null && products.get(i).getPid().equals(info.getPid())) {
						playInfo.setCurrentProduct(products.get(i));
					}
				}
				// Falls back to the first offered product: with reply pid 9 and products A and B,
				// the current product is A.
				if (playInfo.getCurrentProduct() == null && products.size() > 0) {
					playInfo.setCurrentProduct(products.get(0));
				}
			} else {
				PlayCheckInfoParser parser = new PlayCheckInfoParser();
				parser.setUrl(url);
				PlayCheckInfo info = parser.getInfo();
				if (info == null) {
					return null;
				}
				// The old reply gives only the status here. Its message is not copied, and the
				// product carries nothing but its pid.
				playInfo.setStatus(info.getStatus());
				if (!TextUtils.isEmpty(info.getPid())) {
					Product product = new Product();
					product.setPid(info.getPid());
					playInfo.setCurrentProduct(product);
				}
			}
			return playInfo;
		} catch (Exception e) {
			LogUtil.d("PlayManager-->getPlayInfo-->Exception");
			LogUtil.d(e.toString());
			// Any exception is logged and turned into null, so callers see the same null as for a
			// missing reply.
			return null;
		}
	}

	// 鉴权地址: account server, action playcheck
	private String getPlayCheckUrl(String mid, String fid, String sid, String mtype, String pid,
			String ptype) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(urlList.getAccount());
		// Parameters are joined with & straight onto the account URL, with values appended as
		// given. A null mid, fid, sid or mtype is appended as the text null.
		sb.append("&action=playcheck&responseformat=xml&mid=").append(mid).append("&fid=").append(fid)
				.append("&sid=").append(sid).append("&mtype=").append(mtype);
		if (pid != null) {
			sb.append("&pid=").append(pid);
		}
		if (ptype != null) {
			sb.append("&ptype=").append(ptype);
		}
		LogUtil.d("PlayManager-->getPlayCheckUrl-->" + sb.toString());
		return sb.toString();
	}
}

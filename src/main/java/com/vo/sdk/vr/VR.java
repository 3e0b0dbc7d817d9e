/*
 * A BaseStandard variant with order source "32" that uses VRAuth. initApp sets the XML check time
 * to 10 and initializes AuthManager with that auth, then ProxyManager and LocalManager, and
 * finally initLevel. getPlayUrl resolves a media id and item id to a play URL through a chain of
 * status checks.
 */
package com.vo.sdk.vr;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.vo.sdk.standard.BaseStandard;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.xml.XMLHelper;

public class VR extends BaseStandard {
	private static final String ORDER_FROM = "32";

	@Override
	public void initApp(Context context) {
		XMLHelper.setCheckTime(10);
		// The VRAuth from getAuth is what AuthManager uses for authentication in this variant.
		AuthManager.GetInstance().init(getAuth(), context, true);

		ProxyManager.GetInstance().init(getProxy(), context);
		LocalManager.GetInstance().init(context);

		initLevel();

	}

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}

	@Override
	public IAuth getAuth() {
		return new VRAuth();
	}

	/**
	 * Looks up the detail for mid, then the content for sid, then the play info. The detail must
	 * have status "1" and a non-empty content count, the content status "1" and the play info
	 * status "0". The URL is built from the content's fid and download URL and the current
	 * product's pid and ptype. If any check fails, the result is null.
	 */
	@Override
	public String getPlayUrl(String mid, String sid) {
		Detail mDetail = getDetailFromMid(mid);
		if (mDetail != null && "1".equals(mDetail.getStatus())
				&& !TextUtils.isEmpty(mDetail.getContentCount())) {
			Content mContent = getContent(mDetail, sid);
			if (mContent != null && "1".equals(mContent.getStatus())) {
				PlayInfo mPlayInfo = getPlayInfo(mid, mContent.getFid(), sid,
						mDetail.getMType());
				if (mPlayInfo != null && "0".equals(mPlayInfo.getStatus())) {
					return getPlayUrl(mid, sid, mContent.getFid(), mPlayInfo
							.getCurrentProduct().getPid(), mPlayInfo
							.getCurrentProduct().getPtype(),
							mContent.getDownUrl());
				}
			}
		}
		return null;
	}

}

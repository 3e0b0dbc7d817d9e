package com.belsalio.sdk.core.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the ad register interface: report URL template, ad request template and the
 * positions registered for this apk.
 */
public class AdRegister extends BaseItem {
	public String defaultreporturl;	// 上报地址模板
	public String defaultadinf;	// 广告请求接口模板
	public List<String> posIds = new ArrayList<String>();	// 已注册的广告位

	public boolean isContainPosId(String posid) {
		// A null posid is never registered. The match is exact string equality.
		return posid != null && posIds.contains(posid);
	}
}

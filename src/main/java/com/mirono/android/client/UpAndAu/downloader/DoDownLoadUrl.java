package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.net.URL;
import java.util.ArrayList;

/**
 * 主备下载地址: the given URL first, then the same URL on the download IP
 * (AuxiliaryConstants.downLoadIp, host or host:port) when one is set.
 */
public class DoDownLoadUrl {

	public ArrayList<String> prepareDownLoadUrl(String url) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		list.add(url);
		if (StringUtil.isNotNull(AuxiliaryConstants.downLoadIp)) {
			// The URL needs a scheme to be parsed; one without "http" is taken as http.
			String full = url.indexOf("http") < 0 ? "http://" + url : url;
			URL u = new URL(full);
			String backup = u.getProtocol() + "://" + AuxiliaryConstants.downLoadIp + u.getFile();
			// No backup when it equals the URL itself, so the list never holds the same address
			// twice.
			if (!backup.equals(full)) {
				list.add(backup);
			}
		}
		Utility.log("prepareDownLoadUrl " + list);
		return list;
	}
}

/*
 * Skyworth variant of BaseStandard that supplies order source "17" and new SkyAuth and SkyProxy
 * instances. resetUser builds a token from the user's uid, oemid and hid, then sends a userreset
 * request to the vendor auth service. It reports success as soon as any attempt returns status
 * "0".
 */
package com.vo.sdk.skyworth;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.utils.LogUtil;
import com.skyworth.framework.skysdk.util.Base64;
import com.vo.sdk.standard.BaseStandard;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.GetOrderResultParser;
import com.mirono.epg.corelib.model.account4changhong.EncryptUtil;
import com.mirono.epg.corelib.model.account4changhong.SHA1Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Skyworth extends BaseStandard {
	private static final String ORDER_FROM = "17";

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}
	
    @Override
    public IAuth getAuth() {
        return new SkyAuth();
    }

    @Override
    public IProxy getProxy() {
        return new SkyProxy();
    }

	@Override
	public boolean resetUser() {
		// Example: uid "u1", oemid "o2" and hid "h3" give the SHA-1 input "u1o2h3" and the
		// plaintext "u1$o2$h3$" followed by that digest. The plaintext is then DES-encrypted,
		// Base64-encoded and URL-encoded.
		String srt = getUser().getUid() + getUser().getOemid() + getUser().getHid();
		String auth = SHA1Util.hex_sha1(srt);
		String szSrc = getUser().getUid() + "$" + getUser().getOemid() + "$" + getUser().getHid() + "$" + auth;
		String auths = Base64.encodeToString(EncryptUtil.desEncrypt(szSrc.getBytes(),"DES_KEY_PLACEHOLDER_0000"));
		// If URL encoding throws, authss stays empty and the requests are still sent.
		String authss = "";
		try {
			authss = URLEncoder.encode(auths, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		// Up to 30 attempts, each with a fresh datetime. Null results, other statuses and
		// exceptions all move straight on to the next try, with no delay between them.
		for(int i = 0; i < 30; i++) {
			String url = 
				"http://userauth.vendor.example/Service.do?action=userreset&" +
				"oemid=" + getUser().getOemid() +
				"&uid=" + getUser().getUid() +
				"&hid=" + getUser().getHid() +
				"&ip=" + "1.1.1.1" +
				"&auth=" + authss +
				"&datetime=" + System.currentTimeMillis() +
				"&version=1.0";
			GetOrderResultParser parser = new GetOrderResultParser();
			try {
				parser.setUrl(url);
				GetOrderResult orderResult = parser.getOrderResult();
				if( (orderResult != null) && ("0".equals(orderResult.getStatus())) ) {
					return true;
				} 
			} catch (Exception e) {
				LogUtil.d("Skyworth-->resetUser----->Exception");
			}
		}
		// Reached only after all 30 attempts fail.
		return false ;
	}
}

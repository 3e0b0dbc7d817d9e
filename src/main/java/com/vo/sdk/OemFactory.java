/*
 * Turns a configured OEM name into an IOem implementation. getOem maps the text to an enum
 * constant, falling back to Standard. It records that constant in a static field and returns a new
 * object for it on each call.
 */
package com.vo.sdk;

import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.ad.StandardAd;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.live.Live;
import com.vo.sdk.skyworth.Skyworth;
import com.vo.sdk.standard.Kids;
import com.vo.sdk.standard.Standard;
import com.vo.sdk.vr.VR;

class OemFactory {
	
	private enum Oem{
		TCL,Hisense,B2B, Standard,Ad,Live,VR,Skyworth,Kids;
		
		public static Oem getOem(String oemType){
			// Null or empty text gives Standard without logging anything.
			if(TextUtils.isEmpty(oemType))return Standard;
			try {
				// valueOf needs the exact constant name. For example, "vr" throws, is logged and
				// yields Standard.
				return Oem.valueOf(oemType);
			} catch (Exception e) {
				LogUtil.d("Config OemType getOemType Error:\n"+e.getMessage());
			}
			return Standard;
		}
	}

	private static Oem currentOem=Oem.Standard;
	
	public static IOem getOem(String oemType){
		currentOem=Oem.getOem(oemType);
		switch (currentOem) {
			case Standard:
				return new Standard();
			case Ad:
				return new StandardAd();
			case Live:
				return new Live();
			case VR:
				return new VR();
			case Skyworth:
				return new Skyworth();
			case Kids:
				return new Kids();
			// TCL, Hisense and B2B have no case of their own, so they also get a new Standard.
			default:
				return new Standard();
		}
	}
}

package com.mirono.error.code.ser;

import com.mirono.error.code.pojo.ErrorCodeOemPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups in the error-code table loaded by StartService.
 */
public class ErrorCodeQuerySer {
	/**
	 * Empty until a load succeeds, so lookups give false or null.
	 */
	private static List<ErrorCodeOemPojo> table = new ArrayList<ErrorCodeOemPojo>();

	/**
	 * Only the reference is swapped; a lookup already iterating keeps the list it got.
	 */
	public static synchronized void setTable(List<ErrorCodeOemPojo> t) {
		table = t;
	}

	private static synchronized List<ErrorCodeOemPojo> getTable() {
		return table;
	}

	/**
	 * Whether the code is one of the table's app codes (other codes are matched by queryByApk).
	 */
	public static boolean checkCode(String code) {
		if (code == null) {
			return false;
		}
		for (ErrorCodeOemPojo p : getTable()) {
			if (code.equals(p.getApkCode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The entry for the app code and the other code; if none, the app code's entry that names no
	 * other code; else null.
	 */
	public static ErrorCodeOemPojo queryByApk(String apkCode, String otherCode, String module,
			String message, String extra) {
		ErrorCodeOemPojo plain = null;
		for (ErrorCodeOemPojo p : getTable()) {
			if (p.getApkCode().equals(apkCode)) {
				// An exact other-code match returns at once; otherwise the last entry with an
				// empty other code is kept.
				if (otherCode != null && otherCode.equals(p.getOtherCode())) {
					return p;
				}
				if (p.getOtherCode() == null || p.getOtherCode().length() == 0) {
					plain = p;
				}
			}
		}
		return plain;
	}
}

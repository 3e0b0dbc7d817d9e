/*
 * Plain holder of the string fields read by CheckGiftCardInfoParser.
 */
package com.mirono.epg.corelib.model.account;

public class CheckGiftCardInfo {
	public String resultstatus;
	public String hint;
	public String resultdesc;
	public String status;

}

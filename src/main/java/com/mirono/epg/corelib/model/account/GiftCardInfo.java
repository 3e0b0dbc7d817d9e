/*
 * Plain holder for the status and result description of a gift-card response.
 */
package com.mirono.epg.corelib.model.account;

public class GiftCardInfo {
	public String status;
	public String resultdesc;
}

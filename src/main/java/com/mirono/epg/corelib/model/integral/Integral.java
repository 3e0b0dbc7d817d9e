package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * Holds the fields of one sign-in or score reply. Every value stays the raw text of its element,
 * so callers parse numbers themselves. Status and message are set through the inherited setters.
 */
public class Integral extends BaseItem {
	private String signinstatus;
	private String gainscore;
	private String totalscore;
	private String tip;
	private String signinresult;
	/**
	 * @return the signinstatus
	 */
	public String getSigninstatus() {
		return signinstatus;
	}
	/**
	 * @param signinstatus the signinstatus to set
	 */
	public void setSigninstatus(String signinstatus) {
		this.signinstatus = signinstatus;
	}
	/**
	 * @return the gainscore
	 */
	public String getGainscore() {
		return gainscore;
	}
	/**
	 * @param gainscore the gainscore to set
	 */
	public void setGainscore(String gainscore) {
		this.gainscore = gainscore;
	}
	/**
	 * @return the totalscore
	 */
	public String getTotalscore() {
		return totalscore;
	}
	/**
	 * @param totalscore the totalscore to set
	 */
	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}
	/**
	 * @return the tip
	 */
	public String getTip() {
		return tip;
	}
	/**
	 * @param tip the tip to set
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}
	/**
	 * @return the signinresult
	 */
	public String getSigninresult() {
		return signinresult;
	}
	/**
	 * @param signinresult the signinresult to set
	 */
	public void setSigninresult(String signinresult) {
		this.signinresult = signinresult;
	}

}

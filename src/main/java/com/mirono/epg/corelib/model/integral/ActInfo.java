package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * Prize-draw activity: points a draw costs (jifen) and the top prize value.
 */
public class ActInfo extends BaseItem {
	/**
	 * jifen and prize are text. Parse them before comparing with a user's points.
	 */
	private String jifen;
	private String prize;

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}
}

package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * Play check reply: status ("0" = may play), whether viewed, entitlement end time, order flag
 * and the product that entitles the play.
 */
public class PlayCheckInfo extends BaseItem {

	/**
	 * These fields are the reply's raw text. PlayManager uses pid; on the old interface an empty
	 * pid means no current product.
	 */
	private String viewed;
	private String endtime;
	private String order;
	private String pid;

	public String getViewed() {
		return viewed;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}

package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * Result of a prize draw or an exchange; an exchange fills only status, message and hint.
 */
public class ZanDanResult extends BaseItem {
	/**
	 * Every field starts null and nothing enforces which ones are filled. Callers reading name or
	 * type must allow for null.
	 */
	private String flag;
	private String name;
	private String type;
	private String hint;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
}

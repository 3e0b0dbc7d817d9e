package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * Content reply of one episode: status, message and the Content read from it.
 */
public class ContentInfo extends BaseItem {

	/**
	 * Null until set; status and message come from BaseItem.
	 */
	private Content content;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}
}

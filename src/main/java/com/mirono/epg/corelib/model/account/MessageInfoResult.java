/*
 * Groups a page of MessageInfo items with count, version, pageCount and pageIndex. The numbers
 * stay strings, so a caller must convert them before doing any paging arithmetic.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

/**
 * Account message list with its paging attributes, all kept as text.
 */
public class MessageInfoResult {
	private String count;
	private String version;
	private String pageCount;
	private String pageIndex;
	/**
	 * The items of this page; null until set.
	 */
	private List<MessageInfo> list;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<MessageInfo> getList() {
		return list;
	}

	public void setList(List<MessageInfo> list) {
		this.list = list;
	}
}

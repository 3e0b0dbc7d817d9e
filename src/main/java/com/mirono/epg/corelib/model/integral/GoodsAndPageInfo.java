/*
 * Inherits status and message from BaseItem, so one object carries both the reply outcome and the
 * page. The int paging fields default to 0, and the goods list stays null until setGoods is
 * called.
 */
package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;
import java.util.List;

/**
 * One page of goods that points can be exchanged for, with paging.
 */
public class GoodsAndPageInfo extends BaseItem {
	private int pageIndex;
	private int pageCount;
	private List<Goods> goods;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
}

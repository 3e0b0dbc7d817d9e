package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * Result of a play check: status ("0" = may play) and the current product, whose pid and ptype
 * go into the play URL request.
 */
public class PlayInfo extends BaseItem {

	/**
	 * Null when no product applies. On the old interface only pid is set in it.
	 */
	private Product currentProduct;

	public Product getCurrentProduct() {
		return currentProduct;
	}

	public void setCurrentProduct(Product currentProduct) {
		this.currentProduct = currentProduct;
	}
}

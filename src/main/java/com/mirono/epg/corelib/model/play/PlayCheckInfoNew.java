package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

/**
 * Play check reply of the new interface: the plain reply plus the products offered for the film.
 */
public class PlayCheckInfoNew extends PlayCheckInfo {

	/**
	 * PlayManager iterates this without a null check, so a null list makes getPlayInfo return
	 * null.
	 */
	private List<Product> productList;

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
}

/*
 * Holds the reply that AccountManager.getUserProduct returns: status, description and the Product
 * items, all null until set.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

/**
 * Product list reply: status (preset "000" by the parser), description and the products.
 */
public class ProductListInfo {
	private String status;
	private String resultdesc;
	private List<Product> productList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
}

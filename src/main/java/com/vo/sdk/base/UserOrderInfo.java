package com.vo.sdk.base;

import com.mirono.epg.corelib.model.account.Product;
import java.util.List;

/**
 * User's order summary for the app: status and text of the product list, the products, and a sentence naming the ordered services.
 */
public class UserOrderInfo {
	/**
	 * Plain holder. Each field is null until set. getProductList returns the list that was set, so
	 * a caller's changes show here too.
	 */
	private String status;
	private String resultDesc;
	private List<Product> productList;
	private String orderDescription;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}
}

package com.common.trade.model;

import java.util.List;

/**
 * One shop's part of an order submission (AddOrderInfo.shops); the field names are the
 * product_json keys the server reads.
 */
public class OrderShop {

	private int shopId;
	private List<OrderProduct> products;
	private float order_sumPrice;
	public float express;
	public String coupons;

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}

	public void setOrder_sumPrice(float order_sumPrice) {
		this.order_sumPrice = order_sumPrice;
	}
}

/*
 * Serializable line item of an order: product ids, image, title, unit price as a float and
 * quantity as an int.
 */
package com.common.trade.model;

import java.io.Serializable;

public class MyOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String order_detail_id;
	public String orderId;
	public String oid;
	public String img;
	public String title;
	public String content;
	public float price;
	public String discount;
	public int quantity;
	public String itemId;
	public String product_id;
}

package com.common.trade.model;

/**
 * One product line of a shop's part of an order submission (OrderShop.products); the field names
 * are the product_json keys the server reads.
 */
public class OrderProduct {

	private int productId;
	private String title;
	private String pic;
	private int quantity;
	/**
	 * price is sent as text, exactly as it was set.
	 */
	private String price;
	private String shopping_cart_id;
	public String class_a;
	public String class_b;

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShopping_cart_id(String shopping_cart_id) {
		this.shopping_cart_id = shopping_cart_id;
	}
}

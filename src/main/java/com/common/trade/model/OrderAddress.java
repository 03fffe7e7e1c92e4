package com.common.trade.model;

/**
 * Delivery address of an order submission (AddOrderInfo.deliverAddress); the field names are
 * the product_json keys the server reads.
 */
public class OrderAddress {

	private int id;
	private String name;
	private String mobile;
	private String address;
	private String num;
	/**
	 * Unset ints are sent as 0.
	 */
	private int isdefault;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
}

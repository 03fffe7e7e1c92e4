/*
 * Serializable record of one order as shown to the user: ids, times, status, prices and shipping
 * data, mostly as strings, with its line items in order_item as MyOrderDetail records.
 */
package com.common.trade.model;

import java.io.Serializable;
import java.util.List;

public class MyOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String order_id;
	public String parent_orderId;
	public String add_time;
	public String fahuo_time;
	public String shouhuo_time;
	public String support_time;
	public String wancheng_time;
	public String quantity;
	public String shops_id;
	public String shops_name;
	public String address;
	public String pid;
	public String title;
	public String status;
	public String back;
	public String note;
	public String price;
	public String order_sumPrice;
	/**
	 * express and coupons_money are floats, while the other amounts stay strings.
	 */
	public float express;
	public String coupon;
	public float coupons_money;
	public String uid;
	public String userName;
	
	public String express_id;
	public String express_company;

	public List<MyOrderDetail> order_item;
	
	/**
	 * The only private field, reached through getFlag and setFlag; it starts at 0.
	 */
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}

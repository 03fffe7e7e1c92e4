/*
 * Flat record of one order's details, with prices and quantities as strings, plus a nested minfo
 * group of quota and score values.
 */
package com.common.trade.model;

public class OrderDetail {

	public String order_id;
	public String add_time;
	public String status;
	public String price;
	public String itemid;
	public String order_sumprice;
	public String quantity;
	public String back;
	public String address;
	public String address_mobile;
	public String address_name;
	public String id;
	public String title;
	public String img;

	public minfo info;

	/**
	 * Non-static inner class, so each minfo instance belongs to an enclosing OrderDetail.
	 */
	public class minfo {
		public String score;
		public String yongj_quota;
		public String credit_quota;
		public String promote;
	}

}

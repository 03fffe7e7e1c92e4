/*
 * Product record that holds every field as a String, including prices, costs, counts and sales
 * figures, so callers must parse values before doing arithmetic or comparisons. The fields cover
 * listing text and images, sales and cost data, the guige fields, and shop, stock and credit data.
 */
package com.common.trade.model;

public class Pre_Product {

	public String id;
	public String categoryId;
	public String title;
	public String pic;
	public String pics;
	public String content;
	public String price;
	/**
	 * is_putaway and is_integral are strings too, so any check on them compares text.
	 */
	public String is_putaway;
	public String created_date;
	public String grade;
	public String promote_quota;
	public String yongj_quota;

	public String is_integral;
	public String integral_count;
	public String sales_number_month;
	public String sales_number_month_time;
	public String sales_number;
	public String hits;
	public String cost;
	public String profit;
	public String express;
	public String freight;
	public String freight_add;
	public String local;
	public String manage_cost;

	public String promote;
	public String guige_a;
	public String guige_b;
	public String guige_name;
	public String guige_text;
	public String guige;

	public String shopId;
	public String keywords;
	public String repertory;
	public String credit;
	public String credit_score;
	public String g;

	public String address;

	public String brandid;

}

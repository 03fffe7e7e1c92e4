/*
 * Serializable favorites entry for a product. Price, discount and time stay as strings, and pClass
 * tells whether it is a product (0), experience (1) or activity (2).
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

public class MyFavorite extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;

	public int favorite_id;// ": 27,
	public String product_id; // ": "9",
	public String title; // 标题
	public String pic;// ": "product\/12574417129107.jpg",
	public String addTime; // ": "1431934349"
	public String price;// ": "10",
	public String discount;// ": "0.1",
	public String promote; // ": "全场商品8折促销"

	/**
	 * 0商品1体验2活动
	 */
	public String  pClass;
}

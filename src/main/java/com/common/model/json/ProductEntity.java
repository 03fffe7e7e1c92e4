/*
 * Serializable product detail model that mixes string fields such as id, price and timestamps with
 * numeric ones such as discount, counts, sales figures and freight. Because it extends ModelBase,
 * it also carries the User_ID column, the check flag and the error info.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

public class ProductEntity extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id; // ": "16",
	public String uid; // ": "2",
	public String created_date; // ": "1431523326",
	public String title; // 标题
	public String promote;// 促销信息
	public String pic;// ": "product/14108356378471.jpg",
	public String price;// ": "2100",
	public float discount; //2.00
	public int p_count; //3
	public String address;// 地址
	public int is_integral; //0
	public float integral_count; //0.00
	public String content;// 内容
	public int categoryId;// ": 0,
	public int sales_number; // ": 3
	public int sales_number_month; // ": 1
	public float freight;//":1,"
}

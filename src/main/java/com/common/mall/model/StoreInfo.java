/*
 * Describes a store with its picture, title, three float ratings, three goods strings and a list
 * of products by id, title and picture.
 */
package com.common.mall.model;

import com.common.model.ModelBase;

import java.util.List;

public class StoreInfo extends ModelBase {
	public String id;
	public String pic;
	public String title;
	public float desc;
	public float server;
	public float ems;
	public String goodsA;
	public String goodsB;
	public String goodsC;
	public List<Product> products;

	public class Product {
		public String pid;
		public String title;
		public String pic;

	}
}

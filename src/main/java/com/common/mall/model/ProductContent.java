package com.common.mall.model;

import java.util.List;

public class ProductContent {
	public String id;// 商品id
	public String title;// 商品标题
	public String content;// 商品内容介绍
	public String categoryId;
	public float price;
	public int repertory;// 库存
	public String freight;// 运费
	public String sales_number_month;// 月销量
	public String freight_add;// 运费说明
	public float discount;// 商品折扣
	public String shopid;// 店铺id
	public String pic;
	public String address;// 店铺地址
	public String shops_title;// 店铺名称
	/**
	 * Only 1 and 2 are defined values here, with 1 meaning shipping is charged.
	 */
	public int express;// 是否包邮（1表示不是 2表示是）
	public int g;// 地区标志
	public List<String> pics;// 商品图片
	/**
	 * Detail blocks shown by ProductDetailAdapter; either field may be null or empty.
	 */
	public List<Detail> contents;
	public List<ProductDetailClass> product_class;
	public List<Norm> norms; //规格
	
	public class Detail{
		public String image;
		public String text;
	}
	public class Norm{
		public String name;
		public List<String> text;
	}
	
	/**
	 * Purchase quantity starts at 1, and the setter performs no range check.
	 */
	private int productCount = 1;
	
	
	/**
	 * 购买商品数量
	 * @return int
	 */
	public int getProductCount() {
		return productCount;
	}

	/**
	 * 设置商品数量
	 * @param value
	 */
	public void setProductCount(int value) {
		productCount = value;
	}
}

/*
 * Holds the member's shop profile with counts of orders, buyers and related items plus income.
 */
package com.common.mall.model;

public class MyShopInfo {
	public ShopMember shops_member;
	public class ShopMember{
		public String title;
		public String content;
		public String pic;
		public int shops_id;
	}
	public int order;
	public int buyer;
	public double income;
	public int related;
}

package com.common.model.json;

/**
 * Plain cart row from the server; price is a float here, unlike ProductEntity.
 */
public class ShoppingCartEntity {

	public String id ;// ": "1",
	public String uid;//  "uid": "2",
	public String product_id;//  "product_id": "16",
	public String content; // 商品内容
	public int p_count;// ": "3",
	public float price; // ": "2100",
	public String attributeclass_title;// ": "红色|S",
	public String pic; // "product/14108356378471.jpg",
	public String title; // 标题
	public String shops_title;// 店铺名称
	/**
	 * Discount rate as a string, e.g. "0.8", which ShopList parses into TradeProductEntity.
	 */
	public String disCount; // "disCount": "0.8"  		//折扣率
	public String shops_id;
}

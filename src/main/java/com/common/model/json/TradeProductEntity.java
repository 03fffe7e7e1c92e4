/*
 * One cart line item. getNowPrice combines price and discount into the unit price that Shop totals
 * use, and the check flag decides whether the item counts in those totals. Freight, weight and
 * count feed Shop's per-unit sums, and the cart constructor in ShopList fills the fields from
 * server entries.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;
import java.text.DecimalFormat;

public class TradeProductEntity extends ModelBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private String product_id; // ": "20",/
	private String product_title; // ": "香港代购 冬韩服牛鹿角衬衫",/
	private String pic; // ": "product/15006098166820.jpg",/
	/**
	 * Price before discount; getCostPrice returns it widened to double.
	 */
	private float price; // ": "55",/
	private int p_count; // ": "2",/
	private String shopping_cart_id; // ": "3",/
	private String content; // ": "香港代购 冬韩服牛鹿角衬衫-白色-<br>",/
	/**
	 * Multiplier applied to price. It defaults to 0, so getNowPrice yields "0" until it is set,
	 * for example to 0.8.
	 */
	private float discount;
	/**
	 * Read by Shop's totals and by ShopList.getAllCheck to pick the items that go to checkout.
	 */
	private boolean ProductCheckBox = false; // 默认不勾选
	/**
	 * Stored as an int and returned as a float by getWeight; Shop.getSumWeight multiplies it by
	 * p_count.
	 */
	private int g; //重量
	public int repertory;
	/**
	 * Per-unit freight; Shop.getSumFreight multiplies it by p_count.
	 */
	private float mFreight; //邮费

	public String class_a; //属性1
	public String class_b; //属性2
	public int express; //是否包邮（1表示不是 2表示是）
	

	public float getDiscount() {
		return discount;
	}

	public float getFreight() {
		return mFreight;
	}
	public void setFreight(float mFreight) {
		this.mFreight = mFreight;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public String getShopping_cart_id() {
		return shopping_cart_id;
	}

	public void setShopping_cart_id(String shopping_cart_id) {
		this.shopping_cart_id = shopping_cart_id;
	}

	public boolean isProductCheckBox() {
		return ProductCheckBox;
	}

	public void setProductCheckBox(boolean productCheckBox) {
		this.ProductCheckBox = productCheckBox;
	}

	public int getP_count() {
		return p_count;
	}

	public String getProduct_title() {
		return product_title;
	}

	public void setProduct_title(String product_title) {
		this.product_title = product_title;
	}

	public void setP_count(int p_count) {
		this.p_count = p_count;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getNowPrice() {
		// For example, 55 × 0.8 = 44.0 formats to "44". The result is rounded half-even to a whole
		// number before being returned as text.
		float fprice = price*discount;
		DecimalFormat df = new DecimalFormat("0");
		String nowPrice = df.format(fprice);
		return nowPrice;
	}

	public double getCostPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setWeight(int val) {
		g = val;
	}

	public float getWeight(){
		return g;
	}


}

/*
 * Groups one shop's cart items and derives totals from only the items whose check box is set.
 * isChecked and setChecked read and write the check flag of every item, and the price, freight,
 * weight and count sums multiply each checked item by its quantity. The product list must be set
 * through a setter before any of these methods run, because they all iterate it directly.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;
import java.util.List;

public class Shop extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;

	public String id; //"id": "2"/
	public String uid;// ": "2"/
	public String pic; // ": "11861734921204.png"/
	public String title;// 店铺名称
	public String p_count; // ": "1"/
	
	/**
	 * The same list is reached through both getProduct/setProduct and
	 * getMyProductList/setMyProductList.
	 */
	private List<TradeProductEntity> product;

	public List<TradeProductEntity> getProduct() {
		return product;
	}

	public void setProduct(List<TradeProductEntity> product) {
		this.product = product;
	}
	
	public Shop() {
	}
	
	/**
	 * Returns false at the first unchecked item. An empty list yields true.
	 */
	public boolean isChecked() {
		boolean check = true;
		for (int i = 0; i < product.size(); i++) {
			if (!product.get(i).isProductCheckBox()) {
				check = false;
				return check;
			}
		}
		return check;
	}

	public void setChecked(boolean checked) {
		for (TradeProductEntity pdt : product) {
			pdt.setProductCheckBox(checked);
		}
	}

	public List<TradeProductEntity> getMyProductList() {
		return product;
	}

	public void setMyProductList(List<TradeProductEntity> myProductList) {
		this.product = myProductList;
	}

	public float getSumPrice() {
		float sumPrice = 0.0f;
		for (int i = 0; i < product.size(); i++) {
			if (product.get(i).isProductCheckBox()) {
				float p_count = product.get(i).getP_count();
				// getNowPrice returns price times discount rounded to a whole number as text,
				// which is parsed back here. For example, price 55 and discount 0.8 give "44", and
				// a quantity of 2 adds 88.
				sumPrice += Float.parseFloat(product.get(i).getNowPrice()) * p_count;
			}
		}
		return sumPrice;
	}
	
	public float getSumFreight() {
		float sumPrice = 0.0f;
		for (int i = 0; i < product.size(); i++) {
			if (product.get(i).isProductCheckBox()) {
				float p_count = product.get(i).getP_count();
				// Freight is per unit. For example, freight 5 with quantity 3 adds 15.
				sumPrice += product.get(i).getFreight() * p_count;
			}
		}
		return sumPrice;
	}
	
	public float getSumWeight(String adress,int FreightType) {
	
		int sumWeight = 0;
		for (int i = 0; i < product.size(); i++) {
			if (product.get(i).isProductCheckBox()) {
				float p_weight = product.get(i).getP_count()*product.get(i).getWeight();
				sumWeight =(int) (sumWeight + product.get(i).getFreight() * p_weight);
			}
		}
		return 0f;
	}
	
	public int getSumWeight() {
		int sumWeight = 0;
		for (int i = 0; i < product.size(); i++) {
			if (product.get(i).isProductCheckBox()) {
				// Adds each checked item's unit weight times its quantity; the float is truncated
				// to int.
				sumWeight =(int)(sumWeight +  product.get(i).getP_count() * product.get(i).getWeight());
			}
		}
		return sumWeight;
	}
	
	public int getSumCount() {
		int sumNum = 0;
		for (int i = 0; i < product.size(); i++) {
			if (product.get(i).isProductCheckBox()) {
				// Adds the quantities of checked items only, so unchecked items do not count.
				sumNum += product.get(i).getP_count();
			}
		}
		return sumNum;
	}

	public void remove(TradeProductEntity pdt) {
		// The loop runs backwards so a removal does not shift indices still to be visited. It
		// matches by reference and drops every occurrence.
		for (int i = (product.size() - 1); i >= 0; i--) {
			if (pdt == product.get(i)) {
				product.remove(i);
			}
		}
	}
}

/*
 * Holds the cart's shops and totals only their checked items for checkout. It is filled either
 * from server cart entries, which the cart constructor converts into TradeProductEntity objects,
 * or from ready-made Shop lists. Price and freight totals come back as whole-number strings built
 * with DecimalFormat("0"). getAllCheck builds the list of checked shops and items that goes to
 * checkout.
 */
package com.common.model.json;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts non-null; addAll recreates the list if it is ever null.
	 */
	private List<Shop> mShops = new ArrayList<Shop>();

	public ShopList() {
	}

	public ShopList(List<ShoppingCartEntity> cartLists) {

		for(int i = 0;i<cartLists.size();i++){
			ShoppingCartEntity shoppingcart = cartLists.get(i);
			int serverP_count = shoppingcart.p_count;
			String serverProduct_id = shoppingcart.product_id;
			float serverPrice = shoppingcart.price;
			String serverPic = shoppingcart.pic;
			String serverContent = shoppingcart.content;
			// Float.parseFloat throws on a null or non-numeric disCount, which aborts the whole
			// constructor. "0.8" becomes 0.8f.
			float serverDiscount = Float.parseFloat(shoppingcart.disCount);

			Shop myShop = null;
			List<TradeProductEntity> productList = null;
			if (mShops.size() > 0) {
				// Reuses the first shop, so every cart entry lands in one Shop whose id and title
				// are never set.
				myShop = mShops.get(0);
				productList = mShops.get(0).getMyProductList();
			}
			
			if (myShop == null) {
				myShop = new Shop();
				productList = new ArrayList<TradeProductEntity>();
				mShops.add(myShop);
			}

			TradeProductEntity product = new TradeProductEntity();
			product.setContent(serverContent);
			product.setP_count(serverP_count);
			product.setPic(serverPic);
			product.setPrice(serverPrice);
			product.setProduct_id(serverProduct_id);
			product.setDiscount(serverDiscount);
			productList.add(product);
			// Attaches the list to the newly created shop on the first pass; later passes set the
			// same list again.
			myShop.setMyProductList(productList);
		}
	}
	
	public ShopList(List<Shop> shops, int shopType) {
		// Appends the given Shop objects themselves, so changes to their check state are shared
		// with the caller.
		addAll(shops);
	}

	public void clear() {
		if (mShops != null)
			mShops.clear();
	}

	public void addAll(List<Shop> shops) {
		if (mShops == null)
			mShops = new ArrayList<Shop>();

		mShops.addAll(shops);
	}

	public int getSize() {
		return mShops.size();
	}

	public Shop getItem(int position) {
		return mShops.get(position);
	}

	public void remove(int position) {
		if (mShops != null)
			mShops.remove(position);
	}

	public void remove(Shop shop) {
		for (int i = (mShops.size() - 1); i >= 0; i--) {
			if (mShops.get(i) == shop) {
				mShops.remove(i);
			}
		}
	}

	public void setCheckBoxAll(Boolean check) {
		for (int i = 0; i < mShops.size(); i++) {
			mShops.get(i).setChecked(check);
		}
	}

	public String getSumPrice() {
		float sumPrice = 0.0f;
		for (int i = 0; i < mShops.size(); i++) {
			sumPrice += mShops.get(i).getSumPrice();
		}
		
		// DecimalFormat("0") rounds half-even to a whole number, so a total of 88.5 is shown as
		// "88".
		DecimalFormat df = new DecimalFormat("0");
		String strSumPrice = df.format(sumPrice);
		return strSumPrice;
	}

	// 总价 = 商品合计 + 运费 - 优惠券
	public String getSumPrice(int freight, float coupon) {
		float sumPrice = 0.0f;
		for (int i = 0; i < mShops.size(); i++) {
			sumPrice += mShops.get(i).getSumPrice();
		}
		// For example, items 88 + freight 10 − coupon 5.5 = 92.5, which formats to "92".
		sumPrice = sumPrice + freight - coupon;
		DecimalFormat df = new DecimalFormat("0");
		String strSumPrice = df.format(sumPrice);
		return strSumPrice;
	}

	public int getSumCount() {
		int sumNum = 0;
		for (int i = 0; i < mShops.size(); i++) {
			sumNum += mShops.get(i).getSumCount();
		}

		return sumNum;
	}

	public int getSumWeight() {
		int sumWeigth = 0;
		for (int i = 0; i < mShops.size(); i++) {
			sumWeigth += mShops.get(i).getSumWeight();
		}

		return sumWeigth;
	}
	
/**
 * 合计运费
 */
	public String getSumFreight() {
		float sumFreightPrice = 0.0f;
		for (int i = 0; i < mShops.size(); i++) {
			sumFreightPrice += mShops.get(i).getSumFreight();
		}

		DecimalFormat df = new DecimalFormat("0");
		String strSumPrice = df.format(sumFreightPrice);
		return strSumPrice;
	}

	public int getSumFreight(String adress,int FreightType) {
		int sumFreightPrice = 0;
		for (int i = 0; i < mShops.size(); i++) {
			sumFreightPrice += mShops.get(i).getSumWeight(adress,FreightType);
		}

		return sumFreightPrice;
	}

	public List<Shop> getAll() {
		return mShops;
	}

	public List<Shop> getAllCheck() {
		List<Shop> startShopList = new ArrayList<Shop>();
		for (int i = 0; i < mShops.size(); i++) {
			Shop shop = mShops.get(i);
			// A fully checked shop is added as the same object. Otherwise a new Shop is built with
			// only its checked items and the same id; its other fields stay unset.
			if (!shop.isChecked()) {
				List<TradeProductEntity>  startproductList = null;
				//1.shop-->productList
				//2.productList-->product-->isChecked
				List<TradeProductEntity>  productLists = shop.getMyProductList();
				String shopId = shop.id;
				for(int j=0;j<productLists.size();j++){
					if(productLists.get(j).isProductCheckBox()){
						if(startproductList == null){
							startproductList = new ArrayList<TradeProductEntity> ();
						}
						startproductList.add(productLists.get(j));
					}
				}
				
				// Shops with no checked items are left out of the result.
				if(startproductList!=null &&startproductList.size()>0){
					//3.new shop(same-shop-id)-->setProductList
					Shop startShop = new Shop();
					startShop.setMyProductList(startproductList);
					startShop.id = shopId;
					if (startShop!=null && startShop.getMyProductList().size() > 0) {
						startShopList.add(startShop);
					}
				}
			} else {
				startShopList.add(shop);
			}
		}
		
		return startShopList;
	}
}

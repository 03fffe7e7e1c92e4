/*
 * Shows a popup listing the coupons that can be used for the shops in the owning confirm-order
 * activity, and writes the user's choice back into that activity. The constructor dims the
 * activity, builds the popup and sends the coupon query at once. Checkboxes are added when the
 * reply arrives; each gets a sequential id from 1 and carries its Coupon as a tag. Every checkbox
 * click rebuilds the activity's coupon count, total and per-shop map from all boxes, then calls
 * refreshFreight and updates both labels. openPopWindow shows the popup, and closePopWindow hides
 * it and removes the dimming.
 */
package com.common.trade.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.Coupon;
import com.common.trade.R;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CouponPopwindow implements View.OnClickListener {
	/**
	 * This is the owning activity: mShopList is read from it, and onClick writes mCouponCount,
	 * mCouponSumCost and mMapIDs on it.
	 */
	private TradeConfirmOrderActivity mContext;
	private View mView;

	public CouponPopwindow(TradeConfirmOrderActivity context, List<Integer> coupons) {
		mContext = context;
		onCreate();
	}

	PopupWindow mPopupWindow;

	@SuppressLint({ "NewApi", "InflateParams" })
	private void onCreate() {
		WindowManager.LayoutParams lp = mContext.getWindow()
				.getAttributes();
	    // Dims the activity behind the popup; closePopWindow restores alpha to 1, and the dismiss
	    // listener runs it when Back or an outside touch closes the popup.
	    lp.alpha = 0.3f;    
	    mContext.getWindow().setAttributes(lp);
		mView = LayoutInflater.from(mContext).inflate(R.layout.item_conpou_select,
				null);
		mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopWindow();
			}
		});
		mPopupWindow.setAnimationStyle(R.style.menu_animation_down_up);
		setPopView();
	}

	/**
	 * Dismisses only while the popup is showing, but resets alpha to 1 in every case, so it works
	 * from the back button and from the dismiss listener alike.
	 */
	public void closePopWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		WindowManager.LayoutParams lp = mContext.getWindow()
				.getAttributes();
	    lp.alpha = 1f;    
	    mContext.getWindow().setAttributes(lp);
	}

	public void openPopWindow(View v, int point, int x, int y) {
		mPopupWindow.showAtLocation(v, point, x, y);
	}

	LinearLayout mLine;

	public void setPopView() {
		mView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
		mLine = (LinearLayout) mView.findViewById(R.id.lin_contain);
		
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LoginInfo.getToken());
		// Joins the shop ids with commas: shops 3 and 7 give "3,7," and the trailing comma is then
		// cut, leaving "3,7". With no shops the string stays empty and nothing is cut.
		String shopids = "";
		for(int i = 0; i < mContext.mShopList.getSize(); ++i) {
			shopids = shopids+mContext.mShopList.getItem(i).id;
			shopids = shopids+",";
		}
		if(shopids.endsWith(",")) {
			shopids = shopids.substring(0, shopids.length()-1);
		}
		requestParams.addBodyParameter("shopid", shopids);
		// The request is asynchronous, so mLine gets its checkboxes only when the reply is parsed;
		// clicks before then find no boxes to scan.
		new HttpPost<GsonObjModel<List<CouponResponse>>>(
				UrlMgr.getJsonUrlByName("QUERY_COUPONS"), requestParams, mContext) {

			@Override
			public void onParseSuccess(GsonObjModel<List<CouponResponse>> response,
					String result) {
				if ("10000".equals(response.code)) {
					// Ids start at 1 and rise by one per coupon shown. mMaxID ends one past the
					// last id, so ids 1 to mMaxID-1 are exactly the boxes that onClick scans.
					int nextId = 1;
					for (int i = 0; i < response.resultCode.size(); ++i) {
						for (int j = 0; j < response.resultCode.get(i).coupons.size(); ++j) {
							// A coupon is left out when checkNoUse says its shop's total does not
							// go above the coupon's minimum order.
							if(false == checkNoUse(response.resultCode.get(i).shopid, response.resultCode.get(i).coupons.get(j).money_order)) {
								CheckBox cb = new CheckBox(mContext);
								// Builds labels such as "A:  抵5/满50" for shop A with money_prep 5
								// and money_order 50. onClick later takes the shop name back as
								// the text before the first ':'.
								String title = response.resultCode.get(i).shopname+":"+"  ";
								title = title + "抵"+response.resultCode.get(i).coupons.get(j).money_prep;
								title = title+"/满"+response.resultCode.get(i).coupons.get(j).money_order;
								cb.setText(title);
								cb.setId(nextId++);
								cb.setTag(response.resultCode.get(i).coupons.get(j));
								cb.setOnClickListener(CouponPopwindow.this);
								mLine.addView(cb);
								mMaxID = nextId;
							}
						}
					}
				} else {
					DlgUtil.showToastMessage(mContext, "验证失败");
				}
			}
		};
	}
	
	/**
	 * Returns true when a shop with a matching id has a summed price at or below moneyOrder. With
	 * a minimum of 50, a sum of 40 or 50 gives true and 60 gives false. An id with no matching
	 * shop gives false. A non-numeric moneyOrder makes parseFloat throw NumberFormatException.
	 */
	private boolean checkNoUse(String shopid, String moneyOrder) {
		for(int i = 0; i < mContext.mShopList.getSize(); ++i) {
			if(mContext.mShopList.getItem(i).id.compareTo(shopid)==0) {
				float minOrder =  Float.parseFloat(moneyOrder);
				float shopSumPrice = mContext.mShopList.getItem(i).getSumPrice();
				if(shopSumPrice <= minOrder) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		// The totals are cleared and rebuilt from every checkbox, not adjusted for the clicked box
		// alone, so they match the set that is checked now.
		mContext.mCouponCount = 0;
		mContext.mCouponSumCost = 0;
		mContext.mMapIDs.clear();
		// Only ids between 1 and mMaxID-1 trigger the rebuild; for any other view the totals stay
		// at zero and the labels show zero.
		if(v.getId() > 0 && v.getId() < mMaxID) {
			for(int i = 1; i < mMaxID; ++i) {
				CheckBox check = (CheckBox)mView.findViewById(i);
				if(check.isChecked()) {
					String shopname = check.getText().toString();
					// Groups coupons by the shop name in the label, so shops that share a name
					// share one map entry.
					shopname = shopname.substring(0, shopname.indexOf(":"));
					mContext.mCouponCount++;
					Coupon coupon = (Coupon)check.getTag();
					mContext.mCouponSumCost += Float.parseFloat(coupon.money_prep);
					if(mContext.mMapIDs.containsKey(shopname)) {
						mContext.mMapIDs.get(shopname).add(coupon);
					} else {
						List<Coupon> lst = new ArrayList<Coupon>();
						lst.add(coupon);
						mContext.mMapIDs.put(shopname, lst);
					}
				}
			}
		} 
		// Called after the totals are rebuilt so that the freight calculation sees the new values.
		mContext.refreshFreight();
		// For two coupons worth 5 and 10 this gives "返回订单(选择了2张共15.00元)".
		String title = String.format("返回订单(选择了%d张共%.2f元)", mContext.mCouponCount, mContext.mCouponSumCost);
		Button btn_back = (Button) mView.findViewById(R.id.btn_back);
		btn_back.setText(title);
		TextView tv_couponInfo = (TextView) mContext.findViewById(R.id.tv_couponInfo);
		tv_couponInfo.setText(String.format("%d张共%.2f元", mContext.mCouponCount, mContext.mCouponSumCost));
	}

	/**
	 * One element of the query reply: a shop's id and name with the coupons offered for it.
	 */
	public class CouponResponse {
		String shopid;
		String shopname;
		List<Coupon> coupons;
	}

	public interface onPopMenuClick {
		public void onPopMenuItemClick(View v, int position, Object item);
	}
	
	/**
	 * One past the highest checkbox id, and 0 until any coupon is shown.
	 */
	private int mMaxID;
}

/*
 * Lists the user's coupons in an MgrActivity and fills each row from a Coupon. selectAllData sends
 * a GET with the token and a fixed first page of 30 items. deleteData posts the checked rows'
 * titles joined by commas. Both methods hand the given listener to the request object and then
 * return. setViewVal picks what to show by the id of the view it is given, formatting the money,
 * status, expiry and order threshold.
 */
package com.common.myinfo.mycoupon;

import android.view.View;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.HttpListener;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.Coupon;
import com.common.util.TimeUtils;
import com.common.myinfo.R;
import com.common.view.MgrActivity;
import com.common.view.OptTypeEnum;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponsActivity extends MgrActivity<Coupon> {

	public CouponsActivity() {
		// Passes the row layout resolved through UIContext, false, and the HTTP delete option to
		// MgrActivity.
		super(UIContext.getCurLayoutID(R.layout.activity_mycoupon_item), false, OptTypeEnum.OptType_Delete_Http);
	}

	@Override
	public void onInitActivity() {
		super.onInitActivity();
		setTitle("我的优惠券");
	}

	@Override
	public boolean deleteData(List<Coupon> list, StringBuilder sbErr, HttpListener<GsonObjModel<String>> listener) {
		// Joins the titles of checked items with commas, so checked titles A and B give "A,B".
		// With nothing checked, an empty favorite_id is still sent.
		String strids = "";
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).mCheck) {
				strids += list.get(i).title;
				strids += ",";
			}
		}
		if (strids.endsWith(",")) {
			strids = strids.substring(0, strids.length() - 1);
		}
		RequestParams postParams = new RequestParams();
		postParams.addBodyParameter("token", LoginInfo.getToken());
		postParams.addBodyParameter("favorite_id", strids);
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("DEL_MYFAVORITE"), postParams, this, listener) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String resultString) {
				super.onParseSuccess(response, resultString);
			}
		};
		// Returns true whatever the request's outcome; the reply goes only to the listener passed
		// to HttpPost.
		return true;
	}

	// 查询我的优惠券列表
	@Override
	public List<Coupon> selectAllData(HttpListener<GsonObjModel<List<Coupon>>> httpListener) {

		// This list is returned empty in every case; fetched coupons are not added to it here.
		List<Coupon> coupons = new ArrayList<Coupon>();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", LoginInfo.getToken());
		params.addQueryStringParameter("pageNumber", "1");
		params.addQueryStringParameter("page_size", "30");
		new HttpGet<GsonObjModel<List<Coupon>>>(UrlMgr.getJsonUrlByName("QUERY_MYCOUPONS"), params, this, httpListener) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Coupon>> response, String resultString) {
				super.onParseSuccess(response, resultString);
			}
		};

		return coupons;
	}

	@Override
	public boolean setViewVal(View view, Object obj, int pos) {
		Coupon coupon = (Coupon) obj;
		if (R.id.tv_money_prep == view.getId()) {
			// "50.00" shows as "50" and "50.50" as "50.5"; any other value, such as "50.25", shows as
			// it is, and a null money_prep throws.
			if (coupon.money_prep.endsWith(".00")) {
				((TextView) view).setText(coupon.money_prep.substring(0, coupon.money_prep.length() - 3));
			} else if (coupon.money_prep.endsWith("0")) {
				((TextView) view).setText(coupon.money_prep.substring(0, coupon.money_prep.length() - 1));
			} else {
				((TextView) view).setText(coupon.money_prep);
			}
		} else if (R.id.tv_state == view.getId()) {
			// Status values other than 0, 1 and 2 leave the view's text unchanged.
			if (coupon.status == 0) {
				((TextView) view).setText("未使用");
			} else if (coupon.status == 1) {
				((TextView) view).setText("已使用");
			} else if (coupon.status == 2) {
				((TextView) view).setText("过  期");
			}
		} else if (R.id.tv_product_title == view.getId()) {
			((TextView) view).setText(coupon.title + "优惠券");
		} else if (R.id.tv_time_end == view.getId()) {
			// Keeps the first ten characters of the formatted time, so a result shorter than ten
			// characters throws.
			String time = "有效期至:" + TimeUtils.getTime(coupon.time_end).substring(0, 10);
			((TextView) view).setText(time);
		} else if (R.id.tv_use_condition == view.getId()) {
			String condition = "订单金额满" + coupon.money_order + "可用";
			((TextView) view).setText(condition);
		}
		return true;
	}

}

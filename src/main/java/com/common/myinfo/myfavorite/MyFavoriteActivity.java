/*
 * Shows the user's favorites in an MgrActivity with edit and done buttons, and opens a chosen one
 * in another screen. onInitActivity reads an action name from the ClassName extra. A row click
 * then starts an Intent with that action, carrying the MyFavorite. selectAllData sends a GET with
 * only the token, and deleteData posts the checked favorite_id values joined by commas. Both pass
 * the given listener to the request and then return.
 */
package com.common.myinfo.myfavorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.HttpListener;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.yxapi.Const;
import com.common.model.json.MyFavorite;
import com.common.myinfo.R;
import com.common.util.BitmapHelp;
import com.common.view.MgrActivity;
import com.common.view.OptTypeEnum;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends MgrActivity<MyFavorite> {

	/**
	 * Intent action used for row clicks; it is null when the starting intent has no ClassName
	 * extra.
	 */
	private String mClassName;

	public MyFavoriteActivity() {
		super(UIContext.getCurLayoutID(R.layout.activity_myfavorite_item), false, OptTypeEnum.OptType_Delete_Http);
	}

	@Override
	public void onInitActivity() {
		super.onInitActivity();
		setTitle("我的收藏");
		showCancel("完成");
		showEdit("编辑");
		if (getIntent() != null) {
			mClassName = getIntent().getStringExtra("ClassName");
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reads the adapter item one before the clicked position, so position 0 would ask
				// for index -1.
				MyFavorite myFavorite = (MyFavorite) mAdapter.getItem(position - 1);
				Intent intent = new Intent(mClassName);
				intent.putExtra("MyFavorite", myFavorite);
				startActivity(intent);

			}
		});
	}

	@Override
	public boolean deleteData(List<MyFavorite> list, StringBuilder sbErr, HttpListener<GsonObjModel<String>> listener) {
		// Builds, for example, "3,7" from checked items with favorite_id 3 and 7; with none
		// checked it sends an empty string.
		String strids = "";
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).mCheck) {
				strids += list.get(i).favorite_id;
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
		// Always true; the server's reply reaches only the listener.
		return true;
	}

	// 查询我的收藏列表
	@Override
	public List<MyFavorite> selectAllData(HttpListener<GsonObjModel<List<MyFavorite>>> httpListener) {

		// Returned empty every time; the fetched favorites are not added here.
		List<MyFavorite> favorites = new ArrayList<MyFavorite>();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", LoginInfo.getToken());
		new HttpGet<GsonObjModel<List<MyFavorite>>>(UrlMgr.getJsonUrlByName("QUERY_MYFAVORITE"), params, this, httpListener) {
			@Override
			public void onParseSuccess(GsonObjModel<List<MyFavorite>> response, String resultString) {
				super.onParseSuccess(response, resultString);
			}
		};

		return favorites;
	}

	@Override
	public boolean setViewVal(View view, Object obj, int pos) {
		MyFavorite myFavorite = (MyFavorite) obj;
		if (R.id.img_myfavorite == view.getId()) {
			// Passes R.drawable.sufei as both of the last two arguments.
			BitmapHelp.displayOnImageView(this, (ImageView) view, myFavorite.pic, R.drawable.sufei, R.drawable.sufei);
		} else if (R.id.tv_product_title == view.getId()) {
			((TextView) view).setText(myFavorite.title);
		} else if (R.id.tv_product_class == view.getId()) {
			((TextView) view).setText(myFavorite.pClass);
		} else if (R.id.tv_now_price == view.getId()) {
			// price and discount must be integer strings, so a value such as "9.9" throws
			// NumberFormatException. The product with DOUBLEPRICE gets the 积分 suffix.
			String nowPrice = Integer.parseInt(myFavorite.price) * Const.DOUBLEPRICE * Integer.parseInt(myFavorite.discount) + "积分";
			((TextView) view).setText(nowPrice);
		} else if (R.id.tv_cost_price == view.getId()) {
			// Parsing promote turns, for example, "05" into "5", and a non-integer throws before
			// the text is set.
			String costPrice = "人脉赠送" + Integer.parseInt(myFavorite.promote) + "积分";
			((TextView) view).setText(costPrice);
		}
		return true;
	}

}

/*
 * Adds or edits a shipping address on top of AddOrUpdateActivity, which moves data between the
 * views and an AddressDetail through getViewVal/setViewVal and saves it through saveData. The
 * static starters set "Opt_Type", and for an edit they also pass the existing address as
 * "Opt_Object", then start the screen for a result. The stored address is one string made from a
 * location picked in a CityPicker popup and a typed street, joined as location + "-" + street and
 * shown in tv_detail_address. getViewVal reads that text into `data.address`, and setViewVal
 * splits it back at the first dash. saveData checks the login, then posts to the UPDATE_ADDRESS
 * URL.
 */
package com.common.mall.mystore.openstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.areapicker.CityPicker;
import com.common.mall.R;
import com.common.model.json.AddressDetail;
import com.common.view.AddOrUpdateActivity;
import com.common.view.OptTypeEnum;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

public class AddAddressActivity extends AddOrUpdateActivity<AddressDetail>
		implements View.OnClickListener {

	/**
	 * Created lazily on the first tap on the location field, then reused.
	 */
	private PopupWindow mLocationPopupWindow;
	/** 城市选择PopupWindow布局 */
	private View mViewLocation;
	/**
	 * Lives inside the popup layout, not the activity layout.
	 */
	private CityPicker cityPicker;
	/** 定位 */
	private TextView mTvLocation;
	/** 详细地址 */
	private TextView tvDetailAddress;
	/** 街道 */
	private EditText mEdtRow;

	/**
	 * The layout id is resolved through UIContext, and mT starts as an empty AddressDetail.
	 */
	public AddAddressActivity() {
		super(UIContext.getCurLayoutID(R.layout.activity_add_new_address));
		mT = new AddressDetail();
	}

	public static void startEditAddress(Activity activity,
			AddressDetail addressDetail, int requestCode) {
		Intent intent = new Intent(activity, AddAddressActivity.class);
		intent.putExtra("Opt_Type", OptTypeEnum.OptType_Update_Http);
		intent.putExtra("Opt_Object", addressDetail);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Unlike startEditAddress, no "Opt_Object" is passed, so the form starts empty.
	 */
	public static void startNewAddress(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AddAddressActivity.class);
		intent.putExtra("Opt_Type", OptTypeEnum.OptType_Add_Http);
		activity.startActivityForResult(intent, requestCode);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onInitActivity() {
		super.onInitActivity();
		// Title and action-button text depend on the mode; any other mode leaves both unset.
		if (mOptType == OptTypeEnum.OptType_Add_Http) {
			setTitle("增加新地址");
			showEdit("完成");
		} else {
			if (mOptType == OptTypeEnum.OptType_Update_Http) {
				setTitle("编辑收货地址");
				showEdit("保存");
			}
		}
		ViewUtils.inject(this);

		// 城市选择PopupWindow
		LayoutInflater inflater = LayoutInflater.from(this);
		// Only the popup's layout is built here; the PopupWindow itself waits until it is first
		// needed.
		mViewLocation = inflater.inflate(R.layout.common_area_popwindow, null);
		// 实例化城市选择器
		cityPicker = (CityPicker) mViewLocation.findViewById(R.id.citypicker);
		// 确定
		mViewLocation.findViewById(R.id.btn_area_selection_confirm)
				.setOnClickListener(this);

		mTvLocation = (TextView) findViewById(R.id.tv_location);
		mTvLocation.setOnClickListener(this);
		tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
		mEdtRow = (EditText) findViewById(R.id.edt_row);

		// Each street edit rebuilds the detail address, so tv_detail_address always follows both
		// inputs.
		mEdtRow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setAddress();
			}
		});
	}

	/**
	 * Returns false and appends a message to errInfo for the first empty field checked. Only the
	 * name and the detail address are copied into `data`; the location and street are only checked
	 * for being non-empty.
	 */
	@Override
	public boolean getViewVal(View view, AddressDetail data, StringBuffer errInfo) {
		if (view.getId() == R.id.edt_name) {
			data.name = ((EditText) view).getText().toString();
			if (data.name == null || data.name.length() == 0) {
				errInfo.append("姓名不能为空");
				// An empty name makes its field focusable again.
				view.setFocusable(true);
				return false;
			}
		} else if (view.getId() == R.id.tv_location) {
			String location = ((TextView) view).getText().toString();
			if (location == null || location.length() == 0) {
				errInfo.append("省市不能为空");
				return false;
			}
		} else if (view.getId() == R.id.edt_row) {
			String row = ((TextView) view).getText().toString();
			if (row == null || row.length() == 0) {
				errInfo.append("街道不能为空");
				return false;
			}
		} else if (view.getId() == R.id.tv_detail_address) {
			data.address = ((TextView) view).getText().toString();
			if (data.address == null || data.address.length() == 0) {
				errInfo.append("地址不能为空");
				return false;
			}
		}
		return true;
	}

	/**
	 * The location is the text before the first "-", so "Area-Street 5" gives "Area". With no
	 * dash, indexOf returns -1, Math.max makes it 0, and the location is empty.
	 */
	@Override
	public void setViewVal(View view, AddressDetail data) {
		if (view.getId() == R.id.edt_name) {
			((EditText) view).setText(data.name);
		} else if (view.getId() == R.id.tv_location) {
			((TextView) view).setText(data.address.substring(0,
					Math.max(0, data.address.indexOf("-"))));
		} else if (view.getId() == R.id.tv_detail_address) {
			((TextView) view).setText(data.address);
		} else if(view.getId() == R.id.edt_row){
			// Takes the text after the first "-", so "Area-Street 5" gives "Street 5"; this matches
			// the location + "-" + row form built by setAddress. An address with no dash is all
			// street, with no location.
			String row = data.address.substring(data.address.indexOf("-") + 1);
			((TextView) view).setText(row);
		}
	}

	/**
	 * When not logged in, nothing is posted and false is returned. Add sends the token, name and
	 * address. Update also sends the id, mobile and "Is_default" flag. Both go to UPDATE_ADDRESS,
	 * and any other mode returns true without posting.
	 */
	@Override
	public boolean saveData(AddressDetail data, OptTypeEnum optType,
			StringBuffer errInfo) {
		if (!LoginInfo.checkToken("你还未登录，请先登录?", this))
			return false;
		RequestParams params = new RequestParams();
		switch (optType) {
		case OptType_Add_Http:
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("name", data.name);
			params.addBodyParameter("address", data.address);
			buildHttpPost(UrlMgr.getJsonUrlByName("UPDATE_ADDRESS"), params,
					this);
			break;
		case OptType_Update_Http:
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("name", data.name);
			params.addBodyParameter("id", String.valueOf(data.id));
			params.addBodyParameter("mobile", data.mobile);
			params.addBodyParameter("address", data.address);
			params.addBodyParameter("Is_default",
					String.valueOf(data.isdefault));
			buildHttpPost(UrlMgr.getJsonUrlByName("UPDATE_ADDRESS"), params,
					this);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Province, city and county are joined with no separator, so "A", "B" and "C" give "ABC".
		if (v.getId() == R.id.btn_area_selection_confirm) {
			String area_String;
			String area_province = cityPicker.getProvince();
			String area_city = cityPicker.getCity();
			String area_couny = cityPicker.getCouny();
			area_String = area_province + area_city + area_couny;
			// The confirm button sits inside the popup, which only showPopupWindowLocation can
			// show, so the popup already exists here.
			mLocationPopupWindow.dismiss();
			mTvLocation.setText(area_String);
			mTvLocation.setTextColor(getResources().getColor(R.color.txt_black));
			setAddress();
		} else if (R.id.tv_location == v.getId()) {
			showPopupWindowLocation();
		}
	}

	/**
	 * Both parts are trimmed before joining; location "X " and street " 5" give "X-5", and two
	 * empty inputs give just "-".
	 */
	private void setAddress() {
		String location = mTvLocation.getText().toString().trim();
		String row = mEdtRow.getText().toString().trim();
		tvDetailAddress.setText(location + "-" + row);
	}

	/**
	 * 设置popWindow
	 */
	@SuppressLint("InlinedApi")
	private void showPopupWindowLocation() {
		// Setup runs once: focusable, with a background drawable and outside touches enabled, so a
		// tap outside closes the popup; the layout's background gets alpha 200 of 255.
		if (mLocationPopupWindow == null) {
			mLocationPopupWindow = new PopupWindow(mViewLocation,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			mLocationPopupWindow.setFocusable(true);
			mLocationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mLocationPopupWindow.setOutsideTouchable(true);
			mViewLocation.getBackground().setAlpha(200);
		}
		// Each tap re-shows the same popup, centred.
		mLocationPopupWindow.showAtLocation(mViewLocation, Gravity.CENTER, 0, 0);
	}

}

/*
 * Android screen for adding or editing a delivery address, built on the generic
 * AddOrUpdateActivity with an AddressDetail as its object. It overrides hooks of that base:
 * setViewVal fills the views from an address, getViewVal checks each view and copies its text
 * back, and saveData posts the result. The province/city text comes from a CityPicker in a popup.
 * setAddress joins that text and the street as "location-street" into the detail-address view,
 * which is the only text stored in address.address. The two static launchers set the operation
 * type, and saveData uses it to choose the add or the update endpoint.
 */
package com.common.myinfo.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.areapicker.CityPicker;
import com.common.model.json.AddressDetail;
import com.common.myinfo.R;
import com.common.view.AddOrUpdateActivity;
import com.common.view.OptTypeEnum;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 功能：系统地址添加/修改
 */

public class AddOrUpdateAddressActivity extends AddOrUpdateActivity<AddressDetail> implements View.OnClickListener {
    /**
     * Created on first use in showPopupWindowLocation and reused after that; its content is
     * mViewLocation, inflated once in onInitActivity.
     */
    private PopupWindow mLocationPopupWindow;
    private View mViewLocation;
    private CityPicker cityPicker;
    private TextView mTvLocation;// 省市
    private TextView tvDetailAddress; // 详细地址显示
    private EditText mEdtRow; // 街道

    /**
     * Gives the base the layout id resolved through UIContext and starts with an empty
     * AddressDetail in mT.
     */
    public AddOrUpdateAddressActivity() {
        super(UIContext.getCurLayoutID(R.layout.activity_edit_address));
        mT = new AddressDetail();
    }

    /**
     * Edit mode: sets Opt_Type to update and passes the address to edit as Opt_Object.
     */
    public static void startEditAddress(final Activity context, final AddressDetail bean, int requestCode) {
        Intent intent = new Intent(context, AddOrUpdateAddressActivity.class);
        intent.putExtra("Opt_Type", OptTypeEnum.OptType_Update_Http);
        intent.putExtra("Opt_Object", bean);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Add mode: only Opt_Type is set, with no Opt_Object extra.
     */
    public static void startNewAddress(final Activity context, int requestCode) {
        Intent intent = new Intent(context, AddOrUpdateAddressActivity.class);
        intent.putExtra("Opt_Type", OptTypeEnum.OptType_Add_Http);
        context.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onInitActivity() {
        // Title and button text are chosen from mOptType after the base has run; any other
        // operation type leaves them unchanged.
        super.onInitActivity();

        // 初始化
        if (mOptType == OptTypeEnum.OptType_Add_Http) {
            setTitle("增加新地址");
            showEdit("完成");
        } else if (mOptType == OptTypeEnum.OptType_Update_Http) {
            setTitle("编辑收货地址");
            showEdit("保存");
        }

        ViewUtils.inject(this);

        {// 添加选择地址的界面
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with no parent, hence the InflateParams suppression; it only becomes
            // visible as popup content.
            mViewLocation = inflater.inflate(R.layout.common_area_popwindow, null);
            cityPicker = (CityPicker) mViewLocation.findViewById(R.id.citypicker);
            mViewLocation.findViewById(R.id.btn_area_selection_confirm).setOnClickListener(this);

            // 省市级
            mTvLocation = (TextView) this.findViewById(R.id.tv_location);
            mTvLocation.setOnClickListener(this);

            // 详细地址显示
            tvDetailAddress = (TextView) this.findViewById(R.id.tv_detail_address);

            // 街道
            mEdtRow = (EditText) findViewById(R.id.edt_row);
            // Every street edit rebuilds the detail-address text, so the stored address keeps up
            // with typing; only afterTextChanged does work.
            mEdtRow.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setAddress();
                }
            });
        }

    }

    /**
     * Returns false on the first failing view and appends its message to errInfo. Location and
     * street are only checked for emptiness and are not stored. address.address comes from
     * tv_detail_address, which setAddress always fills with a dash. For example, an empty location
     * with street "x" gives detail "-x", which passes its own check, so the location check is what
     * rejects it.
     */
    @Override
    public boolean getViewVal(View v, AddressDetail address, StringBuffer errInfo) {
        if (v.getId() == R.id.edt_name) // 姓名
        {
            address.name = ((EditText) v).getText().toString();
            if (address.name == null || address.name.length() == 0) {
                errInfo.append("姓名不能为空");
                // Makes the field focusable again; this does not request focus.
                v.setFocusable(true);
                return false;
            }
        } else if (v.getId() == R.id.edt_mobile) // 联系电话
        {
            address.mobile = ((EditText) v).getText().toString();
            if (address.mobile == null || address.mobile.length() == 0) {
                errInfo.append("手机号不能为空?");
                v.setFocusable(true);
                return false;
            }
        } else if (v.getId() == R.id.tv_location) // 省市级
        {
            String location = ((TextView) v).getText().toString();
            if (location == null || location.length() == 0) {
                errInfo.append("省市不能为空");
                return false;
            }
        } else if (v.getId() == R.id.edt_row) // 街道
        {
            String row = ((TextView) v).getText().toString();
            if (row == null || row.length() == 0) {
                errInfo.append("街道不能为空");
                return false;
            }
        } else if (v.getId() == R.id.tv_detail_address) // 详细地址
        {
            address.address = ((TextView) v).getText().toString();
            if (address.address == null || address.address.length() == 0) {
                errInfo.append("地址不能为空");
                return false;
            }
            // 地址验证，部分区域不支持配送
            if (address.address.startsWith("吉林省延边朝鲜族自治州延吉市")
                    && (address.address.indexOf("依兰") > -1 || address.address.indexOf("三道") > -1
                    || address.address.indexOf("九龙") > -1 || address.address.indexOf("小合龙") > -1)) {
                // The match is on the whole address string, so one of these four names anywhere
                // after the prefix (street included) rejects it.
                errInfo.append("目前延吉市依兰、三道、九龙、小合龙赞不支持配送，给你造成不便敬请原谅！");
                return false;
            }
        }
        // Views with other ids, such as the default checkbox, pass unchanged; isdefault is read in
        // saveData instead.
        return true;
    }

    /**
     * The location view gets the text before the first dash. Math.max turns a missing dash (-1)
     * into 0. For example, "ProvinceCity-Road 5" shows "ProvinceCity", and "Road 5" shows an empty
     * location. The checkbox is ticked only when isdefault is 1.
     */
    @Override
    public void setViewVal(View view, AddressDetail address) {
        if (view.getId() == R.id.edt_name) // 姓名
        {
            ((EditText) view).setText(address.name);
        } else if (view.getId() == R.id.edt_mobile) // 联系
        {
            ((EditText) view).setText(address.mobile);
        } else if (view.getId() == R.id.ckb_default_address) // 默认地址
        {
            ((CheckBox) view).setChecked(address.isdefault == 1);
        } else if (view.getId() == R.id.tv_location) // 省市级
        {
            ((TextView) view).setText(address.address.substring(0, Math.max(0, address.address.indexOf("-"))));
        } else if (view.getId() == R.id.tv_detail_address) // 详细地址
        {
            ((TextView) view).setText(address.address);
        } else if (view.getId() == R.id.edt_row) // 街道
        {
            // The street is the text after the first dash, which setAddress puts between the
            // location and the street; a dash inside the street is kept. An address with no dash is
            // all street, with no location.
            String row = address.address.substring(address.address.indexOf("-") + 1);
            ((TextView) view).setText(row);
        }
    }

    @Override
    public boolean saveData(final AddressDetail address, final OptTypeEnum optType, StringBuffer errInfo) {
        // Without a valid token nothing is sent and false is returned.
        if (!LoginInfo.checkToken("你还未登录，请先登录?", this)){
            return false;
        }
        RequestParams params = new RequestParams();
        // Both branches first copy the checkbox into isdefault as 1 or 0 and then post to the URL
        // named for the operation, with this activity passed to buildHttpPost. Other operation
        // types send nothing but still return true.
        switch (optType) {
            case OptType_Add_Http: {
                // 默认地址
                if (((CheckBox) findViewById(R.id.ckb_default_address)).isChecked())
                    address.isdefault = 1;
                else
                    address.isdefault = 0;
                params.addBodyParameter("token", LoginInfo.getToken());
                params.addBodyParameter("name", address.name);
                params.addBodyParameter("mobile", address.mobile);
                params.addBodyParameter("address", address.address);
                params.addBodyParameter("isdefault", String.valueOf(address.isdefault));
                buildHttpPost(UrlMgr.getJsonUrlByName("ADD_ADDRESS"), params, this);
            }
            break;

            case OptType_Update_Http: {
                // 默认地址
                if (((CheckBox) findViewById(R.id.ckb_default_address)).isChecked())
                    address.isdefault = 1;
                else
                    address.isdefault = 0;
                params.addBodyParameter("token", LoginInfo.getToken());
                params.addBodyParameter("name", address.name);
                // Only the update carries the record id; the add request has no id.
                params.addBodyParameter("id", String.valueOf(address.id));
                params.addBodyParameter("mobile", address.mobile);
                params.addBodyParameter("address", address.address);
                params.addBodyParameter("isdefault", String.valueOf(address.isdefault));
                buildHttpPost(UrlMgr.getJsonUrlByName("UPDATE_ADDRESS"), params, this);
            }
            break;
        }
        return true;
    }

    /**
     * The base gets the click first. Confirming concatenates province, city and county with no
     * separator, e.g. "A"+"B"+"C" gives "ABC". It then closes the popup, shows the text in black
     * and rebuilds the detail address.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_area_selection_confirm) {
            String areaProvince = cityPicker.getProvince();
            String areaCity = cityPicker.getCity();
            String areaCouny = cityPicker.getCouny();

            String area_String = areaProvince + areaCity + areaCouny;
            mLocationPopupWindow.dismiss();
            mTvLocation.setText(area_String);
            mTvLocation.setTextColor(getResources().getColor(R.color.txt_black));
            setAddress();
        } else if (R.id.tv_location == v.getId()) {
            showPopupWindowLocation();
        }
    }

    /**
     * 更新地址
     */
    private void setAddress() {
        // Both parts are trimmed before joining. For example, location "X" and street " 5 Road "
        // give "X-5 Road", the dash that setViewVal later splits on.
        String locationString = mTvLocation.getText().toString().trim();
        String row = mEdtRow.getText().toString().trim();
        tvDetailAddress.setText(locationString + "-" + row);
    }

    /**
     * 显示地址选择框
     */
    @SuppressLint("InlinedApi")
    private void showPopupWindowLocation() {
        // Focusable, a background drawable and outside touch are set together so a tap outside the
        // popup closes it. Alpha 200 out of 255 dims the content background once, when the popup
        // is first built.
        if (mLocationPopupWindow == null) {
            mLocationPopupWindow = new PopupWindow(mViewLocation, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mLocationPopupWindow.setFocusable(true);
            mLocationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mLocationPopupWindow.setOutsideTouchable(true);
            mViewLocation.getBackground().setAlpha(200);
        }
        // Shown centred with no offset.
        mLocationPopupWindow.showAtLocation(mViewLocation, Gravity.CENTER, 0, 0);
    }
}

/*
 * Screen listing the user's delivery addresses, built on the generic MgrActivity. selectAllData
 * fetches the list with a token GET, setViewVal binds each row, and deleteData posts the ids of
 * checked rows. Add and edit both open AddOrUpdateAddressActivity with request code 100, and a
 * success result reloads the list. When started through startSelectAddr, tapping a row returns its
 * name, mobile and address to the caller; otherwise the tap opens the editor.
 */
package com.common.myinfo.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.HttpListener;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.AddressDetail;
import com.common.myinfo.R;
import com.common.view.AddOrUpdateActivity;
import com.common.view.MgrActivity;
import com.common.view.OptTypeEnum;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 *
 */
public class AddressMgrActivity extends MgrActivity<AddressDetail> {

    /**
     * Intent extra key shared by startSelectAddr and onInitActivity that switches on select mode.
     */
    public static final String SELECT_ADDRESS = "SelectAddress";
    private boolean mConfirmOrderAddress = false;

    public AddressMgrActivity() {
        super(UIContext.getCurLayoutID(R.layout.activity_address_item), true, OptTypeEnum.OptType_Delete_Http);
    }

    /**
     * 跳转到确认订单时选择收货地址界面
     *
     * @param activity
     * @param requestCode
     */
    public static void startSelectAddr(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressMgrActivity.class);
        intent.putExtra(SELECT_ADDRESS, true);
        intent.putExtra("Request_Code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean deleteData(final List<AddressDetail> deleteList, final StringBuilder msg,
                              HttpListener<GsonObjModel<String>> httplistener) {
        // Builds a comma list from checked rows only, e.g. checked ids 3 and 7 give "3,7," and
        // then "3,7". With nothing checked, the id is an empty string and the request is still
        // built.
        String ids = "";
        for (int i = 0; i < deleteList.size(); i++) {
            if (deleteList.get(i).mCheck) {
                ids += deleteList.get(i).id;
                ids += ",";
            }
        }
        if(ids.endsWith(","))
            ids = ids.substring(0, ids.length()-1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", LoginInfo.getToken());
        params.addBodyParameter("id", ids);
        // The request object is not kept; its result goes to httplistener, and this method returns
        // true whatever the outcome.
        new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("DEL_ADDRESS"), params, this, httplistener) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {
                super.onParseSuccess(response, result);

            }
        };
        return true;
    }

    @Override
    public void onInitActivity() {
        mAddTitleTextView.setText("新填收货地址");
        setTitle("管理地址");
        showCancel("完成");
        showEdit("编辑");
        if (getIntent() != null) {
            // Select mode only changes the title here and the row-tap behaviour below.
            mConfirmOrderAddress = getIntent().getBooleanExtra(SELECT_ADDRESS, false);
            if (mConfirmOrderAddress)
                setTitle("选择收货地址");
        }
        mListView.setOnItemClickListener(new OnItemClickListenerPan());
    }

    @Override
    public void onAddBtn() {
        // 100 is the request code that onActivityResult checks.
        AddOrUpdateAddressActivity.startNewAddress(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Edits also use code 100, so a successful add or edit both reload the list through
        // mSelHttpListener.
        if (requestCode == 100 && resultCode == AddOrUpdateActivity.ResultVal_Success) {
            selectAllData(mSelHttpListener);
        }
    }

    @Override
    public boolean setViewVal(View v, Object obj, int position) {
        AddressDetail address = (AddressDetail) obj;
        if (v.getId() == R.id.tv_user_name) {
            ((TextView) v).setText(address.name);
        } else if (v.getId() == R.id.tv_user_phone) {
            ((TextView) v).setText(address.mobile);
        } else if (v.getId() == R.id.tv_address) {
            ((TextView) v).setText(address.address);
        } else if (v.getId() == R.id.tv_default) {
            // The default badge shows only when isdefault is 1.
            if(address.isdefault==1){
                v.setVisibility(View.VISIBLE);
            }else{
                v.setVisibility(View.GONE);
            }
        }
        return true;
    }
    @Override
    public List<AddressDetail> selectAllData(HttpListener<GsonObjModel<List<AddressDetail>>> httpListener) {
        // Returned empty straight away; the fetched rows go to httpListener through the HttpGet.
        List<AddressDetail> addresses = new ArrayList<AddressDetail>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", LoginInfo.getToken());
        new HttpGet<GsonObjModel<List<AddressDetail>>>(UrlMgr.getJsonUrlByName("QUERY_ADDRESS"), params, this, httpListener) {
            @Override
            public void onParseSuccess(GsonObjModel<List<AddressDetail>> response, String result) {
                super.onParseSuccess(response, result);
            }
        };
        return addresses;
    }

    /**
     * ListView item点击事件
     */
    public class OnItemClickListenerPan implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is one above the adapter index, e.g. position 1 reads adapter item
            // 0.
            AddressDetail addressDetail = (AddressDetail) mAdapter.getItem(position - 1);
            if (mConfirmOrderAddress) {
                // 选择收货地址点选返回界面
                Intent intent = new Intent();
                String name = addressDetail.name;
                String address = addressDetail.address;
                String mobile = addressDetail.mobile;
                // The caller reads the result extras under the keys "Address", "Mobile" and
                // "Name".
                intent.putExtra("Address", address);
                intent.putExtra("Mobile", mobile);
                intent.putExtra("Name", name);
                setResult(ActivityConst.RESULT_OK, intent);
                finish();
            } else {
                // Code 100 makes a saved edit trigger the reload in onActivityResult.
                AddOrUpdateAddressActivity.startEditAddress(AddressMgrActivity.this, addressDetail, 100);
            }
        }
    }


}

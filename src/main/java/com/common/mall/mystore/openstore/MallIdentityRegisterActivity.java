/*
 * Collects identity details (phone number, name, ID number, SMS code and area), submits them, and
 * then moves on to the card-photo screen. One onClick handles every tap. Location opens the area
 * pop-up. The pop-up's confirm button copies the chosen province, city and county into the label.
 * Obtain-code checks the phone number, starts a 60-second countdown on the button and requests an
 * SMS code. Next checks the fields and posts them; on success it closes this screen and opens
 * MallIdentityCardPicActivity. The chosen area is only shown on screen and is not part of either
 * request.
 */
package com.common.mall.mystore.openstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.popwindow.AreaPopWindow;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.util.DlgUtil;
import com.common.util.StringUtils;
import com.common.util.TimeCountUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class MallIdentityRegisterActivity extends BaseActivity {

	/**
	 * 身份认证
	 */
	
	private TextView mTvMallObtainCode; // 文字：发送短信验证码
	private ImageView mIvMallNext; // 图片：下一步
	private EditText mEdtMallMobileCode; // 输入框：手机号
	private TextView mTvLocation; // 文字：所在地
	private EditText mEdtName; // 输入框：姓名
	private EditText mEdtIdentityCard; // 输入框：身份证号
	private EditText mEdtCode; // 输入框：验证码
	String mProvince; // 省
	String mCity; // 市
	/**
	 * Filled only when the area pop-up is confirmed; together with mProvince and mCity it builds
	 * the location label.
	 */
	String mCouny; // 县(区)
	
	private AreaPopWindow mAreaPopWind; // 地区列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_identity_register);
		setTitle("身份认证");
		setupView();
		addListener();
	}

	@SuppressWarnings({ "deprecation" })
	public void setupView() {
		// The pop-up gets this activity twice; its confirm click reaches this class's onClick,
		// which checks for btn_area_selection_confirm.
		mAreaPopWind = new AreaPopWindow(this, this);
		
        mTvMallObtainCode = (TextView) findViewById(R.id.tv_mall_obtain_code);
		mIvMallNext = (ImageView) findViewById(R.id.iv_mall_next);
		mEdtMallMobileCode = (EditText) findViewById(R.id.edt_mall_mobile_code);
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtIdentityCard = (EditText) findViewById(R.id.edt_identity_card);
		mEdtCode = (EditText) findViewById(R.id.edt_code);
		mTvLocation = (TextView) findViewById(R.id.tv_location);	
	}
	
	/** 绑定监听 */
	public void addListener() {
		mTvMallObtainCode.setOnClickListener(this);
		mIvMallNext.setOnClickListener(this);
		mTvLocation.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_location) {
			mAreaPopWind.showPopupWindowLocation(mTvLocation); // 地区弹窗
		}
		// Reads the pop-up's current selection, joins the parts into one label, for example
		// province + city + county with no separators, and then closes the window.
		if (v.getId() == R.id.btn_area_selection_confirm) { // 确定
			mProvince = mAreaPopWind.getProvince();
			mCity = mAreaPopWind.getCity();
			mCouny = mAreaPopWind.getCounty();
			String area_String = mProvince + mCity + mCouny;
			mAreaPopWind.hideWindow();
			mTvLocation.setText(area_String);
		}
		// Read on every click, so the code request and the final submit both use whatever the
		// phone field holds at that moment.
		String mobile = mEdtMallMobileCode.getText().toString().trim();
		if (v.getId() == R.id.tv_mall_obtain_code) {
			// An empty or badly formed number stops here, before the countdown starts, so the
			// button stays usable.
			if ("".equals(mobile) || !StringUtils.CheckIsPhone(mobile)) {
				DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "手机号输入错误");
				return;
			}
			/** 获得验证码倒计时 **/
			TimeCountUtil time = new TimeCountUtil(this, 60000, 1000, mTvMallObtainCode);
			time.start();
			getServiceGetCode(mobile);
		}
		
		if (v.getId() == R.id.iv_mall_next) {
			String name = mEdtName.getText().toString().trim();
			String identityCard = mEdtIdentityCard.getText().toString().trim();
			String code = mEdtCode.getText().toString().trim();
			
			// All three fields are trimmed first, so input made only of spaces counts as empty.
			boolean judge = "".equals(name) || "".equals(identityCard) || "".equals(code);
			if (judge) {
				DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "姓名、身份证、验证码不能为空");
				return;
			}
			// Only the length is checked, and it must be exactly 18 characters; the characters
			// themselves are not validated.
			if (identityCard.length() !=18) {
				DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "身份证不能少于18位");
				return;
			}
            // The phone number is passed through as read above and is not checked again on this
            // path.
            getServiceAddIndentityInfo(identityCard, name, mobile, code);
		}
	}
	
	/** 添加身份信息 **/
	public void getServiceAddIndentityInfo(String id, String name, String mobile, String code) {
        RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("identity_id", id);
		params.addBodyParameter("identity_name", name);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("captcha", code);
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_IDENTITYINFO"), params, this) {
			
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if ("10000".equals(response.code)) {
					DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "恭喜你，身份证信息添加成功！");
					// The screen finishes before the photo screen starts, so pressing back from
					// the photo step does not return to this form.
					MallIdentityRegisterActivity.this.finish();
					// 跳到身份证照片页面
				    MallIdentityRegisterActivity.this.startActivity(new Intent(MallIdentityRegisterActivity.this, MallIdentityCardPicActivity.class));
				} else {
					// Any code other than "10000" shows the server's message after a fixed prefix.
					DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "身份证信息添加失败：" + response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Parse errors get the parent class's default handling and show no message of
				// their own.
				super.onParseError(response, result);
			}
		};
	}
	
	/** 获取验证码 */
	private void getServiceGetCode(String mobile) {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("token", LoginInfo.getToken());
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_NEW_SHOP_CODE"), params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if ("10000".equals(response.code)) {
					DlgUtil.showToastMessage(
							MallIdentityRegisterActivity.this,
							"获得验证码成功" + response.resultCode);
				} else {
					DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "获得验证码失败：" + response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Unlike the submit request, a parse error here shows the server's message to the
				// user.
				DlgUtil.showToastMessage(MallIdentityRegisterActivity.this, "错误信息:" + response.message);
			}
		};
	}
}

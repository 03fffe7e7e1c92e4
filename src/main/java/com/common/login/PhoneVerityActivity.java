/*
 * Collects a phone number and SMS verification code for password recovery. Requesting a code
 * validates the number and posts it to the VALIDATE_CODE URL. It also starts a 60-second countdown
 * on the request button and shows which number the code went to. Next passes the number and code
 * to ChangePwdActivity under request 1000, and when that screen returns ActivityConst.RESULT_OK
 * this one finishes too.
 */
package com.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.UIContext;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.login.model.ResponseForgotPwd;
import com.common.util.StringUtils;
import com.common.util.TimeCountUtil;
import com.lidroid.xutils.http.RequestParams;

public class PhoneVerityActivity extends Activity implements View.OnClickListener {
	private TextView mTvObtainAuthCode;
	private EditText mEdtUserName;
	private EditText mEdtAuthCode;
	private ImageView mIvNext;
	private TextView mTvMobile;
	private TableRow mTrWarn;
	private String mToken;
	private String mRandom;
	private String mUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(UIContext.getCurLayoutID(R.layout.activity_phone_verity));

		setupView();
		addListener();

	}

	// 设置点击事件监听
	private void addListener() {
		mTvObtainAuthCode.setOnClickListener(this);
		mIvNext.setOnClickListener(this);
	}

	// 初始化控件
	private void setupView() {
		mTvObtainAuthCode = (TextView) findViewById(R.id.tv_obtain_auth_code);
		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mEdtAuthCode = (EditText) findViewById(R.id.edt_auth_code);
		mIvNext = (ImageView) findViewById(R.id.iv_next);
		mTvMobile = (TextView) findViewById(R.id.tv_phone_num);
		mTrWarn = (TableRow) findViewById(R.id.tr_warn);

	}

	private void init() {
		//获取验证码
		new HttpGet<GsonObjModel<ResponseForgotPwd>>(UrlMgr.getJsonUrlByName("RANDOM_CODE"), this) {
			@Override
			public void onParseSuccess(GsonObjModel<ResponseForgotPwd> response, String result) {
				mToken = response.resultCode.token;
				mRandom = response.resultCode.randomCode;
			}

		};

	}

	@Override
	public void onClick(View v) {
		// The number is read on every click before dispatch, so obtainCode validates the current
		// text rather than a stale value.
		mUserName = mEdtUserName.getText().toString().trim();
		if (v.getId() == R.id.tv_obtain_auth_code) {
			obtainCode();
		}
		if (v.getId() == R.id.iv_next) {
			next();
		}

	}

	private void next() {
		mUserName = mEdtUserName.getText().toString().trim();
		String mAuthCode = mEdtAuthCode.getText().toString().trim();
		// Both fields must be non-empty; the number and code are passed on as the "mobile" and
		// "code" extras.
		if (!"".equals(mUserName) && !"".equals(mAuthCode)) {
			Intent intent = new Intent(this, ChangePwdActivity.class);
			intent.putExtra("mobile", mUserName);
			intent.putExtra("code", mAuthCode);
			this.startActivityForResult(intent, 1000);
			// Result code 2 is set for whichever screen started this one and reaches it once this
			// activity finishes.
			this.setResult(2);
			
			
		} else {
			Toast.makeText(this, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	private void obtainCode() {
		if (!StringUtils.CheckIsPhone(mUserName)) {
			Toast.makeText(this, "手机号为空或格式有误", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", mUserName);
			new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("VALIDATE_CODE"), params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					super.onParseSuccess(response, result);
				}

			};

			// 计时器开始运行
			TimeCountUtil time = new TimeCountUtil(this, 60000, 1000, mTvObtainAuthCode);
			time.start();
			// 显示已发送验证码
			mTrWarn.setVisibility(View.VISIBLE);
			mTvMobile.setText(mUserName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing here once the password change succeeds takes the user past this screen as
		// well.
		if (requestCode == 1000 && resultCode == ActivityConst.RESULT_OK) {

			finish();
		}

	}
}

/*
 * Runs new-user registration. The recommender id arrives in the "type" extra or can be filled by
 * scanning a code with CaptureActivity. skip validates the phone, nickname and both password
 * fields, and getServiceRegister posts them to the REGISTER URL. On a "10000" reply it saves the
 * nickname and password as login credentials in App_Setting, sets result code 5 and finishes,
 * which lets the login screen sign in with them. Opening the login screen from here also ends with
 * result 5 being passed up when login succeeds.
 */
package com.common.login;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.bean.LoginInfo;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.StringUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;
import com.zxing.android.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvRegister;
	private ImageView mIvLogin;
	private EditText mEdtUserName;
	private EditText mEdtPwd, mEdtPwds;
	private EditText edtUserNicheng, edtUserTuijian;
	private RelativeLayout img_getcodemsg;
	private LoginActivity logactivity;// 引入登录界面
	private String type = "";// 定义获取到的推荐人id
	private Intent mIntent;// 定义意图页面切换
	private SharedPreferences mSharePreferences;// 定义本地账户密码保存
	Fragment mEmail;
	Fragment mPhone;
	FragmentTransaction mTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		mSharePreferences = this.getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE);
		// 填写手机号
		setTitle("填写手机号");
		setupView();
		addListener();

	}

	private void addListener() {
		mIvRegister.setOnClickListener(this);
		mIvLogin.setOnClickListener(this);
		img_getcodemsg.setOnClickListener(this);

	}

	private void setupView() {
		logactivity = new LoginActivity();
		// 获取上一个页面传递的数据
		type = getIntent().getExtras().getString("type");
		mIvRegister = (ImageView) findViewById(R.id.iv_register);
		mIvLogin = (ImageView) findViewById(R.id.iv_login);

		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
		mEdtPwds = (EditText) findViewById(R.id.edt_pwds);
		img_getcodemsg = (RelativeLayout) findViewById(R.id.img_getcodemsg);
		edtUserTuijian = (EditText) findViewById(R.id.edt_user_tuijian);
		// 判断上一级界面推荐人传递未空
		if ("0".equals(type)) {
			edtUserTuijian.setText("");
		} else {
			edtUserTuijian.setText(type);
		}
		edtUserNicheng = (EditText) findViewById(R.id.edt_user_nicheng);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_register) {
			skip();
		}
		if (v.getId() == R.id.iv_login) {
			mIntent = new Intent(this, LoginActivity.class);
			this.startActivityForResult(mIntent, 1000);
		}
		if (v.getId() == R.id.img_getcodemsg) {
			Intent intent = new Intent(RegisterActivity.this, CaptureActivity.class);
			startActivityForResult(intent, 200);
		}

	}

	private void skip() {
		String user_tuijian = edtUserTuijian.getText().toString().trim();
		String user_name = mEdtUserName.getText().toString().trim();
		String user_nicheng = edtUserNicheng.getText().toString().trim();
		String user_pwd = mEdtPwd.getText().toString().trim();
		String user_pwds = mEdtPwds.getText().toString().trim();
		Log.e("nicheng", user_nicheng);
		// The pattern matches any all-digit string: "12345" matches and "abc1" does not. An empty
		// nickname would also match, but the emptiness check rejects it first.
		Pattern p = Pattern.compile("[0-9]*"); // 验证是否为数字
		Matcher m = p.matcher(user_nicheng);
		if (!"".equals(user_name) && !"".equals(user_pwd) && !"".equals(user_pwds) && !"".equals(user_nicheng)) {
			if (!StringUtils.CheckIsPhone(user_name)) {
				DlgUtil.showToastMessage(RegisterActivity.this, "手机号输入有误");
			} else if (!user_pwd.equals(user_pwds) || !StringUtils.CheckIsPwd(user_pwd) || user_pwd.length() < 6) {
				DlgUtil.showToastMessage(RegisterActivity.this, "密码输入有误");
			} else if(m.matches()){
				DlgUtil.showToastMessage(RegisterActivity.this, "昵称不能全为数字！");
			}else {
				this.getServiceRegister();
			}
		} else {
			DlgUtil.showToastMessage(RegisterActivity.this, "请确保必填信息输入完整.");
		}
	}

	private void getServiceRegister() {
		// 请求数据
		RequestParams params = new RequestParams();
		// A blank recommender field is sent as "0", the same value setupView maps back to an empty
		// field.
		params.addBodyParameter("recom_id",
				"".equals(edtUserTuijian.getText().toString().trim()) ? "0" : edtUserTuijian.getText().toString().trim());
		params.addBodyParameter("nickname", edtUserNicheng.getText().toString().trim());
		params.addBodyParameter("mobile", mEdtUserName.getText().toString().trim());
		params.addBodyParameter("passwd", mEdtPwd.getText().toString().trim());

		// 向服务器发送网络请求
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("REGISTER"), params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {

				if ("10000".equals(response.code)) {// 注册成功
					DlgUtil.showToastMessage(RegisterActivity.this, response.message);

					//注册成功后将本地账户密码进行默认本地缓存
					SharedPreferences.Editor editor = mSharePreferences.edit();
					// The nickname, not the phone number, is stored as "UserName". LoginActivity
					// reads this key back after result 5 and sends it as the login name.
					editor.putString("UserName", edtUserNicheng.getText().toString().trim());
					editor.putString("UserPwd", mEdtPwd.getText().toString().trim());
					editor.commit();
					//页面切回
					RegisterActivity.this.setResult(5);
					// 隐藏系统键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					finish();

				} else {
					// Failures show the server message followed by its resultCode string.
					DlgUtil.showToastMessage(RegisterActivity.this,
							response.message + response.resultCode);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				DlgUtil.showToastMessage(RegisterActivity.this, "错误信息:" + response.message);

			}

		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == ActivityConst.RESULT_OK) {
			finish();
		}
		if (requestCode == 200 && resultCode == RESULT_OK) {
			// The scanner returns the decoded text in the "result" extra, which becomes the
			// recommender id.
			String scan_result = data.getExtras().getString("result");
			edtUserTuijian.setText(scan_result);
		}
		// LoginActivity's SaveLoginInfo sets result 5 after a successful login. It is passed on so
		// this screen's caller sees the same success code.
		if (requestCode == 1000 && resultCode == 5) {
			Log.e("注册", "注册");
			// 登录成功后返回上一级界面
			this.setResult(5);
			finish();
		}

	}
}

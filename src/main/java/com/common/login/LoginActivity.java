/*
 * Drives the login screen. It restores the saved user name, plus the saved password when
 * "RemenberPwd" is set, from the App_Setting preferences. It then handles the login,
 * forgot-password, clear-password, register and server-settings controls. Login validates the
 * input and posts the name and password to the LOGIN URL. A response code of "10000" stores the
 * returned user info in the shared LoginInfo.mUserInfo, saves the credentials, returns result code
 * 5 and finishes. When the registration flow it starts comes back with result 5, it reads the
 * credentials saved there and logs in with them automatically.
 */
package com.common.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.UserInfo;
import com.common.util.DlgUtil;
import com.common.util.StringUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity {
	public static final String TAG = "LoginActivity";
	// 用户名，密码，忘记密码
	private EditText mEdtUserName;
	private EditText mEdtPwd;
	private CheckBox mChkRememberPwd;
	private ImageView mIvLogin;
	private TextView mTvForgotPwd;
	private ImageView mIvClearPwd;
	private TextView mIPset;
	// 用于数据保存
	private SharedPreferences mSharePreferences;
	private String mUserName, mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIContext.getCurLayoutID(R.layout.activity_login));
		ViewUtils.inject(this);

		setupView();
		addListener();
		// init runs after setupView because it writes the saved values into the views found there.
		init();
	}

	private void addListener() {
		mIvLogin.setOnClickListener(this);
		mTvForgotPwd.setOnClickListener(this);
		mIvClearPwd.setOnClickListener(this);
		// mEdit is not declared in this class, so it is inherited from BaseActivity; its clicks
		// reach the same onClick as the other controls.
		mEdit.setOnClickListener(this);
		mIPset.setOnClickListener(this);

	}

	private void setupView() {
		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
		mChkRememberPwd = (CheckBox) findViewById(R.id.chk_remember_pwd);
		mIvLogin = (ImageView) findViewById(R.id.iv_login);
		mTvForgotPwd = (TextView) findViewById(R.id.tv_forgot_pwd);
		mIvClearPwd = (ImageView) findViewById(R.id.iv_clear_pwd);
		mIPset = (TextView) findViewById(R.id.tv_ip_set);
	}

	private void init() {
		// 初始化数据
		mSharePreferences = this.getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE);
		// 设置按钮：注册，这里是由登录页面注册进去
		showEdit("注册");
		setTitle("登陆");
		String user_name = mSharePreferences.getString("UserName", null);
		// 显示保存的用戶名称
		mEdtUserName.setText(user_name);
		// The password field and check box are filled only when SaveLoginInfo stored the remember
		// flag as true.
		if (mSharePreferences.getBoolean("RemenberPwd", false)) {
			String user_pwd = mSharePreferences.getString("UserPwd", null);
			// 显示保存的登录密码
			mEdtPwd.setText(user_pwd);
			// 显示保存用户勾选记住密码框
			mChkRememberPwd.setChecked(true);
		} else {
			mChkRememberPwd.setChecked(false);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_login) {
			login();

		}
		if (v.getId() == R.id.tv_forgot_pwd) {
			forgotPwd();
		}
		if (v.getId() == R.id.iv_clear_pwd) {
			clearPwd();
		} else if (v.getId() == R.id.tv_common_edit) {// 注册跳转
			Intent intent = new Intent(this, ClientAgreement.class);
			// 注册标志
			intent.putExtra("type", "register");
			startActivityForResult(intent, 1000);
		} else if (v.getId() == R.id.tv_ip_set) {// ip设置
			Intent intent = new Intent(this, IPsetActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 功能：界面切换时执行
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 5 is what RegisterActivity sets after a successful registration, having saved the
		// nickname under "UserName" and the password under "UserPwd". Those values are read back
		// here, defaulting to empty strings, and sent without the checks in login().
		if (requestCode == 1000 && resultCode == 5) {
			Log.e("登录", "登录");
			// 当你进行注册完成之后，界面回到登录页面时，自动加载你注册的用户名和密码登录当前软件
			mUserName = mSharePreferences.getString("UserName", "");
			mPwd = mSharePreferences.getString("UserPwd", "");
			// 登录
			LoginBy(mUserName, mPwd);
		}
	}

	/**
	 * 功能： 清空密码框
	 */
	private void clearPwd() {
		mEdtPwd.setText("");
	}

	/**
	 * 功能：忘记密码，重新设置密码
	 */
	private void forgotPwd() {
		Intent intent = new Intent(this, PhoneVerityActivity.class);
		startActivity(intent);
	}

	/**
	 * 功能：登录
	 */
	private void login() {
		mUserName = mEdtUserName.getText().toString().trim();
		mPwd = mEdtPwd.getText().toString().trim();
		if ("".equals(mUserName)) {
			Toast.makeText(LoginActivity.this, "请输入昵称/会员号", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.CheckIsPwd(mPwd)) {
			Toast.makeText(LoginActivity.this, "密码要求6到20位数字或字母，请重新输入", Toast.LENGTH_LONG).show();
		} else {
			LoginBy(mUserName, mPwd);
		}
	}

	// 登录网络接口
	public void LoginBy(String name, String pwd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("num", name);
		params.addBodyParameter("passwd", pwd);
		new HttpPost<GsonObjModel<UserInfo>>(UrlMgr.getJsonUrlByName("LOGIN"), params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> response, String result) {
				// The server marks success with code "10000", and the user data then arrives in
				// the model's resultCode field. Any other code shows the server's message.
				if ("10000".equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(LoginActivity.this, "登陆成功");
					// 获取登录用户信息的数据
					LoginInfo.mUserInfo = response.resultCode;
					// 保存登录信息的数据
					SaveLoginInfo();
					// 隐藏系统键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				} else {
					DlgUtil.showToastMessage(LoginActivity.this, "登录失败，错误信信息:" + response.message);
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				DlgUtil.showToastMessage(LoginActivity.this, "登录失败，错误信信息:" + response.message);

			}

		};

	}

	private void SaveLoginInfo() {
		SharedPreferences.Editor editor = mSharePreferences.edit();
		// The user name is saved either way so it is prefilled next time. The password is kept
		// only when the box is ticked; otherwise it is stored as null and the flag is set to
		// false.
		if (mChkRememberPwd.isChecked()) {
			editor.putBoolean("RemenberPwd", true);
			editor.putString("UserName", mUserName);
			editor.putString("UserPwd", mPwd);
		} else {
			editor.putBoolean("RemenberPwd", false);
			editor.putString("UserName", mUserName);
			editor.putString("UserPwd", null);
		}
		editor.commit();
		// Result 5 tells a caller that opened this screen for a result, such as RegisterActivity
		// with request 1000, that login succeeded.
		this.setResult(5);
		finish();

	}

}

/*
 * Screen where the user enters an SMS captcha to finish registration. On creation it reads
 * userName, pwd and isForgetPwd from the extras, starts a 60-second countdown on the obtain-code
 * text, and requests a code for the number; tapping that text restarts the countdown and requests
 * again. Confirm posts mobile, captcha and password to REGISTER. A 10000 reply sets RESULT_OK and
 * shows a popup inflated in onCreate, whose go-login button closes this screen and opens
 * LoginActivity.
 */
package com.common.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bean.UIContext;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.TimeCountUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

/**
 * @desc 输入验证码页面
 */
@SuppressLint("InflateParams")
public class CommitCodeActivity extends BaseActivity implements View.OnClickListener {
	/** 获取验证码按钮 **/
	private TextView mTvObtainAuthCode;
	/** 确认按钮 **/
	private ImageView mIvAffirm;
	/** 输入框 **/
	private EditText mEdtAuthCode;
	/** 验证码 **/
	private String mCode;
	/** 倒计时工具类 **/
	private TimeCountUtil mTime;
	/** 返回登录 **/
	private ImageView mIvGoLogin;
	/** 显示的手机号码 **/
	private TextView mTvUserName;
	/** 注册成功弹出界面 **/
	private PopupWindow mPopupWindow;
	/** 父布局 **/
	private LinearLayout mLayout;
	/** 弹出界面的总布局 **/
	private LinearLayout mFather;
	/** 弹出界面的布局 **/
	private View popupWindowView;
	/** 用户名 **/
	private String mUserName;
	/** 密码 **/
	private String mPwd;
	/**
	 * Comes from the isForgetPwd extra and is false when that extra is absent.
	 */
	private boolean mIsForgetPwd;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIContext
				.getCurLayoutID(R.layout.activity_commit_code));
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated before setupView, because setupView looks up lin_father and iv_go_login inside
		// this popup view.
		popupWindowView = inflater.inflate(R.layout.dlg_register_success, null);
		setTitle("密码找回");
		setupView();
		addListener();
		Bundle bundle = new Bundle();
		// getExtras() replaces the Bundle just created, so this screen relies on being started
		// with extras. Without them the getString calls below run on null.
		bundle = getIntent().getExtras();
		mUserName = bundle.getString("userName");
		mPwd = bundle.getString("pwd");
		mIsForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
		// The countdown runs 60000 ms in 1000 ms steps on mTvObtainAuthCode, and a code is
		// requested at once, so the user does not have to tap first.
		mTime = new TimeCountUtil(CommitCodeActivity.this, 60000, 1000,
				mTvObtainAuthCode);
		mTime.start();
		mTvUserName.setText(mUserName);
		getServiceGetCode(mUserName);
	}

	/**
	 * Description: 获取验证码
	 * 
	 * @param userName
	 */
	private void getServiceGetCode(String userName) {
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("mobile", userName);
		UrlMgr.getJsonUrlByName("OBTAIN_MOBILE_CODE");
		if (mIsForgetPwd) {
			UrlMgr.getJsonUrlByName("OBTAIN_MOBILE_CODE");
		}
		// The captcha request posts the number as mobile to the OBTAIN_MOBILE_CODE URL.
		new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("OBTAIN_MOBILE_CODE"), mParams,
				CommitCodeActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// Only failures are reported: a 10000 reply is silent, while other codes show the
				// server's message.
				if (!"10000".equals(response.code)) {
					DlgUtil.showToastMessage(CommitCodeActivity.this,
							"错误信息:" + response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Replaces the inherited parse-error handling with a toast of the message.
				DlgUtil.showToastMessage(CommitCodeActivity.this, "错误信息:"
						+ response.message);
			}
		};
	}

	/**
	 * Description:添加点击监听事件
	 */
	private void addListener() {
		mTvObtainAuthCode.setOnClickListener(this);
		mIvAffirm.setOnClickListener(this);
		mIvGoLogin.setOnClickListener(this);
	}

	/**
	 * 
	 * Description: 查找控件
	 */
	private void setupView() {
		mFather = (LinearLayout) popupWindowView
				.findViewById(R.id.lin_father);
		mIvGoLogin = (ImageView) popupWindowView
				.findViewById(R.id.iv_go_login);
		mEdtAuthCode = (EditText) findViewById(R.id.edt_auth_code);
		mTvObtainAuthCode = (TextView) findViewById(R.id.tv_obtain_auth_code);
		mIvAffirm = (ImageView) findViewById(R.id.iv_affirm);
		mTvUserName = (TextView) findViewById(R.id.tv_phone_num);
		mLayout = (LinearLayout) findViewById(R.id.layout);
	}

	/**
	 * 
	 * Description: 弹出窗口
	 */
	@SuppressLint("InlinedApi")
	private void initPopupWindow() {
		// Drawable alpha runs from 0 to 255, so 30 leaves the popup root's background mostly
		// transparent.
		mFather.getBackground().setAlpha(30);
		// Centred over the activity's root layout mLayout and focusable, so it takes input while
		// shown.
		mPopupWindow = new PopupWindow(popupWindowView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key finishes the screen; the event is still
		// passed to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_obtain_auth_code) {
			// Restarts the 60 s countdown with a new TimeCountUtil and asks for another code.
			mTime = new TimeCountUtil(CommitCodeActivity.this, 60000, 1000,
					mTvObtainAuthCode);
			mTime.start();
			getServiceGetCode(mUserName);
		}
		if (v.getId() == R.id.iv_affirm) {
			mCode = mEdtAuthCode.getText().toString().trim();
			// A trimmed empty entry never reaches the server.
			if ("".equals(mCode)) {
				DlgUtil.showToastMessage(this, "验证码不能为空");
			} else {
				// Result 1 and the success popup wait for the register response.
				getServiceRegister(mCode, mUserName, mPwd);
			}
		}
		if (v.getId() == R.id.iv_go_login) {
			// finish() does not stop this method, so the login screen is still started after it.
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Description: 服务器访问
	 * 
	 * @param code
	 * @param userName
	 * @param pwd
	 */
	private void getServiceRegister(String code, String userName, String pwd) {
		RequestParams mParams;
		mParams = new RequestParams();
		// The password sent is the one passed in from the previous screen, not typed here.
		mParams.addBodyParameter("mobile", userName);
		mParams.addBodyParameter("captcha", code);
		mParams.addBodyParameter("passwd", pwd);
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("REGISTER"),
				mParams, CommitCodeActivity.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// 是否注册成功
				if ("10000".equals(response.code)) {
					DlgUtil.showToastMessage(CommitCodeActivity.this, "注册成功"
							+ response.resultCode);
					// RESULT_OK is set, but the screen stays open under the popup until the
					// go-login button or back closes it.
					setResult(ActivityConst.RESULT_OK);
					initPopupWindow();
				} else {
					DlgUtil.showToastMessage(CommitCodeActivity.this, "错误信息:"
							+ response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				DlgUtil.showToastMessage(CommitCodeActivity.this, "错误信息:"
						+ response.message);
			}
		};
	}
}

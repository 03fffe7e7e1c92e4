/*
 * Screen for setting a new password. The phone number and captcha arrive as the intent extras
 * "mobile" and "code", the user types the new password twice, and the commit button posts all
 * three to the CHANGE_PWD URL. Before any request is sent, both fields must be non-empty after
 * trimming, both must pass StringUtils.CheckIsPwd, and they must be equal. A 10000 reply reports
 * RESULT_OK and finishes; any other code only shows a toast.
 */
package com.common.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.bean.UIContext;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.StringUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * @desc 修改登录密码界面
 */
public class ChangePwdActivity extends BaseActivity {
	/** 确认按钮 **/
	private ImageView mIvCommit;
	/** 输入的密码 **/
	private EditText mEdtNewPwd;
	/** 确认的密码 **/
	private EditText mEdtNewPwds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(UIContext
				.getCurLayoutID(R.layout.activity_change_pwd));
		ViewUtils.inject(this);
		setupView();
		addListener();
	}

	private void addListener() {
		// The activity itself is the listener; onClick tells the views apart by id.
		mIvCommit.setOnClickListener(this);

	}

	private void setupView() {
		mIvCommit = (ImageView) findViewById(R.id.iv_commit);
		mEdtNewPwd = (EditText) findViewById(R.id.edt_new_pwd);
		mEdtNewPwds = (EditText) findViewById(R.id.edt_new_pwds);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_commit) {
			commit();
		}
	}

	/**
	 * Description: 提交修改密码
	 */
	private void commit() {
		// Read on every commit rather than once in onCreate.
		final String mobile = getIntent().getStringExtra("mobile");
		final String code = getIntent().getStringExtra("code");
		RequestParams mParams;
		mParams = new RequestParams();
		String mNewPwd = mEdtNewPwd.getText().toString().trim();
		String mNewPwds = mEdtNewPwds.getText().toString().trim();
		// The checks run in order and each failure shows its own toast. For example, "abc" and
		// "abd" reach the equality test, and its mismatch message, only if both pass CheckIsPwd.
		if (!"".equals(mNewPwd) && !"".equals(mNewPwds)) {
			if (StringUtils.CheckIsPwd(mNewPwd)
					&& StringUtils.CheckIsPwd(mNewPwds)) {
				if (mNewPwd.equals(mNewPwds)) {
					// passwd takes the confirmation entry, which equals the first entry by this
					// point.
					mParams.addBodyParameter("passwd", mNewPwds);
					mParams.addBodyParameter("mobile", mobile);
					mParams.addBodyParameter("captcha", code);
					// The anonymous subclass fixes the reply type to GsonObjModel<String>. The
					// HttpPost constructor calls onInit itself, so no reference is kept.
					new HttpPost<GsonObjModel<String>>(
							UrlMgr.getJsonUrlByName("CHANGE_PWD"),
							mParams, ChangePwdActivity.this) {
						@Override
						public void onParseSuccess(
								GsonObjModel<String> response, String result) {
							// 10000 is the success code, as HTTP_CODE_SUCCESS; ActivityConst.RESULT_OK tells the
							// caller the password changed.
							if ("10000".equals(response.code)) {
								DlgUtil.showToastMessage(ChangePwdActivity.this,
										"修改成功");
								ChangePwdActivity.this.setResult(ActivityConst.RESULT_OK);
								ChangePwdActivity.this.finish();
							} else {
								DlgUtil.showToastMessage(ChangePwdActivity.this,
										"修改密码失败，请重新输入！");
							}
						}
					};
				} else {
					Toast.makeText(ChangePwdActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				DlgUtil.showToastMessage(ChangePwdActivity.this,
						"密码格式不对");
			}
		} else {
			Toast.makeText(ChangePwdActivity.this, "输入框中不能为空", Toast.LENGTH_SHORT)
					.show();
		}
	}
}

/*
 * Collects a feedback text and a contact field, and prefills the contact with the logged-in user's
 * mobile number when LoginInfo holds one. Tapping the header view tv_common_edit checks the
 * trimmed text, then posts the token, text and contact to the FEEDBACK URL. A response code of
 * "10000" shows a success toast, hides the keyboard and closes the screen; any other code shows
 * the server's message.
 */
package com.common.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	/**
	 * Feedback text, which must be at least 10 characters long after trimming.
	 */
	private EditText mEdtIdea;
	private EditText mEtContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		setTitle("意见反馈");
		showEdit("提交");
		mEdtIdea = (EditText) findViewById(R.id.edt_idea_content);
		mEtContact = (EditText) findViewById(R.id.et_contact);

		// The contact stays blank unless there is a user object with a mobile number.
		if(null!= LoginInfo.mUserInfo && null!= LoginInfo.mUserInfo.mobile){
			mEtContact.setText(LoginInfo.mUserInfo.mobile);
		}
		// This header view acts as the submit button; onClick passes every click to BaseActivity
		// first.
		findViewById(R.id.tv_common_edit).setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_common_edit) {
			// The empty check comes first so that blank input gets its own message; for example, "
			// hello  " trims to 5 characters and is rejected by the next check.
			if (mEdtIdea.getText().toString().trim().length() == 0) {
				DlgUtil.showToastMessage(this, "反馈的信息不能为空哦...");
				return;
			}
			if(mEdtIdea.getText().toString().trim().length() < 10){
				DlgUtil.showToastMessage(this, "反馈的信息不能小于十个字哦...");
				return;
			}
			getServiceFeedback();

		}
	}

	private void getServiceFeedback() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("contents", mEdtIdea.getText().toString()
				.trim());
		// The contact is sent as typed, while the contents are trimmed.
		params.addBodyParameter("contact", mEtContact.getText().toString());

		new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("FEEDBACK"), params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if ("10000".equalsIgnoreCase(response.code)) {

					DlgUtil.showToastMessage(FeedbackActivity.this, "意见发送成功");
					//同时实行关闭软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is closed before finish() so that it does not stay open after
					// this screen closes.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					finish();

				} else {
					DlgUtil.showToastMessage(FeedbackActivity.this, "意见发送失败:"
							+ response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Parse errors are left to HttpPost's default handling.
				super.onParseError(response, result);

			}
		};
	}

}

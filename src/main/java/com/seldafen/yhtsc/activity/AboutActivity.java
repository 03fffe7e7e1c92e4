/*
 * Collects feedback text and an optional contact from two fields and posts them to the server's
 * FEEDBACK address when the header button with id tv_common_edit is tapped. onClick checks the
 * feedback first, and only then does getServiceFeedback build the form body and send an HttpPost.
 * The callback treats response code "10000" as success: it hides the keyboard and closes the
 * screen. Any other code shows a toast that carries the server's message.
 */
package com.seldafen.yhtsc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.seldafen.yhtsc.R;

/**
 * 关于应用activity
 * 
 */
public class AboutActivity extends BaseActivity {

	private EditText mEdtIdea;
	private EditText mEtContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_about);
		ViewUtils.inject(this);
		setTitle(" 关于  ");
		showEdit("提交");

		// onClick reads both fields, so they are looked up right after setContentView, before any
		// tap can happen.
		mEdtIdea = (EditText) findViewById(R.id.edt_idea_content);
		mEtContact = (EditText) findViewById(R.id.et_contact);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_common_edit) {
			// Both checks use the trimmed text, so input that is only spaces counts as empty; "
			// abc  " trims to 3 characters and fails the ten-character rule.
			if (mEdtIdea.getText().toString().trim().length() == 0) {
				DlgUtil.showToastMessage(this, "反馈的信息不能为空哦...");
				return;
			} else if (mEdtIdea.getText().toString().trim().length() < 10) {
				DlgUtil.showToastMessage(this, "反馈的信息不能小于十个字\ufffd?...");
				return;
			}
			getServiceFeedback();
		}
	}

	/**
	 * 描述：整体的服务意见反馈.
	 * 
	 */
	private void getServiceFeedback() {
		RequestParams param = new RequestParams();
		// contents is sent trimmed, but contact is sent exactly as typed and may be empty.
		param.addBodyParameter("contents", mEdtIdea.getText().toString().trim());
		param.addBodyParameter("contact", mEtContact.getText().toString());
		// The activity is handed to the request as its context, and results come back through the
		// two overridden callbacks below.
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("FEEDBACK"),
				param, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				// The code is compared as a string, not parsed as a number.
				if ("10000".equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(AboutActivity.this, "意见发\ufffd?\ufffd\u6210\ufffd?");
					InputMethodManager imm = (InputMethodManager) AboutActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is closed before finish so that it does not stay on screen
					// after the activity is gone.
					imm.hideSoftInputFromWindow(AboutActivity.this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					AboutActivity.this.finish();
				} else {
					DlgUtil.showToastMessage(AboutActivity.this, "意见发\ufffd?\ufffd\u5931\ufffd?:"
							+ response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Parse errors get only the base HttpPost handling, with no screen-specific
				// message.
				super.onParseError(response, result);
			}

		};
	}

}

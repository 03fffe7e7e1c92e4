/*
 * Shows an agreement text fetched from the server and lets the user continue only after ticking
 * the agree box. The "type" extra picks the case: "register" and "agency" change the headings, and
 * the value is posted as parameter k to GET_AGREEMENT, whose resultCode fills the content view on
 * a 10000 reply. On submit, register opens the registration screen by its action string with type
 * "0" and waits for a result, while agency returns RESULT_OK at once. A result of 5 from the
 * registration screen is passed back to this screen's caller and closes this screen.
 */
package com.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

/**
 * @desc 客户协议书页面
 */
public class ClientAgreement extends BaseActivity {

	/** 内容 **/
	private TextView Txt_content;

	/** 提交 **/
	private TextView Txt_submit;
	/** 选择按钮 **/
	private CheckBox Chk_agree;
	private Context mcontext;

	private TextView txt_title;

	private TextView txt_name;

	private String mAgreementType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_client_agreement);
		// Calls the private no-argument lookup method below, not the Activity one. It must run
		// before the extras branch sets the titles.
		findViewById();
		mcontext = this;
		setTitle("用户协议");

		// Without extras mAgreementType stays null and no agreement is fetched; submit with the
		// box checked then does nothing.
		if (getIntent().getExtras() != null) {
			mAgreementType = getIntent().getExtras().getString("type");
			// No "type", or types other than register and agency, leave the default titles.
			if ("register".equals(mAgreementType)) {
				txt_title.setText("云汇通消费者协议书");
				txt_name.setText("我已阅读并同意云汇通消费者协议书");
			} else if ("agency".equals(mAgreementType)) {
				txt_title.setText("云汇通商家协议书");
				txt_name.setText("我已阅读并同意云汇通商家协议书");
			}
			// Requested for any non-null extras, even when type is missing or is neither of the
			// two names.
			getAgreement();
		}

		setClick();
	}

	/**
	 * 
	 * Description: 添加点击事件
	 */
	private void setClick() {
		Txt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check box state is read only at click time.
				if (Chk_agree.isChecked()) {

					if ("register".equals(mAgreementType)) {
						Intent mIntent = new Intent(
								"com.common.login.RegisterActivity");
						mIntent.putExtra("type", "0");
						// Request code 1000 is matched in onActivityResult.
						ClientAgreement.this.startActivityForResult(mIntent,
								1000);
					} else if ("agency".equals(mAgreementType)) {
						ClientAgreement.this
								.setResult(ActivityConst.RESULT_OK);
						ClientAgreement.this.finish();
					}

				} else {
					DlgUtil.showToastMessage(ClientAgreement.this,
							"请先同意用户协议。");
				}
			}
		});
	}

	/**
	 * Description: 根据接口地址，获取对应的协议书
	 */
	private void getAgreement() {
		RequestParams mParams;
		mParams = new RequestParams();
		mParams.addBodyParameter("k", mAgreementType);

		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("GET_AGREEMENT"),
				mParams, ClientAgreement.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// super logs the raw reply first. Any code other than 10000 leaves the content
				// view unchanged.
				super.onParseSuccess(response, result);
				if ("10000".equals(response.code)) {
					Txt_content.setText(response.resultCode);
				}
			}
		};
	}

	/**
	 * Description: 查找布局文件中的控件
	 */
	private void findViewById() {
		Txt_content = (TextView) findViewById(R.id.txt_content);
		Chk_agree = (CheckBox) findViewById(R.id.check_agree);
		Txt_submit = (TextView) findViewById(R.id.txt_submit);
		txt_title = (TextView) findViewById(R.id.agreement_title);
		txt_name = (TextView) findViewById(R.id.agreement_name);
	}

	@Override
	// 同意相关协议之后返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both checks are needed: 1000 ties the result to the registration screen started above,
		// and only result 5 is forwarded. Any other result, such as backing out, keeps this screen
		// open.
		if (requestCode == 1000 && resultCode == 5) {
			setResult(5);
			finish();
		}
	}
}

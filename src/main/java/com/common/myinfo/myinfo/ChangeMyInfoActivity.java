/*
 * Lets the logged-in user view and edit profile details. onCreate binds the views and fills the
 * number field from the launching intent's "number" extra. It then posts the stored user ID to the
 * user_member service and copies the returned fields into the form when the code is "10000".
 * Tapping the address field opens an address picker for a result, and the chosen address comes
 * back through onActivityResult. Tapping finish compares the two password entries, and only when
 * they match posts the form with the login token to info_edit.
 */
package com.common.myinfo.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.Activity.ActivityConst;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.UserInfo;
import com.common.myinfo.R;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class ChangeMyInfoActivity extends BaseActivity{
	private EditText edt_nickname,et_number,et_name,et_phone,et_email,et_bank;
	private TextView et_address;
	private EditText et_password,et_password_again;
	private TextView tv_finish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinfo);
		
		setTitle("修改资料");
		
		initview();
		
		getServiceData();
	}
	private void getServiceData() {
		RequestParams params = new RequestParams();
		// The profile is looked up by the stored user ID, while the later submit identifies the
		// user by login token instead.
		params.addBodyParameter("num", LoginInfo.getMyID());

		new HttpPost<GsonObjModel<UserInfo>>("service/index.php?controller=user_member",params,this){

			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> response,
					String result) {
				// Any other code leaves the form unchanged, holding only the number taken from the
				// intent extra.
				if("10000".equals(response.code)){
					setinfo(response.resultCode);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}};
	}
	
	/**
	 * The bank and password fields are not filled here, so they stay empty unless the user types
	 * into them.
	 */
	protected void setinfo(UserInfo myinfo) {
		edt_nickname.setText(myinfo.nickname);
		et_number.setText(myinfo.num);
		et_name.setText(myinfo.identity_name);
		et_phone.setText(myinfo.mobile);
		et_email.setText(myinfo.email);
		et_address.setText(myinfo.address);
	}
	private void initview() {
		et_number = (EditText) findViewById(R.id.edt_number);
		edt_nickname = (EditText) findViewById(R.id.edt_nickname);
		et_name = (EditText) findViewById(R.id.edt_name);
		et_phone = (EditText) findViewById(R.id.edt_phone);
		et_email = (EditText) findViewById(R.id.edt_email);
		et_bank = (EditText) findViewById(R.id.edt_bank);
		et_address = (TextView) findViewById(R.id.edt_address);
		et_address.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The picker is started by action string with SelectAddress set to true, and
				// request code 10000 must match the check in onActivityResult.
				Intent intent = new Intent("com.common.myinfo.address.AddressMgrActivity");
				intent.putExtra("SelectAddress", true);
				startActivityForResult(intent, 10000);
			}
		});
		et_password = (EditText) findViewById(R.id.edt_paddword);
		et_password_again = (EditText) findViewById(R.id.edt_password_again);
		
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		// This runs before getServiceData, so a successful response later overwrites this value
		// with the server's num.
		String number = getIntent().getExtras().getString("number");
		et_number.setText(number);
		tv_finish.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both entries are trimmed before comparing, so two empty fields count as a match
				// and the form is submitted with an empty password.
				if(et_password.getText().toString().trim().equals(et_password_again.getText().toString().trim())){
					submitInfo();
				}else{
					Toast.makeText(ChangeMyInfoActivity.this, "两次密码不一致,请重现输入", Toast.LENGTH_SHORT).show();
					// Both password fields are cleared, so the user must retype the pair from the
					// start.
					et_password.setText("");
					et_password_again.setText("");
				}
			}
		});
	}

	private void submitInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		
		params.addBodyParameter("identity_name", et_name.getText().toString().trim());
		params.addBodyParameter("nickname", edt_nickname.getText().toString().trim());
		params.addBodyParameter("mobile", et_phone.getText().toString().trim());
		params.addBodyParameter("email", et_email.getText().toString().trim());
		// The bank field's text is posted under the identity_id key.
		params.addBodyParameter("identity_id", et_bank.getText().toString().trim());
		params.addBodyParameter("address", et_address.getText().toString().trim());
		params.addBodyParameter("passwd", et_password.getText().toString().trim());
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=user&action=info_edit",params,ChangeMyInfoActivity.this){

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// The server message is shown and the screen closes whatever code the response
				// carries.
				Toast.makeText(ChangeMyInfoActivity.this, response.message, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for the picker's request code with RESULT_OK updates the address, so a
		// cancelled pick keeps the current text.
		if(requestCode == 10000 && resultCode == ActivityConst.RESULT_OK){
			String address = data.getStringExtra("Address");
			et_address.setText(address);
		}
	}

	}

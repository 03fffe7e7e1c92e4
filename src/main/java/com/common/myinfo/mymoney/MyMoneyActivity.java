/*
 * Shows the user's score balances together with a submit form. onCreate binds the views, requests
 * the balances with the login token, wires the submit button, and then wires the navigation
 * buttons. The two buttons that open RechargeActivity, with type "1" for buying and "2" for
 * transferring, do nothing until a successful balance response has run initText. Submit either
 * posts a transfer, or creates a purchase order and, once the user confirms, hands the order ID to
 * PayUtils along with a Handler that routes payment messages back to PayUtils.result.
 */
package com.common.myinfo.mymoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.myinfo.R;
import com.common.myinfo.bean.MyMoneyBean;
import com.common.pay.PayUtils;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class MyMoneyActivity extends BaseActivity {
	private Context mcontext = this;
	/**
	 * Turned on by initText, and it guards the two buttons that open RechargeActivity.
	 */
	private boolean isGetData = false;
	private TextView tv_integral01, tv_integral02, tv_integral03, tv_integral04,
			tv_integral05, tv_integral06, text_chongzhi, tv_integral07,
			text_zhuanzhang;
	private EditText ed_recharge_count, ed_recharge_money, ed_recharge_password;
	private TextView ed_recharge_what, tv_recharge_submit,money_type,tv_recharge_history;
	private LinearLayout ll_money;
	/**
	 * Set to "2" here and never reassigned in this class, so initview shows the transfer layout
	 * and submit takes the giveRecharge branch.
	 */
	private String type = "2";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymoney);
		setTitle("我的钱包");
		showEdit("积分明细");
		initview();
		initdata();
		initlistener();
	}

	private void initview() {
		tv_integral01 = (TextView) findViewById(R.id.tv_integral01);
		tv_integral02 = (TextView) findViewById(R.id.tv_integral02);
		tv_integral03 = (TextView) findViewById(R.id.tv_integral03);
		tv_integral04 = (TextView) findViewById(R.id.tv_integral04);
		tv_integral05 = (TextView) findViewById(R.id.tv_integral05);
		tv_integral06 = (TextView) findViewById(R.id.tv_integral06);
		text_chongzhi = (TextView) findViewById(R.id.text_chongzhi);
		tv_integral07 = (TextView) findViewById(R.id.tv_integral07);
		text_zhuanzhang = (TextView) findViewById(R.id.text_zhuanzhang);
		tv_recharge_history = (TextView) findViewById(R.id.tv_recharge_history);
		
		money_type = (TextView) findViewById(R.id.money_type);
		ed_recharge_count = (EditText) findViewById(R.id.ed_recharge_count);
		ed_recharge_money = (EditText) findViewById(R.id.ed_recharge_money);
		tv_recharge_submit = (TextView) findViewById(R.id.ed_recharge_submit);
		ed_recharge_what = (TextView) findViewById(R.id.ed_recharge_what);
		ed_recharge_password = (EditText) findViewById(R.id.ed_recharge_password);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);

		// The first branch hides the amount row and the description for a purchase, but with type
		// at "2" only the second branch runs.
		if ("1".equals(type)) {
			money_type.setText("充值金额:");
			ll_money.setVisibility(View.GONE);
			ed_recharge_what.setVisibility(View.GONE);
		} else if ("2".equals(type)) {
			money_type.setText("转积分:");
			ll_money.setVisibility(View.VISIBLE);
			ed_recharge_what.setVisibility(View.VISIBLE);
		}
	}

	private void initlistener() {
		text_chongzhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isGetData){
					Intent intent = new Intent(mcontext,RechargeActivity.class);
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
		});
		text_zhuanzhang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isGetData){
					Intent intent = new Intent(mcontext,RechargeActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});
		tv_recharge_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyMoneyActivity.this,RechargeHistory.class);
				startActivity(intent);
			}
		});
	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		new HttpPost<GsonObjModel<MyMoneyBean>>(UrlMgr.getJsonUrlByName("MY_MONEY"), params, mcontext) {
			@Override
			public void onParseSuccess(GsonObjModel<MyMoneyBean> response,String result) {
				// A code other than "10000" leaves the balances blank and isGetData false, so the
				// two RechargeActivity buttons stay inert.
				if ("10000".equals(response.code)) {
					MyMoneyBean bean = response.resultCode;
					initText(bean);
				}
			}
		};
		tv_recharge_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type "1" checks its input, requiring both the count and the amount to be
				// non-empty after trimming; the type "2" branch posts whatever has been typed.
				if (type.equals("1")) {
					// 在线充值
					if (!("".equals(ed_recharge_money.getText().toString()
							.trim())||"".equals(ed_recharge_count.getText().toString().trim()))){
						submitOrder();
					} else {
						Toast.makeText(mcontext, "请保证信息已填写完整.",
								Toast.LENGTH_SHORT).show();
					}
				} else if (type.equals("2")) {
					// 转赠充值
					giveRecharge();
				}
			}
		});
	}

	protected void initText(MyMoneyBean bean) {
		// Values are shown exactly as the server sends them, and only the first one gets a label
		// prefix.
		tv_integral01.setText("剩余积分:" + bean.account_score);
		tv_integral02.setText(" " + bean.credit_score);
		tv_integral03.setText(" " + bean.receive_credit_score);
		tv_integral04.setText(" " + bean.yongj_quota);
		tv_integral05.setText(" " + bean.credit);
		tv_integral06.setText(" " + bean.receive_yj_score);
		tv_integral07.setText(" " + bean.yongj_score);
		// Set only after every text has been filled, so the buttons open RechargeActivity only
		// once balances are on screen.
		isGetData = true;
	}

	protected void giveRecharge() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		// The recipient is sent under "num" here, while RechargeActivity sends it under
		// "nickname".
		params.addBodyParameter("num", ed_recharge_count.getText().toString().trim());
		params.addBodyParameter("score", ed_recharge_money.getText().toString().trim());
		// The password is sent untrimmed, unlike the other fields, so leading or trailing spaces
		// stay part of it.
		params.addBodyParameter("passwd", ed_recharge_password.getText().toString());
		params.addBodyParameter("info", ed_recharge_what.getText().toString().trim());
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("GIVE_RECHARGE_OTHER"),params,this){

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// Both outcomes show the server message and close the screen, so a failed transfer
				// also leaves this screen.
				if("10000".equals(response.code)){
					//返回成功
					Toast.makeText(mcontext,response.message,Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(mcontext,response.message,Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tv_common_edit view opens the same history screen as tv_recharge_history, and every
		// other id is left to BaseActivity.onClick.
		if(v.getId()==R.id.tv_common_edit){
			Intent intent = new Intent(this,RechargeHistory.class);
			startActivity(intent);
		}
	}

	protected void submitOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("score", ed_recharge_money.getText().toString().trim());
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("BUY_JIFEN"),params,mcontext){

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if("10000".equals(response.code)){
					//生成订单成功
					Toast.makeText(mcontext,response.message,Toast.LENGTH_SHORT).show();
					// On success the response's resultCode is treated as the order ID for payment.
					pay(response.resultCode);
				}else{
					Toast.makeText(mcontext,response.message,Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
	}
	

	public void pay(final String orderId){
		DlgUtil.showYesNoDlg(this, "你的订单已成功生成, 现在去支付吗？",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Payment starts only on the positive button, and any other button does nothing
				// here.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					PayUtils.ZhiFuBaoPay(MyMoneyActivity.this, mHandler, LoginInfo.getToken(), orderId);
				}
			}
		});
	}
	
	/**
	 * Created along with the activity, so the no-argument Handler binds to the main thread's
	 * looper, and each message it receives is passed to PayUtils.result without inspection.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			PayUtils.result(MyMoneyActivity.this, msg);
		}};
}

/*
 * Runs either a score purchase or a score transfer, chosen by the "type" extra that
 * MyMoneyActivity passes as "1" or "2". initView reads the type and shapes the form to match. The
 * submit listener then checks input and login before a purchase, or posts a transfer directly. A
 * purchase posts the amount to BUY_JIFEN, and on success a confirm dialog hands the returned order
 * ID and a Handler to PayUtils, whose messages come back to PayUtils.result. Unlike
 * MyMoneyActivity, this screen stays open after a transfer or order request.
 */
package com.common.myinfo.mymoney;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.common.pay.PayUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class RechargeActivity extends BaseActivity {
	private Context mcontext = this;
	private TextView ed_recharge_what, tv_recharge_submit, money_type;
	private EditText ed_recharge_count, ed_recharge_money, ed_recharge_password;
	private LinearLayout ll_money;
	/**
	 * This initial value is overwritten in initView by the intent extra before any click can read
	 * it.
	 */
	private String type = "0";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		initView();
		initlistener();
	}

	private void initView() {
		type = getIntent().getExtras().getString("type");
		money_type = (TextView) findViewById(R.id.money_type);
		ed_recharge_count = (EditText) findViewById(R.id.ed_recharge_count);
		// The count field starts with the user's own ID; for a purchase the field is also
		// disabled, so its only role is to pass the non-empty check.
		ed_recharge_count.setText(LoginInfo.getMyID());
		ed_recharge_money = (EditText) findViewById(R.id.ed_recharge_money);
		tv_recharge_submit = (TextView) findViewById(R.id.ed_recharge_submit);
		ed_recharge_what = (TextView) findViewById(R.id.ed_recharge_what);
		ed_recharge_password = (EditText) findViewById(R.id.ed_recharge_password);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);

		// Any type other than "1" or "2" leaves the layout as inflated, with no title set.
		if ("1".equals(type)) {
			setTitle("购买积分");
			money_type.setText("充值金额:");
			ll_money.setVisibility(View.GONE);
			ed_recharge_what.setVisibility(View.GONE);
			ed_recharge_count.setEnabled(false);
		} else if ("2".equals(type)) {
			setTitle("积分转赠");
			money_type.setText("转积分:");
			ed_recharge_count.setEnabled(true);
			ll_money.setVisibility(View.VISIBLE);
			ed_recharge_what.setVisibility(View.VISIBLE);
		}
	}
	private void initlistener() {
		tv_recharge_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("1")) {
					// 在线充值
					if (!("".equals(ed_recharge_money.getText().toString()
							.trim())||"".equals(ed_recharge_count.getText().toString().trim()))) {
						// The order is sent only when LoginInfo.checkToken returns true, while the
						// transfer branch has no such check.
						if(LoginInfo.checkToken("你还没有登陆，请你先登录！",RechargeActivity.this)){
							submitOrder();
						}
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

	protected void giveRecharge() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		// Here the recipient typed into the count field is sent as "nickname".
		params.addBodyParameter("nickname", ed_recharge_count.getText()
				.toString().trim());
		params.addBodyParameter("score", ed_recharge_money.getText()
				.toString().trim());
		// The password is posted as typed, without trimming.
		params.addBodyParameter("passwd", ed_recharge_password.getText()
				.toString());
		params.addBodyParameter("info", ed_recharge_what.getText()
				.toString().trim());
		new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("GIVE_RECHARGE_OTHER"), params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// On success the toast shows resultCode rather than message, and the screen stays
				// open in either case.
				if ("10000".equals(response.code)) {
					// 返回成功
					Toast.makeText(mcontext, response.resultCode,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mcontext, response.message,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	protected void submitOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("score", ed_recharge_money.getText()
				.toString().trim());
		new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("BUY_JIFEN"), params, mcontext) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// resultCode is both shown in the toast and used as the order ID, and a response
				// code other than "10000" gives the user no feedback.
				if ("10000".equals(response.code)) {
					// 生成订单成功
					Toast.makeText(mcontext, response.resultCode,
							Toast.LENGTH_SHORT).show();
					pay(response.resultCode);
				}
			}
		};
	}
	
	public void pay(final String orderId) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("你的订单已成功生成, 现在去支付吗？");
		build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					PayUtils.ZhiFuBaoPay(RechargeActivity.this, mHandler,
							LoginInfo.getToken(), orderId);
				}
			}
		});
		// A null listener on the negative button lets the dialog close with no further action.
		build.setNegativeButton("取消", null);
		build.create();
		build.show();
	}
	
	/**
	 * Created along with the activity, so it binds to the main thread's looper, and every message
	 * it receives is passed to PayUtils.result.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			PayUtils.result(RechargeActivity.this, msg);
		}
	};
	
	/**
	 * Posts an order ID to DELETE_ORDER, and only on a "10000" response shows the message and
	 * closes the screen; String.valueOf turns a null message into the text "null".
	 */
	protected void deleteorder(String orderId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("order", orderId);
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("DELETE_ORDER"),params,this){

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if("10000".equals(response.code)){
					//取消成功
				Toast.makeText(RechargeActivity.this, String.valueOf(response.message), Toast.LENGTH_SHORT).show();
				finish();
				}
			}
		};
	}
	
}

/*
 * Fragment with a transfer form. As an amount is typed, it fills read-only preview fields with
 * values derived from that amount and from the logged-in user's type. On submit it checks that a
 * password was entered, then posts the form fields to "GIVE_RECHARGE_OTHER". Code "10000" closes
 * the host activity, and any other code only shows the server message. Setup of the form depends
 * on title, which is fixed at "2".
 */
package com.common.mainpage.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mainpage.R;
import com.lidroid.xutils.http.RequestParams;

public class FragmentRecharge extends Fragment {
	private EditText ed_recharge_count;
	private EditText ed_recharge_money;
	private View rootview;
	private Context mcontext;
	private TextView tv_recharge_submit;
	private TextView ed_recharge_what;
	/**
	 * Never reassigned in this class, so the "2" branch in initview always runs.
	 */
	private String title="2";
	private TextView money_type;
	private EditText ed_recharge_password;
	private LinearLayout ll_money;
	private EditText reallymoney,jiesuan_money,xinyong_jiangli,renmai_jiangli,renmaizhi_jiangli;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view and detaches it from any old parent; mcontext is taken from the
		// view only on first creation.
		if (rootview == null) {
			initview(inflater, container, savedInstanceState);
			mcontext = rootview.getContext();
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	private void initview(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.activity_rechargei, null);
		money_type = (TextView) rootview.findViewById(R.id.money_type);
		ed_recharge_count = (EditText) rootview
				.findViewById(R.id.ed_recharge_count);
		ed_recharge_money = (EditText) rootview
				.findViewById(R.id.ed_recharge_money);
		tv_recharge_submit = (TextView) rootview
				.findViewById(R.id.ed_recharge_submit);
		ed_recharge_what = (TextView) rootview
				.findViewById(R.id.ed_recharge_what);
		ed_recharge_password = (EditText) rootview
				.findViewById(R.id.ed_recharge_password);
		ll_money = (LinearLayout) rootview.findViewById(R.id.ll_money);
		reallymoney=(EditText) rootview.findViewById(R.id.really_money);
		jiesuan_money=(EditText) rootview.findViewById(R.id.jiesuan_money);
		xinyong_jiangli=(EditText) rootview.findViewById(R.id.xinyong_jiangli);
		renmai_jiangli=(EditText) rootview.findViewById(R.id.renmai_jiangli);
		renmaizhi_jiangli=(EditText) rootview.findViewById(R.id.renmaizhi_jiangli);
		// Labels the field, enables the count input, shows the preview block and hides
		// ed_recharge_what; the hidden field's text is still sent as "info".
		if ("2".equals(title)) {
			money_type.setText("转积分:");
			ed_recharge_count.setEnabled(true);
			ll_money.setVisibility(View.VISIBLE);
			ed_recharge_what.setVisibility(View.GONE);
		}

		initlistener();

	}

	private void initlistener() {
		tv_recharge_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Trimming rejects a password of only spaces, while giveRecharge sends the
				// untrimmed text.
				if("".equals(ed_recharge_password.getText().toString().trim())){
					Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				giveRecharge();
			}
		});

		ed_recharge_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// A blank amount clears only reallymoney; the other preview fields keep their last
				// values.
				if("".equals(ed_recharge_money.getText().toString().trim())){
					reallymoney.setText("");
				}else{
					// Text that is not a whole number or is beyond int range, such as "12a" or
					// "3000000000", clears the amount total as an empty field does.
					int money;
					try {
						// s is the field's whole current text, so parsing it re-derives every
						// preview from scratch on each edit.
						money=Integer.parseInt(s+"");
					} catch (NumberFormatException e) {
						reallymoney.setText("");
						return;
					}
					reallymoney.setText(money+"");
					// Integer division drops remainders: an amount of 100 shows 50 here, and 101
					// also shows 50.
					jiesuan_money.setText((money/2)+"");
				// For type "1", 100 gives +200, +25 and +2. type must be non-null because equals
				// is called on it.
				if(LoginInfo.mUserInfo.type.equals("1")){
					xinyong_jiangli.setText("+"+money*2);
					renmai_jiangli.setText("+"+money/4);
					renmaizhi_jiangli.setText("+"+money/40);
				}
				// For types "2" and "3", 100 gives +200, +200 and +2.
				if(LoginInfo.mUserInfo.type.equals("2")||LoginInfo.mUserInfo.type.equals("3")){
					xinyong_jiangli.setText("+"+money*2);
					renmai_jiangli.setText("+"+money*2);
					renmaizhi_jiangli.setText("+"+money/40);
				}
				// For type "0", 100 gives +100, +12 and +2; any type other than "0" to "3" leaves
				// the reward fields unchanged.
				if(LoginInfo.mUserInfo.type.equals("0")){
					xinyong_jiangli.setText("+"+money);
					renmai_jiangli.setText("+"+money/8);
					renmaizhi_jiangli.setText("+"+money/40);
				}
			}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Sends the raw field texts with no numeric check; the amount is validated only for the
	 * preview, not here.
	 */
	protected void giveRecharge() {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("num", ed_recharge_count.getText().toString().trim());
		params.addBodyParameter("score", ed_recharge_money.getText().toString().trim());
		// The password is sent exactly as typed, spaces included.
		params.addBodyParameter("passwd", ed_recharge_password.getText().toString());
		params.addBodyParameter("info", ed_recharge_what.getText().toString().trim());
		// The transfer type is the constant "2" for every request from this form.
		params.addBodyParameter("t_type", "2");
		
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<String>> task = new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("GIVE_RECHARGE_OTHER"), params,
				mcontext) {
		
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// Code "10000" closes the host activity after the toast; other codes keep the form
				// open for another try.
				if ("10000".equals(response.code)) {
					Toast.makeText(mcontext, response.message, Toast.LENGTH_SHORT).show();
					getActivity().finish();

				}else{
					Toast.makeText(mcontext, response.message, Toast.LENGTH_SHORT).show();
				}
			}
	
		};
	}

	
}

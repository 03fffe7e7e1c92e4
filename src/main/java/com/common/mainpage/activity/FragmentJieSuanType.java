/*
 * Fragment that loads a list of priced options from the "JIESUANPRICE" URL, shows them in a grid
 * and lets the user pick one, then buys it in three steps. First the submit button opens an
 * activity for result. When that activity returns RESULT_OK, a password dialog opens. Confirming
 * the dialog posts the purchase to "PF_JIESUAN_PRICE". The loaded entity (mjiesuan) and the
 * selected price and cid are shared state. The grid click listener sets them, and the submit
 * button and purchase request read them.
 */
package com.common.mainpage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mainpage.R;
import com.common.mainpage.model.JieSuanEntity;
import com.lidroid.xutils.http.RequestParams;

public class FragmentJieSuanType extends Fragment {
	private View rootview;
	private GridView act_jiesuan_gv;
	private JieSuanAdapter adapter;
	/**
	 * Last entity from the price request; its info list backs both the adapter and the positions
	 * used by the grid click listener.
	 */
	JieSuanEntity mjiesuan;
	private TextView tv_submit;
	private TextView tv_tip;
	/**
	 * price and cid are always set together by a grid click; a null cid means nothing is selected
	 * yet.
	 */
	private String price=null;
	private String cid = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls; when it is reused it is first
		// detached from its old parent, since a view with a parent cannot be added to a container
		// again.
		if (rootview == null) {
			initview(inflater, container);
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	private void initview(LayoutInflater inflater, ViewGroup container) {
	rootview = inflater.inflate(R.layout.act_payforjiesuan, null);
	act_jiesuan_gv = (GridView) rootview.findViewById(R.id.act_jiesuan_gv);
	tv_submit = (TextView) rootview.findViewById(R.id.tv_submit);
	tv_tip = (TextView) rootview.findViewById(R.id.tv_tip);

	// initview only runs while rootview is null, so the price list is requested once per fragment
	// instance.
	inithttpdata();
	initlistener();
	}

	private void inithttpdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		// Only the callbacks of this task are used; the reference itself is never read.
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<JieSuanEntity>> task = new HttpPost<GsonObjModel<JieSuanEntity>>(
				UrlMgr.getJsonUrlByName("JIESUANPRICE"), params,
				getActivity()) {
	
			@Override
			public void onParseSuccess(GsonObjModel<JieSuanEntity> response,
					String result) {
				// Only result code "10000" fills the grid; any other code leaves the screen
				// unchanged.
				if ("10000".equals(response.code)) {
					JieSuanEntity pjiesuan=response.resultCode;
					setdata(pjiesuan);
							
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);

			}

		};

	}

	protected void setdata(JieSuanEntity pjiesuan) {
		this.mjiesuan=pjiesuan;
		// The grid and tip are replaced only when the entity is non-null and its info list has at
		// least one entry; an empty list keeps whatever was shown before.
		if (mjiesuan !=null && !"".equals(mjiesuan)&&mjiesuan.info.size()!=0) {

			adapter=new JieSuanAdapter(getActivity(), mjiesuan.info);
			act_jiesuan_gv.setAdapter(adapter);
			// An agency value of "0" selects the not-yet-purchased message; any other value is
			// inserted into the message as the level.
			if ("0".equals(mjiesuan.agency)) {
				tv_tip.setText("您还未购买任何一种结算中心.");
			} else {
				tv_tip.setText("您好,您已经购买了" + mjiesuan.agency+ "级结算中心.");

			}

		}

	}


	private void initlistener() {
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit requires a prior grid selection; request code 1000 must match the check
				// in onActivityResult for the pay dialog to open.
				if (cid==null) {					
					Toast.makeText(getActivity(), "您还未选择任何结算中心", Toast.LENGTH_SHORT).show();
				} else {
					Intent mIntent=new Intent("com.common.login.ClientAgreement");
					mIntent.putExtra("type", "agency");
					startActivityForResult(mIntent, 1000);

				}
			}
		});
		
		act_jiesuan_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clearing every entry before checking the tapped one keeps a single selection:
				// tapping position 2 after position 0 leaves only entry 2 checked, with price and
				// cid taken from entry 2.
				for(int i=0;i<parent.getCount();i++){
					mjiesuan.info.get(i).ischeck=false;
				}
				mjiesuan.info.get(position).ischeck=true;

				price=mjiesuan.info.get(position).agency_price;
				cid=mjiesuan.info.get(position).id;
				adapter.notifyDataSetInvalidated();
			}
		});
	}
	
	protected void showPayDialog() {
		// The dialog view is inflated fresh on each call; ed_psw is final so the button listener
		// can read it.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.alert_layout, null);
		TextView tvTip=(TextView) view.findViewById(R.id.alert_tip);
		final EditText ed_psw=(EditText) view.findViewById(R.id.alert_price);
		
		AlertDialog.Builder mbuild=new AlertDialog.Builder(getActivity());
		mbuild.setView(view);
		mbuild.setTitle("购买结算中心");
		tvTip.setText("您选择的是价值"+price+"的结算中心,输入密码进行购买.");
		mbuild.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty password only shows a toast; any non-empty text is sent as entered,
				// without trimming.
				if ("".equals(ed_psw.getText().toString())) {
					Toast.makeText(getActivity(), "为了您的安全,请先输入密码.", Toast.LENGTH_SHORT).show();
					
				} else {
					PFJieSuanPrice(ed_psw.getText().toString(),dialog);

				}
			}
		});
		mbuild.setNegativeButton("否", null);
		mbuild.create();
		mbuild.show();
	}

	/**
	 * Sends the selected cid, the selected price as "score" and the password; the server message
	 * is toasted either way, and the dialog is cancelled only on code "10000".
	 */
	protected void PFJieSuanPrice(String psd,final DialogInterface dialog) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("id", cid);
		params.addBodyParameter("score", price);
		params.addBodyParameter("passwd", psd);
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<String>> task = new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("PF_JIESUAN_PRICE"), params,
				getActivity()) {
	
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if ("10000".equals(response.code)) {
					Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
					dialog.cancel();
				}else{
					Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);

			}

		};

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 returning ActivityConst.RESULT_OK continues to the password dialog;
		// any other result does nothing.
		if (requestCode==1000&&resultCode==ActivityConst.RESULT_OK) {
			showPayDialog();
		}
	}
}

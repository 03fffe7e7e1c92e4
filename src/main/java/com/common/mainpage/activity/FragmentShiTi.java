/*
 * Fragment that fetches priced options from the "SHITIPRICE" URL and shows them in a grid with a
 * single selection. After picking an option and pressing submit, a dialog asks for a password and
 * a name. With both filled in, it posts the purchase to "PAYFORSHITI". The loaded entity (mstBean)
 * and the selected price and sid are shared between the load callback, the grid listener and the
 * purchase request. Code "10000" on purchase closes the host activity.
 */
package com.common.mainpage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mainpage.R;
import com.common.mainpage.model.ShiTiEntity;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class FragmentShiTi extends Fragment {
	private View rootview;
	private GridView gv_shiti;
	private ShiTiAdapter adapter;
	private TextView tv_submit;
	private ShiTiEntity mstBean;
	/**
	 * An empty string means nothing is selected; the submit button checks its length.
	 */
	private String price = "";

	private EditText ed_psw, ed_title;
	private TextView tv_tip, iv;
	private Context mcontext;
	private StringBuffer person,info;
	private String sid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view, detaching it from any old parent, as in the other fragments.
		if (rootview == null) {
			initview(inflater, container, savedInstanceState);
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		// These run on every onCreateView, including reuse, so the list is fetched again and the
		// listeners replace the ones set before.
		inithttpdata();
		initlistener();
		return rootview;
	}

	private void initview(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mcontext must be set here before inithttpdata passes it to the request.
		mcontext = getActivity();
		rootview = inflater.inflate(R.layout.act_payforshiti, null);
		gv_shiti = (GridView) rootview.findViewById(R.id.act_shiti_gv);
		tv_submit = (TextView) rootview.findViewById(R.id.tv_submit);
		iv = (TextView) rootview.findViewById(R.id.iv);
	}

	private void inithttpdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<ShiTiEntity>> task = new HttpPost<GsonObjModel<ShiTiEntity>>(
				UrlMgr.getJsonUrlByName("SHITIPRICE"), params, mcontext) {

			@Override
			public void onParseSuccess(GsonObjModel<ShiTiEntity> response,
					String result) {
				// Code "10000" stores the entity and fills the grid from its info list; other
				// codes leave the grid as it was.
				if ("10000".equals(response.code)) {
					mstBean = response.resultCode;
					setdata(mstBean.info);
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);

			}

		};

	}

	protected void setdata(List<ShiTiEntity.minfo> pinfo) {
		adapter = new ShiTiAdapter(getActivity(), pinfo);
		gv_shiti.setAdapter(adapter);
		// A shop value of "0" selects the no-shop message; any other value is shown as the level.
		if ("0".equals(mstBean.shop)) {
			iv.setText("您还未购买任何一种实体店.");
		} else {
			iv.setText("您好,您已经购买了" + mstBean.shop + "级实体店.");
		}
	}

	private void initlistener() {
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// price stays empty until a grid item is tapped, so submit cannot open the dialog
				// before a selection.
				if (price.length() == 0) {
					Toast.makeText(mcontext, "您为选择任何一种实体店", Toast.LENGTH_SHORT).show();
				} else {
					showPayDialog();
				}
			}
		});
		gv_shiti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clearing every entry, then checking the tapped one, keeps one selection: tapping
				// 1 after 3 leaves only entry 1 checked.
				for(int i=0;i<parent.getCount();i++){
					mstBean.info.get(i).ischeck=false;
				}
				mstBean.info.get(position).ischeck=true;
				
				// price and sid come from the same entry, so the request sends a matching id and
				// score.
				price = mstBean.info.get(position).shop_price;
				sid = mstBean.info.get(position).id;
				adapter.notifyDataSetInvalidated();
			}
		});

	}

	/**
	 * name comes from the dialog's title field and psd from its password field; both were checked
	 * as non-empty before this call.
	 */
	protected void PFShiTiPrice(String name, String psd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("id", sid);
		params.addBodyParameter("score", price);
		params.addBodyParameter("passwd", psd);
		params.addBodyParameter("title", name);
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<String>> task = new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("PAYFORSHITI"), params, mcontext) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// The base handler runs before the code check, then the server message is toasted
				// either way.
				super.onParseSuccess(response, result);
				if ("10000".equals(response.code)) {
					Toast.makeText(mcontext, response.message, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				} else {
					Toast.makeText(mcontext, response.message, Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);

			}

		};

	}

	protected void showPayDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(mcontext);
		View view = LayoutInflater.from(mcontext).inflate(R.layout.dl_shiti,
				null);
		// The dialog widgets are stored in fields and replaced each time the dialog opens; the
		// button listener reads these fields, so it always sees the latest dialog.
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		tv_tip.setText("您选择的是价值" + price + "的实体店.");
		ed_title = (EditText) view.findViewById(R.id.ed_title);
		ed_psw = (EditText) view.findViewById(R.id.ed_psd);
		build.setView(view);
		build.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The password is checked before the name, so only the first missing field is
				// reported; the request is sent only when both are non-empty.
				if ("".equals(ed_psw.getText().toString())) {
					Toast.makeText(mcontext, "为了您的安全,请先输入密码.", Toast.LENGTH_SHORT).show();
				} else if ("".equals(ed_title.getText().toString())) {
					Toast.makeText(mcontext, "输入您的店铺名称", Toast.LENGTH_SHORT).show();
				} else {
					PFShiTiPrice(ed_title.getText().toString(), ed_psw
							.getText().toString());

				}
			}
		});
		build.setNegativeButton("否", null);
		build.create();
		build.show();
	}

}

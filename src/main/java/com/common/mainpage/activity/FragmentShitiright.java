/*
 * Shows the user's purchased physical stores in a grid and lets them pay for one through a dialog.
 * On each onCreateView it fetches ShiTiEntity items from the "SHITI" endpoint, fills the grid, and
 * shows a notice when the list is empty. Tapping a cell opens SearchActivity for that store's id.
 * The submit button opens a dialog for a shop title and password, then posts them with the login
 * token, sid and price to "PAYFORSHITI". The root view is kept across view recreations, while the
 * request and listeners are set up again each time.
 */
package com.common.mainpage.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mainpage.R;
import com.common.mainpage.model.ShiTiEntity;
import com.common.mall.search.SearchActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class FragmentShitiright extends Fragment{
	
	private Context mcontext;
	private View rootview;
	private GridView gv_shiti;
	private TextView iv;
	private List<ShiTiEntity> mstBean;
	private ShiTiAdapter2 adapter;

	private TextView tv_submit;
	
	private TextView tv_tip;
	private EditText ed_title;
	private StringBuffer info;
	private EditText ed_psw;
	private StringBuffer person;
	private String price;
	private String sid;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// 此时 Fragment 已附加到 Activity
		mcontext = getActivity();

		// The first call inflates the tree. Later calls reuse it, so it is first detached from its
		// old parent, because adding a view that still has a parent to the new container throws.
		if (rootview == null) {
			initview(inflater, container, savedInstanceState);
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		
		// This runs on every onCreateView, so each recreation of the view fetches the list again
		// and re-attaches both listeners.
		inithttpdata();
		initlistener();
		
		return rootview;
	}
	
	/**
	 * 初始化View
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	private void initview(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Inflating with a null root means the layout's own root layout params are not applied
		// against the container.
		rootview = inflater.inflate(R.layout.act_payforshitiright,null);
		gv_shiti = (GridView) rootview.findViewById(R.id.act_shiti_gv);
		
		tv_submit = (TextView) rootview.findViewById(R.id.tv_submit);
		
		iv = (TextView) rootview.findViewById(R.id.iv);
	}
	
	/**
	 * 初始化后台数据
	 */
	private void inithttpdata() {
		
		new HttpPost<GsonObjModel<List<ShiTiEntity>>>(UrlMgr.getJsonUrlByName("SHITI"), mcontext) {

			public void onParseSuccess(GsonObjModel<List<ShiTiEntity>> response, String result) {
			
				// Only code "10000" is treated as success; any other code leaves the grid as it
				// was.
				if ("10000".equals(response.code)) {
					// The item click handler indexes this same list by grid position, which lines
					// up because the adapter is built from this list.
					mstBean = response.resultCode;

					
					setdata(mstBean);
				}
			}

			public void onParseError(GsonObjModel<String> response,	String result) {
				super.onParseError(response, result);
			}
		};
		
	}
	
	/**
	 * A new adapter is built on every load. An empty list puts a notice in iv; otherwise iv is
	 * INVISIBLE, so it keeps its space in the layout.
	 */
	protected void setdata(List<ShiTiEntity> beans) {
		
		adapter = new ShiTiAdapter2(getActivity(),beans);
		gv_shiti.setAdapter(adapter);
		
		if(beans.size()==0){
			iv.setText("您还未购买任何一种实体店.");
			iv.setVisibility(View.VISIBLE);
		}else{
			iv.setVisibility(View.INVISIBLE);
		}
		
	}

	private void initlistener() {
		//提交
		tv_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPayDialog();
			}
		});
		
		gv_shiti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				intent.putExtra("KeyWord", "");
				intent.putExtra("Shop_ID", mstBean.get(position).id);
				startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * 付款
	 */
	protected void PFShiTiPrice(String name,String psd) {
		// Five body fields are sent: the login token, the fields sid and price, and the password
		// and title typed into the dialog.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("id", sid);
		params.addBodyParameter("score", price);
		params.addBodyParameter("passwd", psd);
		params.addBodyParameter("title", name);

		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("PAYFORSHITI"), params, mcontext) {

			public void onParseSuccess(GsonObjModel<String> response,String result) {
				super.onParseSuccess(response, result);
				// Both outcomes toast the server message, but only code "10000" also finishes the
				// host activity.
				if ("10000".equals(response.code)) {
					Toast.makeText(mcontext, response.message, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				} else {
					Toast.makeText(mcontext, response.message, Toast.LENGTH_SHORT).show();
				}
			}

			public void onParseError(GsonObjModel<String> response,String result) {
				super.onParseError(response, result);
			}
		};
	}
	/**
	 * 付款 Dialog
	 */
	protected void showPayDialog() {
	
		// A new dialog is built on every click, and tv_tip, ed_title and ed_psw are re-pointed to
		// that dialog's views.
		AlertDialog.Builder build = new AlertDialog.Builder(mcontext);
		View v = LayoutInflater.from(mcontext).inflate(R.layout.dl_shiti, null);
		
		tv_tip = (TextView) v.findViewById(R.id.tv_tip);
		tv_tip.setText("您选择的是价值"+price+"的实体店.");
		
		ed_title = (EditText) v.findViewById(R.id.ed_title);
		ed_psw = (EditText) v.findViewById(R.id.ed_psd);
		
		build.setView(v);
		build.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				// The password is checked before the title, and either one being empty only shows
				// a toast. AlertDialog buttons dismiss the dialog anyway, so the user has to open
				// it again.
				if("".equals(ed_psw.getText().toString())){
					Toast.makeText(mcontext, "为了您的安全,请先输入密码.", Toast.LENGTH_SHORT).show();
				}else if("".equals(ed_title.getText().toString())){
					Toast.makeText(mcontext, "输入您的店铺名称", Toast.LENGTH_SHORT).show();
				}else{
					PFShiTiPrice(ed_title.getText().toString(),ed_psw.getText().toString());
				}
			}
		});
		// With a null listener, "否" just dismisses the dialog.
		build.setNegativeButton("否",null);
		build.create();
		build.show();
	}

}

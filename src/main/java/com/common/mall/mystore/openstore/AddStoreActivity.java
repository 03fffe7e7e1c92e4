/*
 * Form for opening a shop: the user picks a logo through PicAddMenu, cropped to 150x150, and types
 * a name and a description. On commit, the name must be non-empty and a logo must have been
 * picked. The token, title, content and logo file are then posted to ADD_NEW_SHOP. On code "10000"
 * the returned string becomes the user's shop_id and the screen closes.
 */
package com.common.mall.mystore.openstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.util.DlgUtil;
import com.common.util.PicAddMenu;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * @className AddStoreActivity 
 * @description 店面入住Activity
 */
public class AddStoreActivity extends BaseActivity {
	
	/** Logo */
	private ImageView mIvStoreLogo;
	/** 店铺名称 */
	private EditText mEdtShopName;
	/** 店铺简介 */
	private EditText mEdtShopDescribe;
	
	/** 图片名 */
	private String fileName = null;
	/** 图片菜单 */
	private PicAddMenu mPicAddMenu = new PicAddMenu();

	/**
	 * setupView needs the content view set first, since it looks up views with findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_store);
		setupView();
		setTitle("店面入住");
	}

	private void setupView() {
		mIvStoreLogo = (ImageView) findViewById(R.id.iv_store_logo);
		// The activity itself handles clicks through its onClick override.
		mIvStoreLogo.setOnClickListener(this);
		
		mEdtShopName = (EditText) findViewById(R.id.edt_store_name);
		mEdtShopDescribe = (EditText) findViewById(R.id.edt_store_describe);
		
		// 提交
		findViewById(R.id.iv_commit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The crop size of 150 by 150 is passed to PicAddMenu.
		if (R.id.iv_store_logo == v.getId()) {
			// 上传Logo
			mPicAddMenu.showMenuCutPic(AddStoreActivity.this, mIvStoreLogo, 150, 150);
		}
		else if(R.id.iv_commit == v.getId()){
			// 提交
			getServiceOpenShop();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PicAddMenu returns the cropped logo's path, or null when nothing new was picked; on null
		// the logo picked before stays.
		String file = mPicAddMenu.onActivityResult(requestCode, resultCode, data);
		if (file != null)
			fileName = file;
		// The picker's result is taken before the base class handles the same result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 开通商铺
	 */
	private void getServiceOpenShop() {

		// Both inputs are trimmed, so a name of only spaces counts as empty; the description may
		// be empty.
		String shopName = mEdtShopName.getText().toString().trim();
		String shopContent = mEdtShopDescribe.getText().toString().trim();
		
		// The name is checked before the logo, so only the first missing item is reported.
		if ("".equals(shopName)) {
			DlgUtil.showToastMessage(AddStoreActivity.this, "店铺名字没有哦");
		} else if (fileName == null) {
			DlgUtil.showToastMessage(AddStoreActivity.this, "店铺Logo没有哦");
		} else {

			RequestParams params = new RequestParams();
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("title", shopName);
			params.addBodyParameter("content", shopContent);
			// The stored path is sent as a file part of the body.
			params.addBodyParameter("pic", new File(fileName));
			new HttpPost<GsonObjModel<String>>(
					UrlMgr.getJsonUrlByName("ADD_NEW_SHOP"), params, this) {

				@Override
				public void onParseSuccess(final GsonObjModel<String> response,
						String result) {
					if ("10000".equals(response.code)) {
						// On success, resultCode carries the new shop's id as a string; any other
						// code leaves the screen open with no message from this callback.
						LoginInfo.mUserInfo.shop_id = response.resultCode;
						DlgUtil.showToastMessage(AddStoreActivity.this,
								"注册店铺成功");
						// 关闭当前页面
						AddStoreActivity.this.finish();
						
					}
				}

				// Only passes the error on to the base handler.
				@Override
				public void onParseError(final GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
				}

			};
		}
	}
}

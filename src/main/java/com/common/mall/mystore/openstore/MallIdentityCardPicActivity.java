/*
 * Lets the user pick a photo for the front and the back of an identity card and uploads both.
 * Clicking an image opens PicAddMenu for that view and records the side in mPosition. When the
 * picker returns, onActivityResult files the returned path under that side. Commit refuses to send
 * until both paths exist, then posts the token and both files; a "10000" reply shows a toast and
 * closes the screen.
 */
package com.common.mall.mystore.openstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class MallIdentityCardPicActivity extends BaseActivity {

	/**
	 * 身份认证图片
	 */
	
	private static final int POSITIVE = 50;
	/**
	 * POSITIVE and VERSO only need to differ from each other and from 0; they tag which side a
	 * picker result belongs to.
	 */
	private static final int VERSO = 60;
	private ImageView mIvPositive; // 图片：身份证正面
	private ImageView mIvVerso; // 图片：身份证反面
	private ImageView mIvCommit; // 图片：提交按钮(完成)
	String imgFilePositive; // 图片地址
	String imgFileVerso; // 图片地址
	private PicAddMenu mPicAddMenu = new PicAddMenu(); // 拍照封装类
	/**
	 * Stays 0 until an image is clicked, and while it is 0 onActivityResult stores nothing.
	 */
	private int mPosition; // 当前拍摄的是哪一面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_identity_card_pic);
		setTitle("添加照片");
		setupView();
		addListener();
	}
		
	/** 初始化控件 **/
	private void setupView() {
		mIvPositive = (ImageView) findViewById(R.id.iv_positive);
		mIvVerso = (ImageView) findViewById(R.id.iv_verso);
		mIvCommit = (ImageView) findViewById(R.id.iv_commit);
	}
	
	/** 绑定监听 **/
	public void addListener() {
		mIvPositive.setOnClickListener(this);
		mIvVerso.setOnClickListener(this);
		mIvCommit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 拍摄身份证正面
		if (v.getId() == R.id.iv_positive) {
			// Asks PicAddMenu for a 150 by 150 crop shown in mIvPositive. The side is recorded
			// here, so the result that comes back later is filed as the front.
			mPicAddMenu.showMenuCutPic(MallIdentityCardPicActivity.this, mIvPositive, 150, 150);
			mPosition = POSITIVE;
		}
		// 拍摄身份证反面
		if (v.getId() == R.id.iv_verso) {
			mPicAddMenu.showMenuCutPic(MallIdentityCardPicActivity.this, mIvVerso, 150, 150);
			mPosition = VERSO;
		}
		// 提交身份证信息
		if (v.getId() == R.id.iv_commit) {
			// Both paths start as null and are set only by onActivityResult, so the upload needs a
			// photo for each side.
			if (imgFilePositive == null || imgFileVerso == null) {
				DlgUtil.showToastMessage(MallIdentityCardPicActivity.this, "照片不能为空");
			} else {
				getServiceUploadIdentity();
			}
		}
	}
	
	/** 提交身份证照片信息 **/
	private void getServiceUploadIdentity() {
        RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		// The File objects are built from the stored paths, so the files must still exist when the
		// request is sent.
		params.addBodyParameter("identity_z", new File(imgFilePositive)); // 身份证正面
		params.addBodyParameter("identity_f", new File(imgFileVerso)); // 身份证反面
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_IDENTITY_PIC"), params, this) {
			
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				// Only code "10000" counts as success; any other code leaves the screen open and
				// shows nothing.
				if ("10000".equals(response.code)) {
					DlgUtil.showToastMessage(MallIdentityCardPicActivity.this, "上传成功,等待认证结果");
					MallIdentityCardPicActivity.this.finish();
				}
			}
		};
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PicAddMenu turns the picker result into a file path and returns null when there is no
		// usable image.
		String file = mPicAddMenu.onActivityResult(requestCode, resultCode, data);
		if (file != null) {
			if (mPosition == POSITIVE) {
				imgFilePositive = file; // 记录正面图片路径
			} else if (mPosition == VERSO) { 
				imgFileVerso = file; // 记录反面图片路径
			}
		}
		// The base class still receives every result after the path has been handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

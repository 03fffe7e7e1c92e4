/*
 * Shows the mall_edit_goods layout in BaseActivity's frame under the title 编辑宝贝; it reads no
 * extras and sends nothing.
 */
package com.common.mall.mystore.openstore;

import android.os.Bundle;

import com.common.mall.R;
import com.common.view.BaseActivity;

/**
 * 编辑宝贝：宝贝管理（MallGoodsManageActivity 及其两个碎片）打开的页面，不带参数。
 * 没有发布宝贝的接口，所以这里不向服务器发送任何东西，返回键关闭页面。
 */
public class MallEditGoodsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_edit_goods);
		setTitle("编辑宝贝");
	}
}

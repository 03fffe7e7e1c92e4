/*
 * Hosts My_OrderFragment created with "1", so the fragment's title bar is hidden under this
 * activity's own title. Before leaving through the back icon or the Back key, it calls
 * setTitleVisiable so that the shared title flag is back at "0".
 */
package com.common.trade.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.common.trade.R;
import com.common.view.BaseActivity;

@SuppressLint("NewApi")
public class New_My_Order extends BaseActivity {
	private FragmentManager fm;
	private My_OrderFragment orderfragment;
	private ImageView iv_common_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmyorder);
		setTitle("我的订单");
		initView();
	}

	private void initView() {
		fm = getSupportFragmentManager();
		orderfragment = new My_OrderFragment("1");
		fm.beginTransaction().add(R.id.mall_order_fm, orderfragment).commit();
		iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		iv_common_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderfragment.setTitleVisiable();
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			orderfragment.setTitleVisiable();

		}
		// The key is not consumed; the base class still handles Back after the flag is reset.
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Screen that only inflates its layout under the base activity; it sets no title and loads no
 * data.
 */
package com.common.myinfo.myorderhistory;

import android.os.Bundle;

import com.common.myinfo.R;
import com.common.view.BaseActivity;

/**
 * 我的订单
 */
public class MyOrderHistoryActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderhistory);
		
	}

}

package com.common.mainpage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.common.mainpage.R;
import com.common.view.BaseActivity;

/**
 * 会员中心: three tabs, radio0 and radio1 show the two packages of the home page (pmg_radio4,
 * pmg_radio5) and radio2 the points transfer (FragmentRecharge, in ll_product). Extras: "type" true offers the
 * transfer tab, "view" is the tab that opens.
 */
public class PayForVipActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private RadioButton[] mTabs;
	private View[] mPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payforvip);
		setTitle("会员中心");

		mTabs = new RadioButton[] { (RadioButton) findViewById(R.id.radio0), (RadioButton) findViewById(R.id.radio1),
				(RadioButton) findViewById(R.id.radio2) };
		// mPages[i] is the page of mTabs[i]. The two arrays must stay the same length and in the
		// same order.
		mPages = new View[] { findViewById(R.id.pmg_radio4), findViewById(R.id.pmg_radio5), findViewById(R.id.ll_product) };
		getSupportFragmentManager().beginTransaction().add(R.id.ll_product, new FragmentRecharge()).commit();

		// Without "type" set to true, the transfer tab stays hidden.
		if (!getIntent().getBooleanExtra("type", false)) {
			mTabs[2].setVisibility(View.GONE);
		}
		for (RadioButton tab : mTabs) {
			tab.setOnCheckedChangeListener(this);
		}
		// "view" must be 0, 1 or 2. Checking that tab fires onCheckedChanged, which sets the first
		// page visibility.
		mTabs[getIntent().getIntExtra("view", 0)].setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This rebuilds every page from the current checked states, so it does not matter which
		// button fired or in what order.
		for (int i = 0; i < mTabs.length; i++) {
			mPages[i].setVisibility(mTabs[i].isChecked() ? View.VISIBLE : View.GONE);
		}
	}
}

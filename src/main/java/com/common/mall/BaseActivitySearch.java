/*
 * Base for mall screens. setContentView wraps each screen's layout in the shared
 * common_base_search frame and wires that frame's title bar, whose back icon finishes the
 * activity. Subclasses must call setContentView before setTitle, because setTitle writes into
 * mTitle, which stays null until then.
 */
package com.common.mall;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 商城页面的基类：和 com.common.view.BaseActivity 一样把页面布局放进公共框架（common_base_search），
 * 框架的标题栏带返回键、标题和商城分类复选框。
 */
public class BaseActivitySearch extends FragmentActivity implements View.OnClickListener {
	protected TextView mTitle;
	protected ImageView mBack;
	protected CheckBox mChkMallClassify;
	protected RelativeLayout mRlTitleBar;
	public ViewGroup vg;// 共有的Activity部分，用于容纳子布局

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.common_base_search);
		vg = (ViewGroup) this.findViewById(R.id.linearlayout_base_search);
		// The screen's own views land inside vg, under the frame's title bar.
		getLayoutInflater().inflate(layoutResID, vg);
		mRlTitleBar = (RelativeLayout) this.findViewById(R.id.rl_search_title_bar);
		mTitle = (TextView) this.findViewById(R.id.tv_titles);
		mBack = (ImageView) this.findViewById(R.id.iv_back);
		mChkMallClassify = (CheckBox) this.findViewById(R.id.chk_mall_classify);
		mBack.setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Subclasses that override onClick must call super to keep the back icon working.
		if (R.id.iv_back == v.getId()) {
			this.finish();
		}
	}
}

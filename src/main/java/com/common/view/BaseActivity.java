package com.common.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.R;

/**
 *
 * This is the Activity base class 
 * 
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Title-bar fields; they are null until setContentView runs.
	 */
	protected TextView mTitle;
	protected View mBaseView;
	protected ImageView mBack;
	protected TextView mEdit;
	protected TextView mCancel;
	protected ImageView mIvSearch;
	protected ImageView mIvClassify;
	protected TableRow mTrSearch;
	protected EditText mEtSearch;
	public ViewGroup vg;// 共有的Activity部分，用于容纳子布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 
	 * This method is to Listener onClick Event, called from setContentView
	 * 
	 * @return void
	 */
	private void addListener() {
		// These throw NullPointerException if the inflated layout is missing any of these ids.
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mIvClassify.setOnClickListener(this);
		mIvSearch.setOnClickListener(this);
	}

	/**
	 * Only this class keeps the title-bar container; BaseFragment has none, so only this class can
	 * hide the whole bar.
	 */
	private View  layout_base_widget_title_bar;
	/**
	 * 
	 * This method is to find the title bar controls, called from
	 * setContentView
	 * 
	 */
	private void setupView() {
		mTitle = (TextView) this.findViewById(R.id.tv_common_titles);
		mBack = (ImageView) this.findViewById(R.id.iv_common_back);
		mEdit = (TextView) this.findViewById(R.id.tv_common_edit);
		mCancel = (TextView) this.findViewById(R.id.tv_common_cancel);
		mTrSearch = (TableRow) this.findViewById(R.id.tr_common_search);
		mIvClassify = (ImageView) this.findViewById(R.id.iv_common_classify);
		mIvSearch = (ImageView) this.findViewById(R.id.iv_common_search);
		mEtSearch = (EditText) this.findViewById(R.id.et_common_search);
		layout_base_widget_title_bar =this.findViewById(R.id.layout_base_widget_title_bar);
	}

	/**
	 * 
	 * This method is to set a layout for Display  addView
	 * 
	 * @param layoutResID
	 * @return void
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The layout id given is not used as the window content. It is inflated into
		// linearlayout_base inside common_base, so title-bar ids and page ids share one tree.
		super.setContentView(R.layout.common_base);
		vg = (ViewGroup) this.findViewById(R.id.linearlayout_base);
		getLayoutInflater().inflate(layoutResID, vg);
		setupView();
		// Listeners come after setupView because they need the views it finds.
		addListener();
	}

	/**
	 * Does nothing; AddOrUpdateActivity calls requestWindowFeature directly instead.
	 */
	public void requestWindowNoTitle(int featureNoTitle) {
		
	}

	
	/**
	 * 
	 * This method set the text to Titlebar
	 * 
	 * @param title
	 * @return void
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Throws NullPointerException if called before setContentView.
		mTitle.setText(title);
	}

	/**
	 * 
	 * This method is the click listener for the view
	 * 
	 * @param v
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		// Subclasses that override onClick should call super so the back button still finishes the
		// activity.
		if (R.id.iv_common_back == v.getId()) {
			this.finish();
		}
	}

	/**
	 * 
	 * This method is to set the mEdit as Visible,and mCancel ,
	 * mIvClassify as invisible
	 * 
	 * @param text
	 * @return void
	 */
	public void showEdit(String text) {
		mEdit.setText(text);
		mEdit.setVisibility(View.VISIBLE);
		mCancel.setVisibility(View.GONE);
		mIvClassify.setVisibility(View.GONE);
	}

	/**
	 * 
	 * This method is to set the mCancel as Visible,and mEdit ,
	 * mIvClassify as invisible
	 * 
	 * @param text
	 * @return void
	 */
	public void showCancel(String text) {
		mCancel.setText(text);
		mCancel.setVisibility(View.VISIBLE);
		mEdit.setVisibility(View.GONE);
		mIvClassify.setVisibility(View.GONE);
	}

	/**
	 * 
	 * This method is to set the mTrSearch as Visible,and mTitle ,
	 * mIvClassify as invisible
	 * 
	 * @return void
	 */
	public void showSearch() {
		mTitle.setVisibility(View.GONE);
		mTrSearch.setVisibility(View.VISIBLE);
		mIvClassify.setVisibility(View.GONE);
	}

	
	/**
	 * 
	 * This method is to set the mIvClassify as Visible,and mEdit ,
	 * mCancel as invisible
	 * 
	 * @return void
	 */
	public void showClassImg() {
		mIvClassify.setVisibility(View.VISIBLE);
		mEdit.setVisibility(View.GONE);
		mCancel.setVisibility(View.GONE);
	}

	public void setTitleInvisiable() {
		layout_base_widget_title_bar.setVisibility(View.GONE);
	}
}

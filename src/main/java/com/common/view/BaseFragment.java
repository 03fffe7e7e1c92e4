package com.common.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.R;

/**
 * 
 * This is the Fragment base class 
 * 
 * 
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Fragment version of BaseActivity's title bar; the fields are valid only after onCreateView.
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
	public ViewGroup vg;// 共有的部分，用于容纳子布局
	protected View mRootView;
	/**
	 * Must be set before onCreateView runs, because it names the layout inflated into vg.
	 */
	protected int mResouceID;

	/**
	 * 
	 * This method is to initialize the view and resource on the
	 * Fragment.onCreateView
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return View
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, because the returned root is attached by the fragment manager.
		mRootView = inflater.inflate(R.layout.common_base, null);
		vg = (ViewGroup) mRootView.findViewById(R.id.linearlayout_base);
		// With vg as the parent the page layout is attached to it at once, which is the point of
		// this common frame.
		inflater.inflate(mResouceID, vg);
		setupView();
		addListener();
		return mRootView;
	}

	/**
	 * 
	 * This method is to Listener onClick Event while created on the
	 * Fragment.onCreateView
	 * 
	 */
	private void addListener() {
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mIvClassify.setOnClickListener(this);
		mIvSearch.setOnClickListener(this);
	}

	/**
	 * 
	 * This method is to find the title bar controls while created on the
	 * Fragment.onCreateView
	 * 
	 */
	private void setupView() {
		// Looked up from mRootView, since the fragment's view is not attached yet at this point.
		mTitle = (TextView) mRootView.findViewById(R.id.tv_common_titles);
		mBack = (ImageView) mRootView.findViewById(R.id.iv_common_back);
		mEdit = (TextView) mRootView.findViewById(R.id.tv_common_edit);
		mCancel = (TextView) mRootView.findViewById(R.id.tv_common_cancel);
		mTrSearch = (TableRow) mRootView.findViewById(R.id.tr_common_search);
		mIvClassify = (ImageView) mRootView
				.findViewById(R.id.iv_common_classify);
		mIvSearch = (ImageView) mRootView.findViewById(R.id.iv_common_search);
		mEtSearch = (EditText) mRootView.findViewById(R.id.et_common_search);
	}

	/**
	 * Does nothing; kept to match BaseActivity.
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
	public void setTitle(CharSequence title) {
		// Unlike BaseActivity, only the title bar's text changes here; this does not override any
		// framework method.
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
}

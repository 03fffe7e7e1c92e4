package com.common.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

/**
 *
 * This is the Activity base class 
 * 
 */
public class Img2BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Like BaseActivity but extends plain Activity and uses the common_base_img2 frame, with a
	 * back button and two image buttons.
	 */
	protected TextView mTextviewTitle;
	protected View mBaseView;
	protected ImageView mImageViewBack;
	protected ImageView mImageView2;
	protected ImageView mImageView1;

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
		mImageViewBack.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView1.setOnClickListener(this);
	}


	/**
	 * 
	 * This method is to find the title bar controls, called from
	 * setContentView
	 * 
	 */
	private void setupView() {
		mTextviewTitle = (TextView) this.findViewById(R.id.tv_titles);
		mImageViewBack = (ImageView) this.findViewById(R.id.iv_back);
		mImageView2 = (ImageView) this.findViewById(R.id.iv_img2);
		mImageView1 = (ImageView) this.findViewById(R.id.iv_img1);
		
		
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
		// The layout id given is inflated into lin_base inside common_base_img2, not used as the
		// window content.
		super.setContentView(R.layout.common_base_img2);
		vg = (ViewGroup) this.findViewById(R.id.lin_base);
		getLayoutInflater().inflate(layoutResID, vg);
		setupView();
		// The three image views must exist in common_base_img2 or this throws
		// NullPointerException.
		addListener();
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
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTextviewTitle.setText(title);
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
		// Only the back button is handled; overrides must call super to keep it working and handle
		// the two image buttons themselves.
		if (R.id.iv_back == v.getId()) {
			this.finish();
		}
	}
	
	/**
	 * 
	 * This method is to setImage1 by setImageResource
	 * 
	 * @param imgID
	 * @return void
	 */
	public void setImage1(int imgID){
		// Every setImage1 and setImage2 overload needs setContentView to have run first.
		mImageView1.setImageResource(imgID);
	}
	
	/**
	 * 
	 * This method is to setImage1 by setImageBitmap
	 * 
	 * @param bitmap
	 * @return void
	 */
	public void setImage1(Bitmap bitmap){
		mImageView1.setImageBitmap(bitmap);
	}
	
	
	/**
	 * 
	 * This method is to setImage1 by setImageDrawable
	 * 
	 * @param drawable
	 * @return void
	 */
	public void setImage1(Drawable drawable){
		mImageView1.setImageDrawable(drawable);
	}
	
	/**
	 * 
	 * This method is to setImage2 by setImageResource
	 * 
	 * @param imgID
	 * @return void
	 */
	public void setImage2(int imgID){
		mImageView2.setImageResource(imgID);
	}
	
	
	/**
	 * 
	 * This method is to setImage2 by setImageBitmap
	 * 
	 * @param bitmap
	 * @return void
	 */
	public void setImage2(Bitmap bitmap){
		mImageView2.setImageBitmap(bitmap);
	}
	
	
	/**
	 * 
	 * This method is to setImage2 by setImageDrawable
	 * 
	 * @param drawable
	 * @return void
	 */
	public void setImage2(Drawable drawable){
		mImageView2.setImageDrawable(drawable);
	}
	
}

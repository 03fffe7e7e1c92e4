/*
 * Shows a QR code for the current user's id. onCreate reads the screen width, builds the bitmap
 * through QRCodeUtils, then adds an ImageView holding it to ll_image. createQRcode must run before
 * setImageview, because the latter reads the bitmap field. A failed encode leaves the field null,
 * and the image view is then added empty.
 */
package com.common.myinfo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.bean.LoginInfo;
import com.common.myinfo.R;
import com.common.view.BaseActivity;

/**
 * 二维码
 */
public class QRCodeActivity extends BaseActivity {

	private LinearLayout ll_image;
	private int width;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcodeactivity);
		setTitle("我的二维码");
		initview();
		createQRcode();
		setImageview();
	}

	private void initview() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
	}

	public Bitmap createQRcode() {
		// The id is turned into a string by concatenation. 300 is the encoder size, and the
		// cropped result can be smaller.
		bitmap = QRCodeUtils.createBitmap(LoginInfo.getMyID() + "", 300);
		if (bitmap != null) {
			return bitmap;
		} else {
			return null;
		}
	}

	private void setImageview() {
		ImageView imageview = new ImageView(this);
		// Keeps the view at least 300×300 even if the cropped bitmap is smaller.
		imageview.setMinimumWidth(300);
		imageview.setMinimumHeight(300);
		imageview.setImageBitmap(bitmap);
		ll_image.addView(imageview);
	}
}

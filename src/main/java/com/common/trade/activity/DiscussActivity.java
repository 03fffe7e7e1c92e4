/*
 * Lets the user rate a product from an order and write a comment on it, then posts both to the
 * server. onCreate reads the order ids and the product title from the launching intent. A send
 * click checks that the text is not blank before sendComment posts the request. The activity
 * closes only when the server reports success.
 */
package com.common.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.trade.R;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

public class DiscussActivity extends BaseActivity {

	private Button mBtnCommit;
	private EditText mEtComment;
	private RatingBar mRatingBar;
	/**
	 * Filled from intent extras and sent unchanged; they stay null when the extras are absent.
	 */
	private String mOrderID;
	private String mOid;
	private String mProductTitle;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_discuss);
		ViewUtils.inject(this);
		setTitle("商品评价");
		mBtnCommit = (Button) findViewById(R.id.btn_send);
		mEtComment = (EditText) findViewById(R.id.et_sendmessage);
		mRatingBar = (RatingBar) findViewById(R.id.rb_score);
		mBtnCommit.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			mOrderID = intent.getStringExtra("Order_ID");
			mOid = intent.getStringExtra("Oid");
			mProductTitle = intent.getStringExtra("Proudct_Title");

			// The title label is set only when this extra is present; otherwise the layout's own
			// text stays.
			if (mProductTitle != null) {
				TextView tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
				tvProductTitle.setText(mProductTitle);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			// Because of trim, text made only of whitespace counts as empty, and the trimmed text
			// is also what gets sent.
			if (mEtComment.getText().toString().trim().length() == 0) {
				DlgUtil.showToastMessage(this, "评论的信息不能为空哦...");
			} else
				sendComment();
		}
	}

	private void sendComment() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LoginInfo.getToken());
		// send the rating the user chose, not the bar's star capacity
		requestParams.addBodyParameter("star", (int) mRatingBar.getRating() + "");
		requestParams
				.addBodyParameter("contents", mEtComment.getText().toString().trim());
		requestParams.addBodyParameter("order_id", mOrderID);
		requestParams.addBodyParameter("oid", mOid);
		new HttpPost<GsonObjModel<String>>(
				UrlMgr.getJsonUrlByName("PRODUCT_DISCUSS"), requestParams, this) {

			@Override
			public void onParseSuccess(final GsonObjModel<String> response,
					String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(DiscussActivity.this, "商品评论发送成功！");
					// Hides the soft keyboard that the comment box opened before the activity
					// finishes.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					finish();
				} else {
					// On failure the activity stays open with the text intact, so the user can
					// send again.
					DlgUtil.showToastMessage(DiscussActivity.this, "商品评论发送发送失败:"
							+ response.message);
				}
			}

			@Override
			public void onParseError(final GsonObjModel<String> response, String result) {
				// Parse errors get only the base HttpPost handling.
				super.onParseError(response, result);

			}
		};
	}

}

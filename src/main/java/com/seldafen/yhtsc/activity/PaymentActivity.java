/*
 * Shows a fixed grid of six bill-payment and record entries. onCreate calls initActivity to find
 * the grid and attach a click listener, then initData to build a GridAdapter filled with PayItem
 * entries and hand it to the grid. GridAdapter.setViewValue fills each cell by view id: the image
 * from pic, and the text fields from title and desc. A tap looks up the PayItem at that position
 * and reads its url.
 */
package com.seldafen.yhtsc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.model.ModelBase;
import com.common.util.BitmapHelp;
import com.common.view.BaseActivity;
import com.seldafen.yhtsc.R;

public class PaymentActivity extends BaseActivity {

	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_grid);
		initActivity();
		initData();
	}

	private void initActivity() {
		setTitle("便民缴费");
		mGridView = (GridView) findViewById(R.id.common_gridview);
		// The listener is attached before mAdapter exists. It reads mAdapter only on a click, and
		// by then initData has already assigned it.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The position indexes mListData directly, in the order items were added; tapping
				// the third cell (position 2) gives id 3, 交电费.
				PayItem item = mAdapter.mListData.get(position);
				String url = item.url;
			}
		});

	}

	private GridAdapter mAdapter;

	private void initData() {
		mAdapter = new GridAdapter(this);
		// A single variable is reused, but each entry gets a new PayItem before its fields are
		// set, so the list holds six separate objects.
		PayItem item = null;
		item = new PayItem();
		item.id = 1;
		item.desc = "手机话费随时充值";
		item.title = "话费充值";
		item.pic = "assets/pic/1_06.png";
		mAdapter.mListData.add(item);
		item = new PayItem();
		item.id = 2;
		item.desc = "手机交水费方便";
		item.title = "交水费";
		item.pic = "assets/pic/1_17.png";
		mAdapter.mListData.add(item);

		item = new PayItem();
		item.id = 3;
		item.desc = "随时不用跑银行";
		item.title = "交电费";
		item.pic = "assets/pic/1_04.png";
		mAdapter.mListData.add(item);
		item = new PayItem();
		item.id = 4;
		item.desc = "随时不用跑银行";
		item.title = "燃气费";
		item.pic = "assets/pic/1_09.png";
		mAdapter.mListData.add(item);

		item = new PayItem();
		item.id = 5;
		item.desc = "违章信息一目了然";
		item.title = "话费记录";
		item.pic = "assets/pic/1_14.png";
		mAdapter.mListData.add(item);
		item = new PayItem();
		item.id = 6;
		item.desc = "实时天气随时共享";
		item.title = "充值记录";
		item.pic = "assets/pic/1_20.png";
		mAdapter.mListData.add(item);
		// The adapter is attached only after all six entries are added, so the grid's first layout
		// already sees the full list.
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 描述：适配器
	 */
	class GridAdapter extends MySimpleAdaper<PayItem> {

		public GridAdapter(Context context) {
			// Gives the base adapter the cell layout that is used for every grid item.
			super(context, R.layout.payment_gridview_item);
		}

		@Override
		public boolean setViewValue(View v, PayItem dataSet, int position) {
			// The child views are matched by id. A view with any other id is left unchanged, yet
			// true is still returned for it.
			if (v.getId() == R.id.iv_common_image) {
				// The same pic path is passed as both of the last two arguments.
				BitmapHelp.displayOnImageView(PaymentActivity.this,
						(ImageView) v, dataSet.pic, dataSet.pic);
			} else if (v.getId() == R.id.tv_common_title) {
				((TextView) v).setText(dataSet.title);
			} else if (v.getId() == R.id.tv_common_desc) {
				((TextView) v).setText(dataSet.desc);
			}
			return true;
		}

	}

	/**
	 * 描述：item
	 */
	class PayItem extends ModelBase {
		/** 标题. */
		public String title;
		/** 描述标签. */
		public String desc;
		/** 图片地址. */
		public String pic;
		/** Web需要加载的Url地址. */
		public String url;
		/** ID. */
		public int id;
	}

	/** 当前城市. */
	private String city = "上海市";

	/** 当前省份. */
	private String province = "上海市";
}

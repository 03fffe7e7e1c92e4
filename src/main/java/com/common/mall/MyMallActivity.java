/*
 * Shows a shop screen filled from one JSON request. When the response parses, its ad entries go
 * through mHandler into an ad pager. Its top-class list fills a grid in a drop-down popup, which
 * opens when mChkMallClassify is unchecked. Three product lists fill four fixed top slots (A–D),
 * five fixed lower slots (E–I) and a row of inflated recommended items. The lists are kept in
 * fields so onClick can map each tapped slot to a list index and, after a login-token check, open
 * MallProductDetailActivity with that product. Until the response arrives the lists are null, so
 * slot taps do nothing beyond the login check.
 */
package com.common.mall;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.mall.adapter.BtnGridViewAdapter;
import com.common.mall.model.MallEntity;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.model.json.ADbarInfo;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyMallActivity extends BaseActivitySearch {
	/**
	 * One inflated recommended-item view per boutique product, in list order; filled by
	 * initRecommend.
	 */
	View[] views;
	private LinearLayout mLinMallGoodsA; // 商品A
	private LinearLayout mLinMallGoodsB; // 商品B
	private LinearLayout mLinMallGoodsC; // 商品C
	private LinearLayout mLinMallGoodsD; // 商品D
	private LinearLayout mLinMallGoodsE; // 商品E
	private LinearLayout mLinMallGoodsF; // 商品F
	private LinearLayout mLinMallGoodsG; // 商品G
	private LinearLayout mLinMallGoodsH; // 商品H
	private LinearLayout mLinMallGoodsI; // 商品I

	/**
	 * Backs slots A–D at indices 0–3; null until the mall response is parsed.
	 */
	private List<ProductEntity> mProductTop; // 顶部一口价
	private List<ProductEntity> mProductContent; // 下面一口价
	/**
	 * Recommended products shown in the tools row; its first entry also backs the lin_mall_goods_j
	 * branch of onClick.
	 */
	private List<ProductEntity> mBoutique;

	private PopupWindow mPopupWindowClassify; // 商城选择分类面板的弹出框
	private View mClassifyView;
	private GridView mClassGridView; // 分类弹出框界面的GridView布局
	private BtnGridViewAdapter mGridViewAdapter;

	/**
	 * Shared by every slot tap; each branch replaces it with a new Intent before starting the
	 * detail screen.
	 */
	private Intent mIntent;

	/**
	 * Created in initTopClass and used by initRecommend, so the response callback must call
	 * initTopClass first or inflation here would fail.
	 */
	private LayoutInflater inflater;
	/**
	 * setupView must run before addListener, because the listeners are attached to the views it
	 * looks up. initData goes last because its callback writes into views of this layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mall);
		setupView();

		addListener();

		setTitle("钓鱼商城");

		initData();
	}
	/**
	 * Inflates one item per boutique product and appends it to the tools layout after whatever
	 * that layout already holds, recording each item in views. It expects a non-null list and the
	 * inflater set by initTopClass. Each item's id is set to its index, so the ids run from 0 to
	 * size−1.
	 */
	private void initRecommend(List<ProductEntity> boutique) {
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
		views = new View[boutique.size()];
		for (int i = 0; i < boutique.size(); i++) {
			View view = inflater.inflate(R.layout.mall_recommend_item, null);
			view.setId(i);
			// The loop variable cannot be captured by the listener, so the index is copied into a
			// final local; each item then opens its own product.
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyMallActivity.this,MallProductDetailActivity.class);
					intent.putExtra("Product", boutique.get(position));
					startActivity(intent);
				}
			});
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_mall_goods_title_left); // 商品标题
			tvTitle.setText(boutique.get(i).title);
			ImageView ivPic = (ImageView) view.findViewById(R.id.iv_mall_goods_pic_left); // 商品图片
			BitmapHelp.displayLocalImg (this, ivPic, boutique.get(i).pic);
			TextView tvFreight = (TextView) view
					.findViewById(R.id.tv_freight);
			
			// Zero freight shows the free-shipping label. Any other value is printed with pattern
			// "0", meaning no decimal places, followed by the 元 suffix; for example, freight 8
			// gives "8元".
			if (boutique.get(i).freight==0) {
				tvFreight.setText("免运费");
			} else {
				DecimalFormat df = new DecimalFormat("0");

				tvFreight.setText(df.format(boutique.get(i).freight)+"元");
			}
			
			TextView tvPrice = (TextView) view
					.findViewById(R.id.tv_price);
			new DecimalFormat("0");

			// Items are appended in list order, and views[i] holds the same view that was added at
			// position i.
			toolsLayout.addView(view);
			views[i] = view;
		}
	}
	/**
	 * Looks up the nine fixed product slots; addListener needs these to be non-null.
	 */
	public void setupView() {
		mLinMallGoodsA = (LinearLayout) findViewById(R.id.lin_mall_goods_a);
		mLinMallGoodsB = (LinearLayout) findViewById(R.id.lin_mall_goods_b);
		mLinMallGoodsC = (LinearLayout) findViewById(R.id.lin_mall_goods_c);
		mLinMallGoodsD = (LinearLayout) findViewById(R.id.lin_mall_goods_d);
		mLinMallGoodsE = (LinearLayout) findViewById(R.id.lin_mall_goods_e);
		mLinMallGoodsF = (LinearLayout) findViewById(R.id.lin_mall_goods_f);
		mLinMallGoodsG = (LinearLayout) findViewById(R.id.lin_mall_goods_g);
		mLinMallGoodsH = (LinearLayout) findViewById(R.id.lin_mall_goods_h);
		mLinMallGoodsI = (LinearLayout) findViewById(R.id.lin_mall_goods_i);
	}

	public void addListener() {
		mLinMallGoodsA.setOnClickListener(this);
		mLinMallGoodsB.setOnClickListener(this);
		mLinMallGoodsC.setOnClickListener(this);
		mLinMallGoodsD.setOnClickListener(this);
		mLinMallGoodsE.setOnClickListener(this);
		mLinMallGoodsF.setOnClickListener(this);
		mLinMallGoodsG.setOnClickListener(this);
		mLinMallGoodsH.setOnClickListener(this);
		mLinMallGoodsI.setOnClickListener(this);
	}

	// 当PopupWindow隐藏的时候判断复选按钮为选中状态
	private void isDismissPopup() {
		mPopupWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mChkMallClassify.setChecked(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

 		// 顶部左侧A部分点击事件
		if (v.getId() == R.id.lin_mall_goods_a) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductTop != null && mProductTop.size() >= 1) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductTop.get(0));
				startActivity(mIntent);
			}
		}

		// 顶部左侧B部分点击事件
		if (v.getId() == R.id.lin_mall_goods_b) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductTop != null && mProductTop.size() >= 2) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductTop.get(1));
				startActivity(mIntent);
			}
		}

		// 顶部左侧C部分点击事件
		if (v.getId() == R.id.lin_mall_goods_c) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductTop != null && mProductTop.size() >= 3) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductTop.get(2));
				startActivity(mIntent);
			}
		}

		// 顶部左侧D部分点击事件
		if (v.getId() == R.id.lin_mall_goods_d) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductTop != null && mProductTop.size() >= 4) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductTop.get(3));
				startActivity(mIntent);
			}
		}

		// 下面商品E部分点击事件
		if (v.getId() == R.id.lin_mall_goods_e) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductContent != null && mProductContent.size() >= 1) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductContent.get(0));
				startActivity(mIntent);
			}
		}

		// 下面商品F部分点击事件
		if (v.getId() == R.id.lin_mall_goods_f) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductContent != null && mProductContent.size() >= 2) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductContent.get(1));
				startActivity(mIntent);
			}
		}

		// 下面商品G部分点击事件
		if (v.getId() == R.id.lin_mall_goods_g) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductContent != null && mProductContent.size() >= 3) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductContent.get(2));
				startActivity(mIntent);
			}
		}

		// 下面商品H部分点击事件
		if (v.getId() == R.id.lin_mall_goods_h) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductContent != null && mProductContent.size() >= 4) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductContent.get(3));
				startActivity(mIntent);
			}
		}

		// 下面商品I部分点击事件
		if (v.getId() == R.id.lin_mall_goods_i) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mProductContent != null && mProductContent.size() >= 5) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mProductContent.get(4));
				startActivity(mIntent);
			}
		}

		// Opens the first recommended product, under the same login and size checks as the other
		// slots.
		if (v.getId()==R.id.lin_mall_goods_j) {
			if (!LoginInfo.checkToken("请您登录", this)) {
				return;
			}
			if (mBoutique != null && mBoutique.size() >= 1) {
				mIntent = new Intent(this, MallProductDetailActivity.class);
				mIntent.putExtra("Product", mBoutique.get(0));
				startActivity(mIntent);
			}
		}
	}

	/**
	 * The constructor passes focusable false, then setFocusable(true) turns focus on, so the popup
	 * takes touch and key input. A non-null background drawable is set because PopupWindow needs
	 * one for outside touches to dismiss it on older platform releases.
	 */
	private void createClassifyPop(View view) {
		mPopupWindowClassify = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		
		// 设置PopupWindow的背景
		mPopupWindowClassify.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		mPopupWindowClassify.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		mPopupWindowClassify.setFocusable(true);
		// Alpha 210 out of 255 leaves the panel's background about 82% opaque.
		view.getBackground().setAlpha(210);
	}

	/**
	 * Builds the category popup from the response's top-class list. It creates the shared
	 * inflater, the popup, the checkbox-to-popup wiring and the grid adapter, which also receives
	 * the popup.
	 */
	private void initTopClass(List<ProductClassEntity> datas) {
		inflater = LayoutInflater.from(this);
		mClassifyView = inflater.inflate(
				R.layout.mall_popup_window_classify, null);
		createClassifyPop(mClassifyView);
		mChkMallClassify
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking opens the panel below mRlTitleBar. Checking does nothing
						// here; the dismiss listener is what checks the box again.
						if (!isChecked) {
							mPopupWindowClassify.showAsDropDown(mRlTitleBar);
						}
					}
				});
		isDismissPopup();

		mClassGridView = (GridView) mClassifyView
				.findViewById(R.id.grid_view);
		mGridViewAdapter = new BtnGridViewAdapter(this, datas,mPopupWindowClassify);
		mClassGridView.setAdapter(mGridViewAdapter);
	}

	/**
	 * Creating the anonymous HttpGet with the QUERY_MALL URL and this activity is the whole
	 * request step here. onParseSuccess receives the parsed MallEntity in response.resultCode.
	 */
	private void initData() {
		new HttpGet<GsonObjModel<MallEntity>>(
				UrlMgr.getJsonUrlByName("QUERY_MALL"), this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<MallEntity> response, String result) {
				// The ad entries go to mHandler as a message, so the banner is built when the
				// handler's thread processes it, not inside this callback.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = response.resultCode;
				mHandler.sendMessage(msg);

				// Order matters: initTopClass creates the inflater that initRecommend uses. Each
				// list is stored in its field before its slots are filled, so onClick sees the
				// same data the slots show.
				initTopClass(response.resultCode.top_class);
				mProductTop = response.resultCode.content_class;
				initTopProduct(mProductTop);
				mProductContent = response.resultCode.product;
				initContentProduct(mProductContent);
				mBoutique = response.resultCode.boutique;
				initRecommend(mBoutique);
			}
		};
	}

	private void initContentProduct(List<ProductEntity> contentProducts) {

		if (contentProducts != null && contentProducts.size() >= 1) {
			((TextView) findViewById(R.id.tv_product_title_e))
					.setText(contentProducts.get(0).title);
			((TextView) findViewById(R.id.tv_product_desc_e))
					.setText(contentProducts.get(0).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_e),
					contentProducts.get(0).pic);
		} else {
			findViewById(R.id.tv_product_title_e).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_e).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_e).setVisibility(View.INVISIBLE);
		}

		if (contentProducts != null && contentProducts.size() >= 2) {
			((TextView) findViewById(R.id.tv_product_title_f))
					.setText(contentProducts.get(1).title);
			((TextView) findViewById(R.id.tv_product_desc_f))
					.setText(contentProducts.get(1).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_f),
					contentProducts.get(1).pic);
		} else {
			findViewById(R.id.tv_product_title_f).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_f).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_f).setVisibility(View.INVISIBLE);
		}

		if (contentProducts != null && contentProducts.size() >= 3) {
			((TextView) findViewById(R.id.tv_product_title_g))
					.setText(contentProducts.get(2).title);
			((TextView) findViewById(R.id.tv_product_desc_g))
					.setText(contentProducts.get(2).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_g),
					contentProducts.get(2).pic);
		} else {
			findViewById(R.id.tv_product_title_g).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_g).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_g).setVisibility(View.INVISIBLE);
		}

		if (contentProducts != null && contentProducts.size() >= 4) {
			((TextView) findViewById(R.id.tv_product_title_h))
					.setText(contentProducts.get(3).title);
			((TextView) findViewById(R.id.tv_product_desc_h))
					.setText(contentProducts.get(3).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_h),
					contentProducts.get(3).pic);
		} else {
			findViewById(R.id.tv_product_title_h).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_h).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_h).setVisibility(View.INVISIBLE);
		}

		if (contentProducts != null && contentProducts.size() >= 5) {
			((TextView) findViewById(R.id.tv_product_title_i))
					.setText(contentProducts.get(4).title);
			((TextView) findViewById(R.id.tv_product_desc_i))
					.setText(contentProducts.get(4).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_i),
					contentProducts.get(4).pic);
		} else {
			findViewById(R.id.tv_product_title_i).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_i).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills top slots A–D from indices 0–3, hiding a slot's three views when the list is too short
	 * or null; for example, an empty list hides all four.
	 */
	private void initTopProduct(List<ProductEntity> topProducts) {
		if (topProducts != null && topProducts.size() >= 1) {
			((TextView) findViewById(R.id.tv_product_title_a))
					.setText(topProducts.get(0).title);
			((TextView) findViewById(R.id.tv_product_desc_a))
					.setText(topProducts.get(0).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_a),
					topProducts.get(0).pic);
		} else {
			findViewById(R.id.tv_product_title_a).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_a).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_a).setVisibility(View.INVISIBLE);
		}

		if (topProducts != null && topProducts.size() >= 2) {
			((TextView) findViewById(R.id.tv_product_title_b))
					.setText(topProducts.get(1).title);
			((TextView) findViewById(R.id.tv_product_desc_b))
					.setText(topProducts.get(1).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_b),
					topProducts.get(1).pic);
		} else {
			findViewById(R.id.tv_product_title_b).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_b).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_b).setVisibility(View.INVISIBLE);
		}

		if (topProducts != null && topProducts.size() >= 3) {
			((TextView) findViewById(R.id.tv_product_title_c))
					.setText(topProducts.get(2).title);
			((TextView) findViewById(R.id.tv_product_desc_c))
					.setText(topProducts.get(2).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_c),
					topProducts.get(2).pic);
		} else {
			findViewById(R.id.tv_product_title_c).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_c).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_c).setVisibility(View.INVISIBLE);
		}

		if (topProducts != null && topProducts.size() >= 4) {
			((TextView) findViewById(R.id.tv_product_title_d))
					.setText(topProducts.get(3).title);
			((TextView) findViewById(R.id.tv_product_desc_d))
					.setText(topProducts.get(3).content);
			BitmapHelp.displayLocalImg (this, (ImageView) findViewById(R.id.iv_product_d),
					topProducts.get(3).pic);
		} else {
			findViewById(R.id.tv_product_title_d).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_product_desc_d).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_product_d).setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Created when the activity is constructed, so it handles messages on that thread's looper. It
	 * ignores msg.what and casts msg.obj to the MallEntity sent from onParseSuccess.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ADViewPagerUtil adViewPagerUtil = new ADViewPagerUtil(
					MyMallActivity.this, R.id.viewpager_title, R.id.ll_img);
			MallEntity mall = (MallEntity) msg.obj;
			List<ADbarInfo> adbar = new ArrayList<ADbarInfo>();
			// Copies the id, pic, title and link of each shop ad into a new ADbarInfo, keeping the
			// order. The list then goes to the pager helper bound to the viewpager_title and
			// ll_img views.
			for (int i = 0; i < mall.shop_ad.size(); i++) {
				ADbarInfo aDbarInfo = new ADbarInfo();
				aDbarInfo.id = mall.shop_ad.get(i).id;
				aDbarInfo.pic = mall.shop_ad.get(i).pic;
				aDbarInfo.title = mall.shop_ad.get(i).title;
				aDbarInfo.link = mall.shop_ad.get(i).link;
				adbar.add(aDbarInfo);
			}
			adViewPagerUtil.initViewPager(adbar);
			super.handleMessage(msg);
		}
	};
}

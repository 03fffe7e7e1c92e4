/*
 * Shows one shop: a ListView carries two inflated header views, the first holding the logo, the
 * name and three tab buttons, while the fl_body container switches between the home, all-goods and
 * new-goods fragments. onCreate wires the headers through setupView, rounds the layout's logo,
 * selects tab 0 and then posts the store-info request, whose reply fills in the name and logo.
 * Each tab switch runs clearSelectionState and hideFragments before styling and showing the chosen
 * tab, so for indexes 0 to 2 one fragment and one tab style end up visible. The shop id always
 * comes from the intent extra "shop_id" and is handed to the goods fragments and to the search and
 * classify screens.
 */
package com.common.mall.mystore.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.mall.model.EntityStoreProducts;
import com.common.mall.mystore.index.fragment.FraMallAllGoods;
import com.common.mall.mystore.index.fragment.FraMallNewGoods;
import com.common.mall.mystore.index.fragment.FraShopHome;
import com.common.mall.productClass.ProductClassActivity;
import com.common.mall.search.SearchActivity;
import com.common.util.BitmapHelp;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

/**
 * 功能描述：商店详情界面
 */
public class MallStoreDetailActivity extends BaseActivity {

	/* 商铺详情信息对象 */
	public EntityStoreProducts entityStoreProducts;
	
	/**
	 * Never changed here, so the store request always asks for page 1, with a fixed page size of
	 * 20.
	 */
	private int mPageNumber = 1;
	private ListView mLvMallStore;
	private ImageView mIvMallStoreLogo;
	private ImageView mIvStoreHomeNo;
	private ImageView mIvAllGoodsNo;
	private ImageView mIvNewGoodsNo;
	private TextView mTvStoreName;
	private LinearLayout mLinMallStoreHome;	// 店铺首页
	private LinearLayout mLinMallAllGoods;	// 全部商品
	private LinearLayout mLinMallNewGoods;	// 最新商品
	// 碎片切换的选项卡使用的控件
	private TextView mTvA;
	private TextView mTvB;
	private TextView mTvC;
	private TextView mTvLineOne;
	private TextView mTvLineTwo;
	private TextView mTvLineThree;
	
	/**
	 * Each fragment is created the first time its tab is chosen and kept afterwards; null means
	 * that tab has not been opened yet, which both setTabSelection and hideFragments test.
	 */
	private FraShopHome mFraMallStoreHome;		// 店铺首页的碎片对象
	private FraMallAllGoods mFraMallAllGoods;	// 全部商品的碎片对象
	private FraMallNewGoods mFraMallNewGoods;	// 最新商品的碎片对象

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_store_detail);
		showSearch();
		showClassImg();

		View storeHeadView = LayoutInflater.from(this).inflate(R.layout.item_mall_store_head, null);
		View storeBodyView = getLayoutInflater().inflate(R.layout.item_mall_store_body, null);
		// setupView has to run before the addHeaderView calls and the logo rounding, because it is
		// what assigns mLvMallStore and mIvMallStoreLogo.
		setupView(storeHeadView, storeBodyView);
		// Passing false makes each header non-selectable as a list row; the tab layouts inside it
		// still get their own clicks.
		mLvMallStore.addHeaderView(storeHeadView, null, false);
		mLvMallStore.addHeaderView(storeBodyView, null, false);

		Drawable drawable = mIvMallStoreLogo.getDrawable();
		// Replaces the layout's logo with a 100x100 bitmap whose corners are cut to a radius of 10
		// px.
		mIvMallStoreLogo.setImageBitmap(createFramedPhoto(100, 100, drawable , 10));
		
		// With a null adapter the two headers still show, since ListView wraps them in its header
		// adapter; the list has no rows of its own.
		mLvMallStore.setAdapter(null);
		// The tabs, search and classify take the shop id from the intent, so they work before the
		// store info arrives.
		setTabSelection(0);
		// The reply arrives later through the HttpPost callback, after the first tab is already on
		// screen.
		getServiceStoreProductsInfo();
	}

	/**获取店铺详情信息*/
	private void getServiceStoreProductsInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("shop_id", getIntent().getStringExtra("shop_id"));
		requestParams.addBodyParameter("pageNumber", String.valueOf(this.mPageNumber));
		requestParams.addBodyParameter("pageSize", "20");
		// The HttpPost is not kept in a field; its outcome is handled only in onParseSuccess.
		new HttpPost<GsonObjModel<EntityStoreProducts>>(UrlMgr.getJsonUrlByName("STORE_PRODUCTSINFO"),requestParams, this){
			@Override
			public void onParseSuccess(GsonObjModel<EntityStoreProducts> model, String message) {
				// Only code "10000" counts as success. Any other code leaves entityStoreProducts
				// null, and the name and logo unset.
				if ("10000".equals(model.code)) {
					entityStoreProducts = model.resultCode;
					// Assumes a successful reply always carries a non-null shops object.
					mTvStoreName.setText(entityStoreProducts.shops.title);
					BitmapHelp.displayOnImageView(MallStoreDetailActivity.this, mIvMallStoreLogo, entityStoreProducts.shops.pic,
							R.drawable.forum_fish_skill, R.drawable.forum_fish_skill);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first; the branches below only act on the tab, search and
		// classify ids.
		super.onClick(v);
		if (v.getId() == R.id.lin_mall_store_home) { // 店铺首页
			this.setTabSelection(0);
		} else if (v.getId() == R.id.lin_mall_all_goods) { // 全部商品
			this.setTabSelection(1);
		} else if (v.getId() == R.id.lin_mall_new_goods) { // 最新商品
			this.setTabSelection(2);
		} else if (v.getId() == R.id.iv_common_search) { // 搜索
			Intent i = new Intent(this, SearchActivity.class);
			// That activity's extra key is "Shop_ID", not "shop_id".
			i.putExtra("Shop_ID", getIntent().getStringExtra("shop_id"));
			i.putExtra("KeyWord", this.mEtSearch.getText().toString());
			startActivity(i);
		} else if (v.getId() == R.id.iv_common_classify) { // 分类
			Intent i = new Intent(this, ProductClassActivity.class);
			i.putExtra("Shop_ID", getIntent().getStringExtra("shop_id"));
			startActivity(i);
		}
	}
	
	/**根据传入的参数切换选中的选项卡及其碎片*/
	public void setTabSelection(int index) {
		// 每次选中之前先清除掉上次的选中状态
		this.clearSelectionState();
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		// 先隐藏掉所有的碎片，防止重叠
		this.hideFragments(fragmentTransaction);
		// An index outside 0 to 2 matches no case, so every fragment stays hidden and no tab is
		// styled when the transaction commits.
		switch (index) {
		case 0:// 显示店铺首页碎片
			// 当选中店铺首页时，按钮的样式
			mTvLineOne.setVisibility(TextView.VISIBLE);	
			if (mFraMallStoreHome == null) {
				mFraMallStoreHome = new FraShopHome();
				fragmentTransaction.add(R.id.fl_body, mFraMallStoreHome);
			} else {
				// 如果mFraMallStoreHome不为空，则直接将它显示出来
				fragmentTransaction.show(mFraMallStoreHome);
			}
			mIvStoreHomeNo.setImageResource(R.drawable.ic_mall_store_homes);
			mTvA.setTextColor(Color.parseColor("#1ca8fa"));
			break;
		case 1:// 显示全部商品碎片
			// 当选中全部商品时，按钮的样式
			mTvLineTwo.setVisibility(TextView.VISIBLE);
			if (mFraMallAllGoods == null) {
				mFraMallAllGoods = new FraMallAllGoods();
				fragmentTransaction.add(R.id.fl_body, mFraMallAllGoods);
			} else {
				// 如果mFraMallAllGoods不为空，则直接将它显示出来
				fragmentTransaction.show(mFraMallAllGoods);
			}
			mTvB.setTextColor(Color.parseColor("#1ca8fa"));
			// 把店铺id传给碎片，用于加载商品
			mFraMallAllGoods.setShopId(getIntent().getStringExtra("shop_id"));
			mIvAllGoodsNo.setImageResource(R.drawable.ic_mall_all_goodss);
			break;
		case 2:// 显示最新商品样式
			// 当选中最新商品时，按钮的样式
			mTvLineThree.setVisibility(TextView.VISIBLE);
			if (mFraMallNewGoods == null) {
				mFraMallNewGoods = new FraMallNewGoods();
				fragmentTransaction.add(R.id.fl_body, mFraMallNewGoods);
			} else {
				// 如果mFraMallNewGoods不为空，则直接将它显示出来
				fragmentTransaction.show(mFraMallNewGoods);
			}
			mTvC.setTextColor(Color.parseColor("#1ca8fa"));
			// 把店铺id传给碎片，用于加载商品
			mFraMallNewGoods.setShopId(getIntent().getStringExtra("shop_id"));
			mIvNewGoodsNo.setImageResource(R.drawable.ic_mall_new_goodss);
			break;
		}
		// Without this commit none of the hide, show or add calls above take effect.
		fragmentTransaction.commit();
	}

    /** 将所有的Fragment都置为隐藏状态。 */
	private void hideFragments(FragmentTransaction transaction) {
		// 如果此Fragment不为空，就将它隐藏起来
		if (mFraMallStoreHome != null) {
			// The null checks skip tabs that have never been opened, since those fragments were
			// never added.
			transaction.hide(mFraMallStoreHome);
		}
		if (mFraMallAllGoods != null) {
			transaction.hide(mFraMallAllGoods);
		}
		if (mFraMallNewGoods != null) {
			transaction.hide(mFraMallNewGoods);
		}
	}
	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelectionState() {
		// 隐藏tab的横线
		mTvLineOne.setVisibility(TextView.INVISIBLE);
		mTvLineTwo.setVisibility(TextView.INVISIBLE);
		mTvLineThree.setVisibility(TextView.INVISIBLE);

		// These are the unselected icons; setTabSelection then sets the chosen tab's highlighted
		// icon.
		mIvStoreHomeNo.setImageResource(R.drawable.ic_mall_store_home);
		mIvAllGoodsNo.setImageResource(R.drawable.ic_mall_all_goods);
		mIvNewGoodsNo.setImageResource(R.drawable.ic_mall_new_goods);
		mTvA.setTextColor(this.getResources().getColor(R.color.txt_black));
		mTvB.setTextColor(this.getResources().getColor(R.color.txt_black));
		mTvC.setTextColor(this.getResources().getColor(R.color.txt_black));
	}

	public void setupView(View storeHeadView, View storeBodyView) {
		
		// All tab and logo widgets live in the shop header (storeHeadView); the body header is not
		// searched for any view.
		mIvMallStoreLogo = (ImageView) storeHeadView.findViewById(R.id.iv_store_logo);
		mIvStoreHomeNo = (ImageView) storeHeadView.findViewById(R.id.iv_store_home_no);
		mIvAllGoodsNo = (ImageView) storeHeadView.findViewById(R.id.iv_all_goods_no);
		mIvNewGoodsNo = (ImageView) storeHeadView.findViewById(R.id.iv_new_goods_no);

		mTvStoreName = (TextView) storeHeadView.findViewById(R.id.tv_mall_store_name);
		
		mLinMallStoreHome = (LinearLayout) storeHeadView.findViewById(R.id.lin_mall_store_home);
		mLinMallAllGoods = (LinearLayout) storeHeadView.findViewById(R.id.lin_mall_all_goods);
		mLinMallNewGoods = (LinearLayout) storeHeadView.findViewById(R.id.lin_mall_new_goods);
		mLinMallStoreHome.setOnClickListener(this);
		mLinMallAllGoods.setOnClickListener(this);
		mLinMallNewGoods.setOnClickListener(this);

		mTvLineOne = (TextView) storeHeadView.findViewById(R.id.line_one);
		mTvLineTwo = (TextView) storeHeadView.findViewById(R.id.line_two);
		mTvLineThree = (TextView) storeHeadView.findViewById(R.id.line_three);
		mTvA = (TextView) storeHeadView.findViewById(R.id.tva);
		mTvB = (TextView) storeHeadView.findViewById(R.id.tvb);
		mTvC = (TextView) storeHeadView.findViewById(R.id.tvc);
		
		// The list is looked up in the activity layout, not in either header.
		mLvMallStore = (ListView) this.findViewById(R.id.lv_mall_store);
		
		// Both icons belong to the activity layout, and their clicks are routed to onClick.
		findViewById(R.id.iv_common_classify).setOnClickListener(this);
		findViewById(R.id.iv_common_search).setOnClickListener(this);
	}
	
	/** 把图片绘制到圆角矩形内 */
	Bitmap createFramedPhoto(int width, int height, Drawable drawable, float roundPx) {
        // Draws a rounded rectangle as a mask, then draws the drawable into a layer that is merged
        // back with SRC_IN, so only pixels inside the mask keep the drawable's colours.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF outerRect = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // The red is used only for its alpha; with SRC_IN it never shows. For 100x100 with roundPx
        // 10, each corner outside a 10 px arc stays fully transparent.
        canvas.drawRoundRect(outerRect, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The drawable is stretched to the full width and height, not kept at its own aspect
        // ratio.
        drawable.setBounds(0, 0, width, height);
        // The paint passed here carries the SRC_IN mode, and that mode is applied when the layer
        // is restored.
        canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        drawable.draw(canvas);
        // Restoring merges the layer onto the mask, which keeps the drawable only where the
        // rounded rectangle was drawn.
        canvas.restore();
        return output;
    }
	
}

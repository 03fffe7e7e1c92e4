/*
 * Shows one product's detail screen. It reads the product id from the launching intent, fetches
 * the detail from the server, fills the header views and an image pager, and then shows either a
 * picture-and-text detail fragment or a comment list fragment. mProductContent stays null until a
 * response with code "10000" arrives, so several click handlers check it first. The quantity text
 * and the points prices are recomputed from the product count on each plus or minus click. Cart,
 * buy and favorite actions need a login token, and pull-to-refresh on the scroll view is routed to
 * the fragment that mCurIdx selects.
 */
package com.common.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.ctrl.slidingmenu.SlidingMenu;
import com.common.http.HttpGet;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.model.ProductContent;
import com.common.mall.mystore.openstore.MyStoreActivity;
import com.common.mall.productClass.ProductClassActivity;
import com.common.mall.umeng.UMengShare;
import com.common.mall.yxapi.Const;
import com.common.model.json.ADbarInfo;
import com.common.model.json.MyFavorite;
import com.common.model.json.ProductEntity;
import com.common.model.json.Shop;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.MyUrlUtils;
import com.common.util.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class MallProductDetailActivity2 extends Activity implements OnClickListener
{
	/**
	 * Log tag used when the detail request is sent.
	 */
	public static final String TAG ="MallProductDetailActivity" ;
	
	/**
	 * Extra key under which startConfirmOrder hands the ShopList to the confirm-order screen.
	 */
	public final static  String CART_DATA = "www.weiwei.CART_DATA";
	/**
	 * Extra key that getProductData reads a serialized ProductEntity from.
	 */
	public final static String PRODUCT = "Product";
	/**
	 * Social service whose config supplies the SSO handler in onActivityResult.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");
	/**
	 * Starts at the default marker; addProductIntoCart sends class_a only once a norm-A radio has
	 * replaced this value.
	 */
	private String productClassTextA = "默认色";// 商品分类A
	/**
	 * Stays null until a norm-B radio is checked; null means the spec text shows only A and no
	 * class_b is posted.
	 */
	private String productClassTextB;// 商品分类B
	
	/**
	 * Index into mFragments of the tab on screen (0 detail, 1 comments); the refresh listener
	 * dispatches on it.
	 */
	private int mCurIdx = 0;
	private PullToRefreshScrollView mScrollView;
	
	/**
	 * Numeric string from the intent. It is parsed with Integer.parseInt and multiplied by the
	 * count for the gift text, so promote "5" with count 3 shows 15.
	 */
	private String promote= null;

	private ADViewPagerUtil mADViewPagerUtil;
	public String mProductId;
	private ProductContent mProductContent;
	/**
	 * Built by initSlidingMenuSelect; setSlidingSelectControl looks up its views in it.
	 */
	private SlidingMenu menuSelect;
	private TextView tvNumber;
	private ImageView ivSubtraction;
	private ImageView ivPlus;
	private TextView tvProductColor;
	private TextView tvProductCount;
	private TextView tvProductAddress;
	private TextView tvProductFreight;
	private TextView tvProductName;
	private TextView  tvProductOriginalPrice;
	private TextView tvProductNowPrice;
	private TextView tvProductSales;

	

	/**
	 * Fragment cache: slot 0 holds the picture-and-text detail, slot 1 the comment list. Both are
	 * created lazily by setSubFragment and then reused.
	 */
	private Fragment[] mFragments = new Fragment[2];

	
	private String productClassId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_product_detail2);
		// The order is required: the request built in getServerData needs mProductId from
		// getProductData, and the response writes into views that setupView binds.
		getProductData();
		setupView();
		getServerData();
	}
	
	/**
	 * Reads the product id and promote value from the intent. When both a ProductEntity and a
	 * MyFavorite extra are present, the MyFavorite values win because they are applied last.
	 */
	private void getProductData()
	{
		ProductEntity entity=null;
		// With neither extra present, mProductId and promote both stay null.
		if(getIntent()!=null){
			entity=(ProductEntity) getIntent().getSerializableExtra(PRODUCT);
			if(entity!=null){
				mProductId=entity.id;
				promote=entity.promote;
			}
			
			MyFavorite favorit=(MyFavorite) getIntent().getSerializableExtra("MyFavorite");
			if(favorit!=null){
				mProductId=favorit.product_id;
				promote=favorit.promote;
			}
		}
	}

	/**
	 * 解析View
	 */
	public void setupView()
	{
		// Binds the pager and its dot indicator; setProductDetail fills them once the detail
		// arrives.
		mADViewPagerUtil = new ADViewPagerUtil(this, R.id.viewPager_mall_product_detail, R.id.linearLayout_mall_product_detail_dots);

		findViewById(R.id.iv_mall_back).setOnClickListener(this);
		findViewById(R.id.imageView_mall_product_detail_look_cart).setOnClickListener(this);
		findViewById(R.id.iamgeView_mall_product_detail_baby_class).setOnClickListener(this);
		tvProductAddress = (TextView) findViewById(R.id.tv_mall_product_detail_address);
		tvProductFreight = (TextView) findViewById(R.id.tv_mall_product_detail_kuaidifei);
		tvProductName = (TextView) findViewById(R.id.tv_mall_product_detail_name);
		tvProductOriginalPrice = (TextView) findViewById(R.id.tv_mall_product_detail_original_price);
		tvProductNowPrice = (TextView) findViewById(R.id.tv_mall_product_detail_now_price);
		tvProductSales = (TextView) findViewById(R.id.tv_mall_product_detail_yuexiao);
		tvProductCount =  (TextView) findViewById(R.id.tv_mall_product_detail_count);
		tvProductColor =   (TextView) findViewById(R.id.tv_mall_product_detail_color);
		
		findViewById(R.id.btn_mall_product_detail_add_cart).setOnClickListener(this);
		findViewById(R.id.btn_mall_product_detail_buy).setOnClickListener(this);
		findViewById(R.id.linearLayout_mall_product_detail_selected_menu).setOnClickListener(this);
		findViewById(R.id.linearLayout_mall_product_detail_share).setOnClickListener(this);
		findViewById(R.id.iv_go_shop).setOnClickListener(this);
		findViewById(R.id.ll_myfavorite).setOnClickListener(this);
		findViewById(R.id.tv_product_comment).setOnClickListener(this);
		findViewById(R.id.tv_product_detail).setOnClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.prsv_refresh);
		// BOTH enables pull down and pull up. Down asks the current fragment for its first page,
		// and up asks it for the next page.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			// The casts rely on setSubFragment always putting a ListDetailFragment in slot 0 and a
			// ListFragment in slot 1.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Before the details have loaded there is no fragment to refresh.
				if (mFragments[mCurIdx] == null) {
					// Ends the refresh at once, so the header does not stay in its refreshing
					// state.
					mScrollView.onRefreshComplete();
				} else if (mCurIdx == 0) {
					((ListDetailFragment)mFragments[mCurIdx]).setFirstPage();
				} else {
					((ListFragment)mFragments[mCurIdx]).setFirstPage();
				}
			
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Before the details have loaded there is no fragment to refresh.
				if (mFragments[mCurIdx] == null) {
					// Same early end as the pull-down case.
					mScrollView.onRefreshComplete();
				} else if (mCurIdx == 0) {
					((ListDetailFragment)mFragments[mCurIdx]).setNextPage();
				} else {
					((ListFragment)mFragments[mCurIdx]).setNextPage();
				}
				
			}
		});
		
		 // Quantity controls in the activity layout. setSlidingSelectControl later replaces both
		 // click listeners with versions that update only the counts.
		 tvNumber=(TextView) findViewById(R.id.tv_select_product_class_menu_number);
		 ivSubtraction=(ImageView) findViewById(R.id.imageview_select_class_menu_subtraction);
		 ivPlus=(ImageView) findViewById(R.id.imageview_select_class_menu_plus);
		 
		 ivPlus.setOnClickListener(new OnClickListener() {// 数量加一

				@Override
				public void onClick(View v)
				{
					// The count only goes up, with no upper bound here. mProductContent is set only
					// by a successful detail response.
					if (!checkLoaded())
						return;
					// Count 2 becomes 3. Both count views are kept equal, and both price texts are
					// rebuilt from the new count.
					int productNum = mProductContent.getProductCount();
					mProductContent.setProductCount((productNum + 1));
					tvNumber.setText(String.valueOf(mProductContent.getProductCount()));
					tvProductCount.setText(String.valueOf(mProductContent.getProductCount()));
					// Example: price 10.0, discount 0.85 and count 3 give a now-price of
					// (int)(25.5 × DOUBLEPRICE). The multiplication happens before the int cast,
					// so only the final product is truncated.
					tvProductOriginalPrice.setText("人脉赠送:"+ Integer.parseInt(promote)*mProductContent.getProductCount() +"积分");
					tvProductNowPrice.setText(String.valueOf((int)(mProductContent.price*Const.DOUBLEPRICE*mProductContent.discount*mProductContent.getProductCount())) +"积分");
				}
			});

			ivSubtraction.setOnClickListener(new OnClickListener() {// 数量减一

				@Override
				public void onClick(View v)
				{
					if (!checkLoaded())
						return;
					int productNum = mProductContent.getProductCount();

					// The count has a floor of 1: at 1 the click changes nothing, not even the
					// texts.
					if (productNum > 1)
					{
						mProductContent.setProductCount((productNum - 1));
						tvNumber.setText(String.valueOf(mProductContent.getProductCount()));
						tvProductCount.setText(String.valueOf(mProductContent.getProductCount()));
						tvProductOriginalPrice.setText("人脉赠送:"+ Integer.parseInt(promote)*mProductContent.getProductCount() +"积分");
						tvProductNowPrice.setText(String.valueOf((int)(mProductContent.price*Const.DOUBLEPRICE*mProductContent.discount*mProductContent.getProductCount())) +"积分");
					}
				}
			});
	}
	
	private void initSlidingMenuSelect()
	{
		// Right-side menu. TOUCHMODE_NONE stops a swipe on the content from opening it, and a
		// scroll scale of 0 keeps the menu still while the content slides.
		menuSelect = new SlidingMenu(this);
		menuSelect.setMode(SlidingMenu.RIGHT);
		menuSelect.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置菜单宽度
		menuSelect.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		menuSelect.setBehindScrollScale(0.0f);
		menuSelect.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menuSelect.setMenu(R.layout.select_product_class_menu);

	}
	
	/**
	 * 获取服务端数据
	 */
	private void getServerData()
	{
		RequestParams params = new RequestParams();
		// The request carries only the product id as a query parameter.
		params.addQueryStringParameter("id", mProductId);

		Log.i(TAG, "&id=" + mProductId);
		// Nothing else is called on the new object, so creating it is what issues the request.
		new HttpGet<GsonObjModel<ProductContent>>(UrlMgr.getJsonUrlByName("PRODUCT_DETAIL"), params, this){
			
			@Override
			public void onParseSuccess(GsonObjModel<ProductContent> response, String result) {
				// Only code "10000" stores the product. Until then mProductContent stays null, and
				// the views that read it show a "still loading" toast instead.
				if ("10000".equals(response.code))
				{
					// Stored before setProductDetail, because that method reads the field rather
					// than its parameter. setSubFragment(0) also reads mProductContent.contents.
					mProductContent = response.resultCode;
					setProductDetail(response.resultCode);// 商品详情
					setSubFragment(0); // 图文详情
				}
			}
		};
	}

	/**
	 * 设置商品详情信息
	 * 
	 * @param productRespnse
	 */
	protected void setProductDetail(ProductContent productRespnse)
	{
		// The points price is the discounted price, formatted by StringUtils.formatPrice.
		String strCouponPrice = StringUtils.formatPrice(mProductContent.price * mProductContent.discount);// 积分价格
		StringUtils.formatPrice(mProductContent.price * Const.DOUBLEPRICE);
		List<ADbarInfo> ADbars = new ArrayList<ADbarInfo>();
		// The null check in the loop condition turns a missing picture list into an empty pager.
		// Each URL is wrapped in an ADbarInfo with only pic set.
		for (int i = 0; mProductContent.pics != null && i < mProductContent.pics.size(); i++)
		{
			ADbarInfo adbar = new ADbarInfo();
			adbar.pic = mProductContent.pics.get(i);
			ADbars.add(adbar);
		}
		mADViewPagerUtil.initViewPager(ADbars, true);
		tvProductAddress.setText(mProductContent.address);
		tvProductFreight.setText(String.valueOf(mProductContent.repertory));
		tvProductName.setText(mProductContent.title);
		tvProductOriginalPrice.setText("人脉赠送:"+promote+ "积分");
		// Integer.parseInt needs formatPrice to have returned a plain integer string; the parsed
		// value is then scaled by Const.DOUBLEPRICE.
		tvProductNowPrice.setText((Integer.parseInt(strCouponPrice)*Const.DOUBLEPRICE)+"积分");
		// The monthly sales value is passed straight to setText.
		tvProductSales.setText(mProductContent.sales_number_month);
	}

	/**
	 * Needs menuSelect to be built by initSlidingMenuSelect first, since every view here is looked
	 * up inside the menu.
	 */
	private void setSlidingSelectControl(String strCouponPrice, final ProductContent productContent)
	{
		
		ImageView ivproductPic=(ImageView) menuSelect.findViewById(R.id.iamgeView_select_product_class_menu_product_pic);
		TextView tvProductPrice =(TextView)menuSelect.findViewById(R.id.tv_select_product_class_menu_price);
		TextView tvProductId =(TextView)menuSelect.findViewById(R.id.tv_select_product_class_menu_productId);
		// This local shadows the field and refers to the count view inside the menu.
		final TextView tvNumber =(TextView)menuSelect.findViewById(R.id.tv_select_product_class_menu_number);
		Button btnAddCart=(Button)menuSelect.findViewById(R.id.btn_select_product_class_menu_add_cart);
		
		tvProductPrice.setText(""+ strCouponPrice);
		tvProductId.setText(mProductId);
		
		BitmapHelp.displayOnImageView(this, ivproductPic, productContent.pic, R.drawable.default_user_head, R.drawable.default_user_head);
		
		RadioGroup radioGroup;
		// 动态加载商品颜色
		radioGroup = (RadioGroup) menuSelect.findViewById(R.id.rg_select_product_class_menuA);
		// norms[0] fills group A and its label. With no norms, the label is made INVISIBLE, which
		// still keeps its space.
		if (productContent.norms != null && productContent.norms.size() > 0)
		{
			TextView tv_normA= (TextView)menuSelect.findViewById(R.id.tv_normA);
			tv_normA.setText(productContent.norms.get(0).name);
			addRadioButton(productContent.norms.get(0), radioGroup, 0);
		}else{
			menuSelect.findViewById(R.id.tv_normA).setVisibility(View.INVISIBLE);
		}
		// 尺寸
		radioGroup = (RadioGroup) menuSelect.findViewById(R.id.rg_select_product_class_menuB);
		// norms[1] fills group B. With fewer than two norms, label B is hidden the same way.
		if (productContent.norms != null && productContent.norms.size() > 1)
		{
			TextView tv_normB= (TextView)menuSelect.findViewById(R.id.tv_normB);
			tv_normB.setText(productContent.norms.get(1).name);
			addRadioButton(productContent.norms.get(1), radioGroup, 1);
		}else{
			menuSelect.findViewById(R.id.tv_normB).setVisibility(View.INVISIBLE);
		}
		
		// Replaces the listener from setupView. This version updates only the counts, not the
		// price texts, and works on the captured productContent.
		ivPlus.setOnClickListener(new OnClickListener() {// 数量加一

			@Override
			public void onClick(View v)
			{
				int productNum = productContent.getProductCount();
				productContent.setProductCount((productNum + 1));
				tvNumber.setText(String.valueOf(productContent.getProductCount()));
				tvProductCount.setText(String.valueOf(productContent.getProductCount()));
			}
		});

		ivSubtraction.setOnClickListener(new OnClickListener() {// 数量减一

			@Override
			public void onClick(View v)
			{

				int productNum = productContent.getProductCount();

				if (productNum > 1)
				{
					productContent.setProductCount((productNum - 1));
					tvNumber.setText(String.valueOf(productContent.getProductCount()));
					tvProductCount.setText(String.valueOf(productContent.getProductCount()));
				}
			}
		});
		
		// The menu's cart button calls addProductIntoCart directly.
		btnAddCart.setOnClickListener(new OnClickListener() { // 加入购物车点击事件

			@Override
			public void onClick(View v)
			{
				addProductIntoCart();

			}
		});

	}

	/**
	 * 增加RadioButton
	 * 
	 * @param norm
	 * @param radioGroup
	 * @param idx
	 *            标识RadioGroup位置
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void addRadioButton(ProductContent.Norm norm, RadioGroup radioGroup, final int idx)
	{
		RadioButton radioButton;
		// Adds one inflated radio per entry in norm.text, all to the same group, so only one per
		// norm can be checked.
		for (int i = 0; i < norm.text.size(); i++)
		{
			radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_product_select_class_menu_gridview, null);
		
			radioButton.setText(norm.text.get(i));
			radioGroup.addView(radioButton);
			// Captured per button so that each listener reports its own text.
			final String normName = norm.text.get(i);

			radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Only the newly checked button updates state; the uncheck event of the
					// previous button is ignored.
					if (isChecked)
					{
						// idx chooses the field: 0 updates A and 1 updates B. Example: A "Red"
						// with B still null shows "Red"; after B "XL" it shows "Red 、XL".
						if (idx == 0)
						{
							productClassTextA = normName;
						} else if (idx == 1)
						{
							productClassTextB = normName;
						}
						if (productClassTextB == null) // 只有一个属性规格,则显示属性规格A
						{
							tvProductColor.setText(productClassTextA);
						} else
						{
							tvProductColor.setText(productClassTextA + " 、" + productClassTextB);
						}

					}
				}
			});
		}
	}

	@Override
	public void onClick(View v)
	{
		// The tab branches set mCurIdx after the swap, so a refresh started later goes to the
		// fragment now shown.
		if (v.getId() == R.id.iv_mall_back)
		{
			finish();
		} else if(v.getId() == R.id.tv_product_comment){
			findViewById(R.id.iv_product_comment).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_product_detail).setVisibility(View.VISIBLE);
			// The comment tab needs no loaded detail, because ListFragment takes only mProductId.
			setSubFragment(1);
			mCurIdx = 1;
		} else if(v.getId() == R.id.tv_product_detail){
			// The detail tab needs mProductContent.contents, so it is gated on the loaded check.
			if (!checkLoaded())
				return;
			findViewById(R.id.iv_product_comment).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_product_detail).setVisibility(View.VISIBLE);
			setSubFragment(0);
			mCurIdx = 0;
		}

		// These are separate ifs, but each tests a different view id, so at most one of them runs
		// per click.
		if (R.id.imageView_mall_product_detail_look_cart == v.getId())
		{
			// checkToken returns false when there is no login, and the handler stops there.
			if (!LoginInfo.checkToken("你还未登录，请你先登录！", this))
				return;
			
			// Opens the cart by an action string, then closes this screen.
			Intent mIntent = new Intent("com.common.trade.activity.TradeShoppingCartActivity");
			startActivity(mIntent);
			finish();
		}

		if (R.id.iamgeView_mall_product_detail_baby_class==v.getId())
		{
			if (!checkLoaded())
				return;
			// The category id travels under the "Type_ID" key.
			Intent intent = new Intent(this, ProductClassActivity.class);
			intent.putExtra("Type_ID", mProductContent.categoryId);
			 startActivity(intent);
		}

		if (R.id.btn_mall_product_detail_add_cart == v.getId())// 加入购物车
		{
			if (!LoginInfo.checkToken("你还未登录，请你先登录！", this))
				return;
			addProductIntoCart();
		}

		if (R.id.btn_mall_product_detail_buy == v.getId())// 立即购买
		{
			if (!LoginInfo.checkToken("你还未登录，请你先登录！", this))
				return;
			startConfirmOrder();

		}

		if(R.id.linearLayout_mall_product_detail_selected_menu ==v.getId());
		
		if(R.id.iv_go_shop == v.getId()){
			if (!checkLoaded())
				return;
			// An empty shopid stops with a toast; a null shopid is not equal to "" and passes
			// through.
			if("".equals(mProductContent.shopid)){
				DlgUtil.showToastMessage(this, "您还没有自己的店铺");
				return;
			}
			
			// The store screen is started without extras.
			Intent intent = new Intent(this, MyStoreActivity.class);
			startActivity(intent);
		}
			
			
		if (R.id.linearLayout_mall_product_detail_share == v.getId())
		{
			if (!checkLoaded())
				return;
			// Shares the title and the app name, with the full URL of the main picture passed for
			// both image arguments.
			UMengShare share = new UMengShare(this, mProductContent.title, getResources().getString(R.string.app_name), MyUrlUtils.getFullURL(mProductContent.pic), MyUrlUtils.getFullURL(mProductContent.pic));

			// The share dialog offers these seven platforms in this order.
			List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
			platforms.add(SHARE_MEDIA.WEIXIN);
			platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			platforms.add(SHARE_MEDIA.SINA);
			platforms.add(SHARE_MEDIA.EMAIL);
			platforms.add(SHARE_MEDIA.QQ);
			platforms.add(SHARE_MEDIA.QZONE);
			platforms.add(SHARE_MEDIA.RENREN);

			share.showShareDlg(platforms);
		}
		
		// Adding a favorite requires a login.
		if(R.id.ll_myfavorite == v.getId()){
			if (!LoginInfo.checkToken("你还未登录，请你先登录！", this))
				return;
			
			addMyFavorite();
		}
	}
	
	/**
	 * False, with a toast, while the product detail has not been loaded yet.
	 */
	private boolean checkLoaded()
	{
		// The toast appears only in the null case; the return value mirrors the same test.
		if (mProductContent == null)
			DlgUtil.showToastMessage(this, "产品详情信息正在请求中，稍后再试！");
		return mProductContent != null;
	}

	private void addMyFavorite()
	{
		RequestParams params = new RequestParams();
		// Both values go as query parameters of a GET request.
		params.addQueryStringParameter("token", LoginInfo.getToken());
		params.addQueryStringParameter("product_id", mProductId);
		new HttpGet<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_MYFAVORITE"), params, this){

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				
				// Any code other than "10000" shows the server's message after the failure prefix.
				if ("10000".equals(response.code))
				{
					DlgUtil.showToastMessage(mContext, "恭喜你，添加我的收藏成功！");
				} else
				{
					DlgUtil.showToastMessage(mContext, "添加收藏失败：" + response.message);
				}
			}};
	}

	/**
	 * 初始化Shop 与 ListProduct 给购物车结算使用
	 */
	private void startConfirmOrder()
	{
		if (mProductContent == null)
		{
			DlgUtil.showToastMessage(this, "产品详情信息正在请求中，稍后再试！");
		} else
		{

			// Builds a cart-shaped payload with one shop holding one product, so the ShopList size
			// is 1.
			Shop shop = new Shop();
			List<Shop> startShopList = new ArrayList<Shop>();
			TradeProductEntity product = new TradeProductEntity();

			List<TradeProductEntity> tradeproductList = new ArrayList<TradeProductEntity>();
			shop.title = mProductContent.shops_title;
			shop.id = mProductContent.shopid;

			product.setProduct_id(mProductContent.id);
			product.setPic(mProductContent.pic);
			product.setProduct_title(mProductContent.title);
			product.setPrice(mProductContent.price);
			product.setDiscount(mProductContent.discount);
			// Uses the quantity chosen with the plus and minus buttons.
			product.setP_count(mProductContent.getProductCount());
			product.setContent(mProductContent.content);
			product.setWeight(mProductContent.g);
			product.express = mProductContent.express;
			// Marked as checked so that it counts as selected in the order.
			product.setProductCheckBox(true);

			tradeproductList.add(product);
			shop.setMyProductList(tradeproductList);

			startShopList.add(shop);

			ShopList shopList = new ShopList(startShopList, startShopList.size());

			Intent mIntent = new Intent("com.common.trade.activity.TradeConfirmOrderActivity");
			mIntent.putExtra(CART_DATA, shopList);
			startActivity(mIntent);
			// Closes the detail screen after handing over the order.
			finish();
		}
	}
	
	/**将商品加入购物车
	 */
	private void addProductIntoCart()
	{
		if (mProductContent == null)
		{
			DlgUtil.showToastMessage(this, "产品详情信息正在请求中，稍后再试！");
		}else
		{
			RequestParams params = new RequestParams();
			// Sent as POST body parameters, unlike the favorite request.
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("product_id", mProductId);
			// The current count is sent as a decimal string, for example "3".
			params.addBodyParameter("p_count", String.valueOf(mProductContent.getProductCount()));
			// class_a is sent only when a norm-A choice has replaced the default marker.
			if(productClassTextA.compareTo("默认色")!=0){
				params.addBodyParameter("class_a", productClassTextA);
			}
			
			
			// class_b is sent only after a norm-B radio has been checked.
			if (productClassTextB != null)
			{
				params.addBodyParameter("class_b", productClassTextB);
			}
			new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_CART"), params, this) {

				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					// On success it shows a short Toast; otherwise it shows the server message.
					if ("10000".equals(response.code))
					{
						Toast.makeText(MallProductDetailActivity2.this, "恭喜你，加入购物车成功！", Toast.LENGTH_SHORT).show();
					}else
					{
						DlgUtil.showToastMessage(MallProductDetailActivity2.this, "产品加入购物车失败:" + response.message);
					}
				}};
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the SSO handler registered for this request code; when there is none, nothing
		// more happens.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/*
	 *  设置主要部分显示内容
	 */
	@SuppressLint("NewApi")
	public void setSubFragment(int  i) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Creates the fragment for slot i on first use and reuses it afterwards. An i above 1
		// matches no case and then indexes past the two-slot array.
		switch (i) {
		case 0:// 图文详情
			// Needs mProductContent to be non-null, which is why the callers check it first.
			mFragments[i] = (mFragments[i] == null) ? new ListDetailFragment(
					mProductContent.contents, mScrollView) : mFragments[i];
			break;
		case 1:// 评论
			mFragments[i] = (mFragments[i] == null) ? new ListFragment(  mProductId, mScrollView) : mFragments[i];
			break;
		}
		// Replacing with the cached instance keeps its loaded pages. commit only schedules the
		// transaction, so it runs later on the main thread.
		ft.replace(R.id.framelayout_excelent_pic, mFragments[i]);
		ft.commit();
	}
}

/*
 * Shows a product search screen whose filters arrive in the launching Intent and are sent, with
 * the typed keyword, sort order and price bounds, to the QUERY_PRODUCT service, one page at a
 * time, into a pull-to-refresh list. A right-side sliding menu loads brands from QUERY_BRAND when
 * it opens with none loaded, and lets the user pick a brand and a price range. The search button,
 * sort tabs, menu finish and pull down all restart paging at page 1. Pull up asks for the next
 * page until a short page marks the end. Tapping a product opens its detail screen after a login
 * check.
 */
package com.common.mall.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.NoScrollGridView;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshBase.Mode;
import com.common.ctrl.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.ctrl.slidingmenu.SlidingMenu;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.MallProductDetailActivity;
import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.mall.yxapi.Const;
import com.common.model.json.AD;
import com.common.model.json.BrandInfo;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.KeyboardUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class SearchActivity extends Activity implements OnClickListener{
	/**
	 * Any filter left null is left out of the request; hid, pid and bid start from the Intent
	 * extras, and the menu's finish button can replace bid.
	 */
	private String hid;
	private String pid;
	private String bid;
	/**
	 * Sort code sent as order; the four sort tabs set it, and it stays null until one is tapped.
	 */
	private String order;
	private TextView mSearchResultTextView;
	private String mKeyWord;
	private String mShopID;
	private MyAdapter mAdapter;
	private Context mContext;
	private PullToRefreshListView mListView;
	private SlidingMenu mMenuSelectCondtion;
	private GridViewAdapter mGridViewAdapter;
	private EditText mKeyWordEditText;
	private TextView mCancelTextView;
	/**
	 * Price bounds already divided by Const.DOUBLEPRICE, or null when the field was empty.
	 */
	private String money_min;
	private String money_max;
	
	/**
	 * A reply with fewer rows than PageSize marks the end of the results.
	 */
	private final int PageSize = 10;
	/**
	 * mPageFinish stops pull-up paging; mCurPage is the last page that loaded with code "10000".
	 */
	private boolean mPageFinish = false;
	private int mCurPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_search);
		// Highlights the cost tab at start, while order is still null, so no sort parameter goes
		// out until a tab is tapped.
		setCheckOrder(R.id.tv_cost);
		mContext = this;
		mSearchResultTextView=(TextView) findViewById(R.id.tv_search_result);
		mKeyWordEditText = (EditText)findViewById(R.id.et_search);
		mCancelTextView=(TextView) findViewById(R.id.tv_cancel);
		mCancelTextView.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.imgBtn_search).setOnClickListener(this);
		findViewById(R.id.lin_cost).setOnClickListener(this);
		findViewById(R.id.lin_tag).setOnClickListener(this);
		findViewById(R.id.lin_play_timer).setOnClickListener(this);
		findViewById(R.id.lin_sell_timer).setOnClickListener(this);
		mAdapter = new MyAdapter(mContext);
		
		mListView = (PullToRefreshListView)findViewById(R.id.lsv_search);
		// The first search runs only inside this block, using the Intent's keyword, shop id and
		// AD, Class and Brand filters.
		if(getIntent()!=null){
			mKeyWord=getIntent().getStringExtra("KeyWord");
			mShopID=getIntent().getStringExtra("Shop_ID");
			mKeyWordEditText.setText(mKeyWord);
			AD ad=(AD) getIntent().getSerializableExtra("AD");
			if(ad!=null){
				hid =ad.hid;
			}
			ProductClassEntity pdt=(ProductClassEntity) getIntent().getSerializableExtra("Class");
			if(pdt!=null){
				pid =Integer.toString(pdt.id);
			}
			BrandInfo brand=(BrandInfo) getIntent().getSerializableExtra("Brand");
			if(brand!=null){
				bid=brand.bid;
			}
			SearchProduct(PageSize, 1);
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// When the login check returns false the tap ends here and no detail screen opens.
				if (!LoginInfo.checkToken("请您登录后,查看商品详情",SearchActivity.this)) return;
				
				Intent intent= new Intent(mContext, MallProductDetailActivity.class);
				// The code treats the list position as one past the adapter index, so position-1
				// picks the tapped product.
				intent.putExtra("Product",mAdapter.getItem(position-1));
				startActivity(intent);
			}});
		
		// BOTH allows pull down for a fresh first page and pull up for the next page.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing mPageFinish lets paging resume after an earlier short page.
				mCurPage = 1;
				mPageFinish = false;
				SearchProduct(PageSize, mCurPage);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				 if (!mPageFinish) {
					// mCurPage moves on only when that page arrives, so a failed page is asked again.
					SearchProduct(PageSize, mCurPage + 1);
				 } else {
					// No request is sent here, so nothing else ends the refresh; the delayed task
					// closes it after one second.
					mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
							mAdapter.notifyDataSetChanged();
						}
					}, 1000);
					DlgUtil.showToastMessage(SearchActivity.this,"已经没有可以加载的更多数据了！");
				}
			}
		});
		initSlidingMenuSelect();
	}
	
	/**
	 * Builds the right-hand filter menu; its reset and finish buttons are routed to onClick.
	 */
	private void initSlidingMenuSelect(){
		mMenuSelectCondtion =new SlidingMenu(this);
		mMenuSelectCondtion.setMode(SlidingMenu.RIGHT);
		mMenuSelectCondtion.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenuSelectCondtion.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mMenuSelectCondtion.setBehindScrollScale(0.0f);
		mMenuSelectCondtion.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
		mMenuSelectCondtion.setMenu(R.layout.mall_search_condition);
		mMenuSelectCondtion.findViewById(R.id.iv_reset).setOnClickListener(this);
		mMenuSelectCondtion.findViewById(R.id.iv_finish).setOnClickListener(this);
		mMenuSelectCondtion.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				KeyboardUtil.hideSystemKeyBoard(SearchActivity.this,mKeyWordEditText);
				// Brands are fetched only while none are loaded, so later opens reuse the list and
				// the pid and keyword used at that load; an empty reply means a new fetch on the
				// next open.
				if(mGridViewAdapter==null||mGridViewAdapter.mListData.size()<=0){
					final NoScrollGridView gv=(NoScrollGridView)mMenuSelectCondtion.findViewById(R.id.common_gridview);
					RequestParams params = new RequestParams();
					if(pid!=null)
					params.addBodyParameter("pid", pid);
					if(mKeyWord!=null)
					params.addBodyParameter("keywords", mKeyWord);
					new HttpPost<GsonObjModel<List<BrandInfo>>>(UrlMgr.getJsonUrlByName("QUERY_BRAND"),params,SearchActivity.this){
						@Override
						public void onParseSuccess(GsonObjModel<List<BrandInfo>>response,String result) {
							mGridViewAdapter=new GridViewAdapter(SearchActivity.this);
							mGridViewAdapter.mListData.addAll(response.resultCode);
							gv.setAdapter(mGridViewAdapter);
						}};
				}
			}
		});
	}

	
	/**
	 * Brand grid cell: the image shows the logo, the parent's background shows whether the brand
	 * is checked, and the title text is hidden.
	 */
	class GridViewAdapter extends MySimpleAdaper<BrandInfo>{

		public GridViewAdapter(Context context) {
			super(context, R.layout.brand_gridview_item);
		}

		@Override
		public boolean setViewValue(View view, final BrandInfo data, int position) {
			int viewID = view.getId();
			if(viewID == R.id.iv_common_image){
				View vp=(View) view.getParent();
				if(data.mCheck){
					vp.setBackgroundResource(R.color.red);
				}else{
					vp.setBackgroundResource(R.color.light_gray);
				}
				BitmapHelp.displayOnImageView(mContext,(ImageView)view,data.file,R.drawable.ic_no_big_pic,R.drawable.common_loading_pic);
				
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the tapped brand and unchecks each brand with a different bid:
						// with A checked, tapping B leaves only B checked, and tapping B again
						// leaves none.
						data.mCheck = !data.mCheck;
						for (BrandInfo brand : mListData) {
							if (brand.bid!= data.bid) {
								brand.mCheck = false;
							}
						}
						// Redraws every cell so the backgrounds follow the new check states.
						notifyDataSetChanged();
					}
				});
				
			}else if(viewID == R.id.tv_common_title){
				view.setVisibility(View.GONE);
			}
			
			return true;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}else if(v.getId() == R.id.iv_reset){
			// Reset only clears the checks and price fields on screen; bid, money_min and
			// money_max keep their values until finish is tapped, and no search runs.
			if(mGridViewAdapter!=null){
				for(int i=0;i<mGridViewAdapter.mListData.size();i++){
					mGridViewAdapter.mListData.get(i).mCheck=false;
				}
			}
			EditText et=(EditText) mMenuSelectCondtion.findViewById(R.id.et_max_price);
			et.setText("");
			et=(EditText) mMenuSelectCondtion.findViewById(R.id.et_min_price);
			et.setText("");
			if(mGridViewAdapter!=null){
				mGridViewAdapter.notifyDataSetChanged();
			}
		}else if(v.getId() == R.id.iv_finish){
			// bid is the checked brand; with the brands shown and none checked, no brand filter.
			if(mGridViewAdapter!=null){
				bid=null;
				for(int i=0;i<mGridViewAdapter.mListData.size();i++){
					if(mGridViewAdapter.mListData.get(i).mCheck){
						bid=mGridViewAdapter.mListData.get(i).bid;
					}
				}
			}
			// entered points are converted to price units (2 points per unit)
			EditText et=(EditText) mMenuSelectCondtion.findViewById(R.id.et_max_price);
			String money=et.getText().toString();
			// A non-empty field must hold a whole number, as Integer.parseInt throws on other
			// text; an empty field removes that bound.
			if(money!=null&&money.length()!=0){
				money_max=Integer.parseInt(money)/Const.DOUBLEPRICE+"";
			}else{
				money_max=null;
			}
			Log.e("---", money_max);
			et=(EditText) mMenuSelectCondtion.findViewById(R.id.et_min_price);
			money=et.getText().toString();
			if(money!=null&&money.length()!=0){
				money_min=Integer.parseInt(money)/Const.DOUBLEPRICE+"";
			}else{
				money_min=null;
			}
			Log.e("---", money_min);
			// Closes the menu, then starts a fresh search from page 1 with the keyword currently
			// in the text field.
			mMenuSelectCondtion.toggle();
			mCurPage =1;
			mPageFinish = false;
			mKeyWord=mKeyWordEditText.getText().toString();
			SearchProduct(PageSize, mCurPage);
		}else if(v.getId() == R.id.imgBtn_search){
			// The search button takes the edited keyword and restarts at page 1.
			mCurPage =1;
			mPageFinish = false;
			mKeyWord=mKeyWordEditText.getText().toString();
			SearchProduct(PageSize, mCurPage);
		}else if(v.getId() == R.id.lin_cost){
			order="4";
			mCurPage =1;
			mPageFinish = false;
			setCheckOrder(R.id.tv_cost);
			SearchProduct(PageSize, mCurPage);
		}else if(v.getId() == R.id.lin_tag){
			order="3";
			mCurPage =1;
			mPageFinish = false;
			setCheckOrder(R.id.tv_tag);
			SearchProduct(PageSize, mCurPage);
		}else if(v.getId() == R.id.lin_play_timer){
			order="2";
			mCurPage =1;
			mPageFinish = false;
			setCheckOrder(R.id.tv_play_timer);
			SearchProduct(PageSize, mCurPage);
		}else if(v.getId() == R.id.lin_sell_timer){
			order="1";
			mCurPage =1;
			mPageFinish = false;
			setCheckOrder(R.id.tv_sell_timer);
			SearchProduct(PageSize, mCurPage);
		}
	}
	
	/**
	 * Sets all four sort labels to the default text colour, then paints the chosen one in the
	 * highlight colour 0xff4676f2.
	 */
	private void setCheckOrder(int id_textview) {
		TextView tv=(TextView) findViewById(R.id.tv_tag);
		tv.setTextColor(getResources().getColor(R.color.black_black_text_color));
		tv=(TextView) findViewById(R.id.tv_cost);
		tv.setTextColor(getResources().getColor(R.color.black_black_text_color));
		tv=(TextView) findViewById(R.id.tv_play_timer);
		tv.setTextColor(getResources().getColor(R.color.black_black_text_color));
		tv=(TextView) findViewById(R.id.tv_sell_timer);
		tv.setTextColor(getResources().getColor(R.color.black_black_text_color));
		tv=(TextView) findViewById(id_textview);
		tv.setTextColor(0xff4676f2);
	}

	/**
	 * Sends one page request; only non-null filters are added, while pageNumber and pageSize
	 * always go.
	 */
	private void SearchProduct(int pageSize, final int pageNum) {
		RequestParams params = new RequestParams();
		if(hid!=null)
		params.addBodyParameter("hid", hid);
		if(pid!=null)
		params.addBodyParameter("pid",pid);
		if(bid!=null)
		params.addBodyParameter("bid",bid);
		if(order!=null)
		params.addBodyParameter("order",order);
		if(mKeyWord!=null)
		params.addBodyParameter("keywords",mKeyWord);
		if(mShopID!=null)
		params.addBodyParameter("shops_id",mShopID);
		if(money_min!=null)
		params.addBodyParameter("money_min",money_min);
		if(money_max!=null)
		params.addBodyParameter("money_max",money_max);
		params.addBodyParameter("pageNumber", Integer.toString(pageNum));
		params.addBodyParameter("pageSize", Integer.toString(pageSize));

		// The anonymous HttpPost is not kept; its callbacks below handle the reply.
		new HttpPost<GsonObjModel<SearchResponse>>(UrlMgr.getJsonUrlByName("QUERY_PRODUCT"),params,mContext){
			@Override
			public void onParseSuccess(GsonObjModel<SearchResponse>response,String rawResult) {
				// Success, failure and parse error each end the list's refresh, so the spinner
				// stops whatever the outcome.
				mListView.onRefreshComplete();
				// Only code "10000" changes the list; any other code leaves the rows and mCurPage
				// as they were.
				if (response.code.equals("10000")) {
					mCurPage = pageNum;
					// Page 1 replaces the rows and shows the total num; later pages append to
					// them.
					if (pageNum == 1) {
						mSearchResultTextView.setText("共"+response.resultCode.num+"个相关搜索结果");
						mAdapter.mListData.clear();
					}
					mAdapter.mListData.addAll(response.resultCode.list);
					// With PageSize 10 and 25 matches, pages 1 and 2 return 10 rows each and page
					// 3 returns 5, so paging stops; with exactly 20 matches, an empty page 3 stops
					// it.
					if (response.resultCode.list.size() < PageSize) {
						mPageFinish = true;
					}
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				mListView.onRefreshComplete();
				super.onFailure(error, msg);
			}
			@Override
			public void onParseError(GsonObjModel<String> result,
					String rawResult) {
				mListView.onRefreshComplete();
				super.onParseError(result, rawResult);
			}
		};
		// Hides the keyboard as soon as the request is sent, without waiting for the reply.
		KeyboardUtil.hideSystemKeyBoard(SearchActivity.this,mKeyWordEditText);
	}

	/**
	 * Product row binder: fills the image, title, monthly payer count, price in points and
	 * referral bonus.
	 */
	class MyAdapter extends MySimpleAdaper<ProductEntity>{

		public MyAdapter(Context context) {
			super(context, R.layout.mall_search_item);
		}

		@Override
		public boolean setViewValue(View view, ProductEntity data, int position) {
			TextView tv;
			int viewID=view.getId();
			if(viewID == R.id.iv_product){
				BitmapHelp.displayOnImageView(mContext, (ImageView)view, data.pic, R.drawable.ic_no_big_pic, R.drawable.common_loading_pic);
			}
			else if(viewID == R.id.tv_product_title){
				tv=(TextView)view;
				tv.setText(data.title);
			}
			else if(R.id.tv_cost_information==viewID){
				tv=(TextView)view;
				String s=data.sales_number_month+"人付款 ";
				tv.setText(s);
			}
			else if(viewID == R.id.tv_sell_address){
				// The address and original-price views are set to empty text for every product.
				tv=(TextView)view;
				tv.setText("");
			}
			else if(viewID == R.id.tv_cost_price){
				tv=(TextView)view;
				tv.setText("");
			}
			else if(viewID == R.id.tv_now_price){
				tv=(TextView)view;
				// price is shown in points (2 points per unit)
				String s=data.price+"";
				// data.price as text must be a whole number for Integer.parseInt.
				tv.setText((Integer.parseInt(s)*Const.DOUBLEPRICE)+"积分");
			}
			else if(viewID == R.id.tv_freight){
				tv=(TextView)view;
				String s="运费 ￥"+data.freight+"元";
				if(data.freight==0){
				}
				// The freight view is hidden for every product, whatever its freight value.
				tv.setVisibility(View.GONE);
			}
			else if(viewID == R.id.tv_integral){
				tv=(TextView)view;
				tv.setText("人脉赠送:"+data.promote+"积分");
			}
			return true;
		}
	}
	
	class ViewHolder{
		public TextView   title;
		public ImageView  imageView;
		public TextView   playTimer;
		public TextView   teller;

	}
}

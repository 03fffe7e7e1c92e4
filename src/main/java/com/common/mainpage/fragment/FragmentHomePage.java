/*
 * Runs the home screen. The first time its view is created, it wires the shortcut tiles, search
 * box, login label, product grid and pull-to-refresh scroll view. It then starts three posts: a
 * notice list, which opens the notice screen when the list is not empty; banner data, which builds
 * the ad pager; and a paged "like" product list. mCurPager and mPageFinish are shared between the
 * refresh listeners and the like-data callbacks. Pull-down resets paging and pull-up advances it,
 * while the callbacks clear or append grid data and step the page back on failure. Most tiles
 * check the login token before opening their screen.
 */
package com.common.mainpage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mainpage.R;
import com.common.mainpage.activity.GongGaoActivity;
import com.common.mainpage.activity.MyViewPageUtils;
import com.common.mainpage.model.HomeEntity;
import com.common.mainpage.model.NoticeBean;
import com.common.mall.yxapi.Const;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.KeyboardUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.List;

@SuppressLint("InflateParams")
public class FragmentHomePage extends Fragment implements View.OnClickListener {

	/**
	 * Holds the 1-based number of the last page requested. Pull-down sets it to 1, pull-up
	 * increments it, and a failed page request decrements it.
	 */
	private int mCurPager = 1;

	/**
	 * Cached so that later onCreateView calls reuse the built view and do not start the requests
	 * again.
	 */
	private View mRootView;

	private GridView mGridView;
	private EditText mSearchEdit;

	// PullToRefreseScrollView
	private PullToRefreshScrollView mScrollView;
	private RadioButton checked_btn_pdt;
	private MyAdapter mAdapter;

	private PopupWindow rightPopupWindow;
	private TextView tv_login;

	private ImageView iv_back;
	private FrameLayout fmlayout;// 设置热门品销的高

	private ViewPager vp_adbar;
	private ADViewPagerUtil mADViewPagerUtil;

	/**
	 * Set when a reply holds fewer items than the page size. It blocks further pull-up requests
	 * until pull-down clears it.
	 */
	private boolean mPageFinish = false; // 标记是否所有的数据都获取完毕了

	private HomeEntity mHomeEntity;

	// 控制套餐
	private RelativeLayout radio4;
	private RelativeLayout radio5;
	private TextView tv_payment;

	private TextView tv_mall_yjws, tv_home_appliances, tv_invest;
	private TextView tv_mall_goods_price_;
	private RadioGroup radioGroup2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so a reused root is detached from its old container
		// first. Otherwise the fragment framework's addView would throw.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_home_page, null);
			// Created before initView because initView sets it on the grid.
			mAdapter = new MyAdapter(getActivity());
			initView(mRootView);
			// 异步获取数据填充数据
			initADdata();
			// 初始化公告
			initnotic();

			// Starts the grid with page 1. Because mCurPager is 1, the success callback clears the
			// list before adding items.
			initLikeData(UIContext.Pager_Size_Big, mCurPager); // Big Model
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}

		return mRootView;
	}

	// 初始化公告，有公告时打开公告页
	private void initnotic() {
		// Only a parsed reply is handled. A code other than "10000" or an empty list does nothing;
		// otherwise the whole list is passed to GongGaoActivity under the key "notic".
		new HttpPost<GsonObjModel<List<NoticeBean>>>("/service/index.php?controller=notice", getActivity()) {
					@Override
					public void onParseSuccess( GsonObjModel<List<NoticeBean>> response,  String result) {
						if ("10000".equals(response.code)) {
							if (response.resultCode.size() == 0) {
								return;
							} else {
								List<NoticeBean> notices = response.resultCode;

								Intent intent = new Intent(getActivity(),GongGaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("notic",(Serializable) notices);
								intent.putExtras(bundle);
								startActivity(intent);

							}
						}
					}
				};
	}

	private void initView(View view) {
		fmlayout = (FrameLayout) view.findViewById(R.id.fmlayout);
		vp_adbar = (ViewPager) view.findViewById(R.id.vp_adbar);
		tv_mall_yjws = (TextView) view.findViewById(R.id.tv_mall_yjws);
		tv_home_appliances = (TextView) view
				.findViewById(R.id.tv_home_appliances);
		tv_invest = (TextView) view.findViewById(R.id.tv_invest);

		tv_payment = (TextView) view.findViewById(R.id.tv_payment);
		// setCompoundDrawables draws using the bounds as set, so each tile icon is fixed at 100 by
		// 100 pixels.
		Drawable drawable_yjws = getResources().getDrawable(R.drawable.c_03);
		drawable_yjws.setBounds(0, 0, 100, 100);
		tv_mall_yjws.setCompoundDrawables(null, drawable_yjws, null, null);

		Drawable drawable_home_appliances = getResources().getDrawable(
				R.drawable.c_05);
		drawable_home_appliances.setBounds(0, 0, 100, 100);
		tv_home_appliances.setCompoundDrawables(null,
				drawable_home_appliances, null, null);

		Drawable drawable_invest = getResources().getDrawable(R.drawable.c_7);
		drawable_invest.setBounds(0, 0, 100, 100);
		tv_invest.setCompoundDrawables(null, drawable_invest, null, null);

		Drawable drawable_payment = getResources().getDrawable(R.drawable.c_9);
		drawable_payment.setBounds(0, 0, 100, 100);
		tv_payment.setCompoundDrawables(null, drawable_payment, null, null);

		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// Integer division runs first, so a 1080 px wide screen gives 1080/16 = 67, then 67*9 =
		// 603 px.
		fmlayout.setMinimumHeight(width / 16 * 9);

		// 广告viewpager
		mADViewPagerUtil = new ADViewPagerUtil(this.getActivity(),
				R.id.vp_adbar, R.id.ll_img);
		mGridView = (GridView) view.findViewById(R.id.common_gridview);
		tv_mall_goods_price_ = (TextView) view
				.findViewById(R.id.tv_mall_goods_price_);
		tv_login = (TextView) view.findViewById(R.id.tv_login);

		tv_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent("com.common.login.LoginActivity");
				// Request code 1000 is matched in onActivityResult together with result code 5.
				startActivityForResult(intent, 1000);
			}
		});

		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						"com.common.mall.MallProductDetailActivity");
				intent.putExtra("Product",
						mAdapter.getItem(position));
				startActivity(intent);
			}
		});

		mScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.prsv_refresh);
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Reset before the request so the callback sees page 1 and replaces the
						// list instead of appending.
						mCurPager = 1;
						mPageFinish = false; // 刷新以后设置为从头开始
						initLikeData(UIContext.Pager_Size_Big, mCurPager);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (!mPageFinish) {
							// Advanced before the request is sent. The failure paths in
							// initLikeData step it back if this page does not load.
							mCurPager++;
							initLikeData(UIContext.Pager_Size_Big, mCurPager);
						} else {
							// No request goes out here, so no callback will end the refresh; it is
							// ended on a 1000 ms timer instead.
							mScrollView.postDelayed(new Runnable() {
								public void run() {
									mScrollView.onRefreshComplete();
								}
							}, 1000);
							DlgUtil.showToastMessage(getActivity(),
									"已经没有可以加载的更多数据了！");
						}
					}
				});

		// 搜索栏相关
		mSearchEdit = (EditText) view.findViewById(R.id.et_common_search);
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action opens search with the current text. Returning false leaves
				// the event to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Intent intent = new Intent(
							"com.common.mall.search.SearchActivity");
					intent.putExtra("KeyWord", mSearchEdit.getText().toString());
					KeyboardUtil.hideSystemKeyBoard(getActivity(), mSearchEdit);
					startActivity(intent);
				}
				return false;
			}
		});

		// These five ids are dispatched through this fragment's onClick.
		view.findViewById(R.id.tv_payment).setOnClickListener(this);
		view.findViewById(R.id.tv_home_appliances).setOnClickListener(this);
		view.findViewById(R.id.iv_common_search).setOnClickListener(this);
		view.findViewById(R.id.tv_mall_yjws).setOnClickListener(this);
		view.findViewById(R.id.tv_invest).setOnClickListener(this);

		radio4 = (RelativeLayout) view.findViewById(R.id.img_radio4);
		// radio4 and radio5 do the same thing: open PayForVipActivity with no extras once the
		// token check passes.
		radio4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginInfo.checkToken("你还没有登陆，请你先登录！",getActivity())) {
					Intent intent = new Intent(
							"com.common.mainpage.activity.PayForVipActivity");
					startActivity(intent);
				}
			}
		});

		radio5 = (RelativeLayout) view.findViewById(R.id.img_radio5);
		radio5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginInfo.checkToken("你还没有登陆，请你先登录！",getActivity())) {
					Intent intent = new Intent(
							"com.common.mainpage.activity.PayForVipActivity");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Only switches the label to logged-in. Nothing here sets it back when the token is null.
		if (LoginInfo.getToken() != null) {
			tv_login.setText("已登录");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The label changes only when the login screen started with code 1000 returns result code
		// 5.
		if (requestCode == 1000 && resultCode == 5) {
			tv_login.setText("已登录");
		}
	}

	/**
	 * Maps ProductEntity fields onto the views of each grid item. The price is parsed as an int
	 * and multiplied by Const.DOUBLEPRICE, so a price of "12" with a multiplier of 2 shows 24
	 * points. A non-integer price string makes parseInt throw NumberFormatException.
	 */
	class MyAdapter extends MySimpleAdaper<ProductEntity> {
		private static final String TAG = "FragmentMain";
		public MyAdapter(Context context) {
			super(context, R.layout.main_product_item);
		}

		public boolean setViewValue(View v, ProductEntity dataSet, int i) {
			if (v.getId() == R.id.tv_mall_goods_title) {
				((TextView) v).setText(dataSet.title);
			} else if (v.getId() == R.id.iv_mall_goods_pic) {
				BitmapHelp.displayOnImageView(getActivity(), (ImageView) v,
						dataSet.pic, R.drawable.ic_no_big_pic,
						R.drawable.common_loading_pic);
			} else if (v.getId() == R.id.tv_mall_goods_price) { // 设置积分
				((TextView) v).setText(Integer.parseInt(dataSet.price) * Const.DOUBLEPRICE
						+ "积分");
			} else if (v.getId() == R.id.tv_mall_person) {
				((TextView) v).setText("人脉赠送:" + dataSet.promote + "积分 ");
			}else if(v.getId() == R.id.give_money){
				((TextView) v).setText("");
			} else if (v.getId() == R.id.tv_mall_goods_price_) {
				((TextView) v).setText("");
			}
			return true;
		}
	}

	private void initADdata() {
		new HttpPost<GsonObjModel<HomeEntity>>(
				UrlMgr.getJsonUrlByName("HOME_PAGER"), getActivity()) {
			@Override
			public void onParseSuccess(GsonObjModel<HomeEntity> response,
					String result) {
				// "10000" is the success code here, as in the other replies.
				if ("10000".equals(response.code)) {
					mHomeEntity = response.resultCode;
					bindADDataView(mHomeEntity);
				} else {
					DlgUtil.showToastMessage(getActivity(), "获取主页数据失败: "+ response.message);
				}
			}
		};
	}

	private void bindADDataView(HomeEntity homeEntity) {
		// Replaces the ADViewPagerUtil made in initView with a MyViewPageUtils each time banner
		// data arrives, then fills it from homeEntity.shuf.
		mADViewPagerUtil = new MyViewPageUtils(getActivity(), R.id.vp_adbar,R.id.ll_img);
		mADViewPagerUtil.initViewPager(homeEntity.shuf, true);
	};

	/**
	 * Posts pageSize and pageNumber as body parameters. Every outcome ends the refresh and keeps
	 * mCurPager in step with the pages actually loaded.
	 */
	private void initLikeData(final int pageSize, final int pageNum) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("pageNumber", String.valueOf(pageNum));
		new HttpPost<GsonObjModel<List<ProductEntity>>>(UrlMgr.getJsonUrlByName("HOME_LIKE"), params, getActivity()) {
			@Override
			public void onParseSuccess(GsonObjModel<List<ProductEntity>> response, String result) {
				// Every reply ends the refresh, whatever its code.
				mScrollView.onRefreshComplete();
				if ("10000".equals(response.code)) {
					// This reads the field, not pageNum: a page-1 load replaces the grid, and any
					// later page appends to it.
					if (mCurPager == 1) {
						mAdapter.mListData.clear();
					}
					// With a page size of 20, a reply of 7 items sets the flag, and the next
					// pull-up only shows a toast. A last page of exactly 20 items leaves the flag
					// unset, so one more request is needed to find the end.
					if (response.resultCode.size() < pageSize) {
						mPageFinish = true;
					}
					mAdapter.mListData.addAll(response.resultCode);
					mAdapter.notifyDataSetChanged();
				} else {
					// A failed pull-up page is asked for again by the next pull-up.
					if (mCurPager == pageNum && pageNum > 1) mCurPager--;
					DlgUtil.showToastMessage(getActivity(), "获取你喜欢的产品失败: "+ response.message);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				mScrollView.onRefreshComplete();
				// Steps back only if no newer request has moved the page and the page is past 1.
				// For example, a failed pull-up to page 3 returns the page to 2, so the next
				// pull-up asks for page 3 again.
				if (mCurPager == pageNum && pageNum > 1) mCurPager--;
				super.onFailure(exception, message);
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				mScrollView.onRefreshComplete();
				// Same rollback as for a transport failure, applied when the reply cannot be
				// parsed.
				if (mCurPager == pageNum && pageNum > 1) mCurPager--;
				super.onParseError(response, result);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Every branch except search opens its screen only after LoginInfo.checkToken passes.
		// Search passes the current text under "KeyWord", the same as the keyboard's Done action.
		if (v.getId() == R.id.tv_payment) {
			if (LoginInfo.checkToken("你还没有登陆，请你先登录！", getActivity())) {
				startActivity(new Intent(
						"com.common.mainpage.activity.PayForShiTi"));
			}
		} else if (v.getId() == R.id.iv_common_search) {
			Intent intent = new Intent("com.common.mall.search.SearchActivity");
			intent.putExtra("KeyWord", mSearchEdit.getText().toString());
			KeyboardUtil.hideSystemKeyBoard(getActivity(), mSearchEdit);
			startActivity(intent);

		} else if (v.getId() == R.id.tv_home_appliances) {
			if (LoginInfo.checkToken("你还没有登陆，请你先登录！", getActivity())) {
				Intent mIntent = new Intent("com.common.mainpage.activity.PayForJieSuan");
				// The target screens tell the tiles apart by their extras: "type" is the string
				// "agency" here, a boolean true for the VIP tile, and the string "1" for recharge.
				mIntent.putExtra("type", "agency");
				startActivity(mIntent);
			}
		} else if (v.getId() == R.id.tv_mall_yjws) {
			if (LoginInfo.checkToken("你还没有登陆，请你先登录！", getActivity())) {
				Intent intent = new Intent(
						"com.common.mainpage.activity.PayForVipActivity");
				intent.putExtra("type", true);
				intent.putExtra("view", 0);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.tv_invest) {
			if (LoginInfo.checkToken("你还没有登陆，请你先登录！", getActivity())) {
				Intent intent = new Intent(
						"com.common.myinfo.mymoney.RechargeActivity");
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		}
	}

}

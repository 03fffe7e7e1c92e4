/*
 * Shows the goods-management screen: two fragment pages, goods on sale and goods in the warehouse,
 * in a ViewPager, with a header tab over each page and a cursor bar that slides under the tabs as
 * the user swipes. onCreate must wire the tabs, size the cursor and then build the pager, in that
 * order. RelativeListener maps a tab to its page index, and PageChangeListener moves the cursor by
 * changing its left margin. The cursor width set in initTextBar is the unit that onPageScrolled
 * multiplies by, so one page of scrolling moves the cursor exactly one tab width. A separate text
 * button opens MallEditGoodsActivity to publish a new item.
 */
package com.common.mall.mystore.openstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.mystore.openstore.fragment.FraMallInTheSale;
import com.common.mall.mystore.openstore.fragment.FraMallInTheWarehouse;
import com.common.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsManageActivity extends BaseActivity {
	
	/**
	 *  宝贝管理
	 */
	
	/** 页卡列表 **/
    private List<Fragment> mListFra; 
    
	/**
	 * Pager holding the two fragments; RelativeListener and PageChangeListener both reach it
	 * through this field.
	 */
	private ViewPager mVpGoodsManage;
    /**
     * Cursor bar under the tabs; its width is half the screen and its left margin tracks the
     * pager's scroll position.
     */
    private TextView mTvBar;
    private RelativeLayout mRlSale;
    private RelativeLayout mWarehouse;
    private FraMallInTheSale fraMallInTheSale;
    private FraMallInTheWarehouse fraMallInTheWarehouse;

    
    /** 页卡当前下标 **/
    private int currIndex = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_goods_manage);
		setTitle("宝贝管理");
		showEdit("首页");
		initRelativeView();
		initTextBar();
		// Runs after initTextBar, so the cursor already has its width when the pager starts
		// reporting scrolls.
		initViewPager();
		TextView mReleaseGoods = (TextView) findViewById(R.id.tv_release_goods);
		mReleaseGoods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳到发布
				startActivity(new Intent(MallGoodsManageActivity.this, MallEditGoodsActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.tv_common_edit) {
		}
	}

	/** 初始化控件及事件 **/
	public void initRelativeView() { 
		mRlSale = (RelativeLayout) findViewById(R.id.rl_sale);
		mWarehouse = (RelativeLayout) findViewById(R.id.rl_warehouse);
		mRlSale.setOnClickListener(new RelativeListener(0));
		mWarehouse.setOnClickListener(new RelativeListener(1));
	}
	
	/** 初始化游标 **/
	public void initTextBar() {
		/** 游标 **/
		mTvBar = (TextView) findViewById(R.id.cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// 得到显示屏宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Two tabs share the screen, so each tab and the cursor get half the width; for example,
        // 1080 px gives 540 px.
        int tabLineLength = displayMetrics.widthPixels / 2; //游标宽度
        // This cast needs the cursor's parent in the layout to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvBar.getLayoutParams();
        lp.width = tabLineLength;
        mTvBar.setLayoutParams(lp);
	}
	
	/** 初始化ViewPager **/
	public void initViewPager() { 
		mVpGoodsManage = (ViewPager) findViewById(R.id.vp_goods_manage);
		mListFra = new ArrayList<Fragment>();
		fraMallInTheSale = new FraMallInTheSale();
		fraMallInTheWarehouse = new FraMallInTheWarehouse();
		
		// 将要分页显示的Fragment组装到一个集合
		mListFra.add(fraMallInTheSale);
		// The order of the list sets the page indices: 0 is on sale and 1 is the warehouse, which
		// matches the indices given to RelativeListener.
		mListFra.add(fraMallInTheWarehouse);
		//给ViewPager设置适配器
		mVpGoodsManage.setAdapter(new GoodsManageFraPageAdapter(getSupportFragmentManager(), mListFra));
		// Starts on page 0, which matches currIndex's starting value, so the cursor begins at
		// margin 0.
		mVpGoodsManage.setCurrentItem(0);//设置当前显示标签页为第一页
		mVpGoodsManage.setOnPageChangeListener(new PageChangeListener());//页面变化时的监听器
	}
	
	/** 获取页卡 **/
	public class GoodsManageFraPageAdapter extends FragmentPagerAdapter {
	    /**
	     * The adapter keeps the same list object, so getItem returns the fragment instances
	     * created in initViewPager.
	     */
	    List<Fragment> list;
	
	    public GoodsManageFraPageAdapter(FragmentManager fm, List<Fragment> list) {
		    super(fm);
		    this.list = list;
	    }
	
	    /** 得到每个页面 **/
	    @Override
	    public Fragment getItem(int position) {
	    	// The pager asks only for positions below getCount, so position stays inside the list.
	    	return list.get(position);
	    }
	    
	    /** 页面的总个数 **/
	    @Override
	    public int getCount() {
	    	return list.size();
	    }
	}
	
	/** 头标点击监听 
	 * 根据点击的头标实现页面切换
	 */
	public class RelativeListener implements View.OnClickListener { 
		/**
		 * Page index to jump to: 0 for the sale tab and 1 for the warehouse tab, as set in
		 * initRelativeView.
		 */
		private int index = 0;
		public RelativeListener(int i) {
			index = i;
		}
		
		/** 点击头标时切换页面 **/
		public void onClick(View v) {
			mVpGoodsManage.setCurrentItem(index);
		}
	}
	
	/** 动画效果 **/
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		
	    public void onPageScrollStateChanged(int state) {
	    }

    /**
     * position:当前页面，及你点击滑动的页面
     * positionOffset:当前页面偏移的百分比
     * positionOffsetPixels:当前页面偏移的像素位置
     */
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mTvBar.getLayoutParams();
	// 表示滑动的页面是当前页面
	    if (currIndex == position) {
	    	// Dragging forward from the current page: the margin is the start of the current tab
	    	// plus the fraction scrolled; for example, with width 540, currIndex 0 and offset 0.5,
	    	// the margin is 270.
	    	ll.leftMargin = (int) (currIndex * mTvBar.getWidth() + mTvBar.getWidth() * positionOffset);
	    } else if (currIndex > position){ 
	    	// The pager reports the page to the left, so the offset counts up toward the current
	    	// page; for example, with currIndex 1, offset 0.25 and width 540, the margin is 540 -
	    	// 0.75*540 = 135.
	    	ll.leftMargin = (int) (currIndex * mTvBar.getWidth() - (1 - positionOffset) * mTvBar.getWidth());
	    }
	    // Setting the params again requests a new layout, so the margin change shows at once.
	    mTvBar.setLayoutParams(ll);
	}
	
	// 选中页面时回调到此
	public void onPageSelected(int position) {
	}
}	
}

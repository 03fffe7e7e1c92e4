/*
 * Shows a product-class screen: a menu of top-level classes inside a scroll view and a ViewPager
 * with one ProductClassChild page per class. onCreate reads an optional shop id, wires the search
 * button and calls getData to request the class list. An accepted reply replaces the list and
 * sends message 1 to MyHandler, which builds the menu with showToolsView and then attaches the
 * pager with initPager. Each newly selected page recolours its menu item and scrolls it toward the
 * middle of the scroll view.
 */
package com.common.mall.productClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.mall.search.SearchActivity;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProductClassActivity extends BaseActivity {

    private ViewPager shop_pager;
    private ClassChildAdapter shopAdapter;

    private ScrollView scrollView;
    private LayoutInflater inflater;// 动态布局资源管理
    private TextView[] toolsTextViews;
    private View[] views;
    /**
     * Shared by the menu and the pager adapter: menu row i and page i both come from element i, so
     * the two stay aligned by index.
     */
    private List<ProductClassEntity> mTopClass = new ArrayList<ProductClassEntity>();
    private int scrollViewHeight = 0, scrollViewMiddle = 0;
    /**
     * Index of the page last handled by onPageSelected; starts at 0, matching the item highlighted
     * when the menu is built.
     */
    private int currentItem = 0;
    private String mShopID;
    /**
     * Created in getData; each activity has its own, so a reply shows in the screen that asked.
     */
    private android.os.Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_product_class);
        initActivity();
        shopAdapter = new ClassChildAdapter(getSupportFragmentManager());
        inflater = LayoutInflater.from(this);
        getData();
        setTitle("分类导航");
    }

    private void initActivity() {
        Intent intent = getIntent();
        if (intent != null) {
            // Shop_ID is optional; when missing or empty, neither the request nor the child pages
            // carry a shop id.
            mShopID = intent.getStringExtra("Shop_ID");
        }
        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        final TextView textView = (TextView) findViewById(R.id.search_edit);
        View searchBtn = findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductClassActivity.this, SearchActivity.class);
                intent.putExtra("KeyWord", textView.getText().toString());
                startActivity(intent);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void showToolsView() {
        //不足12个分类时用空分类补齐
        for (int i = mTopClass.size(); i < 12; i++) {
            ProductClassEntity entity = new ProductClassEntity();
            entity.id = 0;
            entity.name = "";
            entity.pic = "";
            mTopClass.add(entity);
        }
        //动态添加
        LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
        toolsTextViews = new TextView[mTopClass.size()];
        views = new View[mTopClass.size()];
        for (int i = 0; i < mTopClass.size(); i++) {
            View view = inflater.inflate(R.layout.mall_class_menu_item, null);
            // The view id is the class index, which toolsItemListener passes to the pager as the
            // page to show.
            view.setId(i);
            // Only entries with a positive id get the click listener; padded blanks stay inert and
            // hide their line view.
            if (mTopClass.get(i).id > 0) {
                view.setOnClickListener(toolsItemListener);
            } else {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            TextView textView = (TextView) view.findViewById(R.id.text);
            //当长度超过5个字时截断
            if (mTopClass.get(i).name.length() > 5) {
                textView.setText(mTopClass.get(i).name.subSequence(0, 5));
            } else {
                textView.setText(mTopClass.get(i).name);
            }
            //添加视图
            toolsLayout.addView(view);
            toolsTextViews[i] = textView;
            views[i] = view;
        }
        // Highlights the first item; toolsTextViews must be built before changeTextColor or
        // onPageSelected touch it, which is why initPager runs after this method.
        changeTextColor(0);
        //数据更新
        shopAdapter.notifyDataSetChanged();
    }

    //获取一级分类
    private void getData() {
        // Created during onCreate on the main thread, the handler is bound to the main looper, so
        // showToolsView and initPager run there whichever thread delivers the reply.
        mHandler = new MyHandler(this);
        String url = "/service/index.php?controller=ptype";
        RequestParams params = new RequestParams();
        if (LoginInfo.getToken() != null) {
            params.addQueryStringParameter("token", LoginInfo.getToken());
        }
        if (mShopID != null && mShopID.length() > 0) {
            params.addQueryStringParameter("shop_id", mShopID);
        }

        new HttpPost<GsonObjModel<List<ProductClassEntity>>>(url, params, ProductClassActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<ProductClassEntity>> entity, String json) {
                // Only a code equal to the string 10000 replaces the class list and triggers the
                // menu build; any other code leaves the list as it was and shows a toast with the
                // server message.
                if ("10000".compareTo(entity.code) == 0) {
                    mTopClass.clear();
                    mTopClass.addAll(entity.resultCode);
                    //通知界面显示分类
                    mHandler.sendEmptyMessage(1);
                } else {
                    DlgUtil.showToastMessage(ProductClassActivity.this, "获取分类数据时失败，原因如下：" + entity.message);
                }
            }
        };

    }

    //分栏的点击事件
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        public void onClick(View v) {
            shop_pager.setCurrentItem(v.getId());
        }
    };

    //点击Page 页面左右滑动事件
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (shop_pager.getCurrentItem() != position) {
                shop_pager.setCurrentItem(position);
            }
            // Skips the work when the page is already the current one; page 0 at start was already
            // highlighted by showToolsView.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //设置选中新的状态
    private void changeTextColor(int id) {
        // Every item but the selected one is reset, then the selected one gets a white background
        // and its own text colour; id must be within the array.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[id].setBackgroundResource(android.R.color.white);
        toolsTextViews[id].setTextColor(0xff4676f2);
    }

    //设置Scrollview 控件位置 并滑动
    private void changeTextLocation(int clickPosition) {
        // Puts the item's centre at the scroll view's middle: with a 600-pixel scroll view (middle
        // 300) and an item at top 900 with height 80, x is 900 - 300 + 40 = 640, and
        // smoothScrollTo clamps that to the scrollable range.
        int x = views[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(views[clickPosition]) / 2;
        scrollView.smoothScrollTo(0, x);
    }

    /**
     * 获得ScrollView的中心点，即ScrollView高度的一半
     *
     * @return 中心点
     */
    private int getScrollViewMiddle() {
        // Cached only once non-zero, so a call before layout returns 0 and the next call measures
        // again.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;
    }

    /**
     * 获得Scroll 高
     *
     * @return 高
     */
    private int getScrollViewheight() {
        // The field holds the ScrollView's height, cached once it is non-zero.
        if (scrollViewHeight == 0) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }

    /**
     * 获得View的高度 这里是View 主要是用于LinearLayout嵌套的View
     */
    private int getViewheight(View view) {
        return view.getBottom() - view.getTop();
    }

    //二级分类列表
    private class ClassChildAdapter extends FragmentPagerAdapter {
        public ClassChildAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the class's name, id and pic, plus the shop id when one was given;
            // FragmentPagerAdapter calls this only when it holds no fragment for that position
            // yet.
            Fragment fragment = new ProductClassChild();
            Bundle bundle = new Bundle();
            String className = mTopClass.get(position).name;
            bundle.putString("ClassName", className);
            bundle.putInt("ClassID", mTopClass.get(position).id);
            bundle.putString("ClassPic", mTopClass.get(position).pic);
            if (mShopID != null && mShopID.length() > 0) {
                bundle.putString("Shop_ID", mShopID);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTopClass.size();
        }
    }

    static class MyHandler extends android.os.Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a finished activity
         * reachable.
         */
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            final ProductClassActivity activity = (ProductClassActivity) mActivityReference.get();
            if (msg.what == 1) {
                activity.showToolsView();
                activity.initPager();
            }
            super.handleMessage(msg);
        }
    }

    private void initPager() {
        shop_pager = (ViewPager) findViewById(R.id.goods_pager);
        shop_pager.setAdapter(shopAdapter);
        shop_pager.setOnPageChangeListener(onPageChangeListener);
    }

}

/*
 * Shows one mall product and lets the user pick a quantity, share it, add it to favourites, open
 * the cart or buy it. The product id and a points figure come from the launching intent, and one
 * detail request then fills the header views, the picture banner and the rows of the detail list.
 * onCreate must read the intent first, then build the views, then send the request, because the
 * request needs the id and its callback writes into the views. mProductContent stays null until
 * that request succeeds, so actions that read it check for it first. The quantity field, the plus
 * and minus buttons and the header totals stay in step through the product's stored count.
 */
package com.common.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.mall.adapter.ProductDetailAdapter;
import com.common.mall.model.ProductContent;
import com.common.mall.umeng.UMengShare;
import com.common.mall.yxapi.Const;
import com.common.model.json.ADbarInfo;
import com.common.model.json.MyFavorite;
import com.common.model.json.ProductEntity;
import com.common.model.json.Shop;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.util.DlgUtil;
import com.common.util.ListViewUtils;
import com.common.util.MyUrlUtils;
import com.common.util.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城产品详情界面
 */
public class MallProductDetailActivity extends Activity implements View.OnClickListener {
    public static final String TAG ="MallProductDetailActivity";
    private PullToRefreshScrollView mScrollView;
    private FrameLayout vp_ll;
    private ListView listview_img;
    private ADViewPagerUtil mADViewPagerUtil;
    private TextView tvProductAddress, tvProductFreight, tvProductName,
            tvProductOriginalPrice, tvProductNowPrice, tvProductSales,
            tvProductCount, tvProductColor,tv_renmaichi;
    /**
     * Intent extra key under which the launching screen passes a ProductEntity.
     */
    public static final String PRODUCT = "Product";
    /**
     * Intent extra key that carries the ShopList handed to the order confirmation screen.
     */
    public static final String CART_DATA = "www.weiwei.CART_DATA";
    /**
     * Header layout added to the list; most detail views, the quantity controls and the banner
     * container are looked up inside it rather than in the activity layout.
     */
    private View view;
    public String mProductId;
    /**
     * Set only by a detail response with code "10000"; null before that and after a failed
     * request.
     */
    private ProductContent mProductContent;

    private ProductDetailAdapter adapter;

    private EditText tvNumber;//商品数量
    private ImageView ivSubtraction, ivPlus;// 商品数量的加减
    private TextView tv_xinyongchi;
    /**
     * Share service used here only to pass SSO results back in onActivityResult.
     */
    UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("myshare");

    /**
     * Backing list of the detail adapter; setListviewData fills it.
     */
    private List<ProductContent.Detail> mlist = new ArrayList<>();
    /**
     * Points figure from the intent, kept as text; the quantity handlers parse it as an int and
     * multiply it by the count.
     */
    private String promote = null;
    private String xinyongchi = null;
    private String renmaichi = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mall_product_detail);
        // Order matters: the header must be inflated and the id read before setupView and the
        // request use them.
        getProductData();
        setupView();
        getServerData();
    }

    private void getProductData() {
        // Inflated here rather than in setupView because setupView reads views out of it straight
        // away.
        view = LayoutInflater.from(this).inflate(R.layout.detail_head, null);
        if (getIntent() != null) {
            ProductEntity product = (ProductEntity) getIntent().getSerializableExtra(PRODUCT);
            if (product != null) {
                mProductId = product.id;
                promote = product.promote;
            }
            // Checked after the ProductEntity, so when both extras are present the favourite's id
            // and promote win. With neither extra, mProductId and promote stay null.
            MyFavorite favorit = (MyFavorite)getIntent().getSerializableExtra("MyFavorite");
            if (favorit != null){
                mProductId = favorit.product_id;
                promote = favorit.promote;
            }
        }
    }

    public void setupView() {
        listview_img = (ListView) findViewById(R.id.listview_img);

        vp_ll = (FrameLayout) view.findViewById(R.id.vp_ll);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;// 屏幕宽度（像素）
        // The cast holds only while vp_ll's parent in the header layout is a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vp_ll.getLayoutParams(); // 取控件当前的布局参数
        // Integer division, e.g. a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels of
        // banner height.
        linearParams.height = width * 9 / 16;// 控件的高度
        vp_ll.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listview_img.addHeaderView(view);
        adapter = new ProductDetailAdapter(this,mlist);
        listview_img.setAdapter(adapter);

        mADViewPagerUtil = new ADViewPagerUtil(this, R.id.viewPager_mall_product_detail
                , R.id.linearLayout_mall_product_detail_dots);

        view.findViewById(R.id.iv_mall_back).setOnClickListener(this);
        tvProductAddress = (TextView) view.findViewById(R.id.tv_mall_product_detail_address);
        tvProductFreight = (TextView) view.findViewById(R.id.tv_mall_product_detail_kuaidifei);
        tvProductName = (TextView) view.findViewById(R.id.tv_mall_product_detail_name);
        tvProductOriginalPrice = (TextView) view.findViewById(R.id.tv_mall_product_detail_original_price);
        tvProductNowPrice = (TextView) view.findViewById(R.id.tv_mall_product_detail_now_price);
        tvProductSales = (TextView) view.findViewById(R.id.tv_mall_product_detail_yuexiao);
        tvProductCount = (TextView) view.findViewById(R.id.tv_mall_product_detail_count);
        tvProductColor = (TextView) view.findViewById(R.id.tv_mall_product_detail_color);
        findViewById(R.id.btn_mall_product_detail_buy).setOnClickListener(this);
        view.findViewById(R.id.linearLayout_mall_product_detail_selected_menu).setOnClickListener(this);
        findViewById(R.id.ll_myfavorite).setOnClickListener(this);
        findViewById(R.id.imageView_mall_product_detail_look_cart).setOnClickListener(this);
        findViewById(R.id.linearLayout_mall_product_detail_share).setOnClickListener(this);
        view.findViewById(R.id.tv_product_detail).setOnClickListener(this);
        tv_xinyongchi = (TextView) view.findViewById(R.id.tv_xinyongchi);
        tv_renmaichi = (TextView) view.findViewById(R.id.tv_renmaichi);

        tvNumber = (EditText) view.findViewById(R.id.tv_select_product_class_menu_number);
        // Set before the watcher is attached, so this starting value does not run it.
        tvNumber.setText("1");
        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("",s+"");
                if (!"".equals(s+"")){
                        // Reached only for non-empty text, so clearing the field leaves the last
                        // accepted count in place. Entering a number above repertory rewrites the
                        // field with the stock value, which fires this listener again and then
                        // passes the check. parseInt throws on text that is not a plain int.
                        // mProductContent is null until the detail request succeeds; until then
                        // the field goes back to 1.
                        if (!checkLoaded()) {
                            // The comparison stops a loop: the reset to 1 fires the watcher again,
                            // and the second call sees "1" and sets nothing.
                            if (!"1".equals(s + ""))
                                tvNumber.setText("1");
                        } else if (mProductContent.repertory < Integer.parseInt(s + "")) {
                            Toast.makeText(MallProductDetailActivity.this,"不能大于库存",Toast.LENGTH_SHORT).show();
                            tvNumber.setText(mProductContent.repertory + "");
                        } else {
                            int num = Integer.parseInt(s + "");
                            mProductContent.setProductCount(num);
                            tvProductCount.setText(String.valueOf(num));
                            // Both totals scale with the count, e.g. promote "5" and 3 items give
                            // 人脉赠送:15积分; the price product is cut to an int only after multiplying
                            // by the count.
                            tvProductOriginalPrice.setText("人脉赠送:" + (Integer.parseInt(promote) * num) + "积分");
                            tvProductNowPrice.setText(String.valueOf((int) (mProductContent.price * Const.DOUBLEPRICE *mProductContent.discount * num)) + "积分");
                        }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        ivSubtraction = (ImageView) view.findViewById(R.id.imageview_select_class_menu_subtraction);
        ivPlus = (ImageView) view
                .findViewById(R.id.imageview_select_class_menu_plus);

        // Plus does not compare with repertory itself. Because setText runs the watcher
        // synchronously, the watcher clamps it: with repertory 5 and count 5, a tap stores 6, the
        // field's watcher shows the toast and writes 5, that write stores 5, and the lines after
        // setText here then read 5 back.
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoaded())
                    return;
                int num = mProductContent.getProductCount();
                mProductContent.setProductCount(++num);
                tvNumber.setText(String.valueOf(mProductContent.getProductCount()));
                tvProductCount.setText(String.valueOf(mProductContent.getProductCount()));

                tvProductOriginalPrice.setText("人脉赠送:" + Integer.parseInt(promote) * mProductContent.getProductCount() + "积分");
                tvProductNowPrice.setText(String.valueOf((int)(mProductContent.price * Const.DOUBLEPRICE * mProductContent.discount * mProductContent.getProductCount())) + "积分");
            }
        });
        ivSubtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoaded())
                    return;
                int num = mProductContent.getProductCount();
                // The count never drops below 1, so a tap at 1 changes nothing.
                if (num > 1) {
                    mProductContent.setProductCount(--num);
                    tvNumber.setText(String.valueOf(mProductContent.getProductCount()));
                    tvProductCount.setText(String.valueOf(mProductContent.getProductCount()));
                    tvProductOriginalPrice.setText("人脉赠送:" + Integer.parseInt(promote) * mProductContent.getProductCount() + "积分");
                    tvProductNowPrice.setText(String.valueOf((int)(mProductContent.price * Const.DOUBLEPRICE * mProductContent.discount * mProductContent.getProductCount())) + "积分");
                }
            }
        });
    }

    /**
     * Called only from onCreate, so the detail is requested once per launch and the views stay
     * empty until it answers.
     */
    private void getServerData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", mProductId);
        Log.i(TAG,"&id=" + mProductId);
        new HttpGet<GsonObjModel<ProductContent>>(UrlMgr.getJsonUrlByName("PRODUCT_DETAIL"), params, MallProductDetailActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<ProductContent> response, String result) {
                // Only code "10000" fills mProductContent; on any other code the product stays
                // null, and the views that read it show a "still loading" toast.
                if ("10000".equals(response.code)) {
                    mProductContent = response.resultCode;
                    setProductDetail(response.resultCode);
                    setListviewData();
                }
            }
        };
    }


    protected void setListviewData() {
        // addAll appends, so the rows from each successful response join any rows already in the
        // list.
        mlist.addAll(mProductContent.contents);
        adapter.notifyDataSetInvalidated();
        // Runs after the adapter refresh so the helper measures the rows just added.
        ListViewUtils.setListViewHeightBasedOnChildren(listview_img);
    }

    protected void setProductDetail(ProductContent productRespnse) {
        // The now-price line below passes this string to Integer.parseInt, so it must come back as
        // plain integer text.
        String strNowPrice = StringUtils.formatPrice(mProductContent.price*mProductContent.discount);
        StringUtils.formatPrice(mProductContent.price * Const.DOUBLEPRICE);
        List<ADbarInfo> ADbars = new ArrayList<ADbarInfo>();
        // The loop condition rechecks pics for null, so a missing picture list gives the banner an
        // empty list.
        for(int i=0;mProductContent.pics != null && i < mProductContent.pics.size();++i){
            ADbarInfo adbar = new ADbarInfo();
            adbar.pic = mProductContent.pics.get(i);
            ADbars.add(adbar);
        }
        mADViewPagerUtil.initViewPager(ADbars, true);
        tvProductAddress.setText(mProductContent.address);
        // The freight view is given the stock count.
        tvProductFreight.setText(String.valueOf(mProductContent.repertory));
        tvProductName.setText(mProductContent.title);
        // The header starts with the points for one item; the quantity handlers later overwrite
        // the 人脉赠送 line and the price with count-based totals, while the two pool lines keep the
        // single figure.
        tvProductOriginalPrice.setText("人脉赠送:" + promote + "积分");
        tv_renmaichi.setText("人脉池增加:" + promote + "积分");
        tv_xinyongchi.setText("信用池增加:" + promote + "积分");
        tvProductNowPrice.setText((Integer.parseInt(strNowPrice) * Const.DOUBLEPRICE )+ "积分");
        tvProductSales.setText(mProductContent.sales_number_month);

    }

    @Override
    public void onClick(View v) {
        // Separate ifs rather than else-if; the ids differ, so only one branch matches a click.
        if (v.getId() == R.id.iv_mall_back) {
            this.finish();
        }
        // 查看购物车
        if (R.id.imageView_mall_product_detail_look_cart == v.getId()) {
            // checkToken returns false when not logged in; the message passed to it is the one for
            // that case.
            if (!LoginInfo.checkToken("你还未登录，请你先登录！", this))
                return;
            // Opens the cart by action string, then closes this screen.
            startActivity(new Intent("com.common.trade.activity.TradeShoppingCartActivity"));
            finish();
        }

        // 立即购买
        if (R.id.btn_mall_product_detail_buy == v.getId()) {
            if (!LoginInfo.checkToken("你还未登录，请你先登录！",this))
                return;
            // Buying needs a login before the loaded check in startConfirmOrder runs.
            startConfirmOrder();
        }

        // 分享
        if (R.id.linearLayout_mall_product_detail_share == v.getId()) {
            // The share content is built from the loaded product, so sharing waits for the detail
            // request.
            if (!checkLoaded())
                return;
            // The full URL of the product picture fills both of the last two arguments.
            UMengShare share = new UMengShare(MallProductDetailActivity.this,
                                     mProductContent.title,
                                     getResources().getString(R.string.app_name),
                                     MyUrlUtils.getFullURL(mProductContent.pic),
                                     MyUrlUtils.getFullURL(mProductContent.pic));
            // Seven platforms are offered in the share dialog, in this order.
            List<SHARE_MEDIA> list = new ArrayList<>();
            list.add(SHARE_MEDIA.WEIXIN);
            list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            list.add(SHARE_MEDIA.SINA);
            list.add(SHARE_MEDIA.EMAIL);
            list.add(SHARE_MEDIA.QQ);
            list.add(SHARE_MEDIA.QZONE);
            list.add(SHARE_MEDIA.RENREN);
            share.showShareDlg(list);
        }

        // 添加我的收藏
        if (R.id.ll_myfavorite == v.getId()){
            // Adding a favourite needs only the id from the intent, so it works before the detail
            // has loaded.
            if (LoginInfo.checkToken("你还未登录，请你先登录！", MallProductDetailActivity.this)) {
                addMyFavorite();
            }

        }
    }

    /**
     * False, with a toast, while the product detail has not been loaded yet.
     */
    private boolean checkLoaded() {
        if (mProductContent == null)
            DlgUtil.showToastMessage(this, "产品详情信息正在请求中，稍后再试！");
        return mProductContent != null;
    }

    private void addMyFavorite() {
        RequestParams params = new RequestParams();
        // Token and product id are the only parameters; code "10000" shows the success toast, and
        // any other code shows the server's message.
        params.addQueryStringParameter("token",LoginInfo.getToken());
        params.addQueryStringParameter("product_id",mProductId);

        new HttpGet<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_MYFAVORITE"), params, MallProductDetailActivity.this){

            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {

                if ("10000".equals(response.code)) {
                    DlgUtil.showToastMessage(mContext, "恭喜你，添加我的收藏成功！");
                }else {
                    DlgUtil.showToastMessage(mContext, "添加收藏失败：" + response.message);
                }
            }
        };
    }

    private void startConfirmOrder() {
        // Same check as checkLoaded, kept inline with the same toast.
        if (mProductContent == null) {
            DlgUtil.showToastMessage(this, "产品详情信息正在请求中，稍后再试！");
            return;
        }
        // Builds an order holding one shop with one product, taken straight from the loaded detail
        // rather than from the cart.
        Shop shop = new Shop();
        List<Shop> startShopList = new ArrayList<>();

        TradeProductEntity product = new TradeProductEntity();
        List<TradeProductEntity> tradeproductList = new ArrayList<>();

        shop.title = mProductContent.shops_title;
        shop.id = mProductContent.shopid;

        product.setProduct_id(mProductContent.id);
        product.setPic(mProductContent.pic);
        product.setProduct_title(mProductContent.title);
        product.setPrice(mProductContent.price);
        product.setDiscount(mProductContent.discount);
        // The quantity is the stored count that the field and the plus and minus buttons keep in
        // step.
        product.setP_count(mProductContent.getProductCount());
        product.setContent(mProductContent.content);
        product.setWeight(mProductContent.g);
        product.express = mProductContent.express;
        // The product's checkbox flag is set to true before the order is handed on.
        product.setProductCheckBox(true);

        tradeproductList.add(product);
        shop.setMyProductList(tradeproductList);

        startShopList.add(shop);

        // The second argument is the list size, 1 here.
        ShopList shopList = new ShopList(startShopList, startShopList.size());

        Intent intent = new Intent("com.common.trade.activity.TradeConfirmOrderActivity");
        intent.putExtra(CART_DATA, shopList);
        startActivity(intent);
        // This screen closes once the confirmation screen is started, so going back does not
        // return to it.
        finish();
    }
    @Override
       protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);
           /**使用SSO授权必须添加如下代码 */
           UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
           if(ssoHandler != null){
              ssoHandler.authorizeCallBack(requestCode, resultCode, data);
           }
       }
}

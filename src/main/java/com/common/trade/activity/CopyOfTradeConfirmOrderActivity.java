package com.common.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.yxapi.Const;
import com.common.model.json.Shop;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.trade.R;
import com.common.trade.adapter.TradeConfimOrderAdapter;
import com.common.trade.model.AddOrderInfo;
import com.common.trade.model.OrderAddress;
import com.common.trade.model.OrderProduct;
import com.common.trade.model.OrderShop;
import com.common.util.DlgUtil;
import com.common.util.JsonTools;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CopyOfTradeConfirmOrderActivity extends Activity implements View.OnClickListener
{
    // 购物车中传递进来的值
    public final static String THIS_TO_CONFIRM_ORDER = "www.weiwei.THIS_TO_CONFIRM_ORDER";
    
    public static final String TAG                  = "TradeConfirmOrderActivity";
    
    // 请求编号
    public static final int    REQUEST_CODE         = 10000;
    
    // 回应编号
    public static final int    RESPONSE_CODE        = 2000;
    
    // 接收配送方式
    public static final String PAY_MENT             = "www.weiwei.PAY_MENT";
    
    // 接收地址
    public static final String SELECT_ADDRESS       = "SelectAddress";
    
    private ImageView          ivBack;
    
    private LinearLayout       linearAddress;
    
    private TextView           tvShouHuoRen;
    
    private TextView           tvShouHuoDiZhi;
    
    private TextView           tvShouHuoShouJi;
    
    private ListView           mListView;
    
    private TextView           tvTotalPrice;
    
    /**
     * Checked state of this and rbtnZhiFuBao decides the supportmethod code and the PAY_MENT index
     * in onClick.
     */
    private RadioButton        rbtnHuoDao;
    
    private RadioButton        rbtnZhiFuBao;
    
    private Button             btnConfirm;
    
    /**
     * Set once in getData and shared by the list adapter and setAddOrderData.
     */
    private List<Shop>         shopLists;
    
    /**
     * price is the cart total string shown on screen. The other three are filled only by
     * onActivityResult and must all be non-empty before confirm proceeds.
     */
    private String             price, name, mobile, address;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_confirm_order_old);
        
        // setupView must run first, since getData writes into mListView and tvTotalPrice.
        setupView();
        getData();
        addListener();
    }
    
    private void setupView()
    {
        ivBack = (ImageView) this.findViewById(R.id.imageView_trade_confirm_order_back);
        linearAddress = (LinearLayout) this.findViewById(R.id.linearLayout_trade_confirm_order_address);
        tvShouHuoRen = (TextView) this.findViewById(R.id.tv_trade_confirm_order_shouhuo_ren);
        tvShouHuoDiZhi = (TextView) this.findViewById(R.id.tv_trade_confirm_order_shouhuo_dizhi);
        tvShouHuoShouJi = (TextView) this.findViewById(R.id.tv_trade_confirm_order_shouhuo_shoujihao);
        mListView = (ListView) this.findViewById(R.id.listView_trade_confirm_order);
        tvTotalPrice = (TextView) this.findViewById(R.id.tv_trade_confirm_order_totalprice);
        
        // 货到付款
        rbtnHuoDao = (RadioButton) this.findViewById(R.id.rbtn_trade_confirm_order_huodaofukuan);
        
        // 支付宝
        rbtnZhiFuBao = (RadioButton) this.findViewById(R.id.rbtn_trade_confirm_order_zhifubao);
        
        // 确定
        btnConfirm = (Button) this.findViewById(R.id.btn_trade_confirm_order_confirm);
        
    }
    
    private void getData()
    {
        // The launching Intent must carry a ShopList under this key; without it shops is null and
        // getAll throws.
        ShopList shops = (ShopList) this.getIntent().getSerializableExtra("www.weiwei.CART_DATA");
        shopLists = shops.getAll();
        // The total is shown exactly as the ShopList reports it, not recomputed from the product
        // lines.
        price = shops.getSumPrice();
        
        TradeConfimOrderAdapter mAdapter = new TradeConfimOrderAdapter(this, this.shopLists);
        mListView.setAdapter(mAdapter);
        
        tvTotalPrice.setText(price);
    }
    
    private void addListener()
    {
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        linearAddress.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Separate ifs rather than else-if; a view has one id, so at most one branch runs, and the
        // rest of the method still executes after finish().
        if (R.id.imageView_trade_confirm_order_back == v.getId())
        {
            finish();
        }
        
        if (R.id.linearLayout_trade_confirm_order_address == v.getId())
        {
            
            // 跳转到地址管理界面
            Intent intent = new Intent("com.common.myinfo.address.AddressMgrActivity");
            intent.putExtra(SELECT_ADDRESS, true);
            startActivityForResult(intent, REQUEST_CODE);
            
        }
        
        if (R.id.btn_trade_confirm_order_confirm == v.getId())
        {
            // All three address fields come only from the address screen's result, so confirm is
            // refused until one has been picked.
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile))
            {
                DlgUtil.showToastMessage(this, "请您添加收货地址信息");
            }
            else
            {
                // Neither checked shows a toast. HuoDao sends supportmethod 2 and index 2.
                // Otherwise, with ZhiFuBao checked, supportmethod 1 is sent but index 0. If both
                // were checked, HuoDao wins because it is tested first.
                if (!rbtnHuoDao.isChecked() && !rbtnZhiFuBao.isChecked())
                {
                    DlgUtil.showToast(this, R.string.trade_order_alipay_fangshi);
                }
                else if (rbtnHuoDao.isChecked())
                {
                    
                    AddOrderInfo mOrderInfo = this.setAddOrderData(2);
                    String jsonString = JsonTools.createJsonString(mOrderInfo);
                    createOrderData(jsonString, 2);
                    
                }
                else
                {
                    
                    AddOrderInfo mOrderInfo = this.setAddOrderData(1);
                    String jsonString = JsonTools.createJsonString(mOrderInfo);
                    createOrderData(jsonString, 0);
                }
            }
            
        }
    }
    
    /**
     * index passes unchanged to startMyOrderActivity only when code is "10000" and resultCode is
     * "success". With code "10000", resultCode "false" gives a toast and any other resultCode does
     * nothing. Any other code shows the verification-failure toast.
     */
    private void createOrderData(String jsonString, final int index)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", LoginInfo.getToken());
        params.addBodyParameter("product_json", jsonString);
        new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ADD_MY_ORDER"), params, this)
        {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result)
            {
                if ("10000".equals(response.code))
                {
                    
                    if ("success".equals(response.resultCode))
                    {
                        startMyOrderActivity(index);
                    }
                    else if ("false".equals(response.resultCode))
                    {
                        DlgUtil.showToastMessage(CopyOfTradeConfirmOrderActivity.this, "生成订单失败");
                    }
                    
                }
                else
                {
                    DlgUtil.showToastMessage(CopyOfTradeConfirmOrderActivity.this, "验证失败");
                }
            }
            
        };
    }
    
    /**
     * Request code 0 is what onActivityResult checks to chain the result; REQUEST_CODE 10000 is
     * reserved for the address screen.
     */
    protected void startMyOrderActivity(int index)
    {
        Intent intent = new Intent(this, TradeMyOrderActivity.class);
        intent.putExtra(PAY_MENT, index);
        startActivityForResult(intent, 0);
        
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // The address screen must return ActivityConst.RESULT_OK with Address, Mobile and Name extras; other
        // results leave the fields unchanged.
        if (REQUEST_CODE == requestCode && resultCode == ActivityConst.RESULT_OK && (data != null))
        {
            address = data.getStringExtra("Address");
            mobile = data.getStringExtra("Mobile");
            name = data.getStringExtra("Name");
            tvShouHuoRen.setText(name);
            tvShouHuoDiZhi.setText(address);
            tvShouHuoShouJi.setText(mobile);
            
        }
        
        // Chains the result: when the order screen returns RESULT_OK, this screen reports
        // RESULT_OK to its own caller and closes.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    /**
     * Builds one OrderShop per Shop and one OrderProduct per cart product. The address id is fixed
     * at 5 and isdefault at 1, whichever address was chosen.
     */
    private AddOrderInfo setAddOrderData(int payMent)
    {
        AddOrderInfo addOrderInfo = new AddOrderInfo();
        OrderAddress orderAddress = new OrderAddress();
        
        List<OrderShop> shopList = new ArrayList<OrderShop>();
        
        orderAddress.setId(5);
        orderAddress.setName(name);
        orderAddress.setMobile(mobile);
        orderAddress.setAddress(address);
        orderAddress.setIsdefault(1);
        
        for (int i = 0; i < shopLists.size(); i++)
        {
            OrderShop orderShop = new OrderShop();
            
            List<OrderProduct> productList = new ArrayList<OrderProduct>();
            
            Shop shop = shopLists.get(i);
            List<TradeProductEntity> productLists = shop.getMyProductList();
            String shopId = shop.id;
            // Per-shop accumulator, reset for each shop so totals do not carry over between shops.
            float productPrice = 0;
            
            for (int j = 0; j < productLists.size(); j++)
            {
                OrderProduct orderProduct = new OrderProduct();
                
                TradeProductEntity product = productLists.get(j);
                // This local shadows the price field (the cart total); here it is one product's
                // unit price string.
                String price = product.getNowPrice();
                String productTitle = product.getProduct_title();
                String productPic = product.getPic();
                String productId = product.getProduct_id();
                String productCartId = product.getShopping_cart_id();
                int count = product.getP_count();
                // Line total is unit price times count, for example "12.5" × 3 = 37.5.
                // Float.parseFloat throws NumberFormatException on a non-numeric price, and float
                // rounding applies to the sum.
                float newPrice = Float.parseFloat(price) * count;
                productPrice += newPrice;
                
                orderProduct.setTitle(productTitle);
                orderProduct.setPic(productPic);
                // Product and shop IDs must be decimal integer strings; Integer.parseInt throws
                // otherwise.
                orderProduct.setProductId(Integer.parseInt(productId));
                orderProduct.setQuantity(count);
                // The unit price string is sent, not the line total computed above.
                orderProduct.setPrice(price);
                orderProduct.setShopping_cart_id(productCartId);
                
                productList.add(orderProduct);
            }
            
            orderShop.setShopId(Integer.parseInt(shopId));
            // The shop total sent is in points, twice the summed line prices, as
            // TradeConfirmOrderActivity sends it; for lines 37.5 and 10, it is 95.0.
            orderShop.setOrder_sumPrice(Const.DOUBLEPRICE * productPrice);
            orderShop.setProducts(productList);
            
            shopList.add(orderShop);
            
        }
        
        // LoginInfo.mUserInfo must already be set, or this throws.
        addOrderInfo.setUserName(LoginInfo.mUserInfo.name);
        // payMent is the supportmethod code from onClick: 2 or 1.
        addOrderInfo.setSupportmethod(payMent);
        addOrderInfo.setShops(shopList);
        addOrderInfo.setDeliverAddress(orderAddress);
        
        return addOrderInfo;
    }
    
}

package com.common.trade.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.yxapi.Const;
import com.common.model.json.AddressDetail;
import com.common.model.json.Coupon;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.pay.PayUtils;
import com.common.trade.R;
import com.common.trade.model.AddOrderInfo;
import com.common.trade.model.OrderAddress;
import com.common.trade.model.OrderProduct;
import com.common.trade.model.OrderShop;
import com.common.trade.model.Pre_Product;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.JsonTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 */

public class TradeConfirmOrderActivity extends Activity implements
        View.OnClickListener {

    /**
     * Extra key under which startMyOrderActivity passes its supportMethod argument to the orders
     * screen.
     */
    public static final String PAY_MENT = "www.weiwei.PAY_MENT";
    /**
     * Request code for the address screen; onActivityResult copies name, address and mobile back
     * only for this code.
     */
    public static final int REQUEST_CODE = 10000;
    /**
     * Request code for the invoice screen, matched in onActivityResult to copy type, title and
     * content into their labels.
     */
    public static final int REQUEST_CODE_BILL = 20000;
    public static final int RESPONSE_CODE = 2000;
    public static final String THIS_TO_CONFIRM_ORDER = "www.weiwei.THIS_TO_CONFIRM_ORDER";
    /**
     * 当前界面的日志记录
     **/
    public static final String TAG = "TradeConfirmOrderActivity";
    /**
     * 进入选择收货地址界面
     **/
    public static final String SELECT_ADDRESS = "SelectAddress";
    // 收货人,收货地址,收货手机
    private TextView tvShouHuoRen, tvShouHuoDiZhi, tvShouHuoShouJi;
    /**
     * Free-text note whose text is sent unchanged as the order's note field.
     */
    private EditText mEtNote;
    /**
     * Prefilled in setupView with LoginInfo.getMyID(); its trimmed text is the number sent to
     * checkaddress when name, address or mobile is empty.
     */
    private EditText ed_address_number;
    // 总价，付款
    private TextView tvTotalPrice, mTvSumPrice;
    // 用于判断订单生成时需不需要再次选择收货地址
    private String mAddress, mName, mMobile, mNum;
    // 提交的订单
    public ShopList mShopList;
    // 优惠券优惠信息
    public int mCouponCount;
    /**
     * Subtracted from the total in refreshFreight; nothing in this class assigns it, so it stays 0
     * unless it is set from outside.
     */
    public float mCouponSumCost;
    // 各店铺（按店铺名）选用的优惠券
    public Map<String, List<Coupon>> mMapIDs = new HashMap<String, List<Coupon>>();

    /**
     * 支付方式，5 为余还值
     */
    public int mPayMode = 5;
    /**
     * 配送方式，2 为自取
     */
    public int mDelievieMode = 1;
    /**
     * Created in setupView; each message it receives is handed to PayUtils.result together with
     * this activity.
     */
    private Handler mHandler;
    /**
     * Login password from the dialog, stored just before paybyrecharge sends it as the passwd
     * parameter.
     */
    private String pass = "";
    /**
     * Holds the HTML product summary built in getpayinfo, despite its name.
     */
    private TextView tv_address;
    /**
     * Total item quantity over all shops, summed in getData and multiplied into the per-unit point
     * figures in getpayinfo; getData resets it to 0 first so repeated calls do not add up.
     */
    public int count = 0;
    /**
     * Created on the first coupon tap and then handed to each CouponPopwindow, so whatever the
     * window keeps in it survives reopening.
     */
    private List<Integer> mCoupons;
    /**
     * True means the order cannot be built yet because the address number still needs checking;
     * onClick recomputes it on each submit and checkaddress clears it on success.
     */
    public boolean AddressIsNull = true;
    /**
     * Starts true so the first submit is accepted.
     */
    public boolean orderIsTrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_confirm_order);
        // Order matters: setupView binds the views that getData writes to, and getData sets
        // mShopList and count, which getpayinfo reads at once.
        setupView();
        getData();
        getpayinfo();
    }

    private void setupView() {
        findViewById(R.id.imageView_trade_confirm_order_back)
                .setOnClickListener(this);
        findViewById(R.id.linearLayout_trade_confirm_order_address)
                .setOnClickListener(this);
        findViewById(R.id.lin_prouduct_detail).setOnClickListener(this);
        findViewById(R.id.lin_pay_mode).setOnClickListener(this);
        findViewById(R.id.lin_bill_info).setOnClickListener(this);
        findViewById(R.id.lin_coupon).setOnClickListener(this);
        findViewById(R.id.lin_bill_info).setOnClickListener(this);
        tvShouHuoRen = (TextView) findViewById(R.id.tv_trade_confirm_order_shouhuo_ren);
        tvShouHuoDiZhi = (TextView) findViewById(R.id.tv_trade_confirm_order_shouhuo_dizhi);
        tvShouHuoShouJi = (TextView) findViewById(R.id.tv_trade_confirm_order_shouhuo_shoujihao);
        mEtNote = (EditText) findViewById(R.id.et_note);
        tvTotalPrice = (TextView) findViewById(R.id.tv_trade_confirm_order_totalprice);
        mTvSumPrice = (TextView) findViewById(R.id.tv_sum_price);
        ed_address_number = (EditText) findViewById(R.id.ed_address_number);
        ed_address_number.setText(LoginInfo.getMyID());
        tv_address = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.btn_trade_confirm_order_confirm).setOnClickListener(
                this);

        // 支付结果回调
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                PayUtils.result(TradeConfirmOrderActivity.this, msg);
            }
        };
    }

    /**
     * 获取邮寄地址
     */
    public void getaddressinfo() {
        // Stores the saved address in mAddress, mMobile and mName without updating the labels;
        // each value is concatenated with "" so none is stored as null.
        RequestParams postParams = new RequestParams();
        postParams.addBodyParameter("token", LoginInfo.getToken());
        new HttpPost<GsonObjModel<AddressDetail>>(
                UrlMgr.getJsonUrlByName("GETMYADDRESS"), postParams,
                TradeConfirmOrderActivity.this) {

            @Override
            public void onParseSuccess(
                    GsonObjModel<AddressDetail> response, String result) {
                // A response code of "10000" is the success test used by every request in this
                // class; other codes are ignored here.
                if ("10000".equals(response.code)) {
                    AddressDetail address = response.resultCode;
                    mAddress = address.address + "";
                    mMobile = address.mobile + "";
                    mName = address.name + "";
                    // Any empty field brings up the hint toast, but the values are stored all the
                    // same.
                    if (mAddress.equals("") || mMobile.equals("") || mName.equals("")) {
                        Toast.makeText(TradeConfirmOrderActivity.this,
                                "您还没有添加收货地址,可以在修改资料中添加", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        };

    }

    /**
     * 获得数据
     */
    private void getData() {
        count = 0;
        Intent intent = getIntent();
        // The cart extra is required, since mShopList is dereferenced here and in every later
        // step.
        mShopList = (ShopList) intent.getSerializableExtra("www.weiwei.CART_DATA");
        // getSumPrice() must give an integer string; a sum of "30" is shown as 30 ×
        // Const.DOUBLEPRICE, and both labels start with this figure until refreshFreight rewrites
        // tvTotalPrice.
        tvTotalPrice.setText((Integer.parseInt(mShopList.getSumPrice()) * Const.DOUBLEPRICE) + "");
        mTvSumPrice.setText((Integer.parseInt(mShopList.getSumPrice()) * Const.DOUBLEPRICE) + "");
        LinearLayout lin = (LinearLayout) findViewById(R.id.tools);
        // Adds one 120×120 thumbnail per product line and sums the quantities; e.g. one shop with
        // lines of 1 and 2 items and another with 3 items give count 6 and the label "共6件".
        for (int i = 0; i < mShopList.getSize(); i++) {
            for (int j = 0; j < mShopList.getItem(i).getMyProductList().size(); j++) {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
                params.setMargins(2, 2, 2, 2);
                img.setLayoutParams(params);
                BitmapHelp.displayLocalImg(this, img, mShopList.getItem(i).getMyProductList().get(j).getPic());
                lin.addView(img);
                count += mShopList.getItem(i).getMyProductList().get(j).getP_count();
            }
        }
        ((TextView) findViewById(R.id.tv_sum_count)).setText(String.format("共%d件", count));

    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but each compares against a different id, so a tap runs at most
        // one branch.
        if (R.id.imageView_trade_confirm_order_back == v.getId()) {
            finish();
        }

        if (R.id.linearLayout_trade_confirm_order_address == v.getId()) {
            // 跳转到地址管理界面
            Intent intent = new Intent(
                    "com.common.myinfo.address.AddressMgrActivity");
            // Started for a result so the chosen address comes back through onActivityResult under
            // REQUEST_CODE.
            intent.putExtra(SELECT_ADDRESS, true);
            startActivityForResult(intent, REQUEST_CODE);
        }

        if (R.id.lin_prouduct_detail == v.getId()) {
            // 跳转到产品列表界面
            Intent intent = new Intent("com.common.trade.activity.ProductListAty");
            // The whole cart is passed on under the same key it arrived with.
            intent.putExtra("www.weiwei.CART_DATA", mShopList);
            startActivity(intent);
        }

        if (R.id.lin_pay_mode == v.getId()) {
            // 配送方式和支付方式
            PayModePopwindow pw = new PayModePopwindow(this, mPayMode,
                    mDelievieMode);
            pw.openPopWindow(v, Gravity.CENTER, 0, 0);
        }

        if (R.id.lin_coupon == v.getId()) {
            // 优惠券
            if (mCoupons == null) {
                mCoupons = new ArrayList<Integer>();
            }
            CouponPopwindow pw = new CouponPopwindow(this, mCoupons);
            pw.openPopWindow(v, Gravity.CENTER, 0, 0);
        }

        if (R.id.lin_bill_info == v.getId()) {
            // 发票信息
            Intent intent = new Intent(
                    "com.common.trade.activity.BillSettingAty");
            TextView tvBillType = (TextView) findViewById(R.id.tv_bill_type);
            // The current label texts are sent so the invoice screen opens with them; its reply
            // comes back under REQUEST_CODE_BILL.
            intent.putExtra("BillType", tvBillType.getText());
            TextView tvBillTitle = (TextView) findViewById(R.id.tv_bill_title);
            intent.putExtra("BillTitle", tvBillTitle.getText());
            TextView tvBillContent = (TextView) findViewById(R.id.tv_bill_content);
            intent.putExtra("BillContent", tvBillContent.getText());
            startActivityForResult(intent, REQUEST_CODE_BILL);
        }

        if (R.id.btn_trade_confirm_order_confirm == v.getId()) {
            // While a create request is pending, the tap is dropped without any message.
            if (orderIsTrue == true) {
                // 非自取时需要收货地址，没有则按地址编号校验
                if (mDelievieMode != 2) {
                    AddressIsNull = true;
                    // A full name, address and mobile skip the number check. Otherwise the typed
                    // address number is sent to checkaddress() once the checks below pass, and it
                    // creates the order itself when the number is accepted.
                    if (!TextUtils.isEmpty(mAddress) && !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mMobile)) {
                        AddressIsNull = false;
                    } else {
                        if (ed_address_number.getText().toString().trim().equals("")) {
                            DlgUtil.showToastMessage(TradeConfirmOrderActivity.this, "请您添加收货地址信息.");
                            return;
                        }
                        // AddressIsNull stays true on this path, so the block further down sends
                        // the number to checkaddress() instead of creating the order.
                    }
                } else {
                    // With delivery mode 2 no address is required, so the order goes straight to
                    // creation whatever the address fields hold.
                    AddressIsNull = false;
                }
                // Only the pair 0 and 0 is blocked; with the defaults 5 and 1 this branch runs
                // only if both modes are set to 0.
                if (mPayMode == 0 && mDelievieMode == 0) {
                    DlgUtil.showToastMessage(TradeConfirmOrderActivity.this,
                            "请选择你的支付和配送方式！");
                } else {
                    // When the invoice box is checked an empty title stops the submit; type and
                    // content are not checked.
                    CheckBox ckbHasBill = (CheckBox) findViewById(R.id.ckb_has_bill);
                    if (ckbHasBill.isChecked()) {
                        TextView tvBillTitle = (TextView) findViewById(R.id.tv_bill_title);
                        String billTitleContent = tvBillTitle.getText()
                                .toString();
                        if (billTitleContent == null
                                || billTitleContent.length() == 0) {
                            DlgUtil.showToastMessage(TradeConfirmOrderActivity.this,
                                    "请填写发票抬头！");
                            return;
                        }
                    }
                    // 拼装成json然后请求生成订单接口
                    if (!AddressIsNull) {
                        AddOrderInfo mOrderInfo = setAddOrderData();
                        String jsonString = JsonTools
                                .createJsonString(mOrderInfo);
                        createOrderData(jsonString, 2);
                    } else {
                        checkaddress(ed_address_number.getText().toString().trim());
                    }
                }
            }
        }
    }

    // 校验地址编号，通过后生成订单
    private void checkaddress(final String code) {
        // Posts the number alone to the address-check endpoint, without the login token.
        RequestParams postParams = new RequestParams();
        postParams.addBodyParameter("num", code);
        new HttpPost<GsonObjModel<String>>(
                "service/index.php?controller=recson&action=address_check", postParams,
                TradeConfirmOrderActivity.this) {
            @Override
            public void onParseSuccess(
                    GsonObjModel<String> response, String result) {
                if ("10000".equals(response.code)) {
                    // The field is read again when the reply arrives, so mNum holds what the box
                    // shows then, which may differ from the code that was checked.
                    mNum = ed_address_number.getText().toString().trim();
                    // Cleared so the order is built from this reply; the next submit recomputes it
                    // in onClick anyway.
                    AddressIsNull = false;
                    AddOrderInfo mOrderInfo = setAddOrderData();
                    String jsonString = JsonTools
                            .createJsonString(mOrderInfo);
                    createOrderData(jsonString, 2);
                } else {
                    // On rejection the server's message is shown and no order is made;
                    // AddressIsNull stays true, so the next submit checks again.
                    Toast.makeText(TradeConfirmOrderActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response,
                                     String result) {
                super.onParseError(response, result);
            }
        };
    }

    /**
     * 提交订单json，生成订单
     */
    private void createOrderData(String jsonString, final int supportMethod) {
        // orderIsTrue stays false while the create request is pending, and onClick ignores submits
        // during that time. Both response branches and a failed request set it back to true.
        orderIsTrue = false;
        RequestParams postParams = new RequestParams();
        postParams.addBodyParameter("token", LoginInfo.getToken());
        // The whole order is sent as one JSON string in product_json, together with the token.
        postParams.addBodyParameter("product_json", jsonString);
        new HttpPost<GsonObjModel<String>>(
                UrlMgr.getJsonUrlByName("ADD_MY_ORDER"), postParams,
                TradeConfirmOrderActivity.this) {
            @Override
            public void onParseSuccess(final GsonObjModel<String> response,
                                       String result) {
                if ("10000".equals(response.code)) {
                    // Pay mode 4 ends the flow with a toast as soon as the order exists. Every
                    // other mode asks for the login password, but only mode 5 goes on to pay; on
                    // the others confirm leaves the order unpaid, to be paid from the orders list.
                    // Cancelling the dialog deletes the order that was just created.
                    if (mPayMode != 4) {
                        // The new order's id comes back in response.resultCode and is passed to
                        // paybyrecharge or deleteorder.
                        final EditText ed_pass = new EditText(TradeConfirmOrderActivity.this);
                        ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        AlertDialog.Builder build = new AlertDialog.Builder(TradeConfirmOrderActivity.this);
                        build.setTitle("输入登录密码").setView(ed_pass);
                        // The dialog cannot be dismissed without choosing a button, so a points
                        // order is always either paid or deleted.
                        build.setCancelable(false);
                        build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                if (mPayMode == 5) {
                                    pass = ed_pass.getText().toString().trim();
                                    // An entry of only spaces trims to empty and is treated as
                                    // blank.
                                    if (pass == null || "".endsWith(pass)) {
                                        DlgUtil.showToastMessage(TradeConfirmOrderActivity.this, "请输入密码");
                                        // The button closes the dialog after this call, so it is
                                        // shown again to ask for the password once more.
                                        ed_pass.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((AlertDialog) dialog).show();
                                            }
                                        });
                                    } else {
                                        // pass was set just above, so paybyrecharge sends the
                                        // password typed in this dialog.
                                        paybyrecharge(response.resultCode);
                                    }
                                }
                            }
                        });
                        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteorder(response.resultCode);
                            }
                        });
                        build.create();
                        build.show();
                    } else {
                        // Pay mode 4 path: the toast text depends on whether delivery mode 2 was
                        // chosen.
                        if (mDelievieMode == 2) {
                            DlgUtil.showToastMessage(TradeConfirmOrderActivity.this, "你的订单已成功生成，请尽快去商家取货！");
                        } else {
                            DlgUtil.showToastMessage(TradeConfirmOrderActivity.this, "你的订单已成功生成，请耐心等待商家发货！");
                        }
                        // RESULT_OK is returned to the caller before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Reset as soon as the dialog is shown or the activity is finishing, not after
                    // a dialog button is chosen.
                    orderIsTrue = true;
                } else {
                    DlgUtil.showToastMessage(TradeConfirmOrderActivity.this,
                            "生成订单失败：" + response.message);
                    orderIsTrue = true;
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                super.onFailure(e, msg);
                orderIsTrue = true;
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                orderIsTrue = true;
            }
        };
    }

    /**
     * 取消订单
     */
    private void deleteorder(final String orderId) {
        // Only a "10000" reply finishes the activity; any other reply leaves it open with no
        // message.
        RequestParams postParams = new RequestParams();
        postParams.addBodyParameter("token", LoginInfo.getToken());
        postParams.addBodyParameter("order", orderId);
        new HttpPost<GsonObjModel<String>>(
                UrlMgr.getJsonUrlByName("DELETE_ORDER"), postParams,
                TradeConfirmOrderActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response,
                                       String result) {
                if ("10000".equals(response.code)) {
                    finish();
                }
            }
        };
    }

    /**
     * 余还值支付
     */
    private void paybyrecharge(String orderId) {
        // Sends the dialog's password with the order id; success shows the server message, returns
        // RESULT_OK and closes, while failure shows the message and leaves the activity open.
        RequestParams postParams = new RequestParams();
        postParams.addBodyParameter("token", LoginInfo.getToken());
        postParams.addBodyParameter("passwd", pass);
        postParams.addBodyParameter("order_id", orderId);
        new HttpPost<GsonObjModel<String>>(
                UrlMgr.getJsonUrlByName("PAY_BY_RECHARGE"), postParams,
                TradeConfirmOrderActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response,
                                       String result) {
                if ("10000".equals(response.code)) {
                    Toast.makeText(TradeConfirmOrderActivity.this,
                            response.message + "", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TradeConfirmOrderActivity.this,
                            response.message + "", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private void getpayinfo() {
        // Only the first product of the first shop is looked up, so that shop must hold at least
        // one product; its per-unit figures are then scaled by count, the quantity over the whole
        // cart.
        String productId = mShopList.getItem(0).getMyProductList().get(0).getProduct_id();
        RequestParams postParams = new RequestParams();
        postParams.addBodyParameter("id", productId);
        postParams.addBodyParameter("token", LoginInfo.getToken());
        new HttpPost<GsonObjModel<Pre_Product>>(UrlMgr.getJsonUrlByName("PAY_DETAIL"), postParams, TradeConfirmOrderActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<Pre_Product> response, String result) {
                if ("10000".equals(response.code)) {
                    Pre_Product bean = response.resultCode;
                    Spanned text;
                    // Every figure from the server must be an integer string; e.g. price "10"
                    // shows as 10 × Const.DOUBLEPRICE, and credit_score "3" with count 4 shows
                    // "+12".
                    text = Html.fromHtml("<h4>产品信息:</h4></br>" +
                            "<h6>产品名称:" + bean.title + "</h6></br>" +
                            "<h6>产品单价(积分):" + Integer.parseInt(bean.price) * Const.DOUBLEPRICE + "</h6>" +
                            "<h6>购买数量:X" + count + "</h6></br>" +
                            "<h6>信用池(积分):+" + Integer.parseInt(bean.credit_score) * count + "</h6></br>" +
                            "<h6>信用值(积分):+" + Integer.parseInt(bean.credit) * count + "</h6></br>" +
                            "<h6>人脉池(积分):+" + Integer.parseInt(bean.yongj_quota) * count + "</h6></br>" +
                            "<h6>人脉值(积分):+" + Integer.parseInt(bean.promote) * count + "</h6></br>");
                    tv_address.setText(text);
                }
            }
        };

    }

    /**
     * 用于启动我的订单界面
     */
    protected void startMyOrderActivity(int supportMethod) {
        // 跳转到我的订单界面
        Intent intent = new Intent(TradeConfirmOrderActivity.this,
                TradeMyOrderActivity.class);
        // supportMethod is sent as an int extra; a RESULT_OK from that screen returns with request
        // code 0 and closes this activity too.
        intent.putExtra(PAY_MENT, supportMethod);
        startActivityForResult(intent, 0);
    }

    /**
     * PayUtils.onResult sees every result first, whatever the request code, before the specific
     * branches below run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付回调
        PayUtils.onResult(TradeConfirmOrderActivity.this, requestCode, resultCode, data);
        // The address screen answers with ActivityConst.RESULT_OK, not RESULT_OK, and both the code and the
        // data are required before fields are replaced.
        if (REQUEST_CODE == requestCode && ActivityConst.RESULT_OK == resultCode
                && null != data) {
            mAddress = data.getStringExtra("Address");
            mMobile = data.getStringExtra("Mobile");
            mName = data.getStringExtra("Name");
            tvShouHuoRen.setText(mName);
            tvShouHuoDiZhi.setText(mAddress);
            tvShouHuoShouJi.setText(mMobile);
        }
        // Request code 0 is the one startMyOrderActivity uses, and passing its RESULT_OK on closes
        // this screen as well.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        // The invoice screen also answers with ActivityConst.RESULT_OK. All three invoice fields are
        // overwritten, including with null if an extra is absent.
        if (REQUEST_CODE_BILL == requestCode && ActivityConst.RESULT_OK == resultCode
                && null != data) {
            String type = data.getStringExtra("BillType");
            TextView billtype = (TextView) findViewById(R.id.tv_bill_type);
            billtype.setText(type);
            String title = data.getStringExtra("BillTitle");
            TextView billtitle = (TextView) findViewById(R.id.tv_bill_title);
            billtitle.setText(title);
            String content = data.getStringExtra("BillContent");
            TextView billcontent = (TextView) findViewById(R.id.tv_bill_content);
            billcontent.setText(content);
        }
    }

    /**
     * Builds the order from current state: on the number path mName, mMobile and mAddress may be
     * null, and mNum stays null unless checkaddress succeeded.
     */
    private AddOrderInfo setAddOrderData() {
        OrderAddress mDeliverAddress = new OrderAddress();
        mDeliverAddress.setId(5);
        mDeliverAddress.setName(mName);
        mDeliverAddress.setMobile(mMobile);
        mDeliverAddress.setAddress(mAddress);
        mDeliverAddress.setNum(mNum);
        mDeliverAddress.setIsdefault(0);
        AddOrderInfo addOrderInfo = new AddOrderInfo();
        addOrderInfo.setDeliverAddress(mDeliverAddress);// 收货信息
        addOrderInfo.setUserName(LoginInfo.mUserInfo.name);// 用户名

        // Pay mode maps to two support methods; e.g. mode 4 gives 1, and the default 5 or anything
        // higher gives 2.
        if (mPayMode < 5) {
            addOrderInfo.setSupportmethod(1);
        } else {
            addOrderInfo.setSupportmethod(2);
        }
        addOrderInfo.distribution = mDelievieMode;

        CheckBox ckbHasBill = (CheckBox) findViewById(R.id.ckb_has_bill);
        // With the box unchecked, parper_status is 0 and the type, title and content fields are
        // left unset.
        if (ckbHasBill.isChecked()) {
            addOrderInfo.parper_status = 1;
            // 发票类型
            TextView tvBillType = (TextView) findViewById(R.id.tv_bill_type);
            addOrderInfo.parper_type = tvBillType.getText().toString();
            // 发票抬头
            TextView tvBillTitle = (TextView) findViewById(R.id.tv_bill_title);
            addOrderInfo.parper_member = tvBillTitle.getText()
                    .toString();
            // 发票内容
            TextView tvBillContent = (TextView) findViewById(R.id.tv_bill_content);
            addOrderInfo.parper_contents = tvBillContent.getText()
                    .toString();
        } else {
            addOrderInfo.parper_status = 0;
        }

        addOrderInfo.note = mEtNote.getText().toString();

        List<OrderShop> shopList = new ArrayList<OrderShop>();
        for (int i = 0; i < mShopList.getSize(); i++) {
            OrderShop orderShop = new OrderShop();
            List<OrderProduct> productList = new ArrayList<OrderProduct>();
            List<TradeProductEntity> ProductLists = mShopList.getItem(i)
                    .getMyProductList();
            for (int j = 0; j < ProductLists.size(); j++) {

                OrderProduct product = new OrderProduct();
                // Product and shop ids must be integer strings, because parseInt throws on
                // anything else and the submit stops.
                product.setProductId(Integer.parseInt(mShopList.getItem(i)
                        .getMyProductList().get(j).getProduct_id()));
                product.setTitle(mShopList.getItem(i).getMyProductList()
                        .get(j).getProduct_title());
                product.setPic(mShopList.getItem(i).getMyProductList()
                        .get(j).getPic());
                product.setQuantity(mShopList.getItem(i).getMyProductList()
                        .get(j).getP_count());
                product.setPrice(mShopList.getItem(i).getMyProductList()
                        .get(j).getNowPrice());

                product.setShopping_cart_id(mShopList.getItem(i)
                        .getMyProductList().get(j).getShopping_cart_id());
                product.class_a = mShopList.getItem(i).getMyProductList().get(j).class_a;
                product.class_b = mShopList.getItem(i).getMyProductList().get(j).class_b;
                productList.add(product);
            }
            orderShop.setShopId(Integer.parseInt(mShopList.getItem(i).id));
            orderShop.setProducts(productList);
            // Each shop's freight is the getSumWeight result for the current address and delivery
            // mode, the same call that refreshFreight sums.
            orderShop.express = mShopList.getItem(i).getSumWeight(mAddress, mDelievieMode);
            // Coupons are looked up by shop title, so shops with the same title share one entry; a
            // missing entry leaves coupons empty and the discount at 0.
            List<Coupon> listCoupon = mMapIDs.get(mShopList.getItem(i).title);
            orderShop.coupons = "";
            float shopSumCoupon = 0f;
            // E.g. coupons with ids 7 and 9 and money_prep "5" and "2.5" give "7,9,", trimmed
            // below to "7,9", and a discount of 7.5.
            for (int k = 0; listCoupon != null && k < listCoupon.size(); k++) {
                orderShop.coupons += listCoupon.get(k).id;
                orderShop.coupons += ",";
                shopSumCoupon += Float.parseFloat(listCoupon.get(k).money_prep);
            }
            if (orderShop.coupons.endsWith(",")) {
                orderShop.coupons = orderShop.coupons.substring(0,
                        orderShop.coupons.length() - 1);
            }
            // Shop total = (goods + freight − coupons) × Const.DOUBLEPRICE; with goods 30, freight
            // 6 and the 7.5 above it is 28.5 × Const.DOUBLEPRICE.
            orderShop.setOrder_sumPrice((mShopList.getItem(i).getSumPrice()
                    + orderShop.express - shopSumCoupon) * Const.DOUBLEPRICE);
            shopList.add(orderShop);
        }
        addOrderInfo.setShops(shopList);
        return addOrderInfo;
    }

    /**
     * 根据收货地址重新计算运费并刷新总价
     */
    public void refreshFreight() {
        // With no address yet the freight stays 0 and the label shows "+0".
        int sum_freight = 0;
        if (mAddress != null) {
            // 重新计算邮费
            for (int i = 0; i < mShopList.getSize(); i++) {
                sum_freight += mShopList.getItem(i).getSumWeight(mAddress, mDelievieMode);
            }
        }
        ((TextView) findViewById(R.id.tv_sum_freight)).setText("+"
                + sum_freight);
        // This total comes from getSumPrice with freight and coupon cost. Like the figure set in
        // getData() and the order total sent, it is doubled here.
        String sumPrice = mShopList.getSumPrice(sum_freight, mCouponSumCost);
        // The string from getSumPrice must hold a whole number, or parseInt throws.
        tvTotalPrice.setText((Integer.parseInt(sumPrice) * Const.DOUBLEPRICE) + "");
    }
}

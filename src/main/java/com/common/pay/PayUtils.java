/*
 * Starts payments on two channels: each first posts the user's token and order ID to a server
 * endpoint, then hands the server's reply to a payment SDK. For ZhiFuBaoPay, the SDK call runs on
 * a new thread and the raw result comes back to the caller's Handler as a PayInfo under
 * MSG_ID_ZHIFUBAO. The caller must then pass that Message to result() to show the outcome. For
 * YinLianPay, the SDK starts its own activity with the server-provided tn, and the caller's
 * onActivityResult must forward the returned Intent to onResult. Every method is static and no
 * state is kept between calls.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayUtils
{
    /**
     * Set as Message.what by the background pay thread, so the caller's Handler can tell this
     * Message apart and route it to result().
     */
    public static final int    MSG_ID_ZHIFUBAO = 101;
    private static final String URL_zhifubao     = "alipay.php";

    
    
    public static final int     MSG_ID_WEIXIN   = 102;
    
    public static final int     MSG_ID_YINLIAN  = 103;
    private static final String URL_yinlian      = "bank/bank.php";
    
    /**
     * Works in two stages. The HttpPost sends token and order_id. Only when the reply code is
     * "10000" is the server's resultCode string handed to PayTask.pay as the order string. Any
     * other code shows a toast with the server's message and sends nothing to the handler, so the
     * caller receives no Message in that case.
     */
    public static void ZhiFuBaoPay(final Activity context, final Handler handler, final String token, final String orderID)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("order_id", orderID);
        
        new HttpPost<GsonObjModel<String>>(URL_zhifubao, params, context)
        {
            @Override
            public void onParseSuccess(final GsonObjModel<String> response, String result)
            {
                if ("10000".equalsIgnoreCase(response.code))
                {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a fresh thread;
                    // the Handler carries the result back to the thread that owns it.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            PayTask alipay = new PayTask(context);
                            String resultCode = response.resultCode;
                            // 调用支付接口
                            String result = alipay.pay(response.resultCode);
                            Log.i("PayUtil", response.resultCode);
                            // Message.obtain(handler) sets the target, so sendMessage delivers to
                            // this handler. Token and orderID ride along in PayInfo so the
                            // receiver can tell which order the result belongs to.
                            Message msg = Message.obtain(handler);
                            msg.what = MSG_ID_ZHIFUBAO;
                            PayInfo obj = new PayInfo();
                            obj.orderID = orderID;
                            obj.result = result;
                            obj.token = token;
                            msg.obj = obj;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                else
                {
                    DlgUtil.showToastMessage(context, "你的密码充值失败，原因如下:" + response.message);
                }
            }
        };
    }
    
    /**
     * Expects a Message built by ZhiFuBaoPay whose obj is a PayInfo; a null obj does nothing.
     * PayResult parses the raw result string, and its status picks one of five toasts. Any status
     * other than 9000, 8000, 4000, 6001 or 6002 shows nothing. Because it shows Toasts, call it on
     * a thread with a Looper, such as the one handling the Handler's messages.
     */
    public static void result(final Activity context, Message msg)
    {
        if (msg.obj != null)
        {
            PayInfo payinfo = ((PayInfo) msg.obj);
            PayResult payResult = new PayResult(payinfo.result);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000"))
            {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000"))
                {
                    Toast.makeText(context, "订单支付正在处理中", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    if (TextUtils.equals(resultStatus, "4000"))
                    {
                        Toast.makeText(context, "订单支付失败:" + payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        
                        if (TextUtils.equals(resultStatus, "6001"))
                        {
                            Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (TextUtils.equals(resultStatus, "6002"))
                            {
                                Toast.makeText(context, "网络连接出错,请您检查网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            
        }
    }
    
    /**
     * Posts the token, with the order ID under the key "payId" rather than "order_id". The reply
     * code alone decides which of the two toasts appears.
     */
    protected static void cancelPay(final Activity context, final String token, final String orderID)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("payId", orderID);
        
        new HttpPost<GsonObjModel<String>>("", params, context)
        {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result)
            {
                if ((response.code).compareTo("10000") == 0)
                {
                    DlgUtil.showToastMessage(context, "您取消了充值");
                }
                else
                {
                    DlgUtil.showToastMessage(context, "你取消订单时，发生了异常!");
                }
            }
        };
    }
    
    
    // 银联支付
    
    private static final String R_SUCCESS = "success";
    /**
     * Together with R_SUCCESS and R_CANCEL, these are the values onResult compares, ignoring case,
     * against the "pay_result" extra.
     */
    private static final String R_FAIL = "fail";
    private static final String R_CANCEL = "cancel";
    
    /**
     * Posts token and order_id. On code "10000", the tn field of the parsed YinLianInfo is passed
     * to UPPayAssistEx.startPayByJAR, which opens PayActivity. The outcome arrives in the calling
     * activity's onActivityResult and has to be forwarded to onResult. Any other code shows a
     * toast with the server's message.
     */
    public static void YinLianPay(final Activity activity, final String token, final String order_id) {
    		RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("order_id", order_id);
        new HttpPost<GsonObjModel<YinLianInfo>>(URL_yinlian, params, activity)
        {
            @Override
            public void onParseSuccess(GsonObjModel<YinLianInfo> response, String result)
            {
                if ("10000".equalsIgnoreCase(response.code))
                {
                	final String serverMode = "00";
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, response.resultCode.tn,
							serverMode);
                }
                else
                {
                    DlgUtil.showToastMessage(activity, "你的密码充值失败，原因如下:" + response.message);
                }
            }
        };
    	
    }
    
    /**
     * Ignores requestCode and resultCode and reads only the "pay_result" string from data. A null
     * Intent or a missing extra returns silently. Values other than the three R_ strings show no
     * toast; msg only feeds the toast.
     */
    public static void onResult(Activity activity, int requestCode, int resultCode, Intent data){
    /*
     * 处理银联手机支付控件返回的支付结果
     */
    if (null == data)
    {
        return;
    }
    String msg = "";
    /*
     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
     */
    String str = data.getExtras().getString("pay_result");
    if (str != null)
    {
        if (str.equalsIgnoreCase(R_SUCCESS))
        {
            msg = " 支付成功！ ";
            DlgUtil.showToastMessage(activity, msg);
        }
        else if (str.equalsIgnoreCase(R_FAIL))
        {
            msg = " 支付失败！ ";
            DlgUtil.showToastMessage(activity, msg);
        }
        else if (str.equalsIgnoreCase(R_CANCEL))
        {
            msg = " 你已取消了本次订单的支付！ ";
            DlgUtil.showToastMessage(activity, msg);
        }
    }
} 
    
    /**
     * Shape Gson fills from the bank endpoint's resultCode; only tn is read in the shown code.
     */
    class YinLianInfo{
    	String orderId;
    	String tn;
    	String certId;
    }
    
}

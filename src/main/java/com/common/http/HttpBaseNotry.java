/*
 * Sends one HTTP request through xUtils' HttpUtils and turns the JSON reply into a T with Gson,
 * passing it to onParseSuccess and then to every registered HttpListener. A constructor stores the
 * URL, optional params and context. A subclass must set mHttpMethod before calling onInit, which
 * sends the request with this object as the callback and starts a 2-second timer. If no reply has
 * arrived when the timer fires, a spinner dialog is shown; onSuccess and onFailure mark the reply
 * as received and dismiss it. If the reply cannot be parsed, leading characters with low byte 0xFF
 * are stripped and parsing is tried again; after that, a GsonObjModel error is handed to
 * onParseError.
 */
package com.common.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.common.R;
import com.common.http.model.GsonObjModel;
import com.common.util.MyUrlUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HttpBaseNotry<T> extends RequestCallBack<String> {

	/**
	 * Status codes expected in the code field of a GsonObjModel reply. 30000 is also put on the
	 * error model that onSuccess builds itself when even that shape cannot be parsed.
	 */
	public static final String HTTP_CODE_SUCCESS = "10000";
	public static final String HTTP_CODE_ERROR = "20000";

	public static final String HTTP_CODE_OTHERERROR = "30000";
	private static final String TAG = "BeanBase";
	/**
	 * Static, so it is shared by every request: while one dialog is showing, no other request's
	 * dialog is shown until dismissProgressDlg or a cancel of that dialog clears it.
	 */
	public static boolean mIsShowProgress = false;

	/**
	 * Called in insertion order after onParseSuccess. The list allows duplicates, so a listener
	 * added twice is called twice.
	 */
	private List<HttpListener<T>> mHttpListeners;
	protected Context mContext;
	/** 存放请求参数 **/
	protected RequestParams mParams;
	/** HttpUtils实例 **/
	protected HttpUtils mHttpUtils;
	/** 访问HTTP的方式 Get OR Post **/
	protected HttpRequest.HttpMethod mHttpMethod;
	/** 每个请求的URL **/
	protected String mURL;
	/** 请求前台数据超时时间 **/
	protected int mTimeOut;

	public HttpBaseNotry(String URL, Context context) {
		mHttpUtils = new HttpUtils();
		// Defaults to 10000 and is read only in onInit, as the HttpUtils cache expiry. setTimeOut
		// must therefore be called before onInit to have any effect.
		mTimeOut = 10000;
		mParams = null;
		mHttpListeners = new ArrayList<HttpListener<T>>();
		mTimer = new Timer();

		mURL = URL;
		mContext = context;
	}

	/**
	 * 数据访问不是必须的 需要上传入那些参数
	 * 
	 * @param URL
	 *            WEB服务中对应方法的参数
	 * @param params
	 *            请求的参数
	 * @param context
	 *            上下文参数 因为涉及到网络访问情况中，通常总会弹出一些提示框
	 */
	public HttpBaseNotry(String URL, RequestParams params, Context context) {
		mHttpUtils = new HttpUtils();
		mTimeOut = 10000;
		mParams = null;
		mHttpListeners = new ArrayList<HttpListener<T>>();
		mTimer = new Timer();

		mURL = URL;
		mParams = params;
		mContext = context;
	}

	public void AddHttpListener(HttpListener<T> listener) {
		mHttpListeners.add(listener);
	}

	public void RemoveListener(HttpListener<T> listener) {
		// Walks backwards so that removing index i does not shift entries not yet checked. Every
		// entry identical to listener is removed, not just the first.
		for (int i = mHttpListeners.size() - 1; i >= 0; i--) {
			if (mHttpListeners.get(i) == listener) {
				mHttpListeners.remove(i);
			}
		}
	}

	public void ClearListener() {
		mHttpListeners.clear();
	}

	public void setTimeOut(int timeOut) {
		this.mTimeOut = timeOut;
	}

	public void onInit() {
		// The URL is expanded by MyUrlUtils.getFullURL, and this object is the xUtils callback, so
		// the reply comes back to onSuccess or onFailure here.
		mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
		if (mParams == null) {
			mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL),
					HttpBaseNotry.this);
		} else {
			mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), mParams,
					HttpBaseNotry.this);
		}
		// After 2000 ms the timer thread posts message 1. The handler runs on the thread that
		// built this object, where the dialog can be created. A reply within 2 s sets bRecvOver
		// first, so no dialog appears.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, 2000);
	}

	/** 进度对话框 **/
	private ProgressDialog mProgressDialog;
	/** 倒计时 **/
	private Timer mTimer;
	/** true 表示接收完毕,false 表示 未接收完毕 **/
	private boolean bRecvOver = false;

	// 以下显示进度框
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (bRecvOver == false) {
				showProgressDlg(mContext, "正在加载,请稍候");
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Description: 显示进度
	 * 
	 * @param context
	 * @param msg
	 */
	public void showProgressDlg(Context context, String msg) {
		// A dialog needs a running Activity's window; any other context, or a finishing Activity,
		// is skipped.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		// A new dialog is built on every call, even when the shared flag keeps it hidden.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setIcon(R.drawable.tips);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		// Back cancels the dialog before the reply: the shared flag is cleared then too.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mIsShowProgress = false;
			}
		});
		if (mIsShowProgress == false) {
			mIsShowProgress = true;
			mProgressDialog.show();
		}
	}

	public void dismissProgressDlg() {
		// Only clears the shared flag when this instance's own dialog is showing. A request whose
		// dialog was suppressed therefore leaves another request's dialog and flag alone.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mIsShowProgress = false;
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(mContext,
				"请检查wifi设置，网络请求出错，原因如下：" + error.getMessage(),
				Toast.LENGTH_LONG).show();
		// Set before dismissing, so a timer message that is handled later will not show the
		// dialog.
		bRecvOver = true;
		dismissProgressDlg();
	}

	// 此处进行网络访问返回数据的相关处理
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		bRecvOver = true;
		Gson gson = new Gson();
		/**
		 * 网络访问返回的字符串
		 */
		String result = responseInfo.result;
		try {
			/**
			 * 返回类型
			 **/
			ParameterizedType type = (ParameterizedType) getClass()
					.getGenericSuperclass();
			// Listeners are notified after onParseSuccess, here and on the retry path below.
			T mResponse = gson.fromJson(result, type.getActualTypeArguments()[0]);
			onParseSuccess(mResponse, result);
			for (int i = 0; i < mHttpListeners.size(); i++) {
				mHttpListeners.get(i).parserSuccess(mResponse, result);
			}
		} catch (JsonSyntaxException e) {
			try {
				ParameterizedType type = (ParameterizedType) getClass()
						.getGenericSuperclass();
				// 去掉开头的0xFF字符后重新解析
				while (((byte) result.charAt(0)) == -1) {
					result = result.substring(1);
				}
				T mResponse = gson.fromJson(result,
						type.getActualTypeArguments()[0]);
				onParseSuccess(mResponse, result);
				for (int i = 0; i < mHttpListeners.size(); i++) {
					mHttpListeners.get(i).parserSuccess(mResponse, result);
				}
			} catch (JsonSyntaxException e1) {
				// Neither parse worked, so the common code/message shape is tried, letting
				// onParseError get the server's message. If that fails too, a model with code
				// 30000 and the exception text is built.
				GsonObjModel<String> response;
				try {
					response = gson.fromJson(result,
							new TypeToken<GsonObjModel<String>>() {
							}.getType());
				} catch (Exception ex) {
					response = new GsonObjModel<String>();
					response.code = HTTP_CODE_OTHERERROR;
					response.message = "数据转换错误：" + ex.getMessage();
				}
				onParseError(response, result);
			}

		}

		// Reached after success and after both error paths, so the dialog closes only once parsing
		// and all callbacks are done.
		dismissProgressDlg();

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	/**
	 * 解析成功后调用的方法,其他类调用自己的方法时,需要子类最终override
	 * 
	 * @param response
	 *            解析出来的对象
	 * @param result
	 *            解析结果的Json
	 */
	public void onParseSuccess(T response, String result) {
		// The default only logs the raw reply; subclasses override it to act on the parsed object.
		Log.e(TAG, result);
	}

	/**
	 * 
	 * @param response
	 *            返回的数据对象
	 */
	public void onParseError(GsonObjModel<String> response, String result) {
		// 错误日志
		Log.e(TAG, response.message);
		Toast.makeText(mContext, "解析数据失败，错误信息:" + response.message,
				Toast.LENGTH_LONG).show();
	}
}

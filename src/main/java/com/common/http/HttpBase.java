/*
 * Runs one xUtils HTTP request with itself as the callback and turns the JSON reply into an object
 * of type T. After onInit sends the request, a timer posts to mHandler two seconds later, which
 * shows a progress dialog only if no reply has arrived yet. onSuccess parses the reply, then calls
 * onParseSuccess and each registered listener; if the JSON doesn't fit T, it is read as a
 * GsonObjModel<String> and passed to onParseError instead. onFailure and onSuccess close by
 * calling dismissProgressDlg.
 */
package com.common.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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

public class HttpBase<T> extends RequestCallBack<String> {
	private static final String TAG = "BeanBase";
	/*表示成功的http返回的code*/
	public static final String HTTP_CODE_SUCCESS = "10000";
	/*表示失败的几种http返回的code*/
	public static final String HTTP_CODE_ERROR = "20000";
	public static final String HTTP_CODE_OTHERERROR = "30000";
	
	protected HttpUtils mHttpUtils = new HttpUtils();
	protected HttpRequest.HttpMethod mHttpMethod;
	/**
	 * onInit passes this value to configCurrentHttpCacheExpiry and nothing else here reads it, so
	 * setTimeOut must come before onInit.
	 */
	protected int mTimeOut = 10000;
	protected String mURL;
	protected RequestParams mParams = null;
	protected Context mContext;
	
	// 用来判断接口返回的数据,还是联网不顺畅的情况,从而更新dialog提示的显示
	private boolean bRecvOver = false;
	
	/**
	 * Notified in registration order after onParseSuccess; replies that fail to parse reach
	 * onParseError only, not these listeners.
	 */
	private List<HttpListener<T>> mHttpListeners = new ArrayList<HttpListener<T>>();
	
	/**
	 * Static, so one flag is shared by every request: while any dialog is marked shown, other
	 * requests skip showing theirs until dismissProgressDlg or a cancel of that dialog clears it.
	 */
	public static boolean mIsShowProgress = false;
	/**
	 * Replaced by every showProgressDlg call, even when the shared flag keeps the new dialog from
	 * showing.
	 */
	private ProgressDialog mProgressDialog;
	
	// 2s 后判定是不是在联网
	private Timer mTimer = new Timer();
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Set by onSuccess or onFailure; if either ran within the two seconds, no dialog
			// appears.
			if (bRecvOver == false) {
				showProgressDlg(mContext, "正在加载,请稍候");
			}
			
			super.handleMessage(msg);
		}
	};
	
	public HttpBase(String URL, Context context) {
		mURL=URL;
		mContext=context;
	}
	
	public HttpBase(String URL,RequestParams params, Context context) {
		mURL=URL;
		mParams=params;
		mContext=context;
	}
	
	public void AddHttpListener(HttpListener<T> listener) {
		mHttpListeners.add(listener);
	}
	
	/**
	 * Walks backwards so removing an entry does not shift the ones still to check; every entry
	 * identical to listener is removed, not just the first.
	 */
	public void RemoveListener(HttpListener<T> listener) {
		for (int i = mHttpListeners.size() - 1; i>=0; i--) {
			if (mHttpListeners.get(i)==listener) {
				mHttpListeners.remove(i);
			}
		}
	}
	
	public void ClearListener() {
		mHttpListeners.clear();
	}
	
	public void setTimeOut(int timeOut) {
		mTimeOut = timeOut;
	}
	
	/**
	 * Starts the request; mHttpMethod is sent as it stands, so it has to be set before this call.
	 */
	public void onInit() {
		//设置缓存过期时间
		mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
		
		if (mParams == null) {
			mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), this);
		} else {
			mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), mParams, this);
		}
		
		// 启动timer判断是否网络不顺畅
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, 2*1000);
	}
	
	/**
	 *   显示进度条扫描
	 */
	@SuppressLint("NewApi")
	public void showProgressDlg(Context context, String msg) {
		if (context==null||!(context instanceof Activity)) {
			return;
		}
		
		Activity activity=((Activity)context);
		// isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
		// alone.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if(activity.isDestroyed()||activity.isFinishing())
					return;
		}else {
			if(activity.isFinishing())
				return;
		}
		
		try{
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
				if(activity!=null&&!activity.isFinishing()){
					mProgressDialog.show();
				}
			}
		}catch(Exception e){}
		
	}
	
	/**
	 * 进度条退出扫描
	 * 为下一次扫描初始化flag
	 */
	public void dismissProgressDlg() {
		// The shared flag is reset here only when this instance's own dialog was showing (a
		// cancelled one has reset it already).
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
			mIsShowProgress = false;
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(mContext, "请检查wifi设置，网络请求出错。", Toast.LENGTH_LONG).show();
		bRecvOver = true;
		dismissProgressDlg();
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		bRecvOver = true;
		
		Gson gson = new Gson();
		// Appending turns a null result into the text "null", so only an empty reply reaches the
		// else branch.
		String result = new StringBuilder().append(responseInfo.result).toString();
		
		Log.e("",result);
		
		if(!"".equals(result)&&result!=null){
			T mResponse;
			try {
				// T is read from the runtime class's direct generic superclass, so the object must
				// come from a subclass naming a concrete T; a plain HttpBase instance resolves to
				// String.
				ParameterizedType pt=(ParameterizedType)getClass().getGenericSuperclass();
				mResponse=gson.fromJson(result, pt.getActualTypeArguments()[0]);
				onParseSuccess(mResponse,result);
				for (int i = 0; i < mHttpListeners.size(); i++) {
					mHttpListeners.get(i).parserSuccess(mResponse,result);
				}
			} catch (JsonSyntaxException e) {
				GsonObjModel<String> mServerRsp;
				try {
					mServerRsp=gson.fromJson(result, new TypeToken<GsonObjModel<String>>(){}.getType());
				} catch (Exception e2) {
					// If even that parse fails, a model with HTTP_CODE_OTHERERROR and a fixed
					// message is passed on.
					mServerRsp=new GsonObjModel<String>();
					mServerRsp.code=HTTP_CODE_OTHERERROR;
					mServerRsp.message="数据转换错误，请联系公司解决";
				}
				onParseError(mServerRsp,result);
			}
			dismissProgressDlg();
		}else{
			Toast.makeText(mContext, "返回json为空", Toast.LENGTH_SHORT).show();
			dismissProgressDlg();
		}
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
	 * Hook for subclasses, called before the listeners; the default only logs the raw reply.
	 */
	public void onParseSuccess(T response, String result) {
		Log.e(TAG,result);
	}
	
	/**
	 * Hook for subclasses; the default logs the model's message and shows a toast.
	 */
	public void onParseError(GsonObjModel<String> response, String result) {
		Log.e(TAG,response.message);
		Toast.makeText(mContext, "解析数据失败,请联系公司解决", Toast.LENGTH_LONG).show();
	}

	
}

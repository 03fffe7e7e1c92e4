/*
 * Starts one GET or POST request as soon as it is constructed: the constructor stores URL, params,
 * listener, context and method, then calls run. run builds an anonymous HttpGet or HttpPost that
 * carries the listener and keeps no reference to it. Any other method starts nothing.
 */
package com.common.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpBean<T> {
    // 请求的URL路径
    /** 每个请求的URL **/
    protected String mUrl;
    /** 发送参数信息 **/
    protected RequestParams mParams;
    /** 回调对象 **/
    protected HttpListener<T> mHttpListener;
    /** 上下文 **/
    protected Context mContext;
    /** 请求方式 Get OR Post **/
    protected HttpRequest.HttpMethod mMethod;

    public HttpBean(String url, HttpListener<T> httpListener,
            RequestParams params, Context context,HttpRequest.HttpMethod method ) {
        this.mUrl = url;
        this.mParams = params;
        this.mHttpListener = httpListener;
        this.mContext = context;
        this.mMethod = method;
        // Because run is called here, any later call to run issues the same request again.
        run();
    }
    
    public void run() {
        if (mMethod == HttpRequest.HttpMethod.GET) {
            new HttpGet<T>(mUrl, mParams, mContext, mHttpListener) {
                @Override
                public void onParseSuccess(T response, String result) {
                    super.onParseSuccess(response, result);

                }
            };
        } else if (mMethod == HttpRequest.HttpMethod.POST) {
            new HttpPost<T>(mUrl, mParams, mContext, mHttpListener) {
                @Override
                public void onParseSuccess(T response, String result) {
                    super.onParseSuccess(response, result);
                }
            };
        }
    }
}

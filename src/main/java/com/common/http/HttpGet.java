/*
 * Fixes the HttpBase method to GET. Each constructor passes the URL, optional params and context
 * up to HttpBase, sets mHttpMethod, adds the listener where one is given, and calls onInit as its
 * last step.
 */
package com.common.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 
 * @Description: 获取
 * 
 * @see{@link HttpBase}
 * 
 */
public class HttpGet<T> extends HttpBase<T> {

	public HttpGet(String URL, Context context) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}

	public HttpGet(String URL, RequestParams params, Context context) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}

	public HttpGet(String URL, Context context, HttpListener<T> listener) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		AddHttpListener(listener);

		onInit();
	}

	public HttpGet(String URL, RequestParams params, Context context,
			HttpListener<T> listener) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		AddHttpListener(listener);
		onInit();
	}

}

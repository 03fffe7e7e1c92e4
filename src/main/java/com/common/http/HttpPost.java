/*
 * Fixes the HttpBase method to POST. Each constructor hands the URL, optional params and context
 * to HttpBase, sets mHttpMethod, registers the listener when one is passed, and calls onInit as
 * its final step.
 */
package com.common.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 
 * @Description: 提交
 * 
 * @see{@link HttpBase}
 * 
 */

public class HttpPost<T> extends HttpBase<T> {

	public HttpPost(String URL, Context context) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		onInit();
	}

	public HttpPost(String URL, RequestParams params, Context context) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		onInit();
	}

	public HttpPost(String URL, Context context, HttpListener<T> listener) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		AddHttpListener(listener);

		onInit();
	}

	public HttpPost(String URL, RequestParams params, Context context,
			HttpListener<T> listener) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		AddHttpListener(listener);
		onInit();
	}
}

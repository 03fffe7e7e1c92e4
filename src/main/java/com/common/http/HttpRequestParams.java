package com.common.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * 
 * @Description: Http请求的参数处理类
 * 
 * @see{@link RequestParams}
 * 
 */
public class HttpRequestParams extends RequestParams {

}

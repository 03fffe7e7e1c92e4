// Stand-in for the xUtils 2 library's RequestParams (query-string, body and file parameters of a request).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only query, form and file parameters; xUtils's RequestParams can also carry headers and a
 * body entity.
 */
public class RequestParams {
	private final List<Map.Entry<String, String>> mQueryParams = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, String>> mBodyParams = new ArrayList<Map.Entry<String, String>>();
	private final Map<String, File> mFileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		mQueryParams.add(new SimpleImmutableEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, String value) {
		mBodyParams.add(new SimpleImmutableEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		mFileParams.put(name, file);
	}

	public List<Map.Entry<String, String>> getQueryStringParams() {
		return mQueryParams;
	}

	public List<Map.Entry<String, String>> getBodyParams() {
		return mBodyParams;
	}

	public Map<String, File> getFileParams() {
		return mFileParams;
	}
}

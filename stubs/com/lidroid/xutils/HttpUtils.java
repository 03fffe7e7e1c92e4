// Stand-in for the xUtils 2 library's HttpUtils: sends a request with
// HttpURLConnection on a worker thread and runs the RequestCallBack on the main looper.
// GET sends every parameter in the query string; POST sends query parameters in the URL and body
// parameters as a form, or as multipart/form-data when a file parameter was added.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs each request on a new daemon thread and never calls onLoading, which xUtils uses to report
 * upload and download progress.
 */
public class HttpUtils {
	private static final int TIMEOUT_MS = 15000;
	private long mCacheExpiry;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		// The expiry is kept but never read, because this stub caches no response; xUtils caches
		// GET responses for this long.
		mCacheExpiry = expiry;
		return this;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Returns nothing, whereas xUtils returns an HttpHandler through which the request can be
	 * cancelled.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
	}

	private static String request(HttpMethod method, String url, RequestParams params) throws HttpException {
		List<Map.Entry<String, String>> query = new ArrayList<Map.Entry<String, String>>(params.getQueryStringParams());
		if (method == HttpMethod.GET) query.addAll(params.getBodyParams());
		HttpURLConnection conn = null;
		try {
			String fullUrl = url;
			if (!query.isEmpty()) {
				String sep = !url.contains("?") ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&";
				fullUrl = url + sep + encode(query);
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				byte[] body;
				if (params.getFileParams().isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					body = encode(params.getBodyParams()).getBytes("UTF-8");
				} else {
					String boundary = UUID.randomUUID().toString();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					body = multipart(boundary, params);
				}
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 300) throw new HttpException(status + " " + conn.getResponseMessage());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (IOException | RuntimeException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static String encode(List<Map.Entry<String, String>> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : pairs) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(String boundary, RequestParams params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> p : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
					+ (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
					+ f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(Files.readAllBytes(f.getValue().toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}

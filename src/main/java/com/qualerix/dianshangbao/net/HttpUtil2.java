package com.qualerix.dianshangbao.net;

import com.my.baselibrary.net.HttpManager;

import java.io.File;

/**
 * Multipart file upload with form fields (method/param/sign); the answer reaches the HttpCallback on
 * the main thread. Sends through com.my.baselibrary.net.HttpManager.postAsyn.
 */
public class HttpUtil2 {

	public static void postAsyn(String url, HttpCallback<?> callback, File file, String fileKey, HttpParam... params) {
		HttpManager.postAsyn(url, callback, file, fileKey, params);
	}

	public static void postAsyn(String url, HttpCallback<?> callback, File[] files, String[] fileKeys, HttpParam... params) {
		HttpManager.postAsyn(url, callback, files, fileKeys, params);
	}

	public interface HttpCallback<T> extends HttpManager.Callback<T> {
	}

	public static class HttpParam extends HttpManager.Param {
		public HttpParam(String key, String value) {
			super(key, value);
		}
	}
}

/*
 * Offers blocking HTTP helpers over URLConnection, plus thin wrappers over the base library's
 * HttpManager. sendGet and sendPost send fixed headers with 20-second connect and read timeouts
 * and return the body read line by line. On any exception they print it and return whatever was
 * read so far, possibly an empty string. postAsyn, HttpCallback and HttpParam only forward to or
 * extend types of com.my.baselibrary.net.HttpManager, not this package's HttpManager.
 */
package com.qualerix.dianshangbao.net;

import com.my.baselibrary.net.HttpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 网路请求要素
 * 
 */
public class HttpUtil {

	/**
	 * Blocks the calling thread until the body is read or a timeout fires; Android rejects network
	 * use on the main thread.
	 */
	public static String sendGet(String url) {
		StringBuffer result = new StringBuffer();
		BufferedReader in = null;
		try {
			String urlName = url;
			URL realUrl = new URL(urlName);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 设置20秒超时
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				// Response headers are only printed to standard output; they do not affect the
				// result.
				System.out.println(key + "--->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			// readLine strips line terminators, so a multi-line body comes back as one joined
			// line.
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result.toString();
	}

	/**
	 * 发送POST请求
	 *
	 * @param url
	 *            目的地址
	 * @param param
	 *             请求参数
	 * @return 远程响应结果
	 */
	public static String sendPost(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			// param is written raw as the request body, with no encoding or Content-Type set here.
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 设置20秒超时
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Multipart file upload with form fields (method/param/sign); the answer reaches the HttpCallback on
	 * the main thread. Sends through com.my.baselibrary.net.HttpManager.postAsyn.
	 */
	public static void postAsyn(String url, HttpCallback<?> callback, File file, String fileKey, HttpParam... params) {
		HttpManager.postAsyn(url, callback, file, fileKey, params);
	}

	/**
	 * Array form of postAsyn; files and fileKeys are handed to the base library unchanged.
	 */
	public static void postAsyn(String url, HttpCallback<?> callback, File[] files, String[] fileKeys, HttpParam... params) {
		HttpManager.postAsyn(url, callback, files, fileKeys, params);
	}

	/**
	 * Lets callers pass an HttpUtil.HttpCallback wherever the base library's HttpManager.Callback
	 * is expected.
	 */
	public interface HttpCallback<T> extends HttpManager.Callback<T> {
	}

	/**
	 * Passes key and value straight to the base library's Param constructor.
	 */
	public static class HttpParam extends HttpManager.Param {
		public HttpParam(String key, String value) {
			super(key, value);
		}
	}
}

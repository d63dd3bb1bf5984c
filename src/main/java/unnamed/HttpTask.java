/*
 * Performs one HTTP exchange on a shared cached thread pool and reports back on the main looper.
 * enqueue stores the listener and submits the task. run builds the target URL, writes the body,
 * reads the reply and posts a single onResult at the end. A multipart upload also posts onProgress
 * after each 8 KB chunk of file data. The listener field is the only state written after
 * construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP exchange over java.net.HttpURLConnection, run on a background thread. GET puts the
 * params into the query string; POST sends them form-urlencoded, or as multipart/form-data when
 * files (File or Bitmap values) are given. Progress and the result reach the listener on the
 * main looper.
 */
public class HttpTask implements Runnable {

	/**
	 * Callbacks arrive on the main thread; onProgress gives the share of file bytes written so
	 * far, rising above 0 up to 1.
	 */
	public interface Listener {
		void onProgress(float progress);

		/** status is the HTTP status (-1 when no answer came); body is "" when there is none. */
		void onResult(int status, String body, Exception error);
	}

	/**
	 * Each enqueued task takes an idle thread or a new one, so simultaneous requests do not wait
	 * for each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final String BOUNDARY = "----HttpTaskBoundary7MA4YWxkTrZu0gW";

	private final String method;
	private final String url;
	private final Map<String, ?> params;
	private final Map<String, String> headers;
	private final Map<String, Object> files;
	private Listener listener;

	public HttpTask(String method, String url, Map<String, ?> params, Map<String, String> headers, Map<String, Object> files) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.files = files;
	}

	/**
	 * The listener is assigned before execute, so the worker thread sees it when run starts.
	 */
	public void enqueue(Listener listener) {
		this.listener = listener;
		EXECUTOR.execute(this);
	}

	@Override
	public void run() {
		// These defaults reach the listener when the exchange fails before any reply: status -1,
		// body "" and the caught exception.
		int status = -1;
		String body = "";
		Exception error = null;
		HttpURLConnection conn = null;
		try {
			boolean get = "GET".equals(method);
			String query = encode(params);
			// For GET, a non-empty query is appended with "?", or with "&" when the url already
			// has a query: url a/p?x=1 with params {b=2} gives a/p?x=1&b=2. For POST the url is
			// used as is.
			String target = get && query.length() > 0 ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url;
			conn = (HttpURLConnection) new URL(target).openConnection();
			// Waits up to 20 s to connect and 60 s between reads of the reply; a timeout lands in
			// the catch as the error.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod(method);
			// Caller headers are set first, so for POST the Content-Type chosen below replaces any
			// given one.
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (!get) {
				conn.setDoOutput(true);
				// Multipart is used only when at least one file is given; otherwise the same
				// encoded query becomes the form body, even when it is empty.
				if (files != null && !files.isEmpty()) {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					writeMultipart(conn.getOutputStream());
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				}
			}
			status = conn.getResponseCode();
			// Statuses of 400 and above carry their body on the error stream, which may be null,
			// hence the "" fallback.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			body = in == null ? "" : read(in);
			// Any status outside 200–299, including 3xx, becomes an IOException, but the body read
			// above is still passed on.
			if (status < 200 || status >= 300) {
				error = new IOException("HTTP " + status + " " + target);
			}
		} catch (Exception e) {
			// Connection, write and read failures all end here; status keeps its value if
			// getResponseCode had already returned.
			error = e;
			Log.w("HttpTask", method + " " + url + " failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		final int s = status;
		final String b = body;
		final Exception e = error;
		// The result is posted to the main looper rather than called directly, so listeners may
		// touch views.
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(s, b, e);
				}
			}
		});
	}

	/**
	 * Text params are written first as plain form-data parts, then every file part; params are not
	 * URL-encoded here.
	 */
	private void writeMultipart(OutputStream out) throws IOException {
		if (params != null) {
			for (Map.Entry<String, ?> p : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
						+ (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		// All file contents are loaded into memory before the first file byte is sent, so total is
		// known and progress can be a fraction; LinkedHashMap keeps the files map's order.
		Map<String, byte[]> parts = new LinkedHashMap<>();
		Map<String, String> names = new LinkedHashMap<>();
		long total = 0;
		for (Map.Entry<String, Object> f : files.entrySet()) {
			Object value = f.getValue();
			byte[] data;
			// A Bitmap is sent as a JPEG at quality 100 named key + ".jpg"; any other value is
			// either a File or is turned into a path with String.valueOf.
			if (value instanceof Bitmap) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 100, bos);
				data = bos.toByteArray();
				names.put(f.getKey(), f.getKey() + ".jpg");
			} else {
				File file = value instanceof File ? (File) value : new File(String.valueOf(value));
				data = read(new FileInputStream(file), file.length());
				names.put(f.getKey(), file.getName());
			}
			parts.put(f.getKey(), data);
			total += data.length;
		}
		long sent = 0;
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
					+ names.get(part.getKey()) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			byte[] data = part.getValue();
			// Writes 8192 bytes at a time and posts one progress event per chunk: files of 10000
			// and 6384 bytes (total 16384) report 0.5, about 0.61, then 1.0.
			for (int off = 0; off < data.length; off += 8192) {
				int len = Math.min(8192, data.length - off);
				out.write(data, off, len);
				sent += len;
				final float progress = total == 0 ? 1f : (float) sent / total;
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onProgress(progress);
						}
					}
				});
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/** application/x-www-form-urlencoded text of the params, in their map order. */
	static String encode(Map<String, ?> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> p : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Pairs are joined with "&", keys and values are URL-encoded in UTF-8, and a null
				// value becomes empty: {a=1, b=null} gives a=1&b=. URLEncoder turns spaces into
				// "+".
				sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue().toString(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		return new String(read(in, 0), "UTF-8");
	}

	/**
	 * Reads to the end of the stream and closes it even on failure; a known size presizes the
	 * buffer, otherwise it starts at 1024 bytes.
	 */
	private static byte[] read(InputStream in, long size) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(size > 0 ? (int) size : 1024);
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bos.toByteArray();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

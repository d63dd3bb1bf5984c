/*
 * Downloads one fixed image and shows it full-size in an ImageView. onCreate finds the view and
 * calls loadImage, which hands the URL to layoutSet. layoutSet fetches and decodes the bitmap on a
 * new thread, then posts it as message 0 to handler, which runs on the main thread and sets the
 * image. getImage and readInputStream are static helpers that read a whole HTTP response into a
 * byte array.
 */
package com.qualerix.dianshangbao.oawork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.qualerix.ecbao.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.BitmapHelper;
import unnamed.DensityUtils;

/**
 * 类名：TestPicActivity
 */
public class TestPicActivity extends Activity {


	private ImageView imageView;
	private BitmapHelper helper = null;

	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch the ImageView. Message 0 carries the bitmap in obj and the URL in its data bundle.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				try {
					Bitmap image = (Bitmap) msg.obj;

					Bundle data = msg.getData();
					String url = data.getString("url");
					// A null bitmap means the download or decode failed, and the view is left
					// unchanged.
					if(image != null){
						int imageWidth = image.getWidth();   //源图片的宽度
						int imageHeight = image.getHeight();  //源图片的高度
						int width = DensityUtils.getDisplaywidthPixels();
						imageView.setImageBitmap(image);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;

			}
		};
	};


	private void loadImage()
	{
		String urlNot ="http://images.example/oa/Uploads/Download/Image/2016-06/574edcbf75a6e.jpg";
		layoutSet(urlNot);
	}

	/**
	 * Sends a GET with a 5-second read timeout and returns the full response body as bytes.
	 */
	public static byte[] getImage(String path) throws IOException {
		// 由字符串路径创建URL对象
		URL url = new URL(path);
		// 由URL对象获取HttpURLConnection对象
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		// 设置请求方法
		conn.setRequestMethod("GET");
		// 设置超时时间
		conn.setReadTimeout(5*1000);
		// conn.getInputStream()获取到图片的字节序列
		// 调用readInputStream()将字节序列方法转化为字节数组

		return readInputStream(conn.getInputStream());
	}

	/**
	 * 获取输入流的字节序列
	 */
	public static byte[] readInputStream(InputStream inputStream) throws IOException {
		// Copies the stream in 1024-byte chunks until read returns -1. For example, 2500 bytes
		// arrive as chunks of 1024, 1024 and 452.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer,0,len);
		}
		bos.close();
		return bos.toByteArray();
	}


	/**
	 * Returns null when any step fails: a bad URL, a connect timeout after 5000 ms, an I/O error,
	 * or data that BitmapFactory cannot decode.
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection)myFileURL
					.openConnection();
			// 设置超时时间为5000毫秒
			conn.setConnectTimeout(5000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 得到数据流

			conn.connect();
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();

			conn.disconnect();        // 断开连接

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	public void layoutSet(final String url)
	{
		// The network call runs off the main thread because Android throws
		// NetworkOnMainThreadException for network calls on the main thread.
		new Thread() {
			public void run() {
				try {
					super.run();
					Bitmap image = getHttpBitmap(url);
					Message msg = new Message();
					msg.what = 0;

					Bundle data = new Bundle();

					data.putString("url", url);
					msg.setData(data);
					msg.obj = image;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Handles message 1 by showing the bitmap in obj.
	 */
	Handler imageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Bitmap bitmap = (Bitmap) msg.obj;
				imageView.setImageBitmap(bitmap);

				break;
			}
			super.handleMessage(msg);
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_pic);


		// imageView must be assigned before loadImage, because the handler writes to it when the
		// download finishes.
		imageView = (ImageView)findViewById(R.id.pic);
		helper = new BitmapHelper();
		loadImage();
	}

}

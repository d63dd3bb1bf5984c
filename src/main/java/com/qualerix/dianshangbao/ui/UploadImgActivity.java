/*
 * Lets the user take or pick a photo, optionally crop it to a square, compress it and upload it,
 * then hands the server's answer to a caller-supplied callback. launch stores the callback in a
 * static field and starts the activity with extras. onCreate reads those extras, prepares the crop
 * output file and shows a chooser dialog. Each button starts a camera, gallery or crop activity
 * under request codes 0 to 4, and onActivityResult sends each result on to startCrop, to a
 * background ThumbnailTask, or straight to uploadFile. uploadFile signs and posts the file, parses
 * the JSON reply and calls the callback, and the activity finishes when the reply or an error
 * arrives.
 */
package com.qualerix.dianshangbao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.Request;

public class UploadImgActivity extends Activity implements View.OnClickListener {
	/**
	 * Size argument handed to Md5Util.compressImageNew, both for the cropped avatar and for the
	 * thumbnails made by ThumbnailTask.
	 */
	private int thumbSize = 200;
	/**
	 * Images narrower or shorter than this many pixels are rejected, and the activity then
	 * finishes.
	 */
	private int minSize = 50;
	/**
	 * Static so that launch can set it before any instance exists; every instance shares it, and
	 * the latest launch replaces it.
	 */
	private static UploadCallback uploadCallback;
	/**
	 * Holds the image that was last sent to the crop activity, and in crop mode the camera's
	 * output file, which request 1 reads back.
	 */
	private Uri tempUri;
	/**
	 * Static path of the last non-crop camera shot or gallery file; request 4 uploads whatever
	 * path is stored here.
	 */
	private static String lastPhotoPath = "";// 拍照路径
	private Dialog photoDialog;
	/**
	 * Raw "param" extra; only the value 1 turns crop mode on.
	 */
	private int uploadParam = 0;
	private boolean isCrop = false;
	private boolean SDCardExist = true;
	/**
	 * File URI the crop activity writes into; it stays null when the external storage path is
	 * empty, and then a request 2 result is ignored.
	 */
	private Uri CROP_PHOTO_URI = null;
	/**
	 * Taken from the "p" extra; it picks the API method, the is_im_file flag and how the reply is
	 * parsed in uploadFile.
	 */
	private int uploadType = 0;

	/**
	 * Decodes the whole image at RGB_565, two bytes per pixel, and returns null on any failure,
	 * which callers report as "choose the image again".
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Shows a waiting dialog, builds the signed form, and posts the file asynchronously; the reply
	 * is handled on the callback below.
	 */
	private void uploadFile(final File f) {

		LoadingDialog.showWaittingDialog(this);
		try {

			Map<String, String> param = new HashMap<String, String>();
			param.put("visit_id", DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
			param.put("user_id", DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "");
			String method = "Upload/upload_mobile";
			// Maps uploadType to request fields, e.g. 2 sends is_im_file "0" to
			// "User/update_logo"; 0 sends "1" to "Upload/upload_mobile"; a value outside 0 to 3
			// sends no is_im_file and keeps the default method.
			if (uploadType == 1) {
				param.put("is_im_file", "0");
			} else if (uploadType == 0) {
				param.put("is_im_file", "1");
			} else if (uploadType == 2) {
				param.put("is_im_file", "0");
				method = "User/update_logo";
			} else if (uploadType == 3) {
				param.put("is_im_file", "0");
				method = "Company/update_logo";
			}

			Gson gson = new Gson();
			String p = gson.toJson(param);
			// The signature is the lowercase MD5 of "method", method, "param", the JSON and a
			// fixed suffix, computed over the exact JSON string p that is also sent, so HashMap
			// key order cannot make them disagree.
			String s = Md5Util.md5("method" + method + "param" + p + "YOUR_SIGN_SALT").toLowerCase();
			String fs = method + "param" + p;
			LogUtil.w("upfile", f.getName() + "--" + fs);
			// The file goes in the multipart field "uploadFile", next to the method, param and
			// sign fields.
			HttpUtil.postAsyn("http://oa.upload.example/oa/ApiMobile/index", new HttpUtil.HttpCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// On a network error the activity closes without calling the callback.
					LoadingDialog.closeWaittingDialog();
					finish();
					e.printStackTrace();

				}

				@Override
				public void onResponse(String response) {
					LogUtil.w("upfile", response);
					LoadingDialog.closeWaittingDialog();
					try {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jobj = new JSONObject(response);
							// Only a "code" of "0" counts as success; any other code leaves the
							// callback uncalled, but the activity still finishes below.
							if (jobj.getString("code").equals("0")) {

								// Logo uploads get data.result as a plain string, which is passed
								// as the URL together with the file id "0".
								if (uploadType == 2 || uploadType == 3) {
									JSONObject data = new JSONObject(jobj.getString("data"));
									String result = data.getString("result");
									LogUtil.w("upfile", result);
									if (uploadCallback != null) {
										uploadCallback.onUploadSuccess(result, f, "0");
									}
								} else {
									// Other uploads get data.result as a nested JSON string; type
									// 1 reads "src" and the rest read "full_file", while
									// "full_file_thumb" and "id" must also be present, or
									// getString throws and the callback is skipped.
									JSONObject data = new JSONObject(jobj.getString("data"));
									String result = data.getString("result");

									JSONObject resultObj = new JSONObject(result);

									String src = "";

									if (uploadType == 1) {
										src = resultObj.getString("src");
									} else {
										src = resultObj.getString("full_file");
										resultObj.getString("full_file_thumb");
									}
									String fileid = resultObj.getString("id");
									LogUtil.w("upfile", src);
									if (uploadCallback != null) {
										uploadCallback.onUploadSuccess(src, f, fileid);
									}
								}
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Runs after every reply, even an empty or unparsable one, so the screen never
					// outlives its upload.
					finish();

				}
			}, f, "uploadFile", new HttpUtil.HttpParam("method", method), new HttpUtil.HttpParam("param", p), new HttpUtil.HttpParam("sign", s));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Crop mode comes only from the "param" extra: 1 gives true, and any other value gives false.
	 */
	private void readIntentExtras() {
		uploadType = getIntent().getIntExtra("p", 0);
		uploadParam = getIntent().getIntExtra("param", 0);
		isCrop = uploadParam == 1 ? true : false;
	}

	/**
	 * Asks the system crop action for a 1:1 crop written as JPEG into CROP_PHOTO_URI instead of
	 * returning a bitmap; the result comes back as request 2.
	 */
	private void startCrop(Uri uri) {
		tempUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CROP_PHOTO_URI);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Prepares the crop output file under external storage, creating its parent folders, then
	 * shows the chooser dialog whether or not a path was found.
	 */
	private void tryCrop() {

		String mSDDir = Environment.getExternalStorageDirectory().toString();
		if (TextUtils.isEmpty(mSDDir)) {
			SDCardExist = false;
		} else {
			SDCardExist = true;
			String filePath = mSDDir + "/dianshangbao/temp/dsbcropimage.jpg";
			File file = new File(filePath);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}
			CROP_PHOTO_URI = Uri.fromFile(file);
		}
		showPhotoDialog();
	}

	/**
	 * Without the "p" extra, uploadType later defaults to 0.
	 */
	public static void launch(Activity context, UploadCallback callback, boolean crop, int size, int param) {
		Intent intent = new Intent(context, UploadImgActivity.class);
		uploadCallback = callback;
		intent.putExtra("isCrop", crop);
		intent.putExtra("size", size);
		intent.putExtra("param", param);

		context.startActivity(intent);
	}

	/**
	 * The extra argument i becomes uploadType through the "p" extra.
	 */
	public static void launch(Activity context, UploadCallback callback, boolean crop, int size, int param, int i) {
		Intent intent = new Intent(context, UploadImgActivity.class);
		uploadCallback = callback;
		intent.putExtra("isCrop", crop);
		intent.putExtra("size", size);
		intent.putExtra("param", param);
		intent.putExtra("p", i);

		context.startActivity(intent);
	}

	/**
	 * Request codes: 0 is a gallery pick and 1 a camera shot in crop mode, 2 is a finished crop, 3
	 * is a gallery pick and 4 a camera shot without crop; any result that is not OK finishes the
	 * activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:
				// A null decode only shows a toast and leaves the activity open, while a too-small
				// image finishes it; e.g. a 40×300 image fails because its width of 40 is under
				// 50.
				Bitmap bitmap = decodeBitmap(data.getData());
				if (bitmap == null) {
					TwoButtonDialog.toast("请重新选择图片");
				} else if (bitmap.getHeight() < minSize || bitmap.getWidth() < minSize) {
					TwoButtonDialog.toast("图片尺寸过小， 请重新上传！");
					this.finish();
					return;
				} else {
					startCrop(data.getData());
				}
				break;
			case 1:
				Bitmap cameraBitmap = decodeBitmap(tempUri);
				if (cameraBitmap == null) {
					TwoButtonDialog.toast("请重新选择图片");
				} else if (cameraBitmap.getHeight() < minSize || cameraBitmap.getWidth() < minSize) {
					TwoButtonDialog.toast("图片尺寸过小， 请重新上传！");
					this.finish();
					return;
				} else {
					startCrop(tempUri);
				}
				break;
			case 2:
				if (CROP_PHOTO_URI != null) {
					Bitmap croppedBitmap = decodeBitmap(CROP_PHOTO_URI);
					if (croppedBitmap == null) {
						TwoButtonDialog.toast("请重新选择图片");
					} else if (croppedBitmap.getHeight() < minSize || croppedBitmap.getWidth() < minSize) {
						TwoButtonDialog.toast("图片尺寸过小， 请重新上传！");
						this.finish();
						return;
					} else {
						if (!FileUtils.getSDCardState()) {
							TwoButtonDialog.toast("储存卡状态不可用");
							this.finish();
							return;
						}
						// The crop is compressed into a fixed avatar.png, so each upload
						// overwrites the one before.
						File f = null;
						try {
							f = FileUtils.createSDFile("/dianshangbao/avatar/", "avatar.png");
							f.createNewFile();
							Md5Util.compressImageNew(CROP_PHOTO_URI.getPath(), f.getAbsolutePath(), thumbSize);
						} catch (IOException e) {
							e.printStackTrace();
						}
						uploadFile(f);
					}
				}
				break;
			case 3:
				try {
					Uri uri = data.getData();
					if (uri != null) {
						try {
							// Resolves the picked content URI to a file path through the DATA
							// column, stores it in lastPhotoPath and compresses it in the
							// background; inner errors are ignored, so nothing is uploaded and the
							// activity stays open.
							String[] filePathColumn = { MediaStore.Images.Media.DATA };
							Cursor cursor = this.managedQuery(uri, filePathColumn, null, null, null);
							if (cursor != null) {
								this.getContentResolver();
								int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor.moveToFirst();
								lastPhotoPath = cursor.getString(column_index);
								uploadPhoto(lastPhotoPath);
							}

						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 4:
				// The path was fixed in onClick before the camera started, and the static field
				// keeps it across this round trip.
				DebugLog.d("图片保存地址:" + lastPhotoPath);
				uploadPhoto(lastPhotoPath);
				break;
			}
		} else {
			this.finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraBt:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// In crop mode the camera writes into a fixed temp file whose URI becomes tempUri,
			// which request 1 then decodes and crops.
			if (isCrop) {
				String mSDDir = Environment.getExternalStorageDirectory().toString();
				if (TextUtils.isEmpty(mSDDir)) {
					TwoButtonDialog.toast("SD卡不可用！");
					photoDialog.dismiss();
					return;
				}
				String filePath = mSDDir + "/zhai/temp/zhiaicropimage.jpg";
				File file = new File(filePath);
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}
				// 由文件得到uri
				tempUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
				startActivityForResult(intent, 1);
			} else {
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					String temp = Environment.getExternalStorageDirectory().toString() + "/dianshangbao/ribao/";
					// The name has one-second resolution, so two shots in the same second share a
					// file.
					String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
					lastPhotoPath = temp + photoName;
					DebugLog.d("相机拍照路径:" + lastPhotoPath);
					File f = new File(temp);
					if (!f.exists()) {
						f.mkdirs();
					}
					File desFile = new File(temp, photoName);
					String filePath = temp + photoName;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(desFile));
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					startActivityForResult(intent, 4);
				} else {
					TwoButtonDialog.toast("SD卡不可用！");
				}
			}
			photoDialog.dismiss();
			break;
		case R.id.localBt:

			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

			// Crop mode needs the storage check made by tryCrop; the gallery result then goes to
			// request 0 for cropping, and otherwise to request 3 for direct upload.
			if (isCrop) {
				if (!SDCardExist) {
					TwoButtonDialog.toast("SD卡不可用！");
					photoDialog.dismiss();
					return;
				}

				startActivityForResult(pickIntent, 0);
			} else {
				startActivityForResult(pickIntent, 3);
			}
			photoDialog.dismiss();
			break;
		case R.id.cancelBt:
			photoDialog.dismiss();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_img);
		readIntentExtras();
		tryCrop();
	}

	/**
	 * Builds a full-width chooser whose three buttons route to onClick; the key listener finishes
	 * the activity on back and returns true for every key, so the dialog consumes all key presses.
	 */
	public void showPhotoDialog() {
		photoDialog = new Dialog(this, R.style.more_dialog);
		View photoAdd = LinearLayout.inflate(this, R.layout.user_photo_dialog, null);
		photoDialog.setContentView(photoAdd);
		photoAdd.getLayoutParams().width = DensityUtils.getDisplaywidthPixels();
		Button cameraBt = (Button) photoAdd.findViewById(R.id.cameraBt);
		Button localBt = (Button) photoAdd.findViewById(R.id.localBt);
		Button cancelBt = (Button) photoAdd.findViewById(R.id.cancelBt);
		cameraBt.setOnClickListener(this);
		localBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
		photoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					UploadImgActivity.this.finish();
				}
				return true;
			}
		});
		photoDialog.show();
	}

	/**
	 * Requests a 150×150 square crop returned inside the result intent, under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Compression runs on a background thread, and the upload starts on the main thread once it is
	 * done.
	 */
	public void uploadPhoto(String path) {
		new ThumbnailTask().execute(new String[] { path });
	}

	/**
	 * fileUrl is the server path and fileId the server id, which is "0" for logo uploads.
	 */
	public interface UploadCallback {
		public void onUploadSuccess(String fileUrl, File file, String fileId);

	}

	/**
	 * A raw AsyncTask: the background step returns the compressed File, and the main thread then
	 * passes it to uploadFile.
	 */
	class ThumbnailTask extends AsyncTask {

		protected File compressThumbnail(String... paths) {
			LogUtil.w("files", "上传的本地的图片路径:" + paths[0]);
			String tempPath = Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/";
			File thumbnailDir = new File(tempPath);
			if (!thumbnailDir.exists()) {
				thumbnailDir.mkdirs();
			}
			// The thumbnail is named by the MD5 of the source path, so uploading the same path
			// again reuses and overwrites one file.
			String thumbnailpath = tempPath + Md5Util.md5(paths[0]) + ".jpg";
			File thumbnail = new File(thumbnailpath);
			try {
				thumbnail.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Md5Util.compressImageNew(paths[0], thumbnail.getAbsolutePath(), thumbSize);
			DebugLog.d("缩略图路径:" + thumbnail.getParent() + "/" + thumbnail.getName());
			paths[0] = (tempPath + "/" + thumbnail.getName());
			DebugLog.d("上传的的本地缩略图的图片路径:" + paths[0]);
			return thumbnail;
		}

		/**
		 * Runs on the main thread through onPostExecute, which uploadFile needs for its waiting
		 * dialog.
		 */
		protected void deliverResult(File result) {
			super.onPostExecute(result);

			uploadFile(result);
		}

		/*
		 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			// The cast holds because uploadPhoto passes a String[], which execute hands over as
			// the params array itself.
			return compressThumbnail((String[]) params);
		}

		/* 运行在前台，刷新UI */

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((File) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}

/*
 * Lets the user get an image from the camera or the album, then either uploads it or adds it to
 * the shared selection, and finishes itself once a path completes. launch stores the caller's
 * callback in a static field and puts the options into intent extras. onCreate reads those extras,
 * prepares a fixed crop output file and opens the chooser dialog. onActivityResult dispatches on
 * the request code. A cropped image is compressed into a local file and posted by uploadFile, and
 * a picked media path is compressed off the main thread by ThumbnailUploadTask and then uploaded.
 * Camera captures are added to PictureCache.selectedItems and AlbumManager is notified instead of
 * uploading.
 */
package com.qualerix.albumlibrary.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualerix.albumlibrary.AlbumManager;
import com.qualerix.albumlibrary.R;
import com.qualerix.albumlibrary.util.AlbumConfig;
import com.qualerix.albumlibrary.util.FileUtils;
import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.albumlibrary.util.UiHelper;
import com.google.gson.Gson;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.net.HttpManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.LoadingDialogHelper;
import unnamed.AppLog;
import unnamed.Md5Utils;
import unnamed.ToastUtil;
import unnamed.Request;

public class UploadPictureActivity extends Activity implements
		android.view.View.OnClickListener{

	/**
	 * Request codes let onActivityResult tell its results apart, so each value must be distinct.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 0;
	private static final int PHOTO_REQUEST_CUT_CAMERA = 1;
	private static final int PHOTO_REQUEST_CUT_IMAGE = 2;
	private static final int PHOTO_REQUEST_GALLERY_THUMBNAIL = 3;
	private static final int CAMERA_WITH_DATA = 4;
	private static final int TAKE_PHOTO_WITH_DATA = 10;

	/**
	 * Static, so it keeps the last file path resolved from the media query across instances.
	 */
	private static String lastPath = "";
	/**
	 * Source image of the last crop request; the camera-result branches decode from it.
	 */
	private Uri photoUri;
	private Dialog mPhotoDialog;
	/**
	 * Size argument given to Md5Utils.compressImageNew for both the avatar file and the thumbnail.
	 */
	private int compressSize = 200; // 图片压缩大小
	/**
	 * Smallest width and height, in decoded pixels, that is accepted. For example, a 40x300 image
	 * fails because its width 40 is below 50.
	 */
	private int minSize = 50; // 最小压缩后图片
	private int param = 0; // 1:裁剪成正方形
	private boolean cropEnable = false;
	private boolean isSDCardAvaiable = true;
	/**
	 * Stays null when the external storage path is empty; in that case a crop result is ignored
	 * without finishing.
	 */
	private Uri cropUri = null;
	/**
	 * Chooses the upload endpoint and how the reply is read. With 0 (the default), is_im_file is
	 * "1" and full_file is read. With 1, is_im_file is "0" and src is read. With 2, the request
	 * goes to User/update_logo and the raw result string is passed on with id "0".
	 */
	private int p;
	/**
	 * Passed on to AlbumActivity when the album option is chosen.
	 */
	private int num = 0;
	/**
	 * 本地图片路径
	 */
	private String imagePath = "";
	
	/**
	 * 根据URI返回对应的bitmap
	 * @param uri
	 * @return
	 */
	private Bitmap decodeBitmap(Uri uri) {
		// Returns null when the stream cannot be opened or decoded, and callers treat null as an
		// unreadable image. RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap
		// memory.
		Bitmap decodeStream = null;
		try {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;  
        opts.inInputShareable = true;  
		InputStream inputStream = getContentResolver().openInputStream(uri);
		 decodeStream = BitmapFactory.decodeStream(inputStream, null, opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodeStream;
	}
	
	
	/**
	 * 上传图片文件
	 */
	private void uploadFile(final File f) {
		// Shows a waiting dialog; both callbacks close it and finish the activity. The activity
		// therefore ends on success, on network error, and on a non-"0" code.
		LoadingDialogHelper.showWaittingDialog(this);
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("visit_id", DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id());
			params.put("user_id", DataManager.getInstance(BaseApplication.getContext()).getUserID() + "");
			String method = "Upload/upload_mobile";
			if (p == 1) {
				params.put("is_im_file", "0");
			}else if (p == 0) {
				params.put("is_im_file", "1");
			}else if(p == 2){
				params.put("is_im_file", "0");
				method = "User/update_logo";
			}
			// The signature is computed over this exact JSON string, and the same string is sent
			// as "param". Because of that, the key order of the HashMap does not affect whether
			// the two match.
			String jsonParam = new Gson().toJson(params);
			// The sign is the lowercase MD5 of "method", the method name, "param", the JSON and a
			// fixed suffix, concatenated in that order.
			String sign = Md5Utils.md5(
					"method" + method + "param" + jsonParam + "SIGN_SALT").toLowerCase();
			// Built only for the log line below.
			String content = method + "param" + jsonParam;
			AppLog.w("upfile", f.getName() + "--"+content+"---"+f);
			HttpManager.postAsyn(
					"http://oa.example/oa/ApiMobile/index", 
				new HttpManager.Callback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						LoadingDialogHelper.closeWaittingDialog();
						finish();
						e.printStackTrace();
					}
					@Override
					public void onResponse(String response) {
						AppLog.w("upfile", response);
						LoadingDialogHelper.closeWaittingDialog();
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject responseJson = new JSONObject(response);
								// Only code "0" reaches the callback; any other code just finishes
								// the activity.
								String code = responseJson.getString("code");
								if (code.equals("0")) {// 上传成功
									if (p != 2) {
										// The "data" field holds JSON text whose "result" field is
										// itself JSON text, so it is parsed in two steps. A
										// missing key throws, which is caught below and skips the
										// callback.
										JSONObject resultJson = new JSONObject(
												responseJson.getString("data"));
										String datas = resultJson.getString("result");
										JSONObject dataJson = new JSONObject(datas);
										String newFileName = "";
										String logourl = "";
										if(p==1){
											newFileName = dataJson.getString("src");
										}else{
											newFileName = dataJson.getString("full_file");
											logourl = dataJson.getString("full_file_thumb");
										}
										// The server record id is passed to the callback along
										// with the chosen URL and the local file.
										String file_id = dataJson.getString("id");
										AppLog.w("upfile", newFileName);
										if (sListener != null) {
											sListener.onUploadSuccess(newFileName, f, file_id);
										}
									}else{
										JSONObject resultJson = new JSONObject(
												responseJson.getString("data"));
										String datas = resultJson.getString("result");
										if (sListener != null) {
											sListener.onUploadSuccess(datas, f, "0");
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after parsing whether it succeeded or not, so the activity always
						// ends after a reply.
						finish();
					}
				}, f,
				"uploadFile", new HttpManager.Param("method", method), 
				new HttpManager.Param("param", jsonParam),
				new HttpManager.Param("sign", sign)
				);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void readExtras() {
		// Defaults give p = 0 and num = 0 when a launch overload without those arguments was used.
		p = getIntent().getIntExtra("p", 0);
		param = getIntent().getIntExtra("param", 0);
		// Only param == 1 turns cropEnable on.
		cropEnable = param == 1 ? true : false;
		num = getIntent().getIntExtra("num", 0);
	}

	/**
	 * Asks for a square 1:1 crop written to cropUri as JPEG instead of returned in the intent, so
	 * the CUT_IMAGE branch reads the result from that file.
	 */
	private void startCrop(Uri uri) {
		photoUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT_IMAGE);
	}

	/**
	 * The crop target is one fixed file, reused and overwritten on every crop. Parent directories
	 * are created the first time. The chooser dialog opens whether or not storage was found.
	 */
	private void prepareCropFile() {
		String filepath = Environment.getExternalStorageDirectory()
				.toString();
		if (TextUtils.isEmpty(filepath)) {
			isSDCardAvaiable = false;
		} else {
			isSDCardAvaiable = true;
			String path = filepath + "/albumapp/temp/dsbcropimage.jpg";
			File cropFile = new File(path);
			if (!cropFile.exists()) {
				cropFile.getParentFile().mkdirs();
			}
			cropUri = Uri.fromFile(cropFile);
		}
		
		showPhotoDialog();
	}
	
	/**
	 * Static callback shared by every instance; each launch replaces it, so the most recent caller
	 * gets the result.
	 */
	private static UploadCallback sListener;
	
	
	/**
	 * 图片上传工具
	 * @param act
	 * @param listener
	 * @param enableCrop
	 * @param size
	 * @param param
	 */
	public static void launch(
			Activity act,
			UploadCallback listener,
			boolean enableCrop,
			int size,
			int param
			){
		// The callback is stored before the activity starts, so it is in place before any upload
		// reply can arrive.
		Intent intent = new Intent(act, UploadPictureActivity.class);
		sListener = listener;
		intent.putExtra("isCrop", enableCrop);
		intent.putExtra("size", size);
		intent.putExtra("param", param);
		act.startActivity(intent);
	}
	
	/**
	 * 图片上传工具
	 * @param act
	 * @param listener
	 * @param enableCrop
	 * @param size
	 * @param param
	 * @param ptype
	 */
	public static void launch(
			Activity act,
			UploadCallback listener,
			boolean enableCrop,
			int size,
			int param,
			int ptype
			){
		Intent intent = new Intent(act, UploadPictureActivity.class);
		sListener = listener;
		intent.putExtra("isCrop", enableCrop);
		intent.putExtra("size", size);
		intent.putExtra("param", param);
		intent.putExtra("p", ptype);
		act.startActivity(intent);
	}
	
	/**
	 * 图片上传工具
	 * @param act
	 * @param listener
	 * @param enableCrop
	 * @param size
	 * @param param
	 * @param ptype
	 */
	public static void launch(
			Activity act,
			UploadCallback listener,
			boolean enableCrop,
			int size,
			int param,
			int ptype,
			int num
			){
		Intent intent = new Intent(act, UploadPictureActivity.class);
		sListener = listener;
		intent.putExtra("isCrop", enableCrop);
		intent.putExtra("size", size);
		intent.putExtra("param", param);
		intent.putExtra("p", ptype);
		intent.putExtra("num", num);
		act.startActivity(intent);
	}
	
	
	/**
	 * 上传回调
	 *
	 */
	public interface UploadCallback{
		/**
		 * 上传完回调
		 * @param url 回调的url
		 * @param f 本地的
		 */
		public void onUploadSuccess(String url, File f, String id);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as a cancelled camera or crop, ends the activity.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case PHOTO_REQUEST_GALLERY: // 从相册
				Bitmap image = decodeBitmap(data.getData());
				if (image != null) {
					if (image.getHeight() >= minSize
							&& image.getWidth() >= minSize) {
						startCrop(data.getData());
					}
					else {
						ToastUtil.show("图片尺寸过小， 请重新上传！");
						finish();
					}
				} else {
					// The activity stays open after this message instead of finishing.
					ToastUtil.show("请重新选择图片");
				}
				break;
			case PHOTO_REQUEST_CUT_CAMERA: // 从照相机
				Bitmap cameraImage = decodeBitmap(photoUri);
				if (cameraImage != null) {
					if (cameraImage.getHeight() >= minSize
							&& cameraImage.getWidth() >= minSize) {
						startCrop(photoUri);
					}
					else {
						ToastUtil.show("图片尺寸过小， 请重新上传！");
						finish();
					}
				} else {
					ToastUtil.show("请重新选择图片");
				}
				break;
			// Reached after startCrop; the cropped image has been written to cropUri.
			case PHOTO_REQUEST_CUT_IMAGE: // 裁剪之后
				if (cropUri != null) {
					Bitmap croppedImage = decodeBitmap(cropUri);
					if (croppedImage != null) {
						if (croppedImage.getHeight() >= minSize
								&& croppedImage.getWidth() >= minSize) {
							// 保存原始图片
							if (!FileUtils.getSDCardState()) {
								ToastUtil.show("储存卡状态不可用");
								finish();
							} else {
								File f = null;
								try {
									// A fixed avatar.png is overwritten on every upload. cropUri
									// comes from Uri.fromFile, so getPath gives a file path that
									// compressImageNew can read.
									f = FileUtils.createSDFile("/albumapp/avatar/",
											"avatar.png");
									f.createNewFile();
									Md5Utils
											.compressImageNew(
													cropUri.getPath(),
													f.getAbsolutePath(),
													compressSize);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								uploadFile(f);
							}
						}
						else {
							ToastUtil.show("图片尺寸过小， 请重新上传！");
							finish();
						}
					} else {
						ToastUtil.show("请重新选择图片");
					}
				}
				break;
			// Result of startPhotoZoom. The returned content URI is turned into a file path
			// through the DATA column of a media query, and that path goes to the thumbnail task.
			case PHOTO_REQUEST_GALLERY_THUMBNAIL:
				Uri uritempFile = null;
				try {
					uritempFile = data.getData();
					if (null == uritempFile) {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// 查询多媒体数据库
					Cursor cursor = managedQuery(uritempFile, proj, null,
							null, null);
					// 获得用户选择的图片的索引值
					int column_index = 0;
					if (cursor != null) {
						getContentResolver();
						column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						lastPath = cursor.getString(column_index);
						uploadPhoto(lastPath);
					}
				} catch (Exception e) {
					// 查询失败时忽略
				}
				break;
			case CAMERA_WITH_DATA:
				try {
					// Adds to the shared selection only while it holds fewer than
					// AlbumConfig.maxCount items; at the limit nothing happens and the activity
					// stays open.
					if(PictureCache.selectedItems.size()<AlbumConfig.maxCount){
						ToastUtil.show(imagePath);
						Bitmap bitmap = decodeBitmap(photoUri);
						PictureItem item = new PictureItem();
						item.setImagePath(imagePath);
						item.setBitmap(bitmap);
						PictureCache.selectedItems.add(item);
						
						try {
							// If notifying throws, finish is skipped and the activity stays open.
							AlbumManager.getIns().notifyPicUpdate();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TAKE_PHOTO_WITH_DATA:
				if(PictureCache.selectedItems.size()<AlbumConfig.maxCount){
					// 照相获取到的图片
					String photoName = String
							.valueOf("dsb" + System.currentTimeMillis());
					// ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns only a small bitmap under
					// the "data" extra, so that bitmap is what gets saved and shown.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileUtils.saveBitmap(bitmap, photoName);
					PictureItem item = new PictureItem();
					// This path must match where FileUtils.saveBitmap writes: SAVE_DIR, the "dsb"
					// plus milliseconds name, then ".jpg".
					item.setImagePath(FileUtils.SAVE_DIR + photoName
							+ ".jpg");
					item.setBitmap(bitmap);
					PictureCache.selectedItems.add(item);
					
					try {
						AlbumManager.getIns().notifyPicUpdate();
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				break;

			default:
				break;
			}
		} else {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_img);
		UiHelper.init(this);
		
		// Extras must be read first, because the dialog opened by prepareCropFile leads to
		// onClick, which forwards num.
		readExtras();
		prepareCropFile();
	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PHOTO_WITH_DATA);
	}
	
	/**
	 * 选择头像弹框
	 */
	public void showPhotoDialog() {
		mPhotoDialog = new Dialog(this, R.style.more_dialog);
		View dialogView = LinearLayout.inflate(this,
				R.layout.user_photo_dialog, null);
		mPhotoDialog.setContentView(dialogView);

		LayoutParams layoutParams = dialogView.getLayoutParams();
		// Stretches the dialog to the full display width.
		layoutParams.width = DensityUtils.getDisplaywidthPixels();
		Button camerabutton = (Button) dialogView
				.findViewById(R.id.cameraBt);
		Button imgbutton = (Button) dialogView
				.findViewById(R.id.localBt);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.cancelBt);

		camerabutton.setOnClickListener(this);
		imgbutton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		mPhotoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				// Returning true consumes every key. Back therefore finishes the whole activity
				// instead of only closing the dialog.
				return true;
			}
		});
		mPhotoDialog.show();
	}


	/**
	 * Requests a 150x150 square crop returned in the result intent; onActivityResult handles it
	 * under PHOTO_REQUEST_GALLERY_THUMBNAIL.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY_THUMBNAIL);
	}

	public void uploadPhoto(String path){
		new ThumbnailUploadTask().execute(path);
	}
	
	/**
	 * 异步获取缩略图
	 * 
	 */
	class ThumbnailUploadTask extends
			AsyncTask<String, Void, File> {

		/**
		 * 上传本地图片之前要先生成缩略图
		 * 
		 * @param picPath
		 *            图片路径
		 * @return
		 */
		protected File generateThumbnail(String... picPath) {

			AppLog.w("files", "上传的本地的图片路径:"+picPath[0]);
			String pathName = Environment.getExternalStorageDirectory()
					+ "/albumapp/thumbnail/";
			File thumbnailFile = new File(pathName);
			if (!thumbnailFile.exists()) {
				thumbnailFile.mkdirs();
			}
			// The name is the MD5 of the source path, so the same source always maps to the same
			// thumbnail file and overwrites it.
			File file = new File(pathName + Md5Utils.md5(picPath[0]) + ".jpg");
			// 开始生成缩略图
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Md5Utils.compressImageNew(picPath[0],
					file.getAbsolutePath(), compressSize);
			AppLog.w("pic", "缩略图路径:"+ file.getParent() + "/" + file.getName());
			// 缩略图生成完毕
			pathName = pathName + "/" + file.getName();
			// Only rewrites the task's own argument array; the returned File is what gets
			// uploaded.
			picPath[0] = pathName;
			AppLog.w("pic", "上传的的本地缩略图的图片路径:"+ picPath[0]);
			return file;

		}
		
		protected void postUpload(File f) {
			
			// Runs on the main thread, which uploadFile needs because it shows a dialog.
			super.onPostExecute(f);
			// 上传服务端
			uploadFile(f);

		}

		@Override
		protected File doInBackground(String... params) {
			return generateThumbnail(params);
		}

		@Override
		protected void onPostExecute(File result) {
			postUpload(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cameraBt) {
			// The activity stays open so it can receive the camera result.
			photo();
			mPhotoDialog.dismiss();
		} else if (v.getId() == R.id.localBt) {
			Intent intent = new Intent(this,
					AlbumActivity.class);
			intent.putExtra("num", num);
			startActivity(intent);
			
			mPhotoDialog.dismiss();
			// Album selection continues in AlbumActivity, so this activity ends at once.
			finish();
		} else if (v.getId() == R.id.cancelBt) {
			mPhotoDialog.dismiss(); 
			finish();
		}
	}
	
}

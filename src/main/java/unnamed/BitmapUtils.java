/*
 * Static Android bitmap helpers that pick a decode sample size from image bounds, grab a video
 * frame, decode a file at half size, scale to a width, save a bitmap to storage and round its
 * corners. The methods share no state and work only on their arguments. For the sample size,
 * computeSampleSize calls calculateSampleSize for a raw factor and then rounds it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	/**
	 * Rounds the raw factor up to a power of two when it is at most 8, and otherwise up to a
	 * multiple of 8. A raw 5 goes 1→2→4→8, and a raw 12 becomes (12+7)/8*8 = 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int calculateSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Reads outWidth and outHeight, so options must already hold the image bounds, for example
		// from a decode with inJustDecodeBounds set. Either limit may be -1 to mean none.
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels:
		// 4000x3000 with a 1,000,000 limit gives ceil(sqrt(12)) = 4.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest factor that still leaves both sides at least minSideLength, or
		// 128 when no side limit is given.
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		}
		// With a side limit set, upperBound is returned; with only a pixel limit, lowerBound is
		// returned. The 4000x3000 example therefore yields 4, which computeSampleSize keeps as 4.
		if (minSideLength != -1) {
			return upperBound;
		} else {
			return lowerBound;
		}
	}

	/**
	 * 视频解析URL,获取视频帧
	 */
	public static Bitmap getBitmap(String video_path) {
		// Returns null when the path is empty or when setting the source or reading the frame
		// throws. The finally block releases the retriever on every path, including the early
		// returns.
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			if (!TextUtils.isEmpty(video_path)) {
				media.setDataSource(video_path);
				return media.getFrameAtTime();
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				media.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 把File中的图片直接按大小解析真实内容
	 */
	public static Bitmap getBitmapOption(File file) {
		/**
		 * 压缩图片(2)获取img压缩参数设置中尚未获取到真实img内容
		 */
		try {
			BitmapFactory.Options opts = null;
			opts = new BitmapFactory.Options();
			opts.inPurgeable = true;
			// A sample size of 2 decodes at half the width and height, a quarter of the pixels. An
			// undecodable file gives null from decodeFile, and a null file throws and is caught.
			opts.inSampleSize = 2;
			Bitmap choicess = BitmapFactory.decodeFile(file.getPath(), opts);
			return choicess;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 指定resize的宽度
	 */
	public static Bitmap resizeImageByWidth(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Both factors reduce to newWidth / width, so the image scales evenly and keeps its aspect
		// ratio: 400x300 to a width of 200 gives 0.5 on each axis and a 200x150 result.
		float scaleHeight = ((float) newWidth / width);
		float scaleWidth = ((float) newWidth * height / width) /height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizeBitmap;
	}

	/**
	 * 把Bitmap保存到MyFile目录下的文件，文件已存在且不覆盖时返回已有文件
	 */
	public static File saveBitMapToFile(Context context, String key,
			Bitmap bitmap, boolean cover) {
		FileOutputStream fPhoto = null;
		File file = null;
		// A null context or bitmap, or an empty key, returns null before any file is touched.
		if (context == null || bitmap == null || TextUtils.isEmpty(key)) {
			return null;
		}
		try {
			/**
			 * 取出文件夹路径，并在SDCard中创建文件夹
			 * Java标准方法
			 */
			File file_dir = null;
			String graff_dir = null;
			/**
			 * 取出文件路径
			 * 删除已经存在的文件
			 * 声明文件
			 */
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				/**
				 * 如果有外接卡用外接卡
				 */
				graff_dir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + "MyFile"
						+ File.separator;
				// The file goes in MyFile under external storage when it is mounted, otherwise
				// under the app's files directory, with key as its name there.
				String imagesPathfilrDerectory = graff_dir + key;
				file_dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "MyFile"
						+ File.separator);
				if (!file_dir.exists()) {
					file_dir.mkdirs();
				}
				file = new File(imagesPathfilrDerectory);
				// An existing file with cover false is returned as it is, with nothing written and
				// the bitmap not recycled. Otherwise any old file is deleted and written again.
				if (!file.exists() || cover) {
					file.delete();
				} else {
					return file;
				}
			} else {
				/**
				 * 如果没有外接卡用内部卡
				 */
				String internelimagesPathfilrDerectory = context
						.getFilesDir().getAbsolutePath()
						+ File.separator
						+ "MyFile"
						+ File.separator + key;
				file_dir = new File(context
						.getFilesDir().getAbsolutePath()
						+ File.separator
						+ "MyFile"
						+ File.separator);
				if (!file_dir.exists()) {
					// mkdir creates only the last folder, which is enough here because getFilesDir
					// already gives an existing directory.
					file_dir.mkdir();
				}
				file = new File(internelimagesPathfilrDerectory);
				if (!file.exists() || cover) {
					file.delete();
				} else {
					return file;
				}
			}
			/**
			 * 文件如果不存在的话，或者需要覆盖
			 * 删除--此后创建当前文件
			 */
			fPhoto = new FileOutputStream(file);
			// A key ending in ".jpg" is saved as JPEG at quality 75. Any other key, ".jpeg" or
			// ".JPG" included, is saved as lossless PNG, where the quality value has no effect.
			if (key.endsWith(".jpg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fPhoto);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fPhoto);
			}
			fPhoto.flush();
			// The bitmap is recycled after a successful write, so callers must not draw or reuse
			// it afterwards.
			bitmap.recycle();
		} catch (Exception e) {
			if (fPhoto != null) {
				try {
					fPhoto.close();
				} catch (Exception E) {
				}
			}
			return null;
		} finally {
			if (fPhoto != null) {
				try {
					fPhoto.close();
				} catch (Exception E) {
				}
			}
		}
		return file;
	}

	/**
	 * 将图片剪裁成圆角矩形图
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 gives the output an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// pixels is the corner radius on both axes, in pixels of the source bitmap.
		final float roundPx = pixels;
		paint.setAntiAlias(true);
		// The canvas starts fully transparent and the rounded rectangle is drawn opaque, so only
		// the paint color's alpha matters for the mask.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps bitmap pixels only where the rounded shape has alpha, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

}

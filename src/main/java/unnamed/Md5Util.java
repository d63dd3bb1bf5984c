package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * MD5 and the small helpers kept beside it (image compression, dp, assets, app meta-data); screen
 * size and dip2px(Context, float) come from AppInfo.
 */
public class Md5Util extends AppInfo {

	/** MD5 of the string's UTF-8 bytes as 32 lower-case hex digits. */
	public static String md5(String text) {
		return HashUtil.md5Signature(text);
	}

	/**
	 * Writes the picture at srcPath to dstPath as a JPEG of at most sizeKb kilobytes, scaled down so
	 * that its longer side is at most 1280 pixels.
	 */
	public static void compressImageNew(String srcPath, String dstPath, int sizeKb) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			while (out.size() / 1024 > sizeKb && quality > 10) {
				out.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			try {
				FileOutputStream fos = new FileOutputStream(dstPath);
				try {
					out.writeTo(fos);
				} finally {
					fos.close();
				}
			} finally {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int dp2px(float dpValue) {
		return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Text of an asset file (UTF-8), "" when it cannot be read. */
	public static String getFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The device id, or the Android id where the device id may not be read. */
	public static String getImeiCode(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
			// no READ_PHONE_STATE, or not allowed on this Android version
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** A meta-data value of the application in the manifest, "" when there is none. */
	public static String getMetaDataValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Today's date as yyyy-MM-dd. */
	public static String getSystemDatatimeYY() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String join(String separator, String[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}

	/** An amount with two decimals, e.g. 1.2 gives "1.20". */
	public static String moneyFormat(float money) {
		return String.format(Locale.US, "%.2f", money);
	}
}

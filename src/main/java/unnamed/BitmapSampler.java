/*
 * Decodes an image from a file or a resource so that it fits a requested box while keeping its
 * aspect ratio. A bounds-only decode first fills outWidth and outHeight. applyTargetSize then
 * stores the fitted size in the static fields and picks a power-of-two inSampleSize. The full
 * decode follows, and scaleBitmap shrinks its result to the stored target when it is still larger.
 * Every call shares the two static fields between these steps.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {
    /**
     * Written by applyTargetSize and read by the decode method right after its second decode.
     */
    private static int targetHeight;
    private static int targetWidth;

    // fits the requested size into the box while keeping the source aspect ratio
    private static int fitDimension(int requested, int limit, int srcSize, int srcOtherSize) {
        // For a 200x200 box and a 400x300 source, the width stays 200 because 200*0.75 = 150 fits,
        // while the height call gives 200*1.333 > 200, so it becomes 200/1.333 = 150.
        double d = srcSize;
        double ratio = (srcOtherSize * 1.0d) / d;
        return requested * ratio > ((double) limit) ? (int) (limit / ratio) : requested;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The input is returned untouched when it is null or already within both limits; otherwise
        // the scaled copy replaces it and the source is recycled.
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmap.recycle();
        return scaled;
    }

    private static BitmapFactory.Options applyTargetSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        targetWidth = fitDimension(reqWidth, reqHeight, outWidth, outHeight);
        targetHeight = fitDimension(reqHeight, reqWidth, outHeight, outWidth);
        // Bounds decoding is switched off here so the next decode yields pixels with the chosen
        // sample size.
        options.inSampleSize = computeSampleSize(outWidth, outHeight, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    private static int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float f = 1.0f;
        // f doubles while twice its value still fits within the smaller of the two ratios, giving
        // the largest power of two not above that ratio and never below 1; an 800x600 source for a
        // 300x225 target has a ratio of 2.67, so the result is 2.
        for (double minRatio = Math.min((srcWidth * 1.0d) / dstWidth, (srcHeight * 1.0d) / dstHeight); f * 2.0f <= minRatio; f *= 2.0f) {
        }
        return (int) f;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds pass returns no bitmap and only fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        // Sampling stops at a power of two, so 800x600 sampled by 2 decodes as 400x300, and
        // scaleBitmap then brings it to exactly 300x225.
        return scaleBitmap(BitmapFactory.decodeFile(path, applyTargetSize(options, reqWidth, reqHeight)), targetWidth, targetHeight);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        // Same two-pass decode as the file variant, reading from a resource id.
        return scaleBitmap(BitmapFactory.decodeResource(resources, resId, applyTargetSize(options, reqWidth, reqHeight)), targetWidth, targetHeight);
    }
}

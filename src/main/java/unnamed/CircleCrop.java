/*
 * A Glide bitmap transformation that center-crops a bitmap to a square on its shorter side and
 * paints it as a circle into an ARGB_8888 bitmap, taken from Glide's pool when one is free. The
 * requested output width and height are ignored, so the result is always diameter by diameter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCrop extends BitmapTransformation {

    public CircleCrop(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return makeCircle(pool, toTransform);
    }

    private static Bitmap makeCircle(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // For 300x200 the diameter is 200, xOffset 50 and yOffset 0, which cuts out the middle
        // 200x200.
        int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int xOffset = (bitmap.getWidth() - diameter) / 2;
        int yOffset = (bitmap.getHeight() - diameter) / 2;

        Bitmap squared = Bitmap.createBitmap(bitmap, xOffset, yOffset, diameter,
                diameter);

        // A null from the pool means no reusable bitmap of that size and config, so a new one is
        // created.
        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(diameter, diameter,
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Dividing by 2f keeps the half pixel for odd sizes: 201 gives a radius of 100.5, centered
        // at 100.5.
        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide puts this id in its cache keys, so every CircleCrop instance counts as the same
        // transformation.
        return getClass().getName();
    }
}

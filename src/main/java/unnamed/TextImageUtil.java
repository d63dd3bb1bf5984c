/*
 * Puts a drawable at the left of a TextView's text, drawn at the drawable's own intrinsic size.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 在文字左边放一个图标（点赞数等）
 */
public class TextImageUtil {

    public static void setImage(Context context, TextView textView, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws only within the bounds already set, so they are sized here
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}

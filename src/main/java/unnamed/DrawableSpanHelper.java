/*
 * Shows a drawable resource before a string in a TextView by laying a span built from the drawable
 * over a placeholder prefix.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

public class DrawableSpanHelper {
	public static void getName(TextView tx, String text, String imgsrc, int spacing, Context ct) {
		try {
        	// spacing is the drawable resource id; the bounds use its intrinsic size.
        	Drawable drawable = ct.getResources().getDrawable(spacing);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        	SpannableStringBuilder builder = new SpannableStringBuilder("[img] "+ text);
        	// Indices 0 to 5 cover "[img]" only, so the space after it stays as a gap.
        	builder.setSpan(new DrawableImageSpan(drawable), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tx.setText(builder);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

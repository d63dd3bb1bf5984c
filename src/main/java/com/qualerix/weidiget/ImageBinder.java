/*
 * Base for binding a value of type T into an ImageView: subclasses implement bind, and
 * createImageView gives a center-cropped view by default.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageBinder<T> {
	protected abstract void bind(Context context, ImageView imageview, T t);

	protected ImageView createImageView(Context context) {
		ImageView imageview = new ImageView(context);
		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageview;
	}
}

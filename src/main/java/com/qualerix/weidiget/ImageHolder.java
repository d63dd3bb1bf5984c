package com.qualerix.weidiget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

//Bitmap holder for the ImageControl, to separate "real"
//and scaled width / height
class ImageHolder {

	//x, y and scaled width and height
	public float x;
	public float scaledHeight;
	public float scaledWidth;
	public float y;

	//real image dimensions
	public float width;
	public float height;

	private Bitmap bitmap;
	private Drawable drawable;
	private float scale;

	/**
	 * Copies the other holder's real width and height into this holder's scaled size. Position,
	 * bitmap and scale are not copied.
	 */
	public void copy(ImageHolder holder) {
		this.scaledWidth = holder.width;
		this.scaledHeight = holder.height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Real dimensions come from the bitmap. A null bitmap throws here.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		this.width = drawable.getIntrinsicWidth();
		this.height = drawable.getIntrinsicHeight();
	}

	/**
	 * Scaled size is the real size times scale, e.g. 200x100 at 1.5 gives 300x150.
	 */
	public void setScale(float scale) {
		this.scaledHeight = this.height * scale;
		this.scaledWidth = this.width * scale;
		this.scale = scale;		
	}
}

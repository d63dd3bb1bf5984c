/*
 * Serializable holder that pairs an image URL string with an integer position; they stay null and
 * 0 until set.
 */
package unnamed;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	private String imgurl;
	private int pos;
	public String getImgurl() {
		return imgurl;
	}
	public int getPos() {
		return pos;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	
}

/*
 * Pairs two URL strings for one chat picture, fileurl and imgurl, in a serializable bean whose
 * setters store values unchanged.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 聊天中的图片模型
 */
public class ChatPicModel implements Serializable {

	private String fileurl ;
	private String imgurl ;

	public String getFileurl() {
		return fileurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

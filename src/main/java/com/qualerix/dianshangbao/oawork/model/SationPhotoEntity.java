/*
 * Pairs the imgurl string with an int position, Pos, that reads 0 until setPos runs; the class is
 * Serializable.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class SationPhotoEntity implements Serializable{
	private String imgurl;
	private int Pos;

	public void setPos(int pos){
		this.Pos=pos;
	}
	public int getPos(){
		return Pos;
	}
	public void setImgurl(String img){
		this.imgurl=img;

	}
	public String getImgurl(){
		return imgurl;
	}

}

/*
 * Holds two Strings, birth and img, with plain getters and setters and no checks.
 */
package com.qualerix.ecbao.core.model;

public class TestJsonImg {
	public String getBirth() {
		return birth;
	}
	public String getImg() {
		return img;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public void setImg(String img) {
		this.img = img;
	}
	private String birth;
	private String img;
}

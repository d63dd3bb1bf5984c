/*
 * Holds the id, file paths and thumbnail paths of one chat image as a serializable bean; each
 * getter returns the stored string as set, or null when never set.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 聊天图片列表
 */
public class ChatImageList implements Serializable {

	private String id;
	/**
	 * file and full_file are separate fields, each with its own thumbnail field, so all four must
	 * be set one by one.
	 */
	private String file;
	private String full_file;
	private String full_file_thumb ;
	private String file_thumb ;

	public String getFile() {
		return file;
	}

	public String getFile_thumb() {
		return file_thumb;
	}

	public String getFull_file() {
		return full_file;
	}

	public String getFull_file_thumb() {
		return full_file_thumb;
	}

	public String getId() {
		return id;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setFile_thumb(String file_thumb) {
		this.file_thumb = file_thumb;
	}

	public void setFull_file(String full_file) {
		this.full_file = full_file;
	}

	public void setFull_file_thumb(String full_file_thumb) {
		this.full_file_thumb = full_file_thumb;
	}

	public void setId(String id) {
		this.id = id;
	}
}

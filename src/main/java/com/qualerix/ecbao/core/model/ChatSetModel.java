/*
 * Serializable bean with an int rid, a tag name and an untyped activity value. Serializing fails
 * with NotSerializableException if activity holds a non-serializable object.
 */
package com.qualerix.ecbao.core.model;

import java.io.Serializable;

public class ChatSetModel  implements Serializable{
  
	private int rid;
	private String tagname;
	private Object activity;
	public Object getActivity() {
		return activity;
	}

	public void setActivity(Object activity) {
		this.activity = activity;
	}

	public int getRid() {
		return rid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

}

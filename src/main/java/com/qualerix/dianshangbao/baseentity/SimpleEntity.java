/*
 * Holds a response code as text and a message kept as a raw Gson JsonElement, which may be a
 * primitive, an object or an array.
 */
package com.qualerix.dianshangbao.baseentity;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class SimpleEntity implements Serializable {
	public String getCode() {
		return code;
	}

	public JsonElement getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(JsonElement msg) {
		this.msg = msg;
	}

	private String code;
	private JsonElement msg;

}

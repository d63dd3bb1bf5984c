/*
 * Holds one feedback entry: type, modification time, content, service name and handler name, each
 * a String read and written through plain accessors. gmtModified is kept as text, so sorting by
 * time needs the caller to parse it, and every field is null until set.
 */
package com.qualerix.ecbao.core.model;

public class SuggestionListModel {
	public String getContent() {
		return content;
	}
	public String getGmtModified() {
		return gmtModified;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getService_name() {
		return service_name;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	private String msg_type;//消息类型
	private String gmtModified;//时间
	private String content;//内容
	private String service_name;//服务名
	private String nick_name;//处理人
}

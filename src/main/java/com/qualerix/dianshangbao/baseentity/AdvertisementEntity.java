/*
 * Holds an advertisement's display data and where a tap should lead. The target is given by an
 * integer jump type, together with a web URL, a package and activity pair, an activity id, or a
 * download URL. Instances are Serializable plain beans with no logic.
 */
package com.qualerix.dianshangbao.baseentity;

import java.io.Serializable;

/**
 * All fields start as null or 0, and no setter checks its value, so consumers must handle any
 * missing combination for a jump type.
 */
public class AdvertisementEntity implements Serializable {

	/**
	 * 标签
	 */
	private String label;
	/**
	 * 广告标题
	 */
	private String title;
	/**
	 * 广告图地址
	 */
	private String imagePath;
	/**
	 * 跳转类型
	 */
	private int jumpType;

	/**
	 * 应用类型
	 */
	private int apptype;
	/**
	 * 打开 WebView URL
	 */
	private String url;
	/**
	 * 跳转原生 package的名字
	 */
	private String packet;
	/**
	 * 跳转原生 ActivityID
	 */
	private int actID;
	/**
	 * 跳转原生 activity
	 */
	private String activity;
	/**
	 * 应用下载地址
	 */
	private String downloadUrl;
	
	/**
	 * The meaning of number is not stated here; it is stored and returned unchanged.
	 */
	private int number;

	public int getActID() {
		return actID;
	}

	public String getActivity() {
		return activity;
	}

	public int getApptype() {
		return apptype;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getJumpType() {
		return jumpType;
	}

	public String getLabel() {
		return label;
	}

	public int getNumber() {
		return number;
	}

	public String getPacket() {
		return packet;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * jumpType, apptype and actID are raw integers; no named constants or allowed ranges are
	 * defined in this class.
	 */
	public void setActID(int actID) {
		this.actID = actID;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setApptype(int apptype) {
		this.apptype = apptype;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPacket(String packet) {
		this.packet = packet;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

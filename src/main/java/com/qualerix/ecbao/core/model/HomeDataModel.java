/*
 * Holds the values of one home-screen response in private fields. Each field is read and written
 * only through a plain getter and setter pair, with no checks or conversion. A setter stores the
 * caller's reference, and the matching getter returns that same reference, so lists handed in stay
 * shared with the caller. The class is Serializable, so every object held in its fields, including
 * Store, QuickEntryModel and HomeBarModel instances, must be serializable too for the whole model
 * to be written out.
 */
package com.qualerix.ecbao.core.model;

import com.qualerix.ecbao.core.beans.Store;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDataModel implements Serializable{
	private boolean message_flag;//是否有信息提示
	private boolean shop_launch;//是否开通过店铺
	private int yuanliao;//原料管理
	/**
	 * Starts out null, unlike the lists in several other models, so callers must check for null
	 * before iterating if setShop_list has not run.
	 */
	private ArrayList<Store> shop_list;//店铺列表 
	private ArrayList<QuickEntryModel> tip_num_list;//快速入口-选项
	private HomeBarModel data_list;//公告内容 
	private String update_info;//消息广播
	private String update_data;//数据更新时间
	private String version_update;//版本更新链接
	private String token;//有效标识
	/**
	 * A plain int with no range check, and zero is the value when it was never set.
	 */
	private int activeVersion;//活动属性
	private String activeToUrl;//活动目标对象
	private String activeImageUrl;//活动图片内容
	
	public String getActiveImageUrl() {
		return activeImageUrl;
	}
	public String getActiveToUrl() {
		return activeToUrl;
	}
	public int getActiveVersion() {
		return activeVersion;
	}
	public HomeBarModel getData_list() {
		return data_list;
	}
	public ArrayList<Store> getShop_list() {
		return shop_list;
	}
	public ArrayList<QuickEntryModel> getTip_num_list() {
		return tip_num_list;
	}
	public String getToken() {
		return token;
	}
	public String getUpdate_data() {
		return update_data;
	}
	public String getUpdate_info() {
		return update_info;
	}
	public String getVersion_update() {
		return version_update;
	}
	public int getYuanliao() {
		return yuanliao;
	}
	public boolean isMessage_flag() {
		return message_flag;
	}
	public boolean isShop_launch() {
		return shop_launch;
	}
	public void setActiveImageUrl(String activeImageUrl) {
		this.activeImageUrl = activeImageUrl;
	}
	public void setActiveToUrl(String activeToUrl) {
		this.activeToUrl = activeToUrl;
	}
	public void setActiveVersion(int activeVersion) {
		this.activeVersion = activeVersion;
	}
	public void setData_list(HomeBarModel data_list) {
		this.data_list = data_list;
	}
	public void setMessage_flag(boolean message_flag) {
		this.message_flag = message_flag;
	}
	public void setShop_launch(boolean shop_launch) {
		this.shop_launch = shop_launch;
	}
	public void setShop_list(ArrayList<Store> shop_list) {
		this.shop_list = shop_list;
	}
	public void setTip_num_list(ArrayList<QuickEntryModel> tip_num_list) {
		this.tip_num_list = tip_num_list;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUpdate_data(String update_data) {
		this.update_data = update_data;
	}
	public void setUpdate_info(String update_info) {
		this.update_info = update_info;
	}
	public void setVersion_update(String version_update) {
		this.version_update = version_update;
	}
	public void setYuanliao(int yuanliao) {
		this.yuanliao = yuanliao;
	}
}

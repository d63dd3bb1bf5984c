/*
 * Holds one daily, weekly or monthly report: today's work, tomorrow's work, learning notes,
 * attached pictures and the members reported to, plus a type code taken from the three constants
 * and defaulting to daily. It is serializable, and isNotEmpty decides whether a bean holds any
 * content.
 */
package com.qualerix.ecbao.core.beans;

import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.dianshangbao.photo.util.ImageItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;

/**
 * 存储日报，周报，月报
 * 
 */
public class WorkReportBean implements Serializable {
	/** 日报 */
	public static final int DAILY_REPORT = 1;
	/** 周报 */
	public static final int WEEK_REPORT = 2;
	/** 月报 */
	public static final int MONTH_REPORT = 3;

	/** 今日工作 */
	private String todayReport;
	/** 明日工作 */
	private String tomorrowReport;
	/** 学习心得 */
	private String learning;
	/** 图片信息 */
	private List<ImageItemModel> pictures = new ArrayList<ImageItemModel>();
	/** 汇报人 */
	private List<MemberInfoVo> memberList = new ArrayList<MemberInfoVo>();
	/** 日报周报月报类型标识 */
	private int reportType = DAILY_REPORT;

	public String getLearning() {
		return learning;
	}

	public List<MemberInfoVo> getMemberList() {
		return memberList;
	}

	public List<ImageItemModel> getPictures() {
		return pictures;
	}

	public int getReportType() {
		return reportType;
	}

	public String getTodayReport() {
		return todayReport;
	}

	public String getTomorrowReport() {
		return tomorrowReport;
	}

	/**
	 * Checks the bean passed in, not this one: true when any of the three texts is non-blank or
	 * either list has an item, false for null or an all-empty bean. A bean whose lists were set to
	 * null throws here, since their size is read directly; with the default empty lists, a bean
	 * with only reportType set counts as empty.
	 */
	public boolean isNotEmpty(WorkReportBean bean) {
		if (bean != null) {
			if (StringUtils.isNotBlank(bean.getTodayReport())
					|| StringUtils.isNotBlank(bean.getTomorrowReport())
					|| StringUtils.isNotBlank(bean.getLearning())
					|| bean.getMemberList().size() > 0
					|| bean.getPictures().size() > 0) {
				return true;
			}
		}
		return false;
	}

	public void setLearning(String learning) {
		this.learning = learning;
	}

	public void setMemberList(List<MemberInfoVo> memberList) {
		this.memberList = memberList;
	}

	public void setPictures(List<ImageItemModel> pictures) {
		this.pictures = pictures;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setTodayReport(String todayReport) {
		this.todayReport = todayReport;
	}

	public void setTomorrowReport(String tomorrowReport) {
		this.tomorrowReport = tomorrowReport;
	}

}

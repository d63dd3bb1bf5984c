/*
 * Groups four HomeBarDetailModel snapshots for today, yestday, week and month. Each is null until
 * its setter runs, so callers check it before reading figures.
 */
package com.qualerix.ecbao.core.model;

public class HomeBarModel {
	private HomeBarDetailModel today;
	private HomeBarDetailModel month;
	private HomeBarDetailModel week;
	private HomeBarDetailModel yestday;

	public HomeBarDetailModel getMonth() {
		return month;
	}

	public HomeBarDetailModel getToday() {
		return today;
	}

	public HomeBarDetailModel getWeek() {
		return week;
	}

	public HomeBarDetailModel getYestday() {
		return yestday;
	}

	public void setMonth(HomeBarDetailModel month) {
		this.month = month;
	}

	public void setToday(HomeBarDetailModel today) {
		this.today = today;
	}

	public void setWeek(HomeBarDetailModel week) {
		this.week = week;
	}

	public void setYestday(HomeBarDetailModel yestday) {
		this.yestday = yestday;
	}

}

package com.qualerix.ecbao.core.model;

/**
 * One VIP service order of the user, as vip_order/order_list returns it: status ("1" payment failed,
 * "2" paid, other expired), order code, period in months, purchase time, service name and amount.
 */
public class VipOrdersListModel {
	private String status;
	private String code;
	private String period;
	private String gmtCreate;
	private String subject;
	private String money;

	public String getStatus() {
		return status;
	}
	public String getCode() {
		return code;
	}
	public String getPeriod() {
		return period;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getSubject() {
		return subject;
	}
	public String getMoney() {
		return money;
	}
}

package com.qualerix.dianshangbao.user.model;

import java.io.Serializable;

/**
 * 申请相关信息 of a user without a company: the state of the application (LoginActivity opens
 * ApplyCompanyActivity for status 0, AppJoinCompanyTwoActivity otherwise).
 */
public class ApplyInfoVo implements Serializable {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

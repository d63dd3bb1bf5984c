/*
 * Declares the callbacks a new attendance screen implements: error and shift-rule signals, server
 * time, rule details, grouped sign records, a sign-in/out flag and success or failure messages.
 */
package com.qualerix.hrm.library.attence.activity;

import com.qualerix.hrm.library.attence.bean.Records;
import com.qualerix.hrm.library.attence.bean.Rules;

import java.util.List;

public interface INewAttenceUI {
	//异常故障
	void exceptionError();
	//无考勤班次
	void noRuleWork();
	//有考勤班次
	void havaRuleWork();
	void getServerTime(long time);
	void getRuleDetail(Rules.DataBean.RuleDetailBean ruleDetailBean);
	//有考勤记录
	void havaRuleRecords(List<List<Records.DataBean.RecordsBean>> dataBean);
	//无考勤记录
	void noRuleRecords();
	
	void signInOrOut(int flag);
	
	void signSuccessful(String string);
	void signFail(String string);
}

/*
 * Holds two unread counts as ints behind plain accessors; both start at zero, and the setters
 * accept any value, negatives included, without checks.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class MessageSysBean implements Serializable {

	private int bessingUnReadNum;

	private int careUnReadNum;

	public int getBessingUnReadNum()
	{
		return bessingUnReadNum;
	}

	public int getCareUnReadNum()
	{
		return careUnReadNum;
	}

	public void setBessingUnReadNum(int bessingUnReadNum)
	{
		this.bessingUnReadNum = bessingUnReadNum;
	}

	public void setCareUnReadNum(int careUnReadNum)
	{
		this.careUnReadNum = careUnReadNum;
	}
	
	
}

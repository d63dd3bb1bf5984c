/*
 * Holds one bill period: a time label, start and end times, two integer totals and the child
 * entries listed under it. It is marked Serializable, and its only logic is plain field access.
 */
package com.qualerix.ecbao.ui.fragment.bill.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillParentModel implements Serializable
{
	private String time;
	private int sum_price;
	private int sum_priced;
	private String start_time;
	private String end_time;
	/**
	 * Starts as an empty ArrayList, so getList is non-null until setList replaces it. setList
	 * keeps the caller's list object itself, so later changes made through either reference are
	 * shared.
	 */
	private List<BillChildrenModel> list = new ArrayList<BillChildrenModel>();

	public String getEnd_time()
	{
		return end_time;
	}

	public List<BillChildrenModel> getList()
	{
		return list;
	}

	public String getStart_time()
	{
		return start_time;
	}

	public int getSum_price()
	{
		return sum_price;
	}

	public int getSum_priced()
	{
		return sum_priced;
	}

	public String getTime()
	{
		return time;
	}

	public void setEnd_time(String end_time)
	{
		this.end_time = end_time;
	}

	public void setList(List<BillChildrenModel> list)
	{
		this.list = list;
	}

	public void setStart_time(String start_time)
	{
		this.start_time = start_time;
	}

	// the value is not kept
	public void setSum_price(int sum_price)
	{
	}

	// the value is not kept
	public void setSum_priced(int sum_priced)
	{
	}

	public void setTime(String time)
	{
		this.time = time;
	}
}

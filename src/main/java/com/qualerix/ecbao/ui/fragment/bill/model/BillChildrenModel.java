package com.qualerix.ecbao.ui.fragment.bill.model;

import java.io.Serializable;

/**
 * One bill row inside a month of BillParentModel. bill_type "1" is an expense (price), any other an
 * income (price_d); both amounts are in hundredths.
 */
public class BillChildrenModel implements Serializable
{
	private String id;
	private String date;
	private String bill_type;
	private String name;
	private String price;
	private String price_d;

	public String getId()
	{
		return id;
	}

	public String getDate()
	{
		return date;
	}

	public String getBill_type()
	{
		return bill_type;
	}

	public String getName()
	{
		return name;
	}

	public String getPrice()
	{
		return price;
	}

	public String getPrice_d()
	{
		return price_d;
	}
}

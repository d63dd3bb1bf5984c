/*
 * Holds four string values, content, file, flow type and the person sent to, each behind a plain
 * getter and setter that stores any value, null included, without checks; Serializable through
 * default Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class FlowInfoBean implements Serializable {

	private String content;

	private String file;

	private String flowType;

	private String sendToPerson;
	
	public String getContent()
	{
		return content;
	}

	public String getFile()
	{
		return file;
	}

	public String getFlowType()
	{
		return flowType;
	}

	public String getSendToPerson()
	{
		return sendToPerson;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setFile(String file)
	{
		this.file = file;
	}

	public void setFlowType(String flowType)
	{
		this.flowType = flowType;
	}

	public void setSendToPerson(String sendToPerson)
	{
		this.sendToPerson = sendToPerson;
	}
}

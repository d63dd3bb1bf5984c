/*
 * Serializable holder that pairs a tag string with a list of chart grid-line entries, through
 * plain getters and setters with no checks.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

import com.qualerix.ecbao.ui.widget.chart.GridLineEntity;

import java.io.Serializable;
import java.util.List;

public class BaseShopDataBean  implements Serializable {
	
	private String tag;
	private List<GridLineEntity> data;
	public List<GridLineEntity> getData() {
		return data;
	}
	public String getTag() {
		return tag;
	}
	public void setData(List<GridLineEntity> data) {
		this.data = data;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
}

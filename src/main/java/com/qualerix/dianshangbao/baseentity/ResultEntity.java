/*
 * Carries one page of a list result: the current page, the page size, the page and row totals, an
 * extras string, and the raw rows as a Gson JsonArray.
 */
package com.qualerix.dianshangbao.baseentity;

import com.google.gson.JsonArray;

import java.io.Serializable;

/**
 * Under Gson's default naming, JSON keys must match these capitalized field names exactly, for
 * example "CurrentPage"; a key that does not match leaves its field at 0 or null.
 */
public class ResultEntity implements Serializable {
	public JsonArray getContent() {
		return Content;
	}
	public int getCurrentPage() {
		return CurrentPage;
	}
	public String getExtras() {
		return Extras;
	}
	public int getPageSize() {
		return PageSize;
	}
	public int getPageTotal() {
		return PageTotal;
	}
	public int getRowTotal() {
		return RowTotal;
	}
	public void setContent(JsonArray content) {
		Content = content;
	}
	public void setCurrentPage(int currentPage) {
		CurrentPage = currentPage;
	}
	public void setExtras(String extras) {
		Extras = extras;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setPageTotal(int pageTotal) {
		PageTotal = pageTotal;
	}
	public void setRowTotal(int rowTotal) {
		RowTotal = rowTotal;
	}
	private int CurrentPage;
	private String Extras;
	private int PageSize;
	private int PageTotal;
	private int RowTotal;
	private JsonArray Content;
}

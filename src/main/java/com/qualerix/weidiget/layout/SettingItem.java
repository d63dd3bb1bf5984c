/*
 * Carries the data for one row: left and right image resource ids, a title, an optional detail and
 * an optional right text. Each constructor fills a different subset, and the fields it skips stay
 * null or 0 until a setter runs.
 */
package com.qualerix.weidiget.layout;

public class SettingItem {
	private int leftImage;
	private int rightImage;
	private String title;
	private String itemDetail;
	private String rightText;
	
	public SettingItem(int leftImage, String title,String detail, int rightImage) {
		super();
		this.leftImage = leftImage;
		this.title = title;
		this.itemDetail = detail;
		this.rightImage = rightImage;
	}

	public SettingItem(int leftImage, String title, int rightImage) {
		super();
		this.leftImage = leftImage;
		this.title = title;
		this.rightImage = rightImage;
	}

	/**
	 * Leaves the right image at 0 and the detail null, which BannerProfitLayout treats as no
	 * detail line.
	 */
	public SettingItem(int leftImage, String title,String rightText) {
		super();
		this.leftImage = leftImage;
		this.title = title;
		this.rightText = rightText;
	}


	public String getItemDetail() {
		return itemDetail;
	}

	public String getItemTitle() {
		return title;
	}

	public int getLeftImage() {
		return leftImage;
	}

	public int getRightImage() {
		return rightImage;
	}

	public String getRightText() {
		return rightText;
	}

	

	
	public void setItemDetail(String itemDetail) {
		this.itemDetail = itemDetail;
	}

	public void setItemTitle(String title) {
		this.title = title;
	}

	

	public void setLeftImage(int leftImage) {
		this.leftImage = leftImage;
	}

	

	public void setRightImage(int rightImage) {
		this.rightImage = rightImage;
	}

	

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	
	
}

/*
 * Holds one product's refund line as Strings: its id, picture path, title, shop name, refund count
 * and amount. input_str is a separate slot for text typed into an input box; it is not derived
 * from or checked against the other fields. Every field is null until its setter runs.
 */
package com.qualerix.ecbao.core.model;

//商品退款情况
public class RefundWareModel {
	private String item_id;//商品编号
	private String pic_url;//商品路径
	private String title;//商品标题
	private String shop_name;//商品所在的店铺名称
	private String num;//商品退款数量
	private String sum;//商品退款金额
	private String input_str;//输入框所写的具体内容
	public String getInput_str() {
		return input_str;
	}
	public String getItem_id() {
		return item_id;
	}
	public String getNum() {
		return num;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getSum() {
		return sum;
	}
	public String getTitle() {
		return title;
	}
	public void setInput_str(String input_str) {
		this.input_str = input_str;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

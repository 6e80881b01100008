package com.milara.incomemachine.model;

/**
 * 快递估价
 */
public class YunDaOrderPriceBean extends NetBaseBean {
	private String code;
	private String msg;
	/**
	 * In fen (分).
	 */
	private int price;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}

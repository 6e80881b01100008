package com.milara.incomemachine.model;

/**
 * Answer of building an express order: the new order id and its price.
 */
public class BuildYunDaOrderBean extends NetBaseBean {
	private String code;
	private String msg;
	private String oid;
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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}

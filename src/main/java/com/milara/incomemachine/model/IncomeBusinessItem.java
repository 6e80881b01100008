package com.milara.incomemachine.model;

/**
 * One business's income of a period: money in fen (分), total the number of orders.
 */
public class IncomeBusinessItem extends NetBaseBean {
	private String bid;
	private String bname;
	/**
	 * money and total are separate values. "5000" with total "4" means 50.00 yuan over four
	 * orders.
	 */
	private String money;
	private String total;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}

package com.milara.incomemachine.model;

import java.util.List;

/**
 * Income of a period with its share per business; money in fen (分).
 */
public class IncomeBean extends NetBaseBean {
	private String code;
	/**
	 * A string in fen: "12345" is 123.45 yuan. Parse it before summing. The list holds the share
	 * for each business.
	 */
	private String money;
	private List<IncomeBusinessItem> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<IncomeBusinessItem> getList() {
		return list;
	}

	public void setList(List<IncomeBusinessItem> list) {
		this.list = list;
	}

}

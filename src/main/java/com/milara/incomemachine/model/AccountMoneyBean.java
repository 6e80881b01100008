/*
 * Carries the account balance reply: a result code and the cash value, both as strings.
 */
package com.milara.incomemachine.model;

/**
 * 账户余额
 */
public class AccountMoneyBean extends NetBaseBean {
	private String code;
	/**
	 * In fen (分).
	 */
	private String cashValue;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCashValue() {
		return cashValue;
	}

	public void setCashValue(String cashValue) {
		this.cashValue = cashValue;
	}

}

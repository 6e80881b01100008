/*
 * Carries the count of orders not yet accepted, as a string beside the reply's result code.
 */
package com.milara.incomemachine.model;

/**
 * Number of orders not yet accepted.
 */
public class ExpressAmountBean extends NetBaseBean {
	private String code;
	private String count;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}

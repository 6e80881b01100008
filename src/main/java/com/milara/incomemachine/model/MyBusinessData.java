package com.milara.incomemachine.model;

/**
 * Orders waiting at the store: total ("0" for none) and the newest one's time in seconds.
 */
public class MyBusinessData extends NetBaseBean {
	private String total;
	/**
	 * The time is in seconds, so multiply by 1000L before building a java.util.Date.
	 */
	private String updateDate;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}

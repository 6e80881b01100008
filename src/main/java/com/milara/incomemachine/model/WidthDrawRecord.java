package com.milara.incomemachine.model;

/**
 * One withdrawal: cash in fen, dates in seconds, updateDate "0" while pending.
 */
public class WidthDrawRecord extends NetBaseBean {
	private String cash;
	private String createDate;
	private String updateDate;
	private String stateCN;

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getStateCN() {
		return stateCN;
	}

	public void setStateCN(String stateCN) {
		this.stateCN = stateCN;
	}

}

package com.milara.incomemachine.model;

import java.util.List;

/**
 * A page of withdrawals.
 */
public class WidthDrawRecordBean extends NetBaseBean {
	private String code;
	private List<WidthDrawRecord> cashList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<WidthDrawRecord> getCashList() {
		return cashList;
	}

	public void setCashList(List<WidthDrawRecord> cashList) {
		this.cashList = cashList;
	}

}

/*
 * Wrapper pairing a text code with one RankingHeadItem in data; both stay null until set.
 */
package com.milara.incomemachine.model;

public class RankingHeadBean extends NetBaseBean {
	private String code;
	private RankingHeadItem data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public RankingHeadItem getData() {
		return data;
	}

	public void setData(RankingHeadItem data) {
		this.data = data;
	}

}

/*
 * Wrapper pairing a text code with one RankingIndexData in data; both stay null until set.
 */
package com.milara.incomemachine.model;

public class RankingIndexBean extends NetBaseBean {
	private String code;
	private RankingIndexData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public RankingIndexData getData() {
		return data;
	}

	public void setData(RankingIndexData data) {
		this.data = data;
	}

}

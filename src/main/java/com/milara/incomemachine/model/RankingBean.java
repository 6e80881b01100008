/*
 * Wraps one page of the ranking list, each row a RankingItem with its bar length, plus the reply's
 * result code.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * A page of the ranking list.
 */
public class RankingBean extends NetBaseBean {
	private String code;
	private List<RankingItem> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<RankingItem> getList() {
		return list;
	}

	public void setList(List<RankingItem> list) {
		this.list = list;
	}

}

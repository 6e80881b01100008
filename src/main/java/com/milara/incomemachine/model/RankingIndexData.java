/*
 * Groups three RankingIndex values under yesterday, currMonth and storeRank; each is independent
 * and null until its setter runs, so a reader must check each one.
 */
package com.milara.incomemachine.model;

public class RankingIndexData extends NetBaseBean {
	private RankingIndex yesterday;
	private RankingIndex currMonth;
	private RankingIndex storeRank;

	public RankingIndex getYesterday() {
		return yesterday;
	}

	public void setYesterday(RankingIndex yesterday) {
		this.yesterday = yesterday;
	}

	public RankingIndex getCurrMonth() {
		return currMonth;
	}

	public void setCurrMonth(RankingIndex currMonth) {
		this.currMonth = currMonth;
	}

	public RankingIndex getStoreRank() {
		return storeRank;
	}

	public void setStoreRank(RankingIndex storeRank) {
		this.storeRank = storeRank;
	}

}

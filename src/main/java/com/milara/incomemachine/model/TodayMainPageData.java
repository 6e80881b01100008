/*
 * Holds three int values, rankNo, income and bestincome, with plain accessors; unlike the text
 * fields of the sibling beans, these default to 0 when never set.
 */
package com.milara.incomemachine.model;

// 主页面的数据
public class TodayMainPageData extends NetBaseBean {
	private int rankNo;
	private int income;
	private int bestincome;

	public int getRankNo() {
		return rankNo;
	}

	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getBestincome() {
		return bestincome;
	}

	public void setBestincome(int bestincome) {
		this.bestincome = bestincome;
	}

}

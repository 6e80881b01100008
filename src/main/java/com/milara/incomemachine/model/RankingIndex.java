package com.milara.incomemachine.model;

/**
 * Income (fen) and rank of the store for one period.
 */
public class RankingIndex extends NetBaseBean {
	/**
	 * An int in fen: 9900 is 99.00 yuan.
	 */
	private int money;
	private int rankNo;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRankNo() {
		return rankNo;
	}

	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}

}

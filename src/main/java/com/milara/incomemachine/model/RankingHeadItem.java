/*
 * Holder for one ranking entry: a RankingUser, a money amount kept as text, a rank number, and a
 * store count kept as text.
 */
package com.milara.incomemachine.model;

public class RankingHeadItem extends NetBaseBean {
	private RankingUser user;
	private String money;
	/**
	 * The only numeric field here; as an int it reads 0 when never set.
	 */
	private int rankNo;
	private String countStore;

	public RankingUser getUser() {
		return user;
	}

	public void setUser(RankingUser user) {
		this.user = user;
	}

	public int getRankNo() {
		return rankNo;
	}

	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCountStore() {
		return countStore;
	}

	public void setCountStore(String countStore) {
		this.countStore = countStore;
	}

}

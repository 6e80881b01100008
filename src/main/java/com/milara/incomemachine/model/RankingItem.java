package com.milara.incomemachine.model;

/**
 * One row of a ranking list: the ranking head fields plus per, the bar length (0-100).
 */
public class RankingItem extends RankingHeadItem {
	/**
	 * A percentage, not a fraction: 45.5 fills 45.5% of the bar.
	 */
	private double per;

	public double getPer() {
		return per;
	}

	public void setPer(double per) {
		this.per = per;
	}

}

/*
 * Plain holder of three text fields, storeName, bossName and picUrl, whose getters and setters
 * store and return values unchanged; all start null.
 */
package com.milara.incomemachine.model;

public class RankingUser extends NetBaseBean {
	private String storeName;
	private String bossName;
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBossName() {
		return bossName;
	}

	public void setBossName(String bossName) {
		this.bossName = bossName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}

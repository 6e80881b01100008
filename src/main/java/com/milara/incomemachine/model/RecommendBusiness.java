/*
 * Describes one recommended business: its id, name and picture URL, which RecommendBusinessAdapter
 * loads only when the URL is not empty.
 */
package com.milara.incomemachine.model;

/**
 * 推荐业务
 */
public class RecommendBusiness extends NetBaseBean {
	private String bid;
	private String name;
	private String picUrl;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}

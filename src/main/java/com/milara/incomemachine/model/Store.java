package com.milara.incomemachine.model;

/**
 * A store shown as a thumbnail.
 */
public class Store extends NetBaseBean {
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}

package com.milara.incomemachine.model;

/**
 * Another store's home page header.
 */
public class StoreInfo extends NetBaseBean {
	private String picUrl;
	private String nickname;
	private String storename;
	private String countInteract;
	private String beliked;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getCountInteract() {
		return countInteract;
	}

	public void setCountInteract(String countInteract) {
		this.countInteract = countInteract;
	}

	public String getBeliked() {
		return beliked;
	}

	public void setBeliked(String beliked) {
		this.beliked = beliked;
	}

}

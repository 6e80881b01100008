/*
 * Describes the author of a post or comment: the store uid in sid, nickname, store name and
 * picture URL.
 */
package com.milara.incomemachine.model;

/**
 * Author of a post or comment; sid is the store's uid.
 */
public class PostUser extends NetBaseBean {
	/**
	 * Comparing it with BaseApplication.appUser's uid tells whether the author is the logged-in
	 * store.
	 */
	private String sid;
	private String nickname;
	private String storename;
	private String picUrl;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}

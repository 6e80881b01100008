/*
 * Describes a user who acted in a post message: the store uid in gUserId, nickname, store name and
 * picture URL. PostMessageItem holds up to two of these, in ginfo and g2info.
 */
package com.milara.incomemachine.model;

/**
 * A user named in a post message; gUserId is the store's uid.
 */
public class CommentedUser extends NetBaseBean {
	private String gUserId;
	private String nickname;
	private String storename;
	private String picUrl;

	public String getgUserId() {
		return gUserId;
	}

	public void setgUserId(String gUserId) {
		this.gUserId = gUserId;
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

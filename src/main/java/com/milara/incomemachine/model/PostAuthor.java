/*
 * Names the author of the post a message points to by nickname and store name, with no id or
 * picture.
 */
package com.milara.incomemachine.model;

/**
 * Author of the post a message is about.
 */
public class PostAuthor extends NetBaseBean {
	private String nickname;
	private String storename;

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

}

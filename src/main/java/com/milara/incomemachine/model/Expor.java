/*
 * Holds the courier of an express order: a nickname and a phone number, both as strings.
 */
package com.milara.incomemachine.model;

/**
 * 快递员
 */
public class Expor extends NetBaseBean {
	private String nickname;
	private String phone;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}

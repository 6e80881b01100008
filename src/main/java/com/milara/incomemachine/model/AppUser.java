/*
 * Holds one store's profile and login data. Both the local user table and the registration replies
 * (RegisterMsg, RegisterSecondMsg) use it. Every field is a string with a plain getter and setter,
 * including password and accessToken.
 */
package com.milara.incomemachine.model;

/**
 * The logged-in store as kept in the local user table; isOnLine is "true" for the one online
 * user.
 */
public class AppUser extends NetBaseBean {
	private String uid;
	private String nickname;
	private String phone;
	private String address;
	private String verify;
	private String verifyCN;
	private String password;
	private String picUrl;
	private String storename;
	/**
	 * A string, not a boolean, so compare it with "true" as text.
	 */
	private String isOnLine;
	/**
	 * The same uid and accessToken pair goes into SendBuildYunDaOrderMsg when an express order is
	 * built.
	 */
	private String accessToken;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getVerifyCN() {
		return verifyCN;
	}

	public void setVerifyCN(String verifyCN) {
		this.verifyCN = verifyCN;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getIsOnLine() {
		return isOnLine;
	}

	public void setIsOnLine(String isOnLine) {
		this.isOnLine = isOnLine;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}

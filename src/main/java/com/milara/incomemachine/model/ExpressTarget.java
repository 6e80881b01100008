/*
 * Holds the receiver of an express order: name, street address and a district code that
 * AreaDBHelper.getAddressByCode turns into province, city and district text.
 */
package com.milara.incomemachine.model;

/**
 * 收件人; targetAreaCode is the district code of the area table.
 */
public class ExpressTarget extends NetBaseBean {
	private String nickname;
	private String address;
	private String targetAreaCode;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTargetAreaCode() {
		return targetAreaCode;
	}

	public void setTargetAreaCode(String targetAreaCode) {
		this.targetAreaCode = targetAreaCode;
	}

}

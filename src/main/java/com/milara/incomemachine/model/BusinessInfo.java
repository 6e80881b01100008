/*
 * Mutable data holder for one business record: fourteen text fields and two flags, each reached
 * through a plain getter and setter with no checks or conversion. It is Serializable through
 * NetBaseBean and BaseBean but declares no serialVersionUID of its own, so the serialization
 * runtime derives one from the class shape, and adding or renaming a field changes it.
 */
package com.milara.incomemachine.model;

public class BusinessInfo extends NetBaseBean {
	private String bid;
	private String name;
	private String descript;
	private String address;
	private String registDate;
	private String picUrl;
	private String verify;
	/**
	 * Held as text, not a number, so any arithmetic or sorting on it needs parsing by the caller;
	 * like the other String fields it stays null until set.
	 */
	private String avgMoney;
	private String countApply;
	private String comInfo;
	private String introduce;
	private String needInfo;
	private String businessInfo;
	private String targetInfo;
	/**
	 * Both flags default to false, so a record whose setters never run reports false from
	 * isApply() and isFavo().
	 */
	private boolean isApply;
	private boolean isFavo;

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

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegistDate() {
		return registDate;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getAvgMoney() {
		return avgMoney;
	}

	public void setAvgMoney(String avgMoney) {
		this.avgMoney = avgMoney;
	}

	public String getCountApply() {
		return countApply;
	}

	public void setCountApply(String countApply) {
		this.countApply = countApply;
	}

	public String getComInfo() {
		return comInfo;
	}

	public void setComInfo(String comInfo) {
		this.comInfo = comInfo;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getNeedInfo() {
		return needInfo;
	}

	public void setNeedInfo(String needInfo) {
		this.needInfo = needInfo;
	}

	public String getBusinessInfo() {
		return businessInfo;
	}

	public void setBusinessInfo(String businessInfo) {
		this.businessInfo = businessInfo;
	}

	public String getTargetInfo() {
		return targetInfo;
	}

	public void setTargetInfo(String targetInfo) {
		this.targetInfo = targetInfo;
	}

	public boolean isApply() {
		return isApply;
	}

	public void setIsApply(boolean isApply) {
		this.isApply = isApply;
	}

	public boolean isFavo() {
		return isFavo;
	}

	public void setIsFavo(boolean isFavo) {
		this.isFavo = isFavo;
	}

}

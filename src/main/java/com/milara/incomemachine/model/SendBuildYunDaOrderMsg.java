/*
 * Collects the values for the request that builds an express order: the logged-in store's uid and
 * accessToken, then the receiver, parcel, sender, payment, insurance and express code fields. Each
 * field is a plain string with a getter and setter and no checks, so callers must format numbers
 * as text before setting them.
 */
package com.milara.incomemachine.model;

/**
 * Request values for building an express order; every value is sent as a string.
 */
public class SendBuildYunDaOrderMsg extends NetBaseBean {
	private String uid;
	/**
	 * Pairs with uid, like the same two fields that AppUser keeps for the logged-in store.
	 */
	private String accessToken;
	private String targetId;
	private String targetName;
	private String targetPhone;
	private String targetAddress;
	/**
	 * District code of the area table, as in ExpressTarget; AreaDBHelper.getAddressByCode turns it
	 * into a full address.
	 */
	private String targetAreaCode;
	private String expressType;
	/**
	 * Weight as text; ExpressItem likewise keeps kg as an integer string.
	 */
	private String expressKg;
	/**
	 * Price as text, while BuildYunDaOrderBean returns the built order's price as an int in fen.
	 */
	private String expressPrice;
	/**
	 * Sender name and phone, the same two values that Customer holds.
	 */
	private String senderName;
	private String senderPhone;
	private String payType;
	private String itemType;
	private String securePrice;
	private String secureCost;
	private String expressCode;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetPhone() {
		return targetPhone;
	}

	public void setTargetPhone(String targetPhone) {
		this.targetPhone = targetPhone;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public String getTargetAreaCode() {
		return targetAreaCode;
	}

	public void setTargetAreaCode(String targetAreaCode) {
		this.targetAreaCode = targetAreaCode;
	}

	public String getExpressType() {
		return expressType;
	}

	public void setExpressType(String expressType) {
		this.expressType = expressType;
	}

	public String getExpressKg() {
		return expressKg;
	}

	public void setExpressKg(String expressKg) {
		this.expressKg = expressKg;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getSecurePrice() {
		return securePrice;
	}

	public void setSecurePrice(String securePrice) {
		this.securePrice = securePrice;
	}

	public String getSecureCost() {
		return secureCost;
	}

	public void setSecureCost(String secureCost) {
		this.secureCost = secureCost;
	}

	public String getExpressCode() {
		return expressCode;
	}

	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}

}

/*
 * Data holder for one order record: eleven text fields and five nested objects (Store, Expor,
 * Customer, ExpressTarget, ExpressItem), each with a plain getter and setter that store and return
 * values unchanged. Nested references are shared, not copied, so mutating an object read from a
 * getter changes the one held here. It inherits Serializable through NetBaseBean, so each non-null
 * nested object must also be Serializable for Java serialization of an order to succeed. It
 * declares no serialVersionUID, so the runtime derives one from the class shape.
 */
package com.milara.incomemachine.model;

public class YundaOrders extends NetBaseBean {
	private String id;
	private String expressId;
	private String expressCode;
	private Store store;
	private Expor expor;
	private Customer customer;
	private ExpressTarget expressTarget;
	private ExpressItem expressItem;
	/**
	 * The four date fields are kept as text, so ordering or comparing them needs parsing by the
	 * caller.
	 */
	private String createDate;
	/**
	 * status and statusCN are set independently, and nothing here keeps them consistent; the same
	 * holds for backMoneyState and backMoneyStateCN.
	 */
	private String status;
	private String statusCN;
	private String pickDate;
	private String storingDate;
	private String updateDate;
	private String backMoneyState;
	private String backMoneyStateCN;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public String getExpressCode() {
		return expressCode;
	}

	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public Expor getExpor() {
		return expor;
	}

	public void setExpor(Expor expor) {
		this.expor = expor;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ExpressTarget getExpressTarget() {
		return expressTarget;
	}

	public void setExpressTarget(ExpressTarget expressTarget) {
		this.expressTarget = expressTarget;
	}

	public ExpressItem getExpressItem() {
		return expressItem;
	}

	public void setExpressItem(ExpressItem expressItem) {
		this.expressItem = expressItem;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusCN() {
		return statusCN;
	}

	public void setStatusCN(String statusCN) {
		this.statusCN = statusCN;
	}

	public String getPickDate() {
		return pickDate;
	}

	public void setPickDate(String pickDate) {
		this.pickDate = pickDate;
	}

	public String getStoringDate() {
		return storingDate;
	}

	public void setStoringDate(String storingDate) {
		this.storingDate = storingDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getBackMoneyState() {
		return backMoneyState;
	}

	public void setBackMoneyState(String backMoneyState) {
		this.backMoneyState = backMoneyState;
	}

	public String getBackMoneyStateCN() {
		return backMoneyStateCN;
	}

	public void setBackMoneyStateCN(String backMoneyStateCN) {
		this.backMoneyStateCN = backMoneyStateCN;
	}

}

/*
 * Wraps a reply that lists the store's collected, applying or applied businesses as Business
 * items, along with the result code.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * The store's collected, applying or applied businesses.
 */
public class MyBusinessListBean extends NetBaseBean {
	private String code;
	private List<Business> businessList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Business> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(List<Business> businessList) {
		this.businessList = businessList;
	}

}

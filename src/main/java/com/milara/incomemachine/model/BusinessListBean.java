/*
 * Holds one business list reply: a result code plus two lists of Business items, the hot ones and
 * the rest, where each item can carry store thumbnails and a client-side section type.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * Business list page: the hot businesses and the rest.
 */
public class BusinessListBean extends NetBaseBean {
	private String code;
	private List<Business> businessListHot;
	private List<Business> businessList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Business> getBusinessListHot() {
		return businessListHot;
	}

	public void setBusinessListHot(List<Business> businessListHot) {
		this.businessListHot = businessListHot;
	}

	public List<Business> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(List<Business> businessList) {
		this.businessList = businessList;
	}

}

/*
 * Wrapper for one page response: a text code, one TodayMainPageData, and two lists of MyBusiness
 * and RecommendBusiness items, all exposed by plain getters and setters.
 */
package com.milara.incomemachine.model;

import java.util.List;

public class MainPageDataBean extends NetBaseBean {
	private String code;
	private TodayMainPageData myData;
	/**
	 * The setters store the list reference as given, so later changes to the caller's list show
	 * through the getter.
	 */
	private List<MyBusiness> myBusiness;
	private List<RecommendBusiness> pushBusiness;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public TodayMainPageData getMyData() {
		return myData;
	}

	public void setMyData(TodayMainPageData myData) {
		this.myData = myData;
	}

	public List<MyBusiness> getMyBusiness() {
		return myBusiness;
	}

	public void setMyBusiness(List<MyBusiness> myBusiness) {
		this.myBusiness = myBusiness;
	}

	public List<RecommendBusiness> getPushBusiness() {
		return pushBusiness;
	}

	public void setPushBusiness(List<RecommendBusiness> pushBusiness) {
		this.pushBusiness = pushBusiness;
	}

}

/*
 * Wrapper pairing a text code with one StoreInfo in storeinfo; the accessors keep that lowercase
 * spelling, getStoreinfo and setStoreinfo.
 */
package com.milara.incomemachine.model;

public class StoreInfoBean extends NetBaseBean {
	private StoreInfo storeinfo;
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public StoreInfo getStoreinfo() {
		return storeinfo;
	}

	public void setStoreinfo(StoreInfo storeinfo) {
		this.storeinfo = storeinfo;
	}

}

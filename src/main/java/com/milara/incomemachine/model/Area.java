package com.milara.incomemachine.model;

/**
 * 省、市、区县; pcode is the code of the level above ("0" for a province).
 */
public class Area extends NetBaseBean {
	private String name;
	private String code;
	/**
	 * Each district points to its city and each city to its province through this code.
	 * getAddressByCode follows that chain.
	 */
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

}

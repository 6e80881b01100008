/*
 * Wraps the reply for one business's details: a result code, a message and the BusinessInfo
 * object, which Business also extends.
 */
package com.milara.incomemachine.model;

/**
 * 业务详情
 */
public class BusinessInfoBean extends NetBaseBean {
	private String code;
	private String msg;
	private BusinessInfo info;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public BusinessInfo getInfo() {
		return info;
	}

	public void setInfo(BusinessInfo info) {
		this.info = info;
	}

}

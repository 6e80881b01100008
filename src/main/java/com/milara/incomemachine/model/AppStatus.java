package com.milara.incomemachine.model;

/**
 * Answer of the write calls: a code and the message shown to the user.
 */
public class AppStatus extends NetBaseBean {
	/**
	 * code is a string, so compare it with equals, not ==.
	 */
	private String code;
	private String msg;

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

}

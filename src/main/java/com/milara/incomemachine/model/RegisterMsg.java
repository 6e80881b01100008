package com.milara.incomemachine.model;

/**
 * 注册第一步的返回: code, msg and the new store's fields inherited from AppUser (uid,
 * accessToken, ...).
 */
public class RegisterMsg extends AppUser {
	/**
	 * Same names as AppStatus, kept apart because this answer also carries AppUser fields.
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

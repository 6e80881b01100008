package com.milara.incomemachine.model;

/**
 * 注册第二步/修改资料的返回: code, msg and the updated store's fields inherited from AppUser.
 */
public class RegisterSecondMsg extends AppUser {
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

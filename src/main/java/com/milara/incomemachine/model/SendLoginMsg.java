package com.milara.incomemachine.model;

/**
 * Login request (uname, pwd) and its answer: code, msg and the store's fields inherited
 * from AppUser.
 */
public class SendLoginMsg extends AppUser {
	private String uname;
	private String pwd;
	private String code;
	private String msg;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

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

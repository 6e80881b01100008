package com.milara.incomemachine.model;

/**
 * 微信支付参数
 */
public class WXPayBean extends NetBaseBean {
	private String code;
	private String msg;
	private WXPayResponse data;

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

	public WXPayResponse getData() {
		return data;
	}

	public void setData(WXPayResponse data) {
		this.data = data;
	}

}

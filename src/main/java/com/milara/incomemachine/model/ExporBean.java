/*
 * Wrapper pairing a text code with one Expor object; both start null and are set only through
 * setters.
 */
package com.milara.incomemachine.model;

/**
 * 个人信息 基本包装类
 */
public class ExporBean extends NetBaseBean {
	private Expor expor;
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Expor getExpor() {
		return expor;
	}

	public void setExpor(Expor expor) {
		this.expor = expor;
	}

}

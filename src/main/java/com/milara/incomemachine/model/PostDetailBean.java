/*
 * Wrapper pairing a text code with one Post in info; both stay null until their setters run.
 */
package com.milara.incomemachine.model;

public class PostDetailBean extends NetBaseBean {
	private String code;
	private Post info;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Post getInfo() {
		return info;
	}

	public void setInfo(Post info) {
		this.info = info;
	}

}

/*
 * Wraps one page of posts, each a Post, with the reply's result code.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * A page of posts.
 */
public class PostBean extends NetBaseBean {
	private String code;
	private List<Post> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Post> getList() {
		return list;
	}

	public void setList(List<Post> list) {
		this.list = list;
	}

}

/*
 * Wraps one page of comments on a post, as PostComment items, with the reply's result code.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * A page of comments.
 */
public class PostCommentBean extends NetBaseBean {
	private String code;
	private List<PostComment> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<PostComment> getList() {
		return list;
	}

	public void setList(List<PostComment> list) {
		this.list = list;
	}

}

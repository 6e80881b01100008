/*
 * Wraps one page of post messages such as likes, comments and replies, each a PostMessageItem,
 * together with the reply's result code and message.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * A page of post messages (likes, comments, replies).
 */
public class PostMessageBean extends NetBaseBean {
	private String code;
	private String msg;
	private List<PostMessageItem> list;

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

	public List<PostMessageItem> getList() {
		return list;
	}

	public void setList(List<PostMessageItem> list) {
		this.list = list;
	}

}

/*
 * Data holder for one comment: an id, a text body in context, a createDate string, and two
 * PostUser references in user and touser.
 */
package com.milara.incomemachine.model;

public class PostComment extends NetBaseBean {
	private String cid;
	/**
	 * user and touser are separate references, and either is null if never set, so callers should
	 * check before reading nested fields.
	 */
	private PostUser user;
	private PostUser touser;
	private String context;
	private String createDate;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public PostUser getUser() {
		return user;
	}

	public void setUser(PostUser user) {
		this.user = user;
	}

	public PostUser getTouser() {
		return touser;
	}

	public void setTouser(PostUser touser) {
		this.touser = touser;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}

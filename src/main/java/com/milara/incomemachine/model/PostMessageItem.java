/*
 * Holds one post message: its type, text and creation time, the acting user in ginfo, a second
 * user in g2info, and the post it concerns in interaction.
 */
package com.milara.incomemachine.model;

/**
 * One post message: mType "1" to "5", from ginfo (and g2info for type 4) about interaction.
 */
public class PostMessageItem extends NetBaseBean {
	/**
	 * Kept as a string, so compare it with "1" to "5" as text, not as a number.
	 */
	private String mType;
	private String msg;
	private String createDate;
	private CommentedUser ginfo;
	private CommentedUser g2info;
	private Interaction interaction;

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public CommentedUser getGinfo() {
		return ginfo;
	}

	public void setGinfo(CommentedUser ginfo) {
		this.ginfo = ginfo;
	}

	public CommentedUser getG2info() {
		return g2info;
	}

	public void setG2info(CommentedUser g2info) {
		this.g2info = g2info;
	}

	public Interaction getInteraction() {
		return interaction;
	}

	public void setInteraction(Interaction interaction) {
		this.interaction = interaction;
	}

}

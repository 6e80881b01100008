/*
 * Describes the post a message points to: its id, its text in the field named context, one picture
 * URL and its PostAuthor.
 */
package com.milara.incomemachine.model;

/**
 * The post a message is about; an empty interactId means the post was deleted.
 */
public class Interaction extends NetBaseBean {
	/**
	 * Check for an empty value before opening the post, since empty marks a deleted post.
	 */
	private String interactId;
	private String context;
	private String picUrl;
	private PostAuthor author;

	public String getInteractId() {
		return interactId;
	}

	public void setInteractId(String interactId) {
		this.interactId = interactId;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public PostAuthor getAuthor() {
		return author;
	}

	public void setAuthor(PostAuthor author) {
		this.author = author;
	}

}

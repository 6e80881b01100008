package com.milara.incomemachine.model;

/**
 * One picture of a post.
 */
public class PostPic extends NetBaseBean {
	/**
	 * One URL per picture. The order in the list is the display order.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

/*
 * Holds one post as the server sends it: its id in inid, the author as a PostUser, its text in the
 * field named context, its pictures, its like and comment counts, its creation time and whether
 * the current user liked it.
 */
package com.milara.incomemachine.model;

import java.util.List;

/**
 * One post (动态); dates are seconds, counts are integer strings.
 */
public class Post extends NetBaseBean {
	private String inid;
	private PostUser user;
	private String context;
	/**
	 * One PostPic per picture, and each PostPic holds only a URL.
	 */
	private List<PostPic> pics;
	/**
	 * Like and comment counts are integer strings, so parse them before adding to or comparing
	 * them.
	 */
	private String countLike;
	private String countComment;
	/**
	 * Seconds, not milliseconds; multiply by 1000 before building a java.util.Date.
	 */
	private String createDate;
	/**
	 * Whether the current user has liked the post.
	 */
	private boolean liked;

	public String getInid() {
		return inid;
	}

	public void setInid(String inid) {
		this.inid = inid;
	}

	public PostUser getUser() {
		return user;
	}

	public void setUser(PostUser user) {
		this.user = user;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public List<PostPic> getPics() {
		return pics;
	}

	public void setPics(List<PostPic> pics) {
		this.pics = pics;
	}

	public String getCountLike() {
		return countLike;
	}

	public void setCountLike(String countLike) {
		this.countLike = countLike;
	}

	public String getCountComment() {
		return countComment;
	}

	public void setCountComment(String countComment) {
		this.countComment = countComment;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

}

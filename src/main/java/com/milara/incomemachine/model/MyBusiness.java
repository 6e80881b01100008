/*
 * Describes one business tile of the store: id, name, picture URL in pic_url, and a MyBusinessData
 * with the number of waiting orders and the newest one's time.
 */
package com.milara.incomemachine.model;

/**
 * A business the store runs, as a tile on the main page.
 */
public class MyBusiness extends NetBaseBean {
	private String bid;
	private String name;
	private String pic_url;
	private MyBusinessData data;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public MyBusinessData getData() {
		return data;
	}

	public void setData(MyBusinessData data) {
		this.data = data;
	}

}

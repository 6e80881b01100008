package com.milara.incomemachine.model;

import java.util.List;

/**
 * A business list item: the fields of BusinessInfo plus the thumbnails of stores that took it.
 * Type 1 and 2 mark the list's section headers made by the client.
 */
public class Business extends BusinessInfo {
	private List<Store> stores;
	private int type;

	public Business() {
	}

	/**
	 * Header rows carry only bid and type; every other field stays null. Items built with the
	 * no-argument constructor keep type 0, so check type before reading the fields.
	 */
	public Business(String bid, int type) {
		setBid(bid);
		this.type = type;
	}

	public List<Store> getStores() {
		return stores;
	}

	public void setStores(List<Store> stores) {
		this.stores = stores;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}

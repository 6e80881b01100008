package com.milara.incomemachine.model;

/**
 * The parcel of an order; price is shown as sent, kg is an integer string.
 */
public class ExpressItem extends NetBaseBean {
	private String price;
	private String type;
	/**
	 * Whole kilograms as text, such as "3". Integer.parseInt throws on "2.5".
	 */
	private String kg;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKg() {
		return kg;
	}

	public void setKg(String kg) {
		this.kg = kg;
	}

}

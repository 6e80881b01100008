/*
 * Wrapper pairing a text code with a list of YundaOrders; the setter stores the list reference as
 * given, and the getter returns that same reference.
 */
package com.milara.incomemachine.model;

import java.util.List;

public class YunDaOrderBean extends NetBaseBean {
	private String code;
	private List<YundaOrders> yundaOrders;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<YundaOrders> getYundaOrders() {
		return yundaOrders;
	}

	public void setYundaOrders(List<YundaOrders> yundaOrders) {
		this.yundaOrders = yundaOrders;
	}

}

package com.milara.incomemachine.interfaces;

import com.milara.incomemachine.model.Area;

/**
 * Cascading menu view on select listener, include the method getValue(). If
 * return values, use that method.
 */
public interface CascadingMenuViewOnSelectListener {

	/**
	 * Receives the chosen province, city and district together; isDirectPlace tells the listener
	 * whether the province is a municipality (its city level repeats the province).
	 */
	public void getValue(Area province, Area city, Area district,
			boolean isDirectPlace);

	/** 当省份/地区为空时，返回 */
	public void addressIsNull(boolean isNull);

}

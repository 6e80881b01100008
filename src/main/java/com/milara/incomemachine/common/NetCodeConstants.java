/*
 * Server status codes, held as strings, so comparisons must use string equality rather than
 * numbers.
 */
package com.milara.incomemachine.common;

public class NetCodeConstants {
	/**
	 * 10000--业务提交成功
	 */
	public static final String SUCCESS = "10000";
	/**
	 * 10001--没有更多数据
	 */
	public static final String NO_DATA = "10001";
	/**
	 * 20001--重复提交错误码
	 */
	public static final String DOUBLE_SUBMIT_CODE = "20001";
	/***
	 * token失效
	 */
	public static final String TOKEN_BAD="90002";
}

package com.milara.incomemachine.common;

/**
 * 业务相关的常量
 * 
 *
 */
public class BusinessConstants {
	/**
	 * 韵达
	 */
	public static final String YUNDA_ID="1001";
	/**
	 * 小黄鸟
	 */
	public static final String LITTLE_BIRD_ID="1006";
}

/*
 * Names for shared-preference stores: global app data, business-application data, and post
 * messages.
 */
package com.milara.incomemachine.common;

public class SharePreferenceConstants {
	/**
	 * 全局共享数据
	 */
	// 商家APP共享数据名
	public static final String GLOBAL_DATA = "global_data";
	// 申请业务共享数据名
	public static final String APPLY_BUSINESS_DATA = "apply_data";

	//帖子消息
	public static final String POST_MESSAGE_DATA="post_message";
}

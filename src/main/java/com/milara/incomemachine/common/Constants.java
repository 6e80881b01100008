/*
 * Gathers app-wide fixed values: the store app type, a debug switch, the WeChat open-platform
 * AppID, the request and result codes for moving between screens, the keys for scan results, and
 * the broadcast action names. Every member is a public static final primitive or String set from a
 * literal, so the compiler copies its value into each class that uses it; changing a value means
 * recompiling those classes too. Because DEBUG is false, code guarded by if (DEBUG) is dropped at
 * compile time.
 */
package com.milara.incomemachine.common;

/**
 * 通用常量类
 * 
 *
 */
public class Constants {

	public static final String APP_TYPE = "store";// 店铺的APP类型

	// 调试模式标志
	public static final boolean DEBUG = false;

	// 微信开放平台的AppID
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * The request and result codes below run from 100 to 124 with no gaps or repeats, so a handler
	 * comparing one received int against all of them can match at most one; a new code needs to
	 * take 125 or above to keep that.
	 */
	public static final int SELECT_ADDRESS_REQUEST_CODE = 100;// 选择地址界面的请求码
	public static final int GET_ADDRESS_RESULT_CODE = 101;// 得到选择省市区县街道时对应的请求码
	public static final int INPUT_RECEIVER_MSG_REQUEST_CODE = 102;// 输入收货人信息的请求码（第二步）
	public static final int GET_RECEIVER_MSG_RESULT_CODE = 103;// 得到填写好的收货人信息的结果码

	/**
	 * 104 and 105 form the login round trip: the first opens the login screen and the second is
	 * what a successful login sends back.
	 */
	public static final int GO_LOGIN_REQUEST_CODE = 104;// 跳转至登录界面的请求码
	public static final int LOGIN_SUCCESS_RESULT_CODE = 105;// 登录成功的结果码
	public static final int SELECT_CONTACTS_REQUEST_CODE = 106;// 通讯录的请求码
	/**
	 * 107 and 108 pair up as request and result for the express-order flow, and 109 and 110 do the
	 * same for accepting or refusing an order.
	 */
	public static final int GO_MAKE_EXPRESS_ORDER = 107;// 主界面提交快件的请求码(跳转到下单界面)
	public static final int MAKE_EXPRESS_SUCCESS = 108;// 提交快件完成的结果码
	public static final int GO_ACCEPT_OR_REFUSE_ORDER = 109;// 主页跳转至接单或拒单页面的请求码
	public static final int ACCEPT_OR_REFUSE_ORDER_SUCCESS = 110;// 接单或拒单成功的结果码

	/**
	 * Each registration step gets its own request and result pair (111/112, then 113/114), so a
	 * step-two result is never mistaken for a step-one one.
	 */
	public static final int GO_REGISTER_REQUEST_CODE = 111;// 注册第一步页面的请求码
	public static final int GO_REGISTER_RESULT_CODE = 112;// 注册第一步页面的结果码
	public static final int GO_REGISTER_SECOND_REQUEST_CODE = 113;// 注册第二步页面的请求码
	public static final int GO_REGISTER_SECOND_RESULT_CODE = 114;// 注册第二步页面的结果码

	/**
	 * Scanning has only a request code; its result data is keyed by DECODED_CONTENT_KEY and
	 * DECODED_BITMAP_KEY below.
	 */
	public static final int REQUEST_CODE_SCAN = 115;// 扫一扫得到数据的请求码

	/**
	 * 116/117, 118/119 and 120/121 follow the same request-then-result pattern, one number apart.
	 */
	public static final int GET_HAND_LOCATION_ADDRESS_REQUEST_CODE = 116;// 手动定位-请求码
	public static final int GET_HAND_LOCATION_ADDRESS_RESULT_CODE = 117;// 手动定位-结果码

	public static final int APPLY_BUSINESS_REQUEST_CODE = 118;// 申请业务-请求码
	public static final int APPLY_BUSINESS_RESULT_CODE = 119;// 申请业务-结果码

	public static final int INPUT_SENDER_MSG_REQUEST_CODE = 120;// 输入寄件人信息-请求码
	public static final int GET_SENDER_MSG_RESULT_CODE = 121;// 得到寄件人信息-结果码

	/**
	 * The laundry codes 122 to 124 are single values with no paired request or result constant.
	 */
	public static final int GO_TO_MAKE_LAUNDRY_ORDER = 122;// 去下洗衣单-请求码

	public static final int ADD_LAUNDRY_ITEMS_AGAIN = 123;// 修改完洗衣物品的数量

	public static final int GIVE_UP_MAKE_LAUNDRY_ORDER = 124;// 放弃下洗衣单

	/**
	 * 扫码结果的数据键
	 */
	public static final String DECODED_CONTENT_KEY = "codedContent";
	/**
	 * A different string from DECODED_CONTENT_KEY, so the decoded text and the bitmap can sit side
	 * by side in the same key-value container.
	 */
	public static final String DECODED_BITMAP_KEY = "codedBitmap";

	/**
	 * 广播 Action
	 */
	// 杀店铺进程 - action
	public static final String ACTION_APPLICATION_DEAD = "com.action.application.dead";

	// 踢出用户信息变量 - action
	public static final String ACTION_USER_OFFLINE = "com.action.store.user.offline";
	// online
	public static final String ACTION_USER_ONLINE = "com.action.store.user.online";


	// 切换至第一个收益tab - action
	public static final String ACTION_SWITCH_INCOME_FIRST = "com.action.switch.income.first";
	// 切换至第二个收益tab - action
	public static final String ACTION_SWITCH_INCOME_SECOND = "com.action.switch.income.second";
	// 切换至第三个收益tab - action
	public static final String ACTION_SWITCH_INCOME_THIRD = "com.action.switch.income.third";
	// 通知“我的收益”刷新帐户信息 - action
	public static final String ACTION_REFRESH_ACCOUNT_VALUE = "com.action.refresh.account.value";
	// 下单提交完毕，结束下单页面
	public static final String ACTION_FINISH_MAKE_EXPRESS_ORDER_ACTIVITY = "com.action.finish.make.express.order.activity";
	// 刷新订单列表
	public static final String ACTION_REFRESH_ORDER_LIST = "com.action.refresh.order.list";
	// 停掉正在收益详情页面的收益加载
	public static final String ACTION_STOP_INCOME_LOADING = "com.action.stop.income.loading";
	// 快件历史标签中已到件列表加载完毕
	public static final String ACTION_EXPRESS_ORDER_RECORD_LOADING_OVER = "com.action.express.order.record.loading.over";
	// 跳转至更多业务 - action
	public static final String ACTION_GO_MORE_BUSINESS = "com.action.go.more.business";
	// 切换到主页的第一个标签
	public static final String ACTION_GO_MAIN_TAB_FIRST = "com.action.go.main.tab.first";
	// 刷新论坛帖子列表
	public static final String ACTION_REFRESH_POST_LIST = "com.action.refresh.post.list";
	// 滚动到帖子列表顶部
	public static final String ACTION_SCROLL_TO_POST_TOP = "com.action.scroll.to.post.top";
	// 图片查看时的点击
	public static final String ACTION_PHOTOVIEW_TAP = "com.action.photoview.tap";
	//结束快递录单列表页面
	public static final String ACTION_DESTROY_EXPRESS_ORDER_LIST_ACTIVITY = "com.action.destroy.express.order.list";
	// 我的业务刷新已申请业务列表
	public static final String ACTION_REFRESH_APPLIED_BUSINESS_LIST = "com.action.refresh.applied.business.list";
	// 评论别人的帖子 - 成功 - action
	public static final String ACTION_COMMENT_SUCCESS = "com.action.comment.success";
	// 评论自己的帖子 - 成功 - action
	public static final String ACTION_COMMENT_MY_SELF_SUCCESS = "com.action.comment.myself.success";
	// 评论个人帖子 - 成功 - action
	public static final String ACTION_COMMENT_USER_POST_SUCCESS = "com.action.comment.user.post.success";
	// 点赞成功 - 我的帖子 - action
	public static final String ACTION_LIKE_MY_SELF_POST = "com.action.like.my.post";
	// 点赞成功 - 别人的帖子 - action
	public static final String ACTION_LIKE_POST = "com.action.like.post";
	//点赞我的帖子-改变数量
	public static final String ACTION_LIKE_SUCCESS_FROM_MY_POST_DETAIL="co.action.like.success.from.my.post.detail";
	//列表——点赞别人的帖子
	public static final String ACTION_LIKE_SUCCESS_FROM_POST_DETAIL="com.action.like.success.from.post.detail";
	//点赞个人主页的帖子
	public static final String ACTION_LIKE_USER_POST="com.action.like.user.post";

	//点赞个人详情的帖子
	public static final String ACTION_LIKE_SUCCESS_FROM_USER_POST_DETAIL="com.action.like.success.from.user.post.detail";

	//添加小红圈
	public static final String ACTION_ADD_RED_CIRCLE_FOR_POST_MESSAGE="com.action.add.red.circle.for.post.message";
	//刷新个人帖子列表
	public static final String ACTION_REFRESH_USER_POST_LIST="com.action.refresh.user.post.list";
	//刷新我的帖子列表
	public static final String ACTION_REFRESH_MY_POST_LIST="com.action.refresh.my.post.list";
	//我的业务加载完毕
	public static final String ACTION_MY_BUSINESS_LOADING_OVER = "com.action.my.business.loading.over";
	//个人资料更新成功
	public static final String ACTION_UPDATE_PERSONAL_DATA_SUCCESS = "com.action.update.personal.data.success";
	//刷新再申请中业务
	public static final String ACTION_REFRESH_APPLYING_BUSINESS_LIST = "com.action.refresh.applying.business.list";
	//刷新我收藏的业务
	public static final String ACTION_REFRESH_MY_COLLECTED_BUSINESS_LIST ="com.action.refresh.my.collected.business.list";
	//跟新app
	public static final String ACTION_UPDATE_APP ="com.action.update.app";
}

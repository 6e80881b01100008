/*
 * Builds every server endpoint string once, when the class is first loaded. SERVER reads the
 * system property incomemachine.server. If it is present, BASE_URL is that value verbatim and the
 * push-message endpoint is that value plus message; otherwise both fall back to built-in hosts.
 * Each remaining endpoint is BASE_URL plus a fixed path, grouped by prefixes such as store/,
 * order/, interact/, business/, income/, sys/ and weixin/. Because these fields depend on a
 * runtime lookup, they are not compile-time constants, so callers read them from this class at run
 * time rather than keeping copied values.
 */
package com.milara.incomemachine.common;

/**
 * The property must be set before anything touches this class: the lookup happens during class
 * initialization, and a later System.setProperty call leaves every URL unchanged. No separator is
 * added between the base and a path, so the property value needs a trailing slash; a value S/
 * gives LOGIN_URL S/store/login, while S alone would give Sstore/login. With the property absent,
 * the push endpoint's default is a different host from BASE_URL; with it present, both share the
 * property value. BASE_URL must stay declared above the fields that concatenate it.
 */
public class NetworkAPI {
	//服务器地址设置（系统属性incomemachine.server），未设置时用下面的地址
	private static final String SERVER = System.getProperty("incomemachine.server");
	//域名
	public static final String BASE_URL = SERVER != null ? SERVER : "http://203.0.113.10:8422/";
	//消息URL
	public static final String GET_JPUSH_MESSAGE = SERVER != null ? SERVER + "message" : "http://push.example:3000/message";
	// 检查更新
	public static final String CHECK_UPDATE = BASE_URL + "sys/checkupdate";
	// 登录URL
	public static final String LOGIN_URL = BASE_URL + "store/login";
	// 注册URL
	public static final String REGISTER_URL = BASE_URL + "store/register";
	// 获取主页信息
	public static final String GET_MAIN_PAGE_DATA = BASE_URL + "store/getindex";
	// 获取已到件订单URL
	public static final String GET_EXPRESS_ORDER_COMING = BASE_URL + "order/ready2store";
	// 接收订单URL(已到件)
	public static final String ACCEPT_ORDER_URL = BASE_URL + "store/acceptorder";
	// 意见反馈提交URL
	public static final String SUBMIT_ADVICE_URL = BASE_URL + "sys/useradvance";
	// 获取未接受的快件的数量
	public static final String GET_YUNDA_ORDER_AMOUNT = BASE_URL + "order/countunaccept";
	// 韵达下订单时查询地址URL（已填写的地址信息）
	public static final String SEARCH_EXPRESS_ORDER = BASE_URL + "order/search";
	// 韵达下单URL
	public static final String BUILD_YUNDA_URL = BASE_URL + "order/buildyunda";
	// 获取手机验证码URL
	public static final String GET_PHONE_CODE = BASE_URL + "store/getphonecode";
	// 确认接受韵达快件的URL
	public static final String CONFIRM_YUNDA_ORDER = BASE_URL + "order/confirm";
	// 拒单URL
	public static final String REFUSE_ORDER_URL = BASE_URL + "store/refuseorder";
	// 修改密码时获取手机验证码URL
	public static final String GET_CODE_WHEN_MODIFY_PWD = BASE_URL + "store/getphonecodefix";
	// 修改密码URL
	public static final String MODIFY_PWD_URL = BASE_URL + "store/fixpwd";
	// 获取已到件订单信息URL
	public static final String GET_LIST_YUNDA_URL = BASE_URL + "store/getlistyunda";
	// 上一天收益信息URL
	public static final String GET_LASTDAY_INCOME_INDEX = BASE_URL + "store/getindexlastday";
	// 韵达已接收的已到件包裹记录URL
	public static final String GET_YUNDA_ARRIVED_ORDER_RECORD = BASE_URL + "order/getliststoreaccepted";
	// 韵达已接收的已出件包裹记录URL
	public static final String GET_YUNDA_LEAVED_ORDER_RECORD = BASE_URL + "order/getlistexporaccepted";
	// 韵达被拒绝的已出\已到件包裹记录URL
	public static final String GET_YUNDA_REFUSE_ORDER_RECORD = BASE_URL + "order/getlistrefused";
	//更新信息
	public static final String UPDATE_INFO_URL=BASE_URL+"store/updateinfo";
	//更新互动圈帖子列表URL
	public static final String GET_POST_LIST_URL=BASE_URL+"interact/getlist";
	//发布帖子
	public static final String PUBLISH_POST_URL=BASE_URL+"interact/create";
	//点赞URL(我的需求)
	public static final String LIKE_POST_URL=BASE_URL+"interact/like";
	//评论URL(我的需求)
	public static final String COMMENT_POST_URL=BASE_URL+"interact/comment";
	//上传图片
	public static final String SUBMIT_POST_IMAGE_URL=BASE_URL+"interact/uploadpic";
	//帖子详情页
	public static final String GET_POST_DETAILS_URL=BASE_URL+"interact/getinfo";
	//获取帖子评论列表
	public static final String GET_POST_COMMENT_LIST_URL=BASE_URL+"interact/getcomments";
	//获取我的需求帖子列表
	public static final String GET_MY_POST_URL=BASE_URL+"interact/getlistself";
	//获取别人的需求帖子列表
	public static final String GET_OTHERS_POST_LIST=BASE_URL+"interaction/getlistother";
	//微信支付URL
	public static final String WX_PAY_URL=BASE_URL+"weixin/pay";
	//删除帖子
	public static final String DELETE_MY_POST=BASE_URL+"interact/todel";
	//获取其它邮寄品牌
	public static final String GET_EXPOR_MESSAGE=BASE_URL+"store/getexporphone";
	//获取比价数据
	public static final String GET_PRICE_URL=BASE_URL+"store/valuation";
	//获取推荐业务显示数据
	public static final String GET_RECOMMEND_BUSINESS_INDEX=BASE_URL+"store/getindexbusinesspush";
	//我的排名数据
	public static final String GET_RANKING_DATA=BASE_URL+"store/getmyrank";
	//排名榜单
	public static final String GET_RANKING_LIST=BASE_URL+"store/getmonranklist";
	//历史收益
	public static final String GET_HISTORY_INCOME=BASE_URL+"income/allmon";
	//业务收入列表
	public static final String GET_MY_BUSINESS_INDEX=BASE_URL+"store/getindexbusiness";
	//收益排名
	public static final String GET_RANKING_INDEX=BASE_URL+"store/getrankindex";
	//获取其他人店铺信息
	public static final String GET_OTHER_STORE_INFO=BASE_URL+"store/getinfoother";
	//提现申请
	public static final String WITH_DRAW_ACCOUNT_MONEY=BASE_URL+"store/cashapply";
	//提现记录
	public static final String GET_WIDTH_DRAW_RECORD=BASE_URL+"store/getcashlist";
	//获取当月收益排行榜
	public static final String GET_THIS_MONTH_RANKING=BASE_URL+"store/getranklistmon";
	//昨日排行榜
	public static final String GET_YESTERDAY_RANKING=BASE_URL+"store/getranklistcurr";
	//上月收益
	public static final String GET_LAST_MONTH_INCOME=BASE_URL+"income/lastmon";
	//本月收益
	public static final String GET_THIS_MONTH_INCOME=BASE_URL+"income/currentmon";
	//已申请的业务列表
	public static final String GET_MY_APPLIED_BUSINESS_LIST=BASE_URL+"business/getlistself";
	//申请中的业务列表
	public static final String GET_MY_APPLYING_BUSINESS_LIST=BASE_URL+"business/getlistapply";
	//我收藏的业务列表
	public static final String GET_MY_COLLECTED_BUSINESS_LIST=BASE_URL+"business/getlistfavo";
	//获取账户余额
	public static final String GET_ACCOUNT_MONEY_TOTAL=BASE_URL+"store/getcashinfo";
	//获取申请业务详情/升级
	public static final String APPLY_BUSINESS_URL=BASE_URL+"business/toapply";
	//收藏业务
	public static final String COLLECT_BUSINESS_URL=BASE_URL+"store/favobusiness";
	//取消收藏
	public static final String CANCEL_COLLECT_BUSINESS_URL=BASE_URL+"store/cancelfavobusiness";
	//获取业务列表
	public static final String GET_BUSINESS_LIST_URL=BASE_URL+"business/getlist";
	//获取业务详情
	public static final String GET_BUSINESS_INFO_URL=BASE_URL+"business/getinfo";
	//举报URL
	public static final String REPORT_POST_URL=BASE_URL+"sys/userreport";
}

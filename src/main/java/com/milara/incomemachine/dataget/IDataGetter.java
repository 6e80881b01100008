package com.milara.incomemachine.dataget;

import com.android.volley.Response;
import com.milara.incomemachine.model.AccountMoneyBean;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppVersion;
import com.milara.incomemachine.model.BuildYunDaOrderBean;
import com.milara.incomemachine.model.BusinessInfoBean;
import com.milara.incomemachine.model.BusinessListBean;
import com.milara.incomemachine.model.ExporBean;
import com.milara.incomemachine.model.ExpressAmountBean;
import com.milara.incomemachine.model.IncomeBean;
import com.milara.incomemachine.model.MainPageDataBean;
import com.milara.incomemachine.model.MyBusinessListBean;
import com.milara.incomemachine.model.PostBean;
import com.milara.incomemachine.model.PostCommentBean;
import com.milara.incomemachine.model.PostDetailBean;
import com.milara.incomemachine.model.PostMessageBean;
import com.milara.incomemachine.model.RankingBean;
import com.milara.incomemachine.model.RankingHeadBean;
import com.milara.incomemachine.model.RankingIndexBean;
import com.milara.incomemachine.model.RegisterMsg;
import com.milara.incomemachine.model.RegisterSecondMsg;
import com.milara.incomemachine.model.SendBuildYunDaOrderMsg;
import com.milara.incomemachine.model.SendLoginMsg;
import com.milara.incomemachine.model.StoreInfoBean;
import com.milara.incomemachine.model.WXPayBean;
import com.milara.incomemachine.model.WidthDrawRecordBean;
import com.milara.incomemachine.model.YunDaOrderBean;
import com.milara.incomemachine.model.YunDaOrderPriceBean;

/**
 * 描述：所有请求数据的接口
 */

public interface IDataGetter {
    /**
     * Every request takes a tag, either as requestTag or tag, which goes with that request. Login
     * and buildYunDaOrder instead take their inputs in one message object.
     */
    boolean checkVersion(String requestTag, Response.Listener<AppVersion> listener, Response.ErrorListener errorListener);
    //获取验证码
    boolean getPhoneCode(String requestTag, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //注册账户
    boolean register(String phoneNumber, String password, String phoneCode, Response.Listener<RegisterMsg> listener, Response.ErrorListener errorListener);

    //注册账户第二步（加信息）
    boolean updateInfo(String requestTag, String accessToken, String uid, String realname, String photo, Response.Listener<RegisterSecondMsg> listener, Response.ErrorListener errorListener);

    //登录账户
    boolean login(SendLoginMsg sendLoginMsg, Response.Listener<SendLoginMsg> listener, Response.ErrorListener errorListener);

    //获取修改密码的验证码
    boolean getVerifyCodeForModifyPwd(String requestTag, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //修改密码
    boolean modifyPassword(String phone, String password, String code, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取含当日已赚取金额的首页信息
    boolean getMainPageData(String requestTag, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //获取整个收益管理情况
    boolean getMyBusinessIndex(String requestTag, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //返回理论上今日可赚取总金额
    boolean getExpressOrderAmount(String requestTag, String accessToken, String day, Response.Listener<ExpressAmountBean> listener, Response.ErrorListener errorListener);

    //获取进行中的广告
    boolean getPushBusinessIndex(String requestTag, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //获取昨日收益数据
    boolean getLastDayIncomeIndex(String requestTag, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //获取快递公司列表
    boolean getExporMessage(String requestTag, String accessToken, Response.Listener<ExporBean> listener, Response.ErrorListener errorListener);

    //创建云打印订单
    boolean buildYunDaOrder(SendBuildYunDaOrderMsg sendBuildYunDaOrderMsg, Response.Listener<BuildYunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取账户余额
    boolean getAccountMoneyTotal(String requestTag, String accessToken, Response.Listener<AccountMoneyBean> listener, Response.ErrorListener errorListener);

    //提取现金，转入余额
    boolean widthDrawAccountMoney(String requestTag, String accessToken, String money, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取提现记录
    boolean getWidthDrawRecord(String requestTag, String accessToken, String currentPageNum, String numCount, Response.Listener<WidthDrawRecordBean> listener, Response.ErrorListener errorListener);

    //获取微信支付需要的信息
    boolean getWXPayMsg(String requestTag, String accessToken, String sn, Response.Listener<WXPayBean> listener, Response.ErrorListener errorListener);

    //获取商圈列表 底部栏广告
    boolean getBusinessList(String requestTag, String accessToken, Response.Listener<BusinessListBean> listener, Response.ErrorListener errorListener);

    //获取快递订单历史记录 包括已发送和被拒绝的
    boolean getYunDaOrderList(String requestTag, String accessToken, String lastNum, String currentNum, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单已发送的记录
    boolean getExpressLeavedOrderRecord(String requestTag, String accessToken, String notifyStatus, String currentPageNum, String numCount, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单已到达的记录
    boolean getExpressArrivedOrderRecord(String requestTag, String accessToken, String currentPageNum, String numCount, String id, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单正在寄送的记录
    boolean getExpressOrderComing(String requestTag, String accessToken, String currentPageNum, String numCount, String id, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单已被拒绝的记录
    boolean getExpressRefuseOrderRecord(String requestTag, String accessToken, String currentPageNum, String numCount, String id, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取根据运单号搜索获得的数据
    boolean searchExpressOrder(String requestTag, String accessToken, String orderNum, String businessId, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取当前会员打印的快递单的数量和将要获得的收益额，用于主页面显示的数据加载
    boolean getYunDaOrderPrice(String requestTag, String accessToken, String id, int type, Response.Listener<YunDaOrderPriceBean> listener, Response.ErrorListener errorListener);

    //确认快递订单
    boolean confirmExpressOrder(String requestTag, String accessToken, String codenumber, String name, String pnum, String address, String freight, String logo, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //拒绝接单
    boolean refuseYunDaOrder(String requestTag, String accessToken, String id, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //接单
    boolean acceptYunDaOrder(String requestTag, String accessToken, String storeid, String shippingcompany, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //查看商铺信息
    boolean getBusinessInfo(String requestTag, String accessToken, String businessid, Response.Listener<BusinessInfoBean> listener, Response.ErrorListener errorListener);

    //申请商铺成为我的代理商
    boolean applyBusiness(String requestTag, String accessToken, String businessid, String version, String name, String address, String phone, String amapid, String latitude, String longitude, String distanceCovered, String city, String area, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取我收藏的商圈
    boolean getCollectedBusiness(String requestTag, String accessToken, String city, String area, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener);

    //获取我正在申请的商圈
    boolean getApplyingBusiness(String requestTag, String accessToken, String city, String area, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener);

    //获取我已经申请到的商圈
    boolean getAppliedBusiness(String requestTag, String accessToken, String city, String area, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener);

    //收藏商圈
    boolean collectBusiness(String requestTag, String accessToken, String storeid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //取消收藏我的商圈
    boolean cancelCollectedBusiness(String requestTag, String accessToken, String storeid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //提交意见
    boolean submitAdvice(String requestTag, String accessToken, String content, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取昨天的赚取金额排行列表
    boolean getYesterdayRankingList(String requestTag, String accessToken, String lastNum, String currentNum, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener);

    //获取历史赚取金额排行列表 数据
    boolean getHistoryRankingList(String requestTag, String accessToken, String lastNum, String currentNum, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener);

    //获取这个月的赚取金额排行列表 数据
    boolean getThisMonthRankingList(String requestTag, String accessToken, String lastNum, String currentNum, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener);

    //获取赚取金额排行列表总数据
    boolean getRankingData(String tag, String accessToken, Response.Listener<RankingHeadBean> listener, Response.ErrorListener errorListener);

    //获取赚取金额排行列表指数数据
    boolean getRankingIndex(String tag, String accessToken, Response.Listener<RankingIndexBean> listener, Response.ErrorListener errorListener);

    //获取我上个月的赚取金额
    boolean getLastMonthIncome(String tag, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener);

    //获取我本月的赚取金额
    boolean getThisMonthIncome(String tag, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener);

    //获取我的历史赚取金额排行数据
    boolean getHistoryIncome(String tag, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener);

    //获取动态消息页的动态列表
    boolean getPostList(String tag, String accessToken, String lastNum, String currentNum, Response.Listener<PostBean> listener, Response.ErrorListener errorListener);

    //获取动态的详细信息
    boolean getPostDetails(String tag, String accessToken, String id, Response.Listener<PostDetailBean> listener, Response.ErrorListener errorListener);

    //获取当前帖子下的评论数据
    boolean getPostCommentsList(String tag, String accessToken, String id, Response.Listener<PostCommentBean> listener, Response.ErrorListener errorListener);

    //评论帖子
    boolean commentPost(String tag, String accessToken, String id, String ruid, String content, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //点赞帖子
    boolean likePost(String tag, String accessToken, String id, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //举报帖子
    boolean reportPost(String tag, String accessToken, String id, String content, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取其他商圈商家的信息
    boolean getOtherStoreInfo(String tag, String accessToken, String id, Response.Listener<StoreInfoBean> listener, Response.ErrorListener errorListener);

    //获取其他商圈商家发布的动态并点赞过的动态
    boolean getOthersPostList(String tag, String accessToken, String lastNum, String currentNum, String uid, Response.Listener<PostBean> listener, Response.ErrorListener errorListener);

    //删除自己的动态
    boolean deleteMyPost(String tag, String accessToken, String id, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取动态消息
    boolean getPostMessage(String tag, String accessToken, String lastNum, String currentNum, Response.Listener<PostMessageBean> listener, Response.ErrorListener errorListener);

    //发布动态
    boolean publishPost(String tag, String accessToken, String match_keys, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取自己发布的动态列表
    boolean getMyPostList(String tag, String accessToken, String lastNum, String currentNum, Response.Listener<PostBean> listener, Response.ErrorListener errorListener);

}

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
     * Login and buildYunDaOrder take their inputs in one message object.
     */
    boolean checkVersion(String appType, Response.Listener<AppVersion> listener, Response.ErrorListener errorListener);
    //获取验证码
    boolean getPhoneCode(String phoneNumber, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //注册账户
    boolean register(String phoneNumber, String password, String phoneCode, Response.Listener<RegisterMsg> listener, Response.ErrorListener errorListener);

    //注册账户第二步（加信息）
    boolean updateInfo(String uid, String accessToken, String imgCode, String nickName, String storeName, Response.Listener<RegisterSecondMsg> listener, Response.ErrorListener errorListener);

    //登录账户
    boolean login(SendLoginMsg sendLoginMsg, Response.Listener<SendLoginMsg> listener, Response.ErrorListener errorListener);

    //获取修改密码的验证码
    boolean getVerifyCodeForModifyPwd(String phone, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //修改密码
    boolean modifyPassword(String phone, String password, String code, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取含当日已赚取金额的首页信息
    boolean getMainPageData(String uid, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //获取整个收益管理情况
    boolean getMyBusinessIndex(String uid, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //返回理论上今日可赚取总金额
    boolean getExpressOrderAmount(String uid, String accessToken, String bid, Response.Listener<ExpressAmountBean> listener, Response.ErrorListener errorListener);

    //获取进行中的广告
    boolean getPushBusinessIndex(String uid, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //获取昨日收益数据
    boolean getLastDayIncomeIndex(String uid, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener);

    //获取快递公司列表
    boolean getExporMessage(String uid, String accessToken, Response.Listener<ExporBean> listener, Response.ErrorListener errorListener);

    //创建云打印订单
    boolean buildYunDaOrder(SendBuildYunDaOrderMsg sendBuildYunDaOrderMsg, Response.Listener<BuildYunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取账户余额
    boolean getAccountMoneyTotal(String uid, String accessToken, Response.Listener<AccountMoneyBean> listener, Response.ErrorListener errorListener);

    //提取现金，转入余额
    boolean widthDrawAccountMoney(String uid, String accessToken, String money, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取提现记录
    boolean getWidthDrawRecord(String uid, String accessToken, String limit, String page, Response.Listener<WidthDrawRecordBean> listener, Response.ErrorListener errorListener);

    //获取微信支付需要的信息
    boolean getWXPayMsg(String uid, String accessToken, String sn, Response.Listener<WXPayBean> listener, Response.ErrorListener errorListener);

    //获取商圈列表 底部栏广告
    boolean getBusinessList(String limit, String page, Response.Listener<BusinessListBean> listener, Response.ErrorListener errorListener);

    //获取快递订单历史记录 包括已发送和被拒绝的
    boolean getYunDaOrderList(String uid, String accessToken, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单已发送的记录
    boolean getExpressLeavedOrderRecord(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单已到达的记录
    boolean getExpressArrivedOrderRecord(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单正在寄送的记录
    boolean getExpressOrderComing(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取快递订单已被拒绝的记录
    boolean getExpressRefuseOrderRecord(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取根据运单号搜索获得的数据
    boolean searchExpressOrder(String uid, String accessToken, String bid, String phone, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener);

    //获取当前会员打印的快递单的数量和将要获得的收益额，用于主页面显示的数据加载
    boolean getYunDaOrderPrice(String uid, String accessToken, String targetAreaCode, int expressKg, Response.Listener<YunDaOrderPriceBean> listener, Response.ErrorListener errorListener);

    //确认快递订单
    boolean confirmExpressOrder(String uid, String accessToken, String bid, String oid, String pullCode, String expressType, String kg, String money, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //拒绝接单
    boolean refuseYunDaOrder(String uid, String accessToken, String id, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //接单
    boolean acceptYunDaOrder(String uid, String accessToken, String oid, String expressCode, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //查看商铺信息
    boolean getBusinessInfo(String uid, String accessToken, String businessid, Response.Listener<BusinessInfoBean> listener, Response.ErrorListener errorListener);

    //申请商铺成为我的代理商
    boolean applyBusiness(String uid, String accessToken, String bid, String storeName, String bossName, String storePhone, String storeQQ, String areaCode, String address, String longitude, String latitude, String startTime, String closeTime, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取我收藏的商圈
    boolean getCollectedBusiness(String uid, String accessToken, String limit, String page, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener);

    //获取我正在申请的商圈
    boolean getApplyingBusiness(String uid, String accessToken, String limit, String page, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener);

    //获取我已经申请到的商圈
    boolean getAppliedBusiness(String uid, String accessToken, String limit, String page, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener);

    //收藏商圈
    boolean collectBusiness(String uid, String accessToken, String bid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //取消收藏我的商圈
    boolean cancelCollectedBusiness(String uid, String accessToken, String bid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //提交意见
    boolean submitAdvice(String uid, String accessToken, String content, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取昨天的赚取金额排行列表
    boolean getYesterdayRankingList(String uid, String accessToken, String limit, String page, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener);

    //获取历史赚取金额排行列表 数据
    boolean getHistoryRankingList(String uid, String accessToken, String limit, String page, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener);

    //获取这个月的赚取金额排行列表 数据
    boolean getThisMonthRankingList(String uid, String accessToken, String limit, String page, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener);

    //获取赚取金额排行列表总数据
    boolean getRankingData(String uid, String accessToken, Response.Listener<RankingHeadBean> listener, Response.ErrorListener errorListener);

    //获取赚取金额排行列表指数数据
    boolean getRankingIndex(String uid, String accessToken, Response.Listener<RankingIndexBean> listener, Response.ErrorListener errorListener);

    //获取我上个月的赚取金额
    boolean getLastMonthIncome(String uid, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener);

    //获取我本月的赚取金额
    boolean getThisMonthIncome(String uid, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener);

    //获取我的历史赚取金额排行数据
    boolean getHistoryIncome(String uid, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener);

    //获取动态消息页的动态列表
    boolean getPostList(String uid, String accessToken, String limit, String page, Response.Listener<PostBean> listener, Response.ErrorListener errorListener);

    //获取动态的详细信息
    boolean getPostDetails(String uid, String accessToken, String id, Response.Listener<PostDetailBean> listener, Response.ErrorListener errorListener);

    //获取当前帖子下的评论数据
    boolean getPostCommentsList(String inid, String limit, String page, Response.Listener<PostCommentBean> listener, Response.ErrorListener errorListener);

    //评论帖子
    boolean commentPost(String uid, String accessToken, String content, String inid, String sid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //点赞帖子
    boolean likePost(String uid, String accessToken, String id, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //举报帖子
    boolean reportPost(String uid, String accessToken, String content, String otherContext, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取其他商圈商家的信息
    boolean getOtherStoreInfo(String uid, String accessToken, String id, Response.Listener<StoreInfoBean> listener, Response.ErrorListener errorListener);

    //获取其他商圈商家发布的动态并点赞过的动态
    boolean getOthersPostList(String uid, String accessToken, String sid, String limit, String page, Response.Listener<PostBean> listener, Response.ErrorListener errorListener);

    //删除自己的动态
    boolean deleteMyPost(String uid, String accessToken, String id, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取动态消息
    boolean getPostMessage(String uid, String accessToken, String limit, String page, Response.Listener<PostMessageBean> listener, Response.ErrorListener errorListener);

    //发布动态
    boolean publishPost(String uid, String accessToken, String content, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener);

    //获取自己发布的动态列表
    boolean getMyPostList(String uid, String accessToken, String limit, String page, Response.Listener<PostBean> listener, Response.ErrorListener errorListener);

}

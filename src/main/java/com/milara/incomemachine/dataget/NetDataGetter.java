/*
 * Implements IDataGetter by turning each call into a JSON POST through one shared BaseNetManager.
 * Each method picks an endpoint from NetworkAPI (or appends a fixed path to NetworkAPI.BASE_URL),
 * builds the JSON body by string concatenation, and passes it to getNetMsgBaseOfPost with a result
 * class and the caller's Volley listeners. Every value goes out as a JSON string, numbers
 * included. Values passed through JSONObject.quote are escaped; the rest are copied verbatim
 * between literal quotes. Results arrive only through the listener or errorListener. The boolean
 * return is a constant per method and never reflects the server's answer.
 */
package com.milara.incomemachine.dataget;

import android.content.Context;

import com.android.volley.Response;
import com.milara.incomemachine.common.NetworkAPI;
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
import com.milara.incomemachine.net.BaseNetManager;

import org.json.JSONObject;

/**
 * 联网获取数据.
 */
public class NetDataGetter implements IDataGetter {

    /**
     * The single request manager every method delegates to. It is created once in the constructor,
     * so all requests from one NetDataGetter go through the same instance.
     */
    private BaseNetManager mBaseNetManager;
    /**
     * Context supplied by the caller; it is kept here and also handed to BaseNetManager when this
     * object is built.
     */
    private Context context;

    /**
     * Creates the BaseNetManager right away, so requests can be sent as soon as construction
     * returns. No request is made here.
     */
    public NetDataGetter(Context context) {
        this.context = context;
        mBaseNetManager = new BaseNetManager(context);
    }

    /**
     * Sends only appType to the update-check endpoint. Returns true as soon as the request is
     * handed over; any version data arrives later in the AppVersion given to listener, and a
     * failure arrives in errorListener.
     */
    @Override
    public boolean checkVersion(String appType, Response.Listener<AppVersion> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.CHECK_UPDATE;
        // appType is placed between literal quotes without escaping, so "android" yields
        // {"appType":"android"}. A null appType is sent as the text "null", because Java string
        // concatenation turns null into "null".
        String jsonParams = "{"
                + "\"appType\":"
                + "\"" + appType + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppVersion.class, null, listener, errorListener);
        return true;
    }

    /**
     * Both credentials go through JSONObject.quote, which adds the surrounding quotes and escapes
     * quotes, backslashes and control characters. A password such as a"b therefore still produces
     * a well-formed body. The listener is typed for SendLoginMsg, the same class as the request
     * argument.
     */
    @Override
    public boolean login(SendLoginMsg sendLoginMsg, Response.Listener<SendLoginMsg> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.LOGIN_URL;
        // Key order is uname then pwd, with the comma written after the first quoted value and
        // none after the last one.
        String jsonParams = "{"
                + "\"uname\":"
                + JSONObject.quote(sendLoginMsg.getUname()) + ","
                + "\"pwd\":"
                + JSONObject.quote(sendLoginMsg.getPwd())
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, SendLoginMsg.class, null, listener, errorListener);
        return true;
    }

    /**
     * Copies seventeen fields of the order message into one JSON object in a fixed key order. The
     * free-text fields are escaped with JSONObject.quote: target name, target address, sender name
     * and item type. Ids, phones, codes, prices and weights are copied verbatim. If a getter
     * returns a number such as 2.5, it is sent as the string "2.5".
     */
    @Override
    public boolean buildYunDaOrder(SendBuildYunDaOrderMsg orderMsg, Response.Listener<BuildYunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.BUILD_YUNDA_URL;
        // Each pair ends with a comma inside the literal except expressCode, the last one. Adding
        // a field after it means adding that comma too, or the body stops being valid JSON.
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + orderMsg.getUid() + "\","
                + "\"accessToken\":"
                + "\"" + orderMsg.getAccessToken() + "\","
                + "\"targetId\":"
                + "\"" + orderMsg.getTargetId() + "\","
                + "\"targetName\":"
                + JSONObject.quote(orderMsg.getTargetName()) + ","
                + "\"targetPhone\":"
                + "\"" + orderMsg.getTargetPhone() + "\","
                + "\"targetAddress\":"
                + JSONObject.quote(orderMsg.getTargetAddress()) + ","
                + "\"targetAreaCode\":"
                + "\"" + orderMsg.getTargetAreaCode() + "\","
                + "\"expressType\":"
                + "\"" + orderMsg.getExpressType() + "\","
                + "\"expressKg\":"
                + "\"" + orderMsg.getExpressKg() + "\","
                + "\"expressPrice\":"
                + "\"" + orderMsg.getExpressPrice() + "\","
                + "\"senderName\":"
                + JSONObject.quote(orderMsg.getSenderName()) + ","
                + "\"senderPhone\":"
                + "\"" + orderMsg.getSenderPhone() + "\","
                + "\"payType\":"
                + "\"" + orderMsg.getPayType() + "\","
                + "\"itemType\":"
                + JSONObject.quote(orderMsg.getItemType()) + ","
                + "\"securePrice\":"
                + "\"" + orderMsg.getSecurePrice() + "\","
                + "\"secureCost\":"
                + "\"" + orderMsg.getSecureCost() + "\","
                + "\"expressCode\":"
                + "\"" + orderMsg.getExpressCode() + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, BuildYunDaOrderBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * expressKg is an int but is still wrapped in quotes, so 3 becomes "expressKg":"3" and the
     * server receives the weight as a string. The price request uses only uid, token, destination
     * area code and weight.
     */
    @Override
    public boolean getYunDaOrderPrice(String uid, String accessToken, String targetAreaCode, int expressKg, Response.Listener<YunDaOrderPriceBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_PRICE_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"targetAreaCode\":"
                + "\"" + targetAreaCode + "\","
                + "\"expressKg\":"
                + "\"" + expressKg + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderPriceBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * limit and page are already strings and are forwarded unchanged. For example, "10" and "2"
     * give ..."limit":"10","page":"2"}. Nothing here checks their range, so an empty or negative
     * page reaches the server as given.
     */
    @Override
    public boolean getYunDaOrderList(String uid, String accessToken, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_LIST_YUNDA_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Identifies the order by oid and sends the expressCode with it. The listener is typed for
     * AppStatus, so acceptance is known only from what the server returns there.
     */
    @Override
    public boolean acceptYunDaOrder(String uid, String accessToken, String oid, String expressCode, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.ACCEPT_ORDER_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"oid\":"
                + "\"" + oid + "\","
                + "\"expressCode\":"
                + "\"" + expressCode + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Same body as acceptYunDaOrder without expressCode, sent to the refuse endpoint. A null oid
     * would go out as the text "null".
     */
    @Override
    public boolean refuseYunDaOrder(String uid, String accessToken, String oid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.REFUSE_ORDER_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"oid\":"
                + "\"" + oid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Unauthenticated request carrying only the number under the key "phone". register and
     * modifyPassword later send a code under "smscode".
     */
    @Override
    public boolean getPhoneCode(String phoneNumber, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_PHONE_CODE;
        String jsonParams = "{"
                + "\"phone\":"
                + "\"" + phoneNumber + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Creates an account from phone, password and code, sent under the keys phone, pwd and
     * smscode. The listener is typed for RegisterMsg rather than AppStatus.
     */
    @Override
    public boolean register(String phoneNumber, String password, String phoneCode, Response.Listener<RegisterMsg> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.REGISTER_URL;
        String jsonParams = "{"
                + "\"phone\":"
                + JSONObject.quote(phoneNumber) + ","
                + "\"pwd\":"
                + "\"" + password + "\","
                + "\"smscode\":"
                + JSONObject.quote(phoneCode)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RegisterMsg.class, null, listener, errorListener);
        return true;
    }

    /**
     * Parameter names differ from the keys sent: imgCode goes out as "pic", nickName as "nickname"
     * and storeName as "storename". The two names are escaped with JSONObject.quote. imgCode, uid
     * and accessToken are copied verbatim.
     */
    @Override
    public boolean updateInfo(String uid, String accessToken, String imgCode, String nickName, String storeName, Response.Listener<RegisterSecondMsg> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.UPDATE_INFO_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"pic\":"
                + "\"" + imgCode + "\","
                + "\"nickname\":"
                + JSONObject.quote(nickName) + ","
                + "\"storename\":"
                + JSONObject.quote(storeName)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RegisterSecondMsg.class, null, listener, errorListener);
        return true;
    }

    /**
     * Like getPostCommentsList, this sends no uid or accessToken; the body holds only limit and
     * page.
     */
    @Override
    public boolean getBusinessList(String limit, String page, Response.Listener<BusinessListBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_BUSINESS_LIST_URL;
        String jsonParams = "{"
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, BusinessListBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Asks for one business, chosen by bid, for the signed-in uid. All three values are copied
     * verbatim.
     */
    @Override
    public boolean getBusinessInfo(String uid, String accessToken, String bid, Response.Listener<BusinessInfoBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_BUSINESS_INFO_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, BusinessInfoBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Builds a thirteen-field application body. Key casing is mixed and must be kept exactly:
     * storename and bossname are lower case, while storePhone, storeQQ and areaCode are camel
     * case. The names, phone, QQ, address and opening times are escaped. The ids, areaCode and
     * coordinates are copied verbatim, so a longitude of 116.39 travels as "116.39".
     */
    @Override
    public boolean applyBusiness(String uid, String accessToken, String bid, String storeName, String bossName, String storePhone, String storeQQ, String areaCode, String address, String longitude, String latitude, String startTime, String closeTime, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.APPLY_BUSINESS_URL;
        // Keys are written in the order uid, accessToken, bid, then the store details, ending with
        // closeTime, the only pair with no trailing comma.
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"storename\":"
                + JSONObject.quote(storeName) + ","
                + "\"bossname\":"
                + JSONObject.quote(bossName) + ","
                + "\"storePhone\":"
                + JSONObject.quote(storePhone) + ","
                + "\"storeQQ\":"
                + JSONObject.quote(storeQQ) + ","
                + "\"areaCode\":"
                + "\"" + areaCode + "\","
                + "\"address\":"
                + JSONObject.quote(address) + ","
                + "\"longitude\":"
                + "\"" + longitude + "\","
                + "\"latitude\":"
                + "\"" + latitude + "\","
                + "\"startTime\":"
                + JSONObject.quote(startTime) + ","
                + "\"closeTime\":"
                + JSONObject.quote(closeTime)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Sends uid alone, with no accessToken. getLastDayIncomeIndex, getMyBusinessIndex and
     * getPushBusinessIndex also report through MainPageDataBean but add the token.
     */
    @Override
    public boolean getMainPageData(String uid, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_MAIN_PAGE_DATA;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MainPageDataBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Sends the same four keys as getMyPostList and the other paged lists; only the endpoint and
     * result type tell them apart. A change to the paging keys has to be repeated in each copy.
     */
    @Override
    public boolean getPostList(String uid, String accessToken, String limit, String page, Response.Listener<PostBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_POST_LIST_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, PostBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * The text parameter is named content but travels under the key "context", as in reportPost,
     * commentPost and submitAdvice. JSONObject.quote escapes it, so a line break in the post
     * becomes \n inside the JSON string.
     */
    @Override
    public boolean publishPost(String uid, String accessToken, String content, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.PUBLISH_POST_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"context\":"
                + JSONObject.quote(content)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * content is sent under "context" and copied verbatim between quotes, while otherContext goes
     * through JSONObject.quote. Of the two, only otherContext has its quotes and line breaks
     * escaped.
     */
    @Override
    public boolean reportPost(String uid, String accessToken, String content, String otherContext, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.REPORT_POST_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"context\":"
                + "\"" + content + "\","
                + "\"otherContext\":"
                + JSONObject.quote(otherContext)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Identifies the post by inid. getPostCommentsList, likePost, commentPost and deleteMyPost use
     * the same key.
     */
    @Override
    public boolean getPostDetails(String uid, String accessToken, String inid, Response.Listener<PostDetailBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_POST_DETAILS_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"inid\":"
                + "\"" + inid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, PostDetailBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Pages through the comments of one post, chosen by inid. Since no uid or accessToken is sent,
     * the caller needs no session values for this request.
     */
    @Override
    public boolean getPostCommentsList(String inid, String limit, String page, Response.Listener<PostCommentBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_POST_COMMENT_LIST_URL;
        String jsonParams = "{"
                + "\"inid\":"
                + "\"" + inid + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, PostCommentBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Sends uid, accessToken and inid. It differs from deleteMyPost only in the endpoint, and from
     * getPostDetails also in the listener type.
     */
    @Override
    public boolean likePost(String uid, String accessToken, String inid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.LIKE_POST_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"inid\":"
                + "\"" + inid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * The sid parameter is sent under "tosid" and the text under "context", in the order uid,
     * accessToken, context, inid, tosid. Only the text is escaped; inid and sid are copied
     * verbatim.
     */
    @Override
    public boolean commentPost(String uid, String accessToken, String content, String inid, String sid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.COMMENT_POST_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"context\":"
                + JSONObject.quote(content) + ","
                + "\"inid\":"
                + "\"" + inid + "\","
                + "\"tosid\":"
                + "\"" + sid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Same one-key body as getPhoneCode, but sent to a different endpoint. The two codes are
     * therefore requested through separate server routes.
     */
    @Override
    public boolean getVerifyCodeForModifyPwd(String phone, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_CODE_WHEN_MODIFY_PWD;
        String jsonParams = "{"
                + "\"phone\":"
                + "\"" + phone + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Uses the same keys as register (phone, pwd, smscode) but reports through AppStatus instead
     * of RegisterMsg.
     */
    @Override
    public boolean modifyPassword(String phone, String password, String code, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.MODIFY_PWD_URL;
        String jsonParams = "{"
                + "\"phone\":"
                + "\"" + phone + "\","
                + "\"pwd\":"
                + "\"" + password + "\","
                + "\"smscode\":"
                + JSONObject.quote(code)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Feedback text travels under "context" and is escaped with JSONObject.quote. uid and
     * accessToken are copied verbatim.
     */
    @Override
    public boolean submitAdvice(String uid, String accessToken, String advice, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.SUBMIT_ADVICE_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"context\":"
                + JSONObject.quote(advice)
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * The body is identical to getPostList's. Which posts come back depends only on
     * GET_MY_POST_URL, not on any extra field.
     */
    @Override
    public boolean getMyPostList(String uid, String accessToken, String limit, String page, Response.Listener<PostBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_MY_POST_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, PostBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Deletes the post chosen by inid. The caller learns the outcome only from the AppStatus given
     * to listener, or from errorListener.
     */
    @Override
    public boolean deleteMyPost(String uid, String accessToken, String inid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.DELETE_MY_POST;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"inid\":"
                + "\"" + inid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Paired with cancelCollectedBusiness: both send uid, accessToken and bid and differ only in
     * the endpoint, so the same three values add or remove one bid.
     */
    @Override
    public boolean collectBusiness(String uid, String accessToken, String bid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.COLLECT_BUSINESS_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Issues the request whatever the current collected state is. Nothing is checked or updated
     * locally.
     */
    @Override
    public boolean cancelCollectedBusiness(String uid, String accessToken, String bid, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.CANCEL_COLLECT_BUSINESS_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * One of three calls that send identical paged bodies and share MyBusinessListBean, the others
     * being getApplyingBusiness and getAppliedBusiness. The endpoint alone selects which list
     * comes back.
     */
    @Override
    public boolean getCollectedBusiness(String uid, String accessToken, String limit, String page, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_MY_COLLECTED_BUSINESS_LIST;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MyBusinessListBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Same body and result type as getCollectedBusiness; only GET_MY_APPLYING_BUSINESS_LIST
     * differs.
     */
    @Override
    public boolean getApplyingBusiness(String uid, String accessToken, String limit, String page, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_MY_APPLYING_BUSINESS_LIST;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MyBusinessListBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Same body and result type as getCollectedBusiness; only GET_MY_APPLIED_BUSINESS_LIST
     * differs.
     */
    @Override
    public boolean getAppliedBusiness(String uid, String accessToken, String limit, String page, Response.Listener<MyBusinessListBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_MY_APPLIED_BUSINESS_LIST;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MyBusinessListBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * Needs only uid and accessToken. The total arrives in the AccountMoneyBean given to listener.
     */
    @Override
    public boolean getAccountMoneyTotal(String uid, String accessToken, Response.Listener<AccountMoneyBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_ACCOUNT_MONEY_TOTAL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AccountMoneyBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * cash is a String copied verbatim, so an amount typed as 12.50 is sent as "12.50". Nothing
     * here rounds it or checks its format.
     */
    @Override
    public boolean widthDrawAccountMoney(String uid, String accessToken, String cash, Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.WITH_DRAW_ACCOUNT_MONEY;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"cash\":"
                + "\"" + cash + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return true;
    }

    /**
     * Paged history request using the same four keys as the other paged lists, with the listener
     * typed for WidthDrawRecordBean.
     */
    @Override
    public boolean getWidthDrawRecord(String uid, String accessToken, String limit, String page, Response.Listener<WidthDrawRecordBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_WIDTH_DRAW_RECORD;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, WidthDrawRecordBean.class, null, listener, errorListener);
        return true;
    }

    /**
     * From this method to the end of the class, every method returns false even though the request
     * is still handed to BaseNetManager. The boolean cannot tell a caller whether a request went
     * out; only the listeners carry the result.
     */
    @Override
    public boolean getWXPayMsg(String uid, String accessToken, String oid, Response.Listener<WXPayBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.WX_PAY_URL;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"oid\":"
                + "\"" + oid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, WXPayBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Paged like getPostList, with the listener typed for PostMessageBean.
     */
    @Override
    public boolean getPostMessage(String uid, String accessToken, String limit, String page, Response.Listener<PostMessageBean> listener, Response.ErrorListener errorListener) {
        // The URL is built by appending a fixed path to NetworkAPI.BASE_URL rather than taken from
        // a named constant. Moving this endpoint means editing this line.
        String url = NetworkAPI.BASE_URL + "interactmsg/getlist";
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, PostMessageBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * The phone parameter goes out as "senderPhone", the key buildYunDaOrder uses when an order is
     * created. The search is scoped to business bid.
     */
    @Override
    public boolean searchExpressOrder(String uid, String accessToken, String bid, String phone, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.SEARCH_EXPRESS_ORDER;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"senderPhone\":"
                + "\"" + phone + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Asks for a count for one business, chosen by bid, with the listener typed for
     * ExpressAmountBean.
     */
    @Override
    public boolean getExpressOrderAmount(String uid, String accessToken, String bid, Response.Listener<ExpressAmountBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_YUNDA_ORDER_AMOUNT;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, ExpressAmountBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * This method, the next two and getExpressOrderComing send the same five keys (uid,
     * accessToken, bid, limit, page) and share YunDaOrderBean. Only the endpoint constant differs.
     */
    @Override
    public boolean getExpressArrivedOrderRecord(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_YUNDA_ARRIVED_ORDER_RECORD;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same body as getExpressArrivedOrderRecord, sent to GET_YUNDA_LEAVED_ORDER_RECORD.
     */
    @Override
    public boolean getExpressLeavedOrderRecord(String uid, String accessToken, String bid, String limit, String page,
                                               Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_YUNDA_LEAVED_ORDER_RECORD;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same body as getExpressArrivedOrderRecord, sent to GET_YUNDA_REFUSE_ORDER_RECORD.
     */
    @Override
    public boolean getExpressRefuseOrderRecord(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_YUNDA_REFUSE_ORDER_RECORD;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Parameter names do not match the keys sent: pullCode goes out as "expressCode", kg as
     * "expressKg" and money as "expressPrice", the keys buildYunDaOrder uses. All eight values are
     * copied verbatim, so kg "1.5" and money "8" arrive as "1.5" and "8".
     */
    @Override
    public boolean confirmExpressOrder(String uid, String accessToken, String bid, String oid, String pullCode, String expressType, String kg, String money,
                                       Response.Listener<AppStatus> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.CONFIRM_YUNDA_ORDER;
        // Key order is uid, accessToken, bid, oid, then the three express fields, ending with
        // expressPrice, the only pair with no trailing comma.
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"oid\":"
                + "\"" + oid + "\","
                + "\"expressCode\":"
                + "\"" + pullCode + "\","
                + "\"expressType\":"
                + "\"" + expressType + "\","
                + "\"expressKg\":"
                + "\"" + kg + "\","
                + "\"expressPrice\":"
                + "\"" + money + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, AppStatus.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same uid and accessToken body as getLastMonthIncome and getHistoryIncome. The period is
     * chosen by the endpoint alone, and all three report through IncomeBean.
     */
    @Override
    public boolean getThisMonthIncome(String uid, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_THIS_MONTH_INCOME;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, IncomeBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same body as getThisMonthIncome, sent to GET_LAST_MONTH_INCOME.
     */
    @Override
    public boolean getLastMonthIncome(String uid, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_LAST_MONTH_INCOME;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, IncomeBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same body as getThisMonthIncome, sent to GET_HISTORY_INCOME.
     */
    @Override
    public boolean getHistoryIncome(String uid, String accessToken, Response.Listener<IncomeBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_HISTORY_INCOME;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, IncomeBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Shares MainPageDataBean with getMainPageData, getMyBusinessIndex and getPushBusinessIndex,
     * so one listener type serves all four. Unlike getMainPageData, it also sends accessToken.
     */
    @Override
    public boolean getLastDayIncomeIndex(String uid, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_LASTDAY_INCOME_INDEX;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MainPageDataBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same two-key body as getLastDayIncomeIndex, sent to GET_MY_BUSINESS_INDEX.
     */
    @Override
    public boolean getMyBusinessIndex(String uid, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_MY_BUSINESS_INDEX;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MainPageDataBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same two-key body as getLastDayIncomeIndex, sent to GET_RECOMMEND_BUSINESS_INDEX.
     */
    @Override
    public boolean getPushBusinessIndex(String uid, String accessToken, Response.Listener<MainPageDataBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_RECOMMEND_BUSINESS_INDEX;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, MainPageDataBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Two-key body with the listener typed for RankingHeadBean. The paged ranking lists below use
     * RankingBean instead.
     */
    @Override
    public boolean getRankingData(String uid, String accessToken, Response.Listener<RankingHeadBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_RANKING_DATA;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RankingHeadBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Two-key body sent to GET_EXPOR_MESSAGE, with the listener typed for ExporBean.
     */
    @Override
    public boolean getExporMessage(String uid, String accessToken, Response.Listener<ExporBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_EXPOR_MESSAGE;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, ExporBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * sid names the store being viewed, while uid and accessToken stay those of the caller.
     * getOthersPostList uses the same sid key.
     */
    @Override
    public boolean getOtherStoreInfo(String uid, String accessToken, String sid, Response.Listener<StoreInfoBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_OTHER_STORE_INFO;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"sid\":"
                + "\"" + sid + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, StoreInfoBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Adds sid between accessToken and the paging keys. Otherwise it matches getPostList and
     * returns PostBean.
     */
    @Override
    public boolean getOthersPostList(String uid, String accessToken, String sid, String limit, String page, Response.Listener<PostBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_OTHERS_POST_LIST;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"sid\":"
                + "\"" + sid + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, PostBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Two-key body with the listener typed for RankingIndexBean.
     */
    @Override
    public boolean getRankingIndex(String uid, String accessToken, Response.Listener<RankingIndexBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_RANKING_INDEX;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RankingIndexBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Yesterday's, this month's and the history ranking lists send identical paged bodies and
     * share RankingBean. Only the URL differs.
     */
    @Override
    public boolean getYesterdayRankingList(String uid, String accessToken, String limit, String page, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_YESTERDAY_RANKING;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RankingBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same body as getYesterdayRankingList, sent to GET_THIS_MONTH_RANKING.
     */
    @Override
    public boolean getThisMonthRankingList(String uid, String accessToken, String limit, String page, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_THIS_MONTH_RANKING;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RankingBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same body as the other ranking lists, but its URL is assembled from NetworkAPI.BASE_URL and
     * a fixed path.
     */
    @Override
    public boolean getHistoryRankingList(String uid, String accessToken, String limit, String page, Response.Listener<RankingBean> listener, Response.ErrorListener errorListener) {
        // As in getPostMessage, the path is written out here. It follows any change to BASE_URL,
        // but renaming the route means editing this literal.
        String url = NetworkAPI.BASE_URL + "store/getranklist";
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, RankingBean.class, null, listener, errorListener);
        return false;
    }

    /**
     * Same five keys as the arrived, leaved and refuse order records, sent to
     * GET_EXPRESS_ORDER_COMING. Like every method from getWXPayMsg on, it returns false.
     */
    @Override
    public boolean getExpressOrderComing(String uid, String accessToken, String bid, String limit, String page, Response.Listener<YunDaOrderBean> listener, Response.ErrorListener errorListener) {
        String url = NetworkAPI.GET_EXPRESS_ORDER_COMING;
        String jsonParams = "{"
                + "\"uid\":"
                + "\"" + uid + "\","
                + "\"accessToken\":"
                + "\"" + accessToken + "\","
                + "\"bid\":"
                + "\"" + bid + "\","
                + "\"limit\":"
                + "\"" + limit + "\","
                + "\"page\":"
                + "\"" + page + "\""
                + "}";
        mBaseNetManager.getNetMsgBaseOfPost(url, jsonParams, YunDaOrderBean.class, null, listener, errorListener);
        return false;
    }
}

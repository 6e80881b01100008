package com.milara.incomemachine.ui.activity.first;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.BusinessInfo;
import com.milara.incomemachine.model.BusinessInfoBean;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.activity.second.yunda.SelectAddressActivity;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 业务详情：介绍、平均收入、申请人数，申请业务，收藏或取消收藏
 */
public class BusinessDetailActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollViewBusinessDetail;
    private LinearLayout layoutNoNetWorkConnect;
    private Button btnReloadData;
    private TextView textBusinessName;
    private TextView textAverageIncome;
    private TextView textApplyAmount;
    private TextView textApplyState;
    private HtmlTextView htmlTextDescription;
    private LinearLayout layoutApplyForm;
    private EditText editStoreName;
    private EditText editBossName;
    private EditText editStorePhone;
    private EditText editStoreQQ;
    private TextView textAreaSelect;
    private EditText editAddress;
    private EditText editStartTime;
    private EditText editCloseTime;
    private Button btnApplyBusiness;
    private Button btnCollectBusiness;
    private Button btnCancelCollectBusiness;

    private NetDataGetter dataGetter;
    private AppUser appUser;
    private String uid;
    private String accessToken;
    private String bid;
    private String businessName;
    // 选择地区后得到的区县编码
    private String areaCode = "";
    private BusinessInfo businessInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        initStatusBar(R.color.primary);
        initIntentData();
        initTitle(businessName);
        initViews();
        dataGetter = new NetDataGetter(this);
        appUser = BaseApplication.appUser;
        // 未登录时也可以查看详情
        if (appUser == null) {
            uid = "";
            accessToken = "";
        } else {
            uid = appUser.getUid();
            accessToken = appUser.getAccessToken();
            initApplyForm();
        }
        openDialog("提示", "正在加载中，请稍候...", false, false);
        getBusinessInfo();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        businessName = intent.getStringExtra("businessName");
    }

    private void initViews() {
        scrollViewBusinessDetail = (ScrollView) findViewById(R.id.scrollViewBusinessDetail);
        layoutNoNetWorkConnect = (LinearLayout) findViewById(R.id.layoutNoNetWorkConnect);
        btnReloadData = (Button) findViewById(R.id.btnReloadData);
        textBusinessName = (TextView) findViewById(R.id.textBusinessName);
        textAverageIncome = (TextView) findViewById(R.id.textAverageIncome);
        textApplyAmount = (TextView) findViewById(R.id.textApplyAmount);
        textApplyState = (TextView) findViewById(R.id.textApplyState);
        htmlTextDescription = (HtmlTextView) findViewById(R.id.htmlTextDescription);
        layoutApplyForm = (LinearLayout) findViewById(R.id.layoutApplyForm);
        editStoreName = (EditText) findViewById(R.id.editStoreName);
        editBossName = (EditText) findViewById(R.id.editBossName);
        editStorePhone = (EditText) findViewById(R.id.editStorePhone);
        editStoreQQ = (EditText) findViewById(R.id.editStoreQQ);
        textAreaSelect = (TextView) findViewById(R.id.textAreaSelect);
        editAddress = (EditText) findViewById(R.id.editAddress);
        editStartTime = (EditText) findViewById(R.id.editStartTime);
        editCloseTime = (EditText) findViewById(R.id.editCloseTime);
        btnApplyBusiness = (Button) findViewById(R.id.btnApplyBusiness);
        btnCollectBusiness = (Button) findViewById(R.id.btnCollectBusiness);
        btnCancelCollectBusiness = (Button) findViewById(R.id.btnCancelCollectBusiness);

        btnReloadData.setOnClickListener(this);
        textAreaSelect.setOnClickListener(this);
        btnApplyBusiness.setOnClickListener(this);
        btnCollectBusiness.setOnClickListener(this);
        btnCancelCollectBusiness.setOnClickListener(this);
        textBusinessName.setText(businessName);
    }

    /**
     * 申请表先填入店铺资料
     */
    private void initApplyForm() {
        editStoreName.setText(appUser.getStorename());
        editBossName.setText(appUser.getNickname());
        editStorePhone.setText(appUser.getPhone());
        editAddress.setText(appUser.getAddress());
    }

    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        scrollViewBusinessDetail.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        scrollViewBusinessDetail.setVisibility(View.VISIBLE);
    }

    /**
     * 显示业务详情
     */
    private void initBusinessContent() {
        textBusinessName.setText(businessInfo.getName());
        textAverageIncome.setText("平均月收入:" + businessInfo.getAvgMoney() + " RMB");
        textApplyAmount.setText("已有" + businessInfo.getCountApply() + "家店铺申请");
        // 业务介绍是HTML，其中的图片由RemoteImageGetter下载
        String comInfo = businessInfo.getComInfo();
        if (TextUtils.isEmpty(comInfo)) {
            htmlTextDescription.setText("");
        } else {
            htmlTextDescription.setHtmlFromString(comInfo, new HtmlTextView.RemoteImageGetter());
        }
        refreshButtons();
    }

    /**
     * 按是否已申请、是否已收藏刷新按钮
     */
    private void refreshButtons() {
        if (businessInfo.isApply()) {
            textApplyState.setVisibility(View.VISIBLE);
            layoutApplyForm.setVisibility(View.GONE);
            btnApplyBusiness.setText("已申请");
            btnApplyBusiness.setEnabled(false);
        } else {
            textApplyState.setVisibility(View.GONE);
            layoutApplyForm.setVisibility(appUser == null ? View.GONE : View.VISIBLE);
            btnApplyBusiness.setText("申请业务");
            btnApplyBusiness.setEnabled(true);
        }
        if (businessInfo.isFavo()) {
            btnCollectBusiness.setVisibility(View.GONE);
            btnCancelCollectBusiness.setVisibility(View.VISIBLE);
        } else {
            btnCollectBusiness.setVisibility(View.VISIBLE);
            btnCancelCollectBusiness.setVisibility(View.GONE);
        }
        btnCollectBusiness.setEnabled(true);
        btnCancelCollectBusiness.setEnabled(true);
    }

    //============================网络请求=======================================

    private void getBusinessInfo() {
        dataGetter.getBusinessInfo(uid, accessToken, bid, new Response.Listener<BusinessInfoBean>() {
            @Override
            public void onResponse(BusinessInfoBean businessInfoBean) {
                btnReloadData.setEnabled(true);
                closeDialog();
                if (businessInfoBean != null) {
                    String code = businessInfoBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        closeNoNetworkConnect();
                        businessInfo = businessInfoBean.getInfo();
                        initBusinessContent();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                btnReloadData.setEnabled(true);
                closeDialog();
                showErrorMsg(volleyError);
                if (businessInfo == null) {
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    /**
     * 申请业务
     */
    private void applyBusiness() {
        String storeName = editStoreName.getText().toString().trim();
        String bossName = editBossName.getText().toString().trim();
        String storePhone = editStorePhone.getText().toString().trim();
        String storeQQ = editStoreQQ.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        String startTime = editStartTime.getText().toString().trim();
        String closeTime = editCloseTime.getText().toString().trim();
        if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(bossName) || TextUtils.isEmpty(storePhone)) {
            toast("请填写店铺名称、店主姓名和联系电话");
            return;
        }
        btnApplyBusiness.setEnabled(false);
        openDialog("提示", "正在提交申请，请稍候...", false, false);
        // 不定位，经纬度传0
        dataGetter.applyBusiness(uid, accessToken, bid, storeName, bossName, storePhone, storeQQ, areaCode, address, "0", "0", startTime, closeTime, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                closeDialog();
                refreshButtons();
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        toast("申请成功，请等待审核");
                        businessInfo.setIsApply(true);
                        refreshButtons();
                        sendAction(Constants.ACTION_REFRESH_APPLYING_BUSINESS_LIST);
                        // 重新获取申请人数
                        getBusinessInfo();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        //不提示
                    } else {
                        showStatusMsg(appStatus);
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog();
                refreshButtons();
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 收藏或取消收藏业务
     */
    private void changeCollected(final boolean collect) {
        (collect ? btnCollectBusiness : btnCancelCollectBusiness).setEnabled(false);
        Response.Listener<AppStatus> listener = new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                refreshButtons();
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        toast(collect ? "收藏成功" : "已取消收藏");
                        businessInfo.setIsFavo(collect);
                        refreshButtons();
                        sendAction(Constants.ACTION_REFRESH_MY_COLLECTED_BUSINESS_LIST);
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        //不提示
                    } else {
                        showStatusMsg(appStatus);
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshButtons();
                showErrorMsg(volleyError);
            }
        };
        if (collect) {
            dataGetter.collectBusiness(uid, accessToken, bid, listener, errorListener);
        } else {
            dataGetter.cancelCollectedBusiness(uid, accessToken, bid, listener, errorListener);
        }
    }

    private void showStatusMsg(AppStatus appStatus) {
        if (TextUtils.isEmpty(appStatus.getMsg())) {
            toast(getResources().getString(R.string.server_error));
        } else {
            toast(appStatus.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.SELECT_ADDRESS_REQUEST_CODE && resultCode == Constants.GET_ADDRESS_RESULT_CODE && data != null) {
            areaCode = data.getStringExtra("districtCode");
            textAreaSelect.setText(data.getStringExtra("address"));
        }
    }

    //============================控件点击事件===================================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnReloadData) {
            btnReloadData.setEnabled(false);
            getBusinessInfo();
            return;
        }
        if (appUser == null) {
            toast("请先登录");
            return;
        }
        if (businessInfo == null) {
            return;
        }
        switch (id) {
            case R.id.textAreaSelect:
                startActivityForResult(new Intent(this, SelectAddressActivity.class), Constants.SELECT_ADDRESS_REQUEST_CODE);
                break;
            case R.id.btnApplyBusiness:
                applyBusiness();
                break;
            case R.id.btnCollectBusiness:
                changeCollected(true);
                break;
            case R.id.btnCancelCollectBusiness:
                changeCollected(false);
                break;
            default:
                break;
        }
    }
}

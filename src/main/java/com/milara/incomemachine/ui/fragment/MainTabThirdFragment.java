package com.milara.incomemachine.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AccountMoneyBean;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.IncomeBean;
import com.milara.incomemachine.ui.activity.third.MyBusinessActivity;
import com.milara.incomemachine.ui.activity.third.MyIncomeActivity;
import com.milara.incomemachine.ui.activity.third.MyPostActivity;
import com.milara.incomemachine.ui.activity.third.PersonalDataActivity;
import com.milara.incomemachine.ui.activity.third.PostMessageActivity;
import com.milara.incomemachine.ui.activity.third.SettingsActivity;
import com.milara.incomemachine.ui.activity.third.WidthDrawMoneyActivity;
import com.milara.incomemachine.utils.Utils;
import com.milara.incomemachine.common.SharePreferenceConstants;
import com.milara.incomemachine.common.Constants;

/**
 * Third main tab: the user's profile header, account balance, this month, last month and history
 * income (all amounts in cents), and a red dot for post messages.
 */
public class MainTabThirdFragment extends BaseFragment {

    @InjectView(R.id.simpleViewHead)
    SimpleDraweeView simpleViewHead;
    @InjectView(R.id.textName)
    TextView textName;
    @InjectView(R.id.textStoreName)
    TextView textStoreName;
    @InjectView(R.id.textAccountMoney)
    TextView textAccountMoney;
    @InjectView(R.id.textThisMonthIncome)
    TextView textThisMonthIncome;
    @InjectView(R.id.textLastMonthIncome)
    TextView textLastMonthIncome;
    @InjectView(R.id.textHistoryIncome)
    TextView textHistoryIncome;
    @InjectView(R.id.messageBGABadgeTV)
    BGABadgeTextView messageBGABadgeTV;

    private AppUser appUser;

    private String uid;
    private String accessToken;

    private NetDataGetter dataGetter;

    //账户金额(分)
    private int accountValue;
    //本月收益
    private int thisMonthIncomeValue;
    //上月收益
    private int lastMonthIncomeValue;
    //历史收益
    private int historyIncomeValue;

    //上月收益金额是否加载成功
    private boolean loadLastMonthIncomeValueSuccess;

    //帖子消息数
    private int postMessageAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_main_tab_third, container, false);
        // Injection has to come before initUserData, which writes to the bound views.
        ButterKnife.inject(this, view);


        // With no logged-in user, uid and accessToken stay null and the profile header is left
        // unchanged.
        appUser = BaseApplication.appUser;
        if (appUser != null) {
            uid = appUser.getUid();
            accessToken = appUser.getAccessToken();
        }

        dataGetter = new NetDataGetter(getActivity());

        // Registered on the host activity and unregistered in onDestroy, so updates also arrive
        // while the tab is not visible.
        initReceiver();

        initUserData();

        return view;
    }

    private void initUserData() {
        if (appUser != null) {
            String headPicUrl = appUser.getPicUrl();
            simpleViewHead.setImageURI(Uri.parse(headPicUrl));
            textName.setText(appUser.getNickname());
            textStoreName.setText(appUser.getStorename());
        }
    }

    @Override
    public void initAfterVisible() {
        initAccountMoney();
        initThisMonthIncome();
        //若上次没有加载上月收益数据成功，则重新加载，否则不加载
        if (!loadLastMonthIncomeValueSuccess) {
            initLastMonthIncome();
        }
        initHistoryIncome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored count may have changed while another screen was in front, so it is re-read
        // before the dot is redrawn.
        readPostMessageData();
        refreshPostMessageShow();
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_ADD_RED_CIRCLE_FOR_POST_MESSAGE);
        intentFilter.addAction(Constants.ACTION_REFRESH_ACCOUNT_VALUE);
        intentFilter.addAction(Constants.ACTION_UPDATE_PERSONAL_DATA_SUCCESS);
        // Only broadcasters holding the JPUSH_MESSAGE permission are delivered to this receiver.
        getActivity().registerReceiver(receiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only these three actions, so action is always one of them here.
            if (action.equals(Constants.ACTION_ADD_RED_CIRCLE_FOR_POST_MESSAGE)) {
                // Adds one to the stored count, then reloads the field so it matches what was
                // written.
                writePostMessageData(1);
                readPostMessageData();
                refreshPostMessageShow();
            } else if (action.equals(Constants.ACTION_REFRESH_ACCOUNT_VALUE)) {
                initAccountMoney();
            } else if (action.equals(Constants.ACTION_UPDATE_PERSONAL_DATA_SUCCESS)) {
                appUser = BaseApplication.appUser;
                initUserData();
            }
        }
    };

    private void refreshPostMessageShow() {
        // Any non-zero count shows the same plain dot; the number itself is never displayed.
        if (postMessageAmount == 0) {
            //隐藏红点
            messageBGABadgeTV.hiddenBadge();
        } else {
            //显示纯红点
            messageBGABadgeTV.showCirclePointBadge();
        }
    }

    /**
     * 写入帖子的消息数量
     *
     * @param number 红点的个数
     */
    private void writePostMessageData(int number) {
        // The increment is based on the stored value, not on the field. Example: stored 2, number
        // 1, and 3 is written.
        readPostMessageData();
        SharedPreferences sp = getActivity().getSharedPreferences(SharePreferenceConstants.POST_MESSAGE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("postMsgAmount", postMessageAmount + number);
        // commit writes synchronously, so the read that follows in the receiver already sees the
        // new count.
        editor.commit();
    }

    private void readPostMessageData() {
        SharedPreferences sp = getActivity().getSharedPreferences(SharePreferenceConstants.POST_MESSAGE_DATA, Context.MODE_PRIVATE);
        postMessageAmount = sp.getInt("postMsgAmount", 0);
    }

    /**
     * cashValue is in cents. "12345" is shown as "¥ " plus the formatted 123.45, and an empty
     * value shows 0. There is no error listener, so a failed request leaves the previous text in
     * place.
     */
    private void initAccountMoney() {
        dataGetter.getAccountMoneyTotal(uid, accessToken, new Response.Listener<AccountMoneyBean>() {
            @Override
            public void onResponse(AccountMoneyBean accountMoneyBean) {
                if (accountMoneyBean != null) {
                    String code = accountMoneyBean.getCode();
                    if (!TextUtils.isEmpty(code) && code.equals(NetCodeConstants.SUCCESS)) {
                        String accountMoneyStr = accountMoneyBean.getCashValue();
                        if (TextUtils.isEmpty(accountMoneyStr)) {
                            accountMoneyStr = "0";
                        }
                        accountValue = Integer.valueOf(accountMoneyStr);
                        textAccountMoney.setText("¥ " + Utils.getFormatPrice(accountValue / 100.0));
                    }
                }
            }
        }, null);
    }

    private void initThisMonthIncome() {
        dataGetter.getThisMonthIncome(uid, accessToken, new Response.Listener<IncomeBean>() {
            @Override
            public void onResponse(IncomeBean incomeBean) {
                // The response can arrive after the fragment has been detached; returning here
                // avoids touching views or opening a dialog then.
                if (!isAdded()) return;
                if (incomeBean != null) {
                    String code = incomeBean.getCode();
                    if (!TextUtils.isEmpty(code) && code.equals(NetCodeConstants.SUCCESS)) {
                        String thisMonthIncomeStr = incomeBean.getMoney();
                        if (TextUtils.isEmpty(thisMonthIncomeStr)) {
                            thisMonthIncomeStr = "0";
                        }
                        thisMonthIncomeValue = Integer.valueOf(thisMonthIncomeStr);
                        textThisMonthIncome.setText("¥ " + Utils.getFormatPrice(thisMonthIncomeValue / 100.0));
                    } else if (!TextUtils.isEmpty(code) && code.equals(NetCodeConstants.TOKEN_BAD)) {
                        // Only this request reacts to a bad token, so one refresh opens at most
                        // one logout dialog.
                        showForceLogOutDialog();
                    }
                }
            }
        }, null);
    }

    private void initLastMonthIncome() {
        dataGetter.getLastMonthIncome(uid, accessToken, new Response.Listener<IncomeBean>() {
            @Override
            public void onResponse(IncomeBean incomeBean) {
                if (incomeBean != null) {
                    String code = incomeBean.getCode();
                    if (!TextUtils.isEmpty(code) && code.equals(NetCodeConstants.SUCCESS)) {
                        // The flag is set only on a success code, so a failed or empty response
                        // makes initAfterVisible request last month's value again.
                        loadLastMonthIncomeValueSuccess = true;
                        String lastMonthIncomeStr = incomeBean.getMoney();
                        if (TextUtils.isEmpty(lastMonthIncomeStr)) {
                            lastMonthIncomeStr = "0";
                        }
                        lastMonthIncomeValue = Integer.valueOf(lastMonthIncomeStr);
                        textLastMonthIncome.setText("¥ " + Utils.getFormatPrice(lastMonthIncomeValue / 100.0));
                    }
                }
            }
        }, null);
    }

    private void initHistoryIncome() {
        dataGetter.getHistoryIncome(uid, accessToken, new Response.Listener<IncomeBean>() {
            @Override
            public void onResponse(IncomeBean incomeBean) {
                if (incomeBean != null) {
                    String code = incomeBean.getCode();
                    if (!TextUtils.isEmpty(code) && code.equals(NetCodeConstants.SUCCESS)) {
                        String historyIncomeStr = incomeBean.getMoney();
                        if (TextUtils.isEmpty(historyIncomeStr)) {
                            historyIncomeStr = "0";
                        }
                        historyIncomeValue = Integer.valueOf(historyIncomeStr);
                        textHistoryIncome.setText("¥ " + Utils.getFormatPrice(historyIncomeValue / 100.0));
                    }
                }
            }
        }, null);
    }

    @OnClick(R.id.textWidthDrawMoney)
    public void goToWidthDrawMoney() {
        Intent intent = new Intent(getActivity(), WidthDrawMoneyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutPersonalData)
    public void goToPersonalData() {
        Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutBusiness)
    public void layoutBusiness() {
        Intent intent = new Intent(getActivity(), MyBusinessActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutPost)
    public void layoutPost() {
        Intent intent = new Intent(getActivity(), MyPostActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutPostMessage)
    public void layoutPostMessage() {
        Intent intent = new Intent(getActivity(), PostMessageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutSettings)
    public void goSettings() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutThisMonthIncome)
    public void thisMonthIncome() {
        Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
        // The income rows pass 0, 1 and 2 in the order this month, last month, history.
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    @OnClick(R.id.layoutLastMonthIncome)
    public void lastMonthIncome() {
        Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
        intent.putExtra("position", 1);
        startActivity(intent);
    }

    @OnClick(R.id.layoutHistoryIncome)
    public void historyIncome() {
        Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
        intent.putExtra("position", 2);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initReceiver; both go through the host activity.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}

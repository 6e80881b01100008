/*
 * Shows the business tab. A login prompt appears when there is no user. Otherwise the tab shows
 * yesterday's income and rank, a grid of the user's businesses and a grid of recommended
 * businesses. Each time the fragment becomes visible with a user, getData starts three independent
 * network requests. Their callbacks fill the views and switch between the content scroll view and
 * a no-network layout. The recommended list stops being requested after its first non-empty
 * success, and the reload button stays disabled during a retry until a business callback
 * re-enables it.
 */
package com.milara.incomemachine.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.MyBusinessAdapter;
import com.milara.incomemachine.adapter.RecommendBusinessAdapter;
import com.milara.incomemachine.common.BusinessConstants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.MainPageDataBean;
import com.milara.incomemachine.model.MyBusiness;
import com.milara.incomemachine.model.RecommendBusiness;
import com.milara.incomemachine.model.TodayMainPageData;
import com.milara.incomemachine.ui.activity.first.BusinessDetailActivity;
import com.milara.incomemachine.ui.activity.first.RankingListActivity;
import com.milara.incomemachine.ui.activity.login.LoginActivity;
import com.milara.incomemachine.ui.activity.login.RegisterActivity;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressHomeActivity;
import com.milara.incomemachine.ui.widget.MyGridView;
import com.milara.incomemachine.utils.Utils;
import com.milara.incomemachine.common.Constants;

import java.util.List;

/**
 * 创业页面
 */
public class MainTabSecondFragment extends BaseFragment {
    /**
     * Taken from BaseApplication.appUser in initAfterVisible. getData dereferences it, so requests
     * are only made once it is non-null.
     */
    private AppUser appUser;
    private MyBusinessAdapter myBusinessAdapter;
    private RecommendBusinessAdapter recommendBusinessAdapter;
    private NetDataGetter dataGetter;
    /**
     * Besides holding the income data, a null here tells the error handlers that nothing has
     * loaded yet, so they show the full no-network layout.
     */
    private TodayMainPageData todayMainPageData;
    private List<MyBusiness> mMyBusinessList;
    private List<RecommendBusiness> recommendList;
    /**
     * Set only when a non-empty recommended list arrives and never cleared, so later getData calls
     * skip that request.
     */
    private boolean loadRecommandBusinessSuccess;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;
    @InjectView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @InjectView(R.id.layoutLogin)
    LinearLayout layoutLogin;
    @InjectView(R.id.btnGoLogin)
    Button btnGoLogin;
    @InjectView(R.id.btnGoRegister)
    Button btnGoRegister;
    @InjectView(R.id.textBusinessNotice)
    TextView textBusinessNotice;
    @InjectView(R.id.layoutMyBusiness)
    LinearLayout layoutMyBusiness;
    @InjectView(R.id.textYesterdayIncome)
    TextView textYesterdayIncome;
    @InjectView(R.id.textYesterdayPosition)
    TextView textYesterdayPosition;
    @InjectView(R.id.gridViewMyBusiness)
    MyGridView gridViewMyBusiness;
    @InjectView(R.id.gridViewRecommend)
    MyGridView gridViewRecommend;
    @InjectView(R.id.layoutNoAnyBusiness)
    LinearLayout layoutNoAnyBusiness;
    @InjectView(R.id.layoutRecommendBusiness)
    LinearLayout layoutRecommendBusiness;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_second, container, false);
        // Injection must come before initViews, because initViews uses the bound buttons and
        // grids.
        ButterKnife.inject(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Evaluated on every resume, so the prompt disappears after returning from login with a
        // user set.
        layoutLogin.setVisibility(BaseApplication.appUser == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initAfterVisible() {
        appUser = BaseApplication.appUser;
        // A new getter is created on each visibility change, and getActivity must be non-null at
        // that point.
        dataGetter = new NetDataGetter(getActivity());
        if (appUser != null) {
            getData();
        }
    }
    private void initViews(){
        View.OnClickListener goAccount = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single listener serves both buttons. It picks LoginActivity only when the
                // clicked view is btnGoLogin; any other view opens RegisterActivity.
                startActivity(new Intent(getActivity(), v == btnGoLogin ? LoginActivity.class : RegisterActivity.class));
            }
        };
        btnGoLogin.setOnClickListener(goAccount);
        btnGoRegister.setOnClickListener(goAccount);
        myBusinessAdapter = new MyBusinessAdapter(getActivity());
        gridViewMyBusiness.setAdapter(myBusinessAdapter);
        gridViewMyBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyBusiness myBusiness = (MyBusiness)myBusinessAdapter.getItem(position);
                if (myBusiness != null){
                    String bid = myBusiness.getBid();
                    if (!TextUtils.isEmpty(bid)){
                        // The bid is recorded globally and in preferences before navigation. Only
                        // YUNDA_ID opens a screen; any other non-empty bid is only recorded.
                        BaseApplication.bid = bid;
                        saveToSharePreference("bid", bid);
                        if (bid.equals(BusinessConstants.YUNDA_ID)) {
                            startActivity(new Intent(MainTabSecondFragment.this.getActivity(), ExpressHomeActivity.class));
                        }
                    }
                }

            }
        });
        recommendBusinessAdapter = new RecommendBusinessAdapter(getActivity());
        gridViewRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendBusiness recommendBusiness = (RecommendBusiness)recommendBusinessAdapter.getItem(position);
                if (recommendBusiness != null){
                    // The detail screen receives the bid, the name and a "from" marker of
                    // "business".
                    Intent intent = new Intent(MainTabSecondFragment.this.getActivity(), BusinessDetailActivity.class);
                    intent.putExtra("bid", recommendBusiness.getBid());
                    intent.putExtra("businessName", recommendBusiness.getName());
                    intent.putExtra("from", "business");
                    getActivity().startActivity(intent);
                }
            }
        });
        gridViewRecommend.setAdapter(recommendBusinessAdapter);
    }
    /**
     * These two helpers swap between the content scroll view and the no-network layout; exactly
     * one of the two is visible afterwards.
     */
    private void showNoNetworkConnectLayout(){
        scrollView.setVisibility(View.GONE);
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
    }
    private void closeNoNetworkConnectLayout(){
        scrollView.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
    }
    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // Disabled until a business or recommended callback re-enables it. The income callbacks
        // never touch it, so it depends on those other two requests.
        btnReloadData.setEnabled(false);
        getData();
    }
    /**
     * The three requests run in parallel and their callbacks may arrive in any order. Each
     * callback updates only its own views, apart from the shared no-network switch.
     */
    private void getData() {
        initLastIncomeIndex();
        initMyBusinessIndex();
        if (!loadRecommandBusinessSuccess)
            initPushBusinessIndex();
    }

    /**
     * 我的收益之昨日收益信息
     */
    private void initLastIncomeIndex() {
        // Errors from the income request are ignored here, so they never bring up the no-network
        // layout.
        dataGetter.getLastDayIncomeIndex(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<MainPageDataBean>() {
            @Override
            public void onResponse(MainPageDataBean mainPageDataBean) {
                if (mainPageDataBean != null) {
                    String code = mainPageDataBean.getCode();
                    // Only SUCCESS updates the texts; any other code leaves what was shown before.
                    if (!TextUtils.isEmpty(code) && code.equals(NetCodeConstants.SUCCESS)) {
                        todayMainPageData = mainPageDataBean.getMyData();
                        if (todayMainPageData != null) {
                            // The value is divided by 100 before formatting, so 12345 becomes
                            // 123.45 passed to getFormatPrice.
                            textYesterdayIncome.setText("¥ " + Utils.getFormatPrice(todayMainPageData.getIncome() / 100.0 ));
                            textYesterdayPosition.setText(String.valueOf(todayMainPageData.getRankNo()));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * 创业中心的信息
     */
    private void initMyBusinessIndex() {
        dataGetter.getMyBusinessIndex(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<MainPageDataBean>() {
            @Override
            public void onResponse(MainPageDataBean mainPageDataBean) {
                // Re-enabled first, whatever the outcome, so a retry is possible even after a
                // malformed response.
                btnReloadData.setEnabled(true);
                if (mainPageDataBean != null) {
                    String code = mainPageDataBean.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            closeNoNetworkConnectLayout();
                            mMyBusinessList = mainPageDataBean.getMyBusiness();
                            if (mMyBusinessList != null && mMyBusinessList.size() > 0) {
                                layoutNoAnyBusiness.setVisibility(View.GONE);
                                layoutMyBusiness.setVisibility(View.VISIBLE);
                                // One item gets a single column, and any larger count gets two.
                                // For example, 3 items get 2 columns.
                                if (mMyBusinessList.size() == 1){
                                    gridViewMyBusiness.setNumColumns(1);
                                }else {
                                    gridViewMyBusiness.setNumColumns(2);
                                }
                                // Clearing before adding replaces the old list instead of
                                // appending to it on every reload.
                                myBusinessAdapter.clearData();
                                myBusinessAdapter.addDataList(mMyBusinessList);
                            } else {
                                textBusinessNotice.setText("您当前还没有开通任何增值业务，收益为零，快去看看有什么合适的业务吧！");
                                layoutNoAnyBusiness.setVisibility(View.VISIBLE);
                                layoutMyBusiness.setVisibility(View.GONE);

                            }
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {
                            // NO_DATA is handled like an empty SUCCESS list. Any other code, or an
                            // empty one, leaves the layouts as they were.
                            textBusinessNotice.setText("您当前还没有开通任何增值业务，收益为零，快去看看有什么合适的业务吧！");
                            layoutNoAnyBusiness.setVisibility(View.VISIBLE);
                            layoutMyBusiness.setVisibility(View.GONE);

                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                btnReloadData.setEnabled(true);
                textBusinessNotice.setText("网络连接失败，请检查网络连接");
                // The recommended section is hidden only while its adapter is empty, so a list
                // loaded earlier stays visible.
                if (recommendBusinessAdapter.getCount() == 0){
                    layoutRecommendBusiness.setVisibility(View.GONE);
                }
                // The full-screen no-network layout appears only if income data was never loaded.
                // Content from an earlier success stays on screen.
                if (todayMainPageData == null){
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    /**
     * 推荐业务
     */
    private void initPushBusinessIndex() {
        dataGetter.getPushBusinessIndex(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<MainPageDataBean>() {
            @Override
            public void onResponse(MainPageDataBean mainPageDataBean) {
                btnReloadData.setEnabled(true);
                if (mainPageDataBean != null) {
                    String code = mainPageDataBean.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            closeNoNetworkConnectLayout();
                            recommendList = mainPageDataBean.getPushBusiness();
                            if (recommendList != null && recommendList.size() > 0) {
                                // An empty SUCCESS list does not set the flag, so the request is
                                // repeated on the next getData.
                                loadRecommandBusinessSuccess = true;
                                layoutRecommendBusiness.setVisibility(View.VISIBLE);
                                // Columns follow the item count up to three, so 1 gives 1, 2 gives
                                // 2, and 5 gives 3.
                                if (recommendList.size() == 1)
                                    gridViewRecommend.setNumColumns(1);
                                else if (recommendList.size() == 2)
                                    gridViewRecommend.setNumColumns(2);
                                else
                                    gridViewRecommend.setNumColumns(3);
                                recommendBusinessAdapter.clearData();
                                recommendBusinessAdapter.addDataList(recommendList);
                            } else {
                                layoutRecommendBusiness.setVisibility(View.GONE);
                            }
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {
                            layoutRecommendBusiness.setVisibility(View.GONE);

                        }else {
                            // Any code other than SUCCESS hides the section. An empty code, caught
                            // above, changes nothing.
                            layoutRecommendBusiness.setVisibility(View.GONE);
                        }
                    }
                }else {
                    layoutRecommendBusiness.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Mirrors the business request's error handler. When both requests fail, both
                // handlers run and set the same views.
                btnReloadData.setEnabled(true);
                textBusinessNotice.setText("网络连接失败，请检查网络连接");
                if (recommendBusinessAdapter.getCount() == 0){
                    layoutRecommendBusiness.setVisibility(View.GONE);
                }
                if (todayMainPageData == null){
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    @OnClick(R.id.textPositionList)
    public void goToPositionList(){
        startActivity(new Intent(getActivity(), RankingListActivity.class));
    }
    @OnClick(R.id.textMoreBusiness)
    public void moreBusiness(){
        // No screen is opened here. What happens next depends on a receiver registered for
        // ACTION_GO_MAIN_TAB_FIRST.
        getActivity().sendBroadcast(new Intent(Constants.ACTION_GO_MAIN_TAB_FIRST));
    }
}

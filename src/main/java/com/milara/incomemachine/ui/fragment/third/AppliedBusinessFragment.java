/*
 * Shows a paged, pull-to-refresh list of Business rows fetched with getAppliedBusiness.
 * onCreateView injects the views, creates the data getter, registers a broadcast receiver on the
 * host activity and sets up the list. The first request is sent from onActivityCreated. Pull-down,
 * load-more, the reload button and the refresh broadcast all call getAppliedBusinessList, whose
 * callbacks advance pageIndex, replace or extend dataList, and switch between the list, empty and
 * no-network layouts. The registration made in onCreateView is paired with the unregister in
 * onDestroyView.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.MyBusinessListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Business;
import com.milara.incomemachine.model.MyBusinessListBean;
import com.milara.incomemachine.ui.fragment.BaseFragment;
import com.milara.incomemachine.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：已经申请的商圈列表的Fragment
 */
public class AppliedBusinessFragment extends BaseFragment {

    /**
     * Next page to request, counted from 1. A refresh, a reload or the broadcast resets it to 1,
     * and each successful page raises it by one.
     */
    private int pageIndex = 1;
    private MyBusinessListAdapter adapter;
    /**
     * Rows behind the adapter. A page-1 success replaces it with the server's list, and later
     * pages are appended to it.
     */
    private List<Business> dataList;
    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Stays true until the first reply arrives, so only a failed first load shows no message.
     */
    private boolean firstIn = true;

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyAppliedBusiness)
    LinearLayout layoutEmptyAppliedBusiness;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applied_business, container, false);
        ButterKnife.inject(this,view);
        dataGetter = new NetDataGetter(getActivity());
        appUser = BaseApplication.appUser;
        dataList = new ArrayList<>();
        // The fragment's fields outlive a recreated view, so paging starts over at page 1 here.
        pageIndex = 1;
        initReceiver();
        // The list and adapter are set up here, before onActivityCreated sends the first request
        // whose reply uses them.
        initRecycleView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the view and adapter from onCreateView exist.
        getAppliedBusinessList();
    }

    /**
     * Registered on the host activity, so any broadcast with this action reloads the list from
     * page 1. It is unregistered in onDestroyView.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_REFRESH_APPLIED_BUSINESS_LIST);
        // The permission argument limits senders to those holding
        // Manifest.permission.JPUSH_MESSAGE. The null handler runs onReceive on the main thread.
        getActivity().registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Repeats the filter's check, so any other action is ignored.
            if (Constants.ACTION_REFRESH_APPLIED_BUSINESS_LIST.equals(action)){
                pageIndex = 1;
                getAppliedBusinessList();
            }
        }
    };

    /**
     * 初始化一些回收试图控件和其他数据
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Pull-down restarts at page 1. Load-more keeps pageIndex, so it fetches the page after
        // the last one that succeeded.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getAppliedBusinessList();
            }

            @Override
            public void onLoadMore() {
                getAppliedBusinessList();
            }
        });
        // The adapter starts on the empty dataList created in onCreateView.
        adapter = new MyBusinessListAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示没有已经申请的商圈列表
     */
    private void showEmptyView() {
        // Leaves only the empty layout visible.
        layoutEmptyAppliedBusiness.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 关闭没有申请商圈提示的视图
     */
    private void closeEmptyView() {
        // Hides only the empty layout, so the success path also calls closeNoNetworkConnect.
        layoutEmptyAppliedBusiness.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 在没有网络连接的时候显示重新加载数据的视图
     */
    private void showNoNetworkConnectLayout() {
        // Leaves only the no-network layout visible and hides the list and the empty layout.
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyAppliedBusiness.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 关闭没有网络的时候的加载数据视图并且显示XRecycleView
     */
    private void closeNoNetworkConnect(){
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 直销方法去完成下拉刷新和上拉加载，由于步长是相同的这里我就使用一个方法来完成了
     */
    private void completeRefreshOrLoading() {
        // The failure paths call both methods because they do not track whether a refresh or a
        // load-more started the request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * 获取已经申请的商圈的列表
     */
    private void getAppliedBusinessList() {
        // Snapshot of the requested page. The reply decides between refresh and append by this
        // value, not by pageIndex, which a refresh or a broadcast may reset while the request is
        // pending.
        final int page = pageIndex;
        // Asks for ten rows per page and sends the page number as a string.
        dataGetter.getAppliedBusiness(appUser.getUid(), appUser.getAccessToken(), "10",
                String.valueOf(pageIndex), new Response.Listener<MyBusinessListBean>() {
                    @Override
                    public void onResponse(MyBusinessListBean myBusinessListBean) {
                        // Drops replies that arrive after the fragment is detached, because
                        // getResources and the views cannot be used then.
                        if (!isAdded()) return;
                        // Re-enables the button disabled by reloadDataWhenNoNetwork, whatever the
                        // reply holds.
                        btnReloadData.setEnabled(true);
                        if (myBusinessListBean != null){
                            String code = myBusinessListBean.getCode();
                            // A reply with no code counts as a server error. It is toasted unless
                            // this is the first reply.
                            if (TextUtils.isEmpty(code)){
                                completeRefreshOrLoading();
                                if (firstIn){
                                    firstIn = false;
                                }else {
                                    toast(getResources().getString(R.string.server_error));
                                }
                            }else if (code.equals(NetCodeConstants.SUCCESS)){
                                firstIn = false;
                                closeEmptyView();
                                closeNoNetworkConnect();
                                // Example: at pageIndex 1, a success stores the returned list,
                                // installs a fresh adapter and sets pageIndex to 2. The next
                                // load-more asks for page 2, appends its rows and sets pageIndex
                                // to 3.
                                if (page == 1){
                                    pageIndex = page + 1;
                                    recyclerView.refreshComplete();
                                    dataList = myBusinessListBean.getBusinessList();
                                    adapter = new MyBusinessListAdapter(getActivity(), dataList);
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    pageIndex = page + 1;
                                    recyclerView.loadMoreComplete();
                                    dataList.addAll(myBusinessListBean.getBusinessList());
                                }
                                // Runs for both branches, once dataList holds the new rows.
                                adapter.notifyDataSetChanged();
                            }else if (code.equals(NetCodeConstants.NO_DATA)){
                                firstIn = false;
                                //数据是空
                                if (page == 1){
                                    recyclerView.refreshComplete();
                                    dataList.clear();
                                    adapter = new MyBusinessListAdapter(getActivity(), dataList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    showEmptyView();
                                }else{
                                    recyclerView.loadMoreComplete();
                                }
                            }else{
                                // Any code other than SUCCESS or NO_DATA is treated as a server
                                // error. The toast comes before the indicators stop.
                                if (firstIn){
                                    firstIn = false;
                                }else {
                                    toast(getResources().getString(R.string.server_error));
                                }
                                completeRefreshOrLoading();
                            }
                        }else{
                            // A null bean is handled like a server error.
                            completeRefreshOrLoading();
                            if (firstIn){
                                firstIn = false;
                            }else {
                                toast(getResources().getString(R.string.server_error));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        btnReloadData.setEnabled(true);
                        // On a transport error both indicators stop. The no-network layout
                        // replaces the list only when no rows are loaded, so a failed load-more
                        // keeps the rows already shown.
                        completeRefreshOrLoading();
                        if (firstIn){
                            firstIn = false;
                        }else {
                            showErrorMsg(volleyError);
                        }
                        if (dataList != null && dataList.size() == 0){
                            showNoNetworkConnectLayout();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // receiver is set when the fragment is constructed and is never reassigned here, so this
        // unregisters what initReceiver registered in onCreateView.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork(){
        // Stays disabled until a reply callback re-enables it, so further taps start no
        // overlapping reloads.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getAppliedBusinessList();
    }
}

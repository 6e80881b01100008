/*
 * Shows a paged list of arrived express orders for the signed-in user, ten per request, in a
 * pull-to-refresh XRecyclerView. The list alternates with an empty layout and a no-network layout.
 * Creation, pull-down, load-more and the reload button all go through
 * getExpressArrivedOrderRecord. pageIndex is the next page to ask for: refresh and reload set it
 * to 1, and only a SUCCESS reply advances it. The first reply of any kind sends one
 * ACTION_EXPRESS_ORDER_RECORD_LOADING_OVER broadcast.
 */
package com.milara.incomemachine.ui.fragment.second.yunda;

import android.content.Intent;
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
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.ExpressOrderArrivedAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.YunDaOrderBean;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.fragment.BaseFragment;
import com.milara.incomemachine.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class ExpressOrderArrivedFragment extends BaseFragment {

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyOrder)
    LinearLayout layoutEmptyOrder;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;


    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Read from BaseApplication on create. While it stays empty, each request falls back to the
     * shared-preference value under "bid".
     */
    private String bid;
    /**
     * Example: after page 1 succeeds this is 2, so load-more asks for page 2. If that reply is
     * NO_DATA or an error it stays 2, and the next load-more asks for page 2 again.
     */
    private int pageIndex = 1;

    //界面元素
    private List<YundaOrders> dataList;
    /**
     * Replaced by a new adapter on every page-1 SUCCESS or NO_DATA reply, so reach it through this
     * field.
     */
    private ExpressOrderArrivedAdapter adapter;

    /**
     * Cleared by the first reply, success or failure, so the loading-over broadcast goes out once
     * per fragment instance.
     */
    private boolean firstIn = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_express_order_arrived, container, false);
        // Must precede initRecycleView and the first request, since both use the bound views.
        ButterKnife.inject(this, view);
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(BaseApplication.getInstance());
        bid = BaseApplication.bid;
        dataList = new ArrayList<>();
        pageIndex = 1;
        initRecycleView();
        getExpressArrivedOrderRecord();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置RecycleView方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecycleView布局管理器
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1, whose SUCCESS reply replaces the whole list
                // instead of appending.
                pageIndex = 1;
                getExpressArrivedOrderRecord();
            }

            @Override
            public void onLoadMore() {
                // Load-more does not change pageIndex itself; it asks for the page the last
                // SUCCESS left there.
                getExpressArrivedOrderRecord();
            }
        });

        adapter = new ExpressOrderArrivedAdapter(BaseApplication.getInstance(), dataList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // Empty and no-network layouts exclude each other: showing one hides the other and the
        // list.
        layoutEmptyOrder.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 关闭空布局
     */
    private void closeEmptyView() {
        // Leaves the no-network layout as it is; the SUCCESS path calls closeNoNetworkConnect
        // separately.
        layoutEmptyOrder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无网络界面
     */
    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyOrder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 关闭无网络界面
     */
    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void completeRefreshOrLoading() {
        // Both indicators are stopped because failure paths do not know whether a refresh or a
        // load-more started the request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }


    private void stopRefreshLoading() {
        // Only sends the broadcast, on the first reply. getActivity() is non-null here because
        // both callbacks return early when the fragment is not added.
        if (firstIn) {
            firstIn = false;
            getActivity().sendBroadcast(new Intent(Constants.ACTION_EXPRESS_ORDER_RECORD_LOADING_OVER));
        }
    }

    /**
     * 获取已到达的快递订单记录
     */
    private void getExpressArrivedOrderRecord() {

        if (TextUtils.isEmpty(bid)) bid = readSharePreferenceData("bid");

        // Fixes the requested page for this call, so the reply is handled for that page even if
        // pageIndex changes meanwhile. For example, a page-3 reply arriving after a refresh still
        // appends its rows and sets pageIndex to 4.
        final int page = pageIndex;
        dataGetter.getExpressArrivedOrderRecord(appUser.getUid(), appUser.getAccessToken(), bid, "10"
                , String.valueOf(pageIndex), new Response.Listener<YunDaOrderBean>() {
                    @Override
                    public void onResponse(YunDaOrderBean yunDaOrderBean) {
                        // Replies can arrive after the fragment is detached, when getResources()
                        // and the views cannot be used.
                        if (!isAdded()) return;
                        btnReloadData.setEnabled(true);
                        stopRefreshLoading();
                        if (yunDaOrderBean != null) {

                            String code = yunDaOrderBean.getCode();
                            if (TextUtils.isEmpty(code)) {
                                completeRefreshOrLoading();
                                toast(getResources().getString(R.string.server_error));
                            } else {

                                if (code.equals(NetCodeConstants.NO_DATA)) {//无数据
                                    // NO_DATA for page 1 means no orders at all. The list is
                                    // cleared and rebound, so rows from an earlier load do not
                                    // stay behind the empty layout.
                                    if (page == 1) {//第一页，首次进入
                                        showEmptyView();
                                        recyclerView.refreshComplete();
                                        dataList.clear();
                                        adapter = new ExpressOrderArrivedAdapter(getActivity(), dataList);
                                        recyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // NO_DATA for a later page only ends load-more; pageIndex
                                        // is not advanced.
                                        recyclerView.loadMoreComplete();
                                    }
                                } else if (code.equals(NetCodeConstants.SUCCESS)) {//有数据
                                    closeEmptyView();
                                    closeNoNetworkConnect();
                                    if (page == 1) {//第一页，刷新
                                        pageIndex = page + 1;
                                        recyclerView.refreshComplete();
                                        // The server's list becomes dataList itself, so later
                                        // pages append into it.
                                        dataList = yunDaOrderBean.getYundaOrders();
                                        adapter = new ExpressOrderArrivedAdapter(getActivity(), dataList);
                                        recyclerView.setAdapter(adapter);
                                    } else {//非第一页，加载更多
                                        pageIndex = page + 1;
                                        recyclerView.loadMoreComplete();
                                        dataList.addAll(yunDaOrderBean.getYundaOrders());
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {//服务器出错误
                                    // Any other non-empty code counts as a server error; the list
                                    // and pageIndex stay as they were.
                                    completeRefreshOrLoading();
                                    toast(getResources().getString(R.string.server_error));
                                }
                            }
                        } else {//服务器出错误
                            completeRefreshOrLoading();
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        stopRefreshLoading();
                        completeRefreshOrLoading();
                        showErrorMsg(volleyError);
                        btnReloadData.setEnabled(true);
                        //显示无网络界面
                        if (dataList != null && dataList.size() == 0) {
                            // Replaces the list only when no rows have been loaded; with rows on
                            // screen, only the error message appears.
                            showNoNetworkConnectLayout();
                        }
                    }
                });
    }

    /**
     * 当没有网络的时候重新加载数据
     */
    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // Stays disabled until the next reply of either kind re-enables it, so taps cannot start
        // overlapping requests.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getExpressArrivedOrderRecord();
    }

}

/*
 * Shows a paged, pull-to-refresh list of records fetched with getExpressRefuseOrderRecord.
 * onCreateView injects the views, reads the user, bid and data getter from BaseApplication, builds
 * the list and requests page 1. Pull-down, load-more and the reload button all go through
 * getExpressRefusedOrderRecord. Its reply callbacks advance pageIndex, replace or extend dataList,
 * and switch between the list, the empty layout and the no-network layout. Those callbacks and the
 * view listeners share pageIndex, dataList, adapter and firstIn.
 */
package com.milara.incomemachine.ui.fragment.second.yunda;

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
import com.milara.incomemachine.adapter.ExpressOrderRefuseAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.YunDaOrderBean;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：拒单的韵达订单的Fragment
 */
public class ExpressOrderRefuseFragment extends BaseFragment {

    private AppUser appUser;
    private String bid;
    private NetDataGetter dataGetter;
    /**
     * Next page to request, counted from 1. A refresh or a reload resets it to 1, and each
     * successful page raises it by one.
     */
    private int pageIndex = 1;
    private ExpressOrderRefuseAdapter adapter;
    /**
     * Rows behind the adapter. A page-1 success replaces it with the server's list, and later
     * pages are appended to it.
     */
    private List<YundaOrders> dataList;
    /**
     * Stays true until the first reply arrives. A failed first load shows no toast or error
     * message; later failures do.
     */
    private boolean firstIn = true;

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyOrder)
    LinearLayout layoutEmptyOrder;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express_order_refuse, container, false);
        ButterKnife.inject(this,view);
        // Read once when the view is created. bid may still be empty here;
        // getExpressRefusedOrderRecord refills it before each request.
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(BaseApplication.getInstance());
        bid = BaseApplication.bid;
        dataList = new ArrayList<>();
        // The fragment's fields survive a recreated view, so this makes the new view start again
        // from page 1.
        pageIndex = 1;
        // The list and adapter must exist before the first request, because its reply calls
        // methods on recyclerView and adapter.
        initRecycleView();
        getExpressRefusedOrderRecord();
        return view;
    }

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
        // Pull-down restarts at page 1. Load-more leaves pageIndex alone, so it fetches the page
        // after the last one that succeeded.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getExpressRefusedOrderRecord();
            }

            @Override
            public void onLoadMore() {
                getExpressRefusedOrderRecord();
            }
        });
        // The adapter starts on the empty dataList created in onCreateView.
        adapter = new ExpressOrderRefuseAdapter(BaseApplication.getInstance(), dataList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves only the empty layout visible and hides both the list and the no-network layout.
     */
    private void showEmptyView() {
        layoutEmptyOrder.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Hides only the empty layout; the no-network layout keeps its state, which is why the success
     * path also calls closeNoNetworkConnect.
     */
    private void closeEmptyView() {
        layoutEmptyOrder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only the no-network layout visible.
     */
    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyOrder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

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
     * 获取拒单的韵达订单的记录
     */
    private void getExpressRefusedOrderRecord() {
        // If bid from BaseApplication is empty, it falls back to the value readSharePreferenceData
        // returns for "bid". That value is kept for later pages.
        if (TextUtils.isEmpty(bid)){
            bid = readSharePreferenceData("bid");
        }
        // Snapshot of the page this request asks for. The reply decides between refresh and append
        // by this value, not by pageIndex, which a refresh may have reset in the meantime.
        final int page = pageIndex;
        // Asks for ten rows per page and sends the page number as a string.
        dataGetter.getExpressRefuseOrderRecord(appUser.getUid(), appUser.getAccessToken(), bid,
                "10", String.valueOf(pageIndex), new Response.Listener<YunDaOrderBean>() {
                    @Override
                    public void onResponse(YunDaOrderBean yunDaOrderBean) {
                        // Drops replies that arrive after the fragment is detached, because
                        // getResources and the views cannot be used then.
                        if (!isAdded()) return;
                        // Re-enables the button that reloadDataWhenNoNetwork disabled, whatever
                        // the reply holds.
                        btnReloadData.setEnabled(true);
                        if (yunDaOrderBean != null){
                            String code = yunDaOrderBean.getCode();
                            // A reply with no code counts as a server error. The toast is skipped
                            // only on the first reply.
                            if (TextUtils.isEmpty(code)){
                                completeRefreshOrLoading();
                                if (firstIn){
                                    firstIn = false;
                                }else {
                                    toast(getResources().getString(R.string.server_error));
                                }
                            }else if(code.equals(NetCodeConstants.NO_DATA)){
                                // NO_DATA on page 1 empties the list and shows the empty layout.
                                // On a later page it only ends the load-more and leaves pageIndex
                                // unchanged, so the next load-more asks for the same page again.
                                firstIn = false;
                                //说明还没有订单
                                if (page == 1){
                                    showEmptyView();
                                    recyclerView.refreshComplete();
                                    //要去清楚数据刷新试图
                                    dataList.clear();
                                    adapter = new ExpressOrderRefuseAdapter(getActivity(), dataList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    recyclerView.loadMoreComplete();
                                }
                            }else if(code.equals(NetCodeConstants.SUCCESS)){
                                firstIn = false;
                                //加载订单数据
                                closeEmptyView();
                                closeNoNetworkConnect();
                                // Example: at pageIndex 1, a success stores the returned list,
                                // installs a fresh adapter and sets pageIndex to 2. The next
                                // load-more asks for page 2, appends its rows and sets pageIndex
                                // to 3.
                                if (page == 1){
                                    pageIndex = page + 1;
                                    recyclerView.refreshComplete();
                                    dataList = yunDaOrderBean.getYundaOrders();
                                    adapter = new ExpressOrderRefuseAdapter(getActivity(), dataList);
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    pageIndex = page + 1;
                                    recyclerView.loadMoreComplete();
                                    dataList.addAll(yunDaOrderBean.getYundaOrders());
                                }
                                // Runs for both branches, once dataList holds the new rows.
                                adapter.notifyDataSetChanged();
                            }else{
                                // Any code other than SUCCESS or NO_DATA is treated like a reply
                                // without a code.
                                completeRefreshOrLoading();
                                if (firstIn){
                                    firstIn = false;
                                }else {
                                    toast(getResources().getString(R.string.server_error));
                                }
                            }
                        }else{
                            // A null bean is handled the same way as a server error.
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
                        // On a transport error both indicators stop. The no-network layout appears
                        // only when no rows are loaded, so a failed load-more keeps the rows that
                        // are already shown.
                        completeRefreshOrLoading();
                        if (firstIn){
                            firstIn = false;
                        }else {
                            showErrorMsg(volleyError);
                        }
                        btnReloadData.setEnabled(true);
                        if (dataList != null && dataList.size() == 0){
                            showNoNetworkConnectLayout();
                        }
                    }
                });
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork(){
        // Stays disabled until either reply callback re-enables it, so further taps start no
        // overlapping reloads.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getExpressRefusedOrderRecord();
    }

}

/*
 * Shows a paged list of departed express orders for the signed-in user, ten per request, in a
 * pull-to-refresh XRecyclerView. The list alternates with an empty layout and a no-network layout.
 * Creation, pull-down, load-more and the reload button all call getExpressLeavedOrderRecord. That
 * method sends the current pageIndex and, on reply, replaces dataList or appends to it. Refresh
 * and reload set pageIndex back to 1, and only SUCCESS moves it forward. firstIn suppresses the
 * error toast when the first reply is empty, null or a network failure.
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
import com.milara.incomemachine.adapter.ExpressOrderLeavedAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.YunDaOrderBean;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpressOrderLeavedFragment extends BaseFragment {


    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyOrder)
    LinearLayout layoutEmptyOrder;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    private AppUser appUser;
    private String bid;
    private NetDataGetter dataGetter;

    /**
     * Example: after pages 1 and 2 succeed this is 3. A failed page-3 request leaves it at 3 for
     * the next load-more.
     */
    private int pageIndex = 1;

    private List<YundaOrders> dataList;

    /**
     * Reassigned on page-1 replies, so use the field, not a saved reference.
     */
    private ExpressOrderLeavedAdapter adapter;

    /**
     * Silences only a server or network error on the first load; the first reply of any kind clears
     * it, and it is never set back to true.
     */
    private boolean firstIn = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_express_order_leaved, container, false);
        // Injection precedes initRecycleView and the first request, both of which use the bound
        // views.
        ButterKnife.inject(this, view);

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(BaseApplication.getInstance());
        bid = BaseApplication.bid;
        // An empty list exists before the first adapter is built; a page-1 SUCCESS later replaces
        // it.
        dataList = new ArrayList<>();
        pageIndex = 1;
        initRecycleView();
        getExpressLeavedOrderRecord();
        return view;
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
                // Pull-down restarts at page 1, whose SUCCESS replaces the list instead of
                // appending.
                pageIndex = 1;
                getExpressLeavedOrderRecord();
            }

            @Override
            public void onLoadMore() {
                // Sends whatever pageIndex the last SUCCESS left; nothing here increments it.
                getExpressLeavedOrderRecord();
            }
        });

        adapter = new ExpressOrderLeavedAdapter(BaseApplication.getInstance(), dataList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // Showing the empty layout also hides the no-network layout, keeping at most one overlay
        // visible.
        layoutEmptyOrder.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 关闭空布局
     */
    private void closeEmptyView() {
        // Does not touch the no-network layout; the SUCCESS path hides that separately.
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
        // Stops both indicators because failure branches do not track which one started the
        // request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }


    /**
     * 获取已经离开的订单记录
     */
    private void getExpressLeavedOrderRecord() {

        // Falls back to the shared-preference value whenever bid is empty at request time.
        if (TextUtils.isEmpty(bid)) bid = readSharePreferenceData("bid");

        // The page is fixed per call, so a late reply is handled for the page it asked for, not
        // the current pageIndex.
        final int page = pageIndex;
        dataGetter.getExpressLeavedOrderRecord(appUser.getUid(), appUser.getAccessToken(), bid, "10"
                , String.valueOf(pageIndex), new Response.Listener<YunDaOrderBean>() {
                    @Override
                    public void onResponse(YunDaOrderBean yunDaOrderBean) {
                        // Skips replies that arrive after the fragment is detached, when views and
                        // resources are unavailable.
                        if (!isAdded()) return;
                        btnReloadData.setEnabled(true);
                        if (yunDaOrderBean != null) {
                            String code = yunDaOrderBean.getCode();
                            if (TextUtils.isEmpty(code)) {
                                completeRefreshOrLoading();
                                // An empty code on the first reply only clears firstIn; later ones
                                // show the server-error toast.
                                if (firstIn) {
                                    firstIn = false;
                                } else {
                                    toast(getResources().getString(R.string.server_error));
                                }

                            } else {
                                if (code.equals(NetCodeConstants.NO_DATA)) {//无数据
                                    // Normal replies clear firstIn too, so later failures are
                                    // reported.
                                    firstIn = false;
                                    // Page-1 NO_DATA clears and rebinds the list under the empty
                                    // layout, so earlier rows do not remain in the adapter.
                                    if (page == 1) {//第一页，首次进入
                                        showEmptyView();
                                        recyclerView.refreshComplete();
                                        dataList.clear();
                                        adapter = new ExpressOrderLeavedAdapter(getActivity(), dataList);
                                        recyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // NO_DATA on a later page ends load-more without advancing
                                        // pageIndex.
                                        recyclerView.loadMoreComplete();
                                    }
                                } else if (code.equals(NetCodeConstants.SUCCESS)) {//有数据
                                    firstIn = false;
                                    closeEmptyView();
                                    closeNoNetworkConnect();
                                    if (page == 1) {//第一页，刷新
                                        // Page-1 SUCCESS makes the server list dataList itself and
                                        // sets pageIndex to 2; later pages append into it.
                                        pageIndex = page + 1;
                                        recyclerView.refreshComplete();
                                        dataList = yunDaOrderBean.getYundaOrders();
                                        adapter = new ExpressOrderLeavedAdapter(getActivity(), dataList);
                                        recyclerView.setAdapter(adapter);
                                    } else {//非第一页，加载更多
                                        pageIndex = page + 1;
                                        recyclerView.loadMoreComplete();
                                        dataList.addAll(yunDaOrderBean.getYundaOrders());
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {//服务器出错误
                                    // An unrecognized non-empty code toasts at once, even on the
                                    // first reply, and leaves firstIn as it is.
                                    completeRefreshOrLoading();
                                    toast(getResources().getString(R.string.server_error));
                                }
                            }
                        } else {//服务器出错误
                            completeRefreshOrLoading();
                            // A null reply follows the same first-reply rule as an empty code.
                            if (firstIn) {
                                firstIn = false;
                            } else {
                                toast(getResources().getString(R.string.server_error));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        completeRefreshOrLoading();
                        // A network failure on the first reply shows no message; only the layout
                        // change below can follow.
                        if (firstIn) {
                            firstIn = false;
                        } else {
                            showErrorMsg(volleyError);
                        }
                        btnReloadData.setEnabled(true);
                        //显示无网络界面
                        if (dataList != null && dataList.size() == 0) {
                            // Replaces the list only when no rows have been loaded yet.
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
        // The button stays disabled until a reply of either kind arrives.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getExpressLeavedOrderRecord();
    }

}

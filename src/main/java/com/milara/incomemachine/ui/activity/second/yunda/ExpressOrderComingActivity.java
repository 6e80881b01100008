/*
 * Pages through pending orders in a pull-to-refresh list, fetching 10 per request. pageIndex holds
 * the next page to fetch. Page 1 replaces the list and its adapter, and later pages are appended.
 * The empty, no-network and list layouts are switched by the reply. Tapping a row opens a dialog
 * to accept the order with a waybill number or to refuse it, and a successful action reloads from
 * page 1.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.ExpressOrderComingAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.YunDaOrderBean;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 即将到件：分页列出待接收的韵达订单，点一条订单可接单（填运单号）或拒单，处理后重新加载第一页。
 */
public class ExpressOrderComingActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private LinearLayout layoutEmptyOrder;
    private LinearLayout layoutNoNetWorkConnect;
    private Button btnReloadData;

    private AppUser appUser;
    private NetDataGetter dataGetter;
    /**
     * Taken from the application instance; when it is empty, getExpressOrderComing falls back to
     * the shared preference "bid".
     */
    private String bid;
    /**
     * The next page to request. It starts at 1 and grows only after a SUCCESS reply, so a failed
     * load-more retries the same page.
     */
    private int pageIndex = 1;

    /**
     * Shared with the current adapter. Page 1 replaces it along with the adapter, and later pages
     * append to it in place.
     */
    private List<YundaOrders> dataList;
    private ComingOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order_coming);
        initStatusBar(R.color.orange);
        initTitle("即将到件");

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        layoutEmptyOrder = (LinearLayout) findViewById(R.id.layoutEmptyOrder);
        layoutNoNetWorkConnect = (LinearLayout) findViewById(R.id.layoutNoNetWorkConnect);
        btnReloadData = (Button) findViewById(R.id.btnReloadData);
        btnReloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a reply or error arrives, and both callbacks enable it again.
                btnReloadData.setEnabled(false);
                pageIndex = 1;
                getExpressOrderComing();
            }
        });

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        bid = BaseApplication.getInstance().bid;
        dataList = new ArrayList<>();
        initRecycleView();

        // The blocking dialog is shown only for the first load; refresh and load-more use the
        // list's own indicators.
        openDialog("提示", "正在加载中，请稍候...", false, false);
        getExpressOrderComing();
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getExpressOrderComing();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the current pageIndex without changing it.
                getExpressOrderComing();
            }
        });

        adapter = new ComingOrderAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        layoutEmptyOrder.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyOrder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showListView() {
        layoutEmptyOrder.setVisibility(View.GONE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both indicators, because the callbacks do not track whether a refresh or a load-more
     * started the request.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * 获取即将到件的订单
     */
    private void getExpressOrderComing() {
        if (TextUtils.isEmpty(bid)) {
            bid = readSharePreferenceData("bid");
        }
        // Sends page size "10" and the page number as strings.
        dataGetter.getExpressOrderComing(appUser.getUid(), appUser.getAccessToken(), bid, "10", String.valueOf(pageIndex), new Response.Listener<YunDaOrderBean>() {
            @Override
            public void onResponse(YunDaOrderBean yunDaOrderBean) {
                closeDialog();
                btnReloadData.setEnabled(true);
                if (yunDaOrderBean != null) {
                    String code = yunDaOrderBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        completeRefreshOrLoading();
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        // NO_DATA on page 1 means there are no orders at all, so the list is
                        // cleared with a fresh empty adapter. On later pages it only marks the
                        // end, and the rows already shown stay.
                        if (pageIndex == 1) {
                            completeRefreshOrLoading();
                            showEmptyView();
                            dataList = new ArrayList<>();
                            adapter = new ComingOrderAdapter(dataList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        showListView();
                        // Page 1 swaps in the returned list and a new adapter, dropping the rows
                        // shown before.
                        if (pageIndex == 1) {
                            recyclerView.refreshComplete();
                            dataList = yunDaOrderBean.getYundaOrders();
                            adapter = new ComingOrderAdapter(dataList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            recyclerView.loadMoreComplete();
                            // Appending to dataList updates the adapter, because the adapter was
                            // built on this same list.
                            dataList.addAll(yunDaOrderBean.getYundaOrders());
                        }
                        // For example, after page 1 loads pageIndex becomes 2, so the next
                        // onLoadMore asks for page 2.
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        completeRefreshOrLoading();
                        showForceLogOutDialog();
                    } else {
                        completeRefreshOrLoading();
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    completeRefreshOrLoading();
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog();
                btnReloadData.setEnabled(true);
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
                // The no-network layout replaces the list only when nothing is loaded; otherwise
                // the existing rows stay visible.
                if (dataList != null && dataList.size() == 0) {
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    /**
     * 接单（需填写运单号）或拒单
     */
    private void showHandleOrderDialog(final YundaOrders order) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_express_order_handle, null);
        final EditText editExpressCode = (EditText) view.findViewById(R.id.editExpressCode);
        new AlertDialog.Builder(this)
                .setTitle("处理订单")
                .setView(view)
                .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String expressCode = editExpressCode.getText().toString().trim();
                        if (TextUtils.isEmpty(expressCode)) {
                            toast("请输入运单号");
                        } else if (!Utils.isRightOrderCode(expressCode) && !Utils.isRightOrderCodeTypeTwo(expressCode)) {
                            toast("请输入正确的运单号");
                        } else {
                            // When a check fails, the AlertDialog button has already dismissed the
                            // dialog, so the user must tap the row again.
                            acceptOrder(order, expressCode);
                        }
                    }
                })
                .setNegativeButton("拒单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refuseOrder(order);
                    }
                })
                .setNeutralButton("取消", null)
                .show();
    }

    private void acceptOrder(YundaOrders order, String expressCode) {
        openDialog("提示", "正在提交，请稍候...", false, false);
        // Accept and refuse share the same listeners and differ only in the success message.
        dataGetter.acceptYunDaOrder(appUser.getUid(), appUser.getAccessToken(), order.getId(), expressCode, new HandleOrderListener("接单成功"), new HandleOrderErrorListener());
    }

    private void refuseOrder(YundaOrders order) {
        openDialog("提示", "正在提交，请稍候...", false, false);
        dataGetter.refuseYunDaOrder(appUser.getUid(), appUser.getAccessToken(), order.getId(), new HandleOrderListener("拒单成功"), new HandleOrderErrorListener());
    }

    /**
     * 接单/拒单成功后重新加载第一页，处理过的订单随之离开列表
     */
    private class HandleOrderListener implements Response.Listener<AppStatus> {
        /**
         * Toast text for a successful accept or refuse.
         */
        private String successMsg;

        HandleOrderListener(String successMsg) {
            this.successMsg = successMsg;
        }

        @Override
        public void onResponse(AppStatus appStatus) {
            closeDialog();
            if (appStatus != null && !TextUtils.isEmpty(appStatus.getCode())) {
                String code = appStatus.getCode();
                if (code.equals(NetCodeConstants.SUCCESS)) {
                    toast(successMsg);
                    // pageIndex is reset so the reload replaces the list instead of appending to
                    // it.
                    pageIndex = 1;
                    getExpressOrderComing();
                } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                    showForceLogOutDialog();
                } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                    // 20001: no toast
                } else if (!TextUtils.isEmpty(appStatus.getMsg())) {
                    // Any other code shows the server message when there is one, and the generic
                    // error otherwise.
                    toast(appStatus.getMsg());
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            } else {
                toast(getResources().getString(R.string.server_error));
            }
        }
    }

    private class HandleOrderErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            closeDialog();
            // Only closes the dialog and shows the error; the list is left as it was.
            showErrorMsg(volleyError);
        }
    }

    /**
     * ExpressOrderComingAdapter plus a tap on each row that opens the accept/refuse dialog.
     */
    private class ComingOrderAdapter extends ExpressOrderComingAdapter {
        /**
         * The same list passed to the parent adapter, kept here to look up the order at a bound
         * position.
         */
        private List<YundaOrders> orders;

        ComingOrderAdapter(List<YundaOrders> orders) {
            super(ExpressOrderComingActivity.this, orders);
            this.orders = orders;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final YundaOrders order = orders.get(position);
            // The listener is set again on every bind, so a recycled row always opens the dialog
            // for the order it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHandleOrderDialog(order);
                }
            });
        }
    }
}

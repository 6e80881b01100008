package com.milara.incomemachine.ui.activity.second.yunda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.ExpressOrderListAdapter;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.BaseActivity;

import java.util.List;

/**
 * 搜索到的多个订单（"orders" extra）；点一条打开详情，列表页随 destroy.express.order.list 广播关闭。
 */
public class ExpressOrderListActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private LinearLayout layoutEmptyOrder;

    /**
     * This receiver lets another screen close the list by sending the destroy action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_DESTROY_EXPRESS_ORDER_LIST_ACTIVITY.equals(intent.getAction())) {
                finish();
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order_list);
        initStatusBar(R.color.orange);
        initTitle("订单列表");

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        layoutEmptyOrder = (LinearLayout) findViewById(R.id.layoutEmptyOrder);

        // Only senders holding the JPUSH_MESSAGE permission can deliver this broadcast. It is
        // registered in onCreate and removed in onDestroy.
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_DESTROY_EXPRESS_ORDER_LIST_ACTIVITY), Manifest.permission.JPUSH_MESSAGE, null);

        // The cast is unchecked, and the extra may be absent, giving null.
        List<YundaOrders> orders = (List<YundaOrders>) getIntent().getSerializableExtra("orders");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list is fixed by the extra, so pull-to-refresh and load-more are turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        ExpressOrderListAdapter adapter = new ExpressOrderListAdapter(this, orders);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A missing or empty list hides the recycler and shows the empty layout instead.
        if (orders == null || orders.size() == 0) {
            layoutEmptyOrder.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must stay paired with the registration in onCreate, or the receiver outlives the
        // activity.
        unregisterReceiver(receiver);
    }
}

/*
 * Shows refused express orders in a RecyclerView, one row per YundaOrders entry.
 * onCreateViewHolder inflates the refuse-item layout, and the ViewHolder caches its text views and
 * the three time rows. onBindViewHolder fills the price, sender and refund status, then chooses
 * which time rows to show. It makes that choice from whether the order has a pickup code, and it
 * hides the payment and refund labels for status "5". The constructor keeps the caller's list, or
 * an empty one for null, which getItemCount counts and addItems extends.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.model.Customer;
import com.milara.incomemachine.model.ExpressItem;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已拒件
 */

public class ExpressOrderRefuseAdapter extends RecyclerView.Adapter<ExpressOrderRefuseAdapter.ViewHolder> {
    private Context context;
    /**
     * This is held by reference, so it is the same list the caller passed in.
     */
    private List<YundaOrders> dataList;


    public ExpressOrderRefuseAdapter(Context context, List<YundaOrders> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<YundaOrders>();
        } else {
            this.dataList = dataList;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutTitleHead;
        private TextView textBarCode;//取件码
        private TextView textSenderName;
        private TextView textOrderPrice;
        private TextView textMoneyStatus;//退款状态
        private TextView textStoreRefuseTime;
        private TextView textArrivedTime;
        private TextView textPayType;
        private TextView textExporRefuseTime;
        /**
         * These wrap the time fields, and only their visibility changes per row. Toggling the
         * wrapper hides a time together with its surrounding layout.
         */
        private LinearLayout layoutStoreRefuseTime,layoutArrivedTime,layoutExporRefuseTime;
        public ViewHolder(View view) {
            super(view);
            layoutTitleHead = (LinearLayout) view.findViewById(R.id.layoutTitleHead);
            textBarCode = (TextView) view.findViewById(R.id.textBarCode);
            textSenderName = (TextView) view.findViewById(R.id.textSenderName);
            textOrderPrice = (TextView) view.findViewById(R.id.textOrderPrice);
            textMoneyStatus = (TextView) view.findViewById(R.id.textMoneyStatus);
            textStoreRefuseTime = (TextView) view.findViewById(R.id.textStoreRefuseTime);
            textArrivedTime = (TextView) view.findViewById(R.id.textArrivedTime);
            textPayType = (TextView) view.findViewById(R.id.textPayType);
            textExporRefuseTime = (TextView) view.findViewById(R.id.textExporRefuseTime);
            layoutStoreRefuseTime = (LinearLayout) view.findViewById(R.id.layoutStoreRefuseTime);
            layoutArrivedTime = (LinearLayout) view.findViewById(R.id.layoutArrivedTime);
            layoutExporRefuseTime = (LinearLayout) view.findViewById(R.id.layoutExporRefuseTime);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the first row shows the header. The else branch resets holders that are recycled
        // from position 0.
        if (position == 0) {
            holder.layoutTitleHead.setVisibility(View.VISIBLE);
        } else {
            holder.layoutTitleHead.setVisibility(View.GONE);
        }
        //order:订单  expressItem：快递
        YundaOrders yundaOrders = dataList.get(position);
        ExpressItem expressItem = yundaOrders.getExpressItem();
        Customer customer = yundaOrders.getCustomer();
        //订单价格
        String  orderPrice = expressItem.getPrice();
        holder.textOrderPrice.setText("¥ "+orderPrice);
        String  senderName = customer.getNickname();
        String  senderPhone = customer.getPhone();
        holder.textSenderName.setText(senderName+"  "+senderPhone);
        //退款状态
        String backMoneyState = yundaOrders.getBackMoneyState();
        String backMoneyStateCN = yundaOrders.getBackMoneyStateCN();
        // The text is always backMoneyStateCN. State "2" colors it money_backing_txt, while "1"
        // and any other value use money_back_txt. backMoneyState must be non-null for equals to
        // run.
        if (backMoneyState.equals("2")) {
            holder.textMoneyStatus.setText(backMoneyStateCN);
            holder.textMoneyStatus.setTextColor(context.getResources().getColor(R.color.money_backing_txt));
        } else if (backMoneyState.equals("1")) {
            holder.textMoneyStatus.setText(backMoneyStateCN);
            holder.textMoneyStatus.setTextColor(context.getResources().getColor(R.color.money_back_txt));
        } else {
            holder.textMoneyStatus.setText(backMoneyStateCN);
            holder.textMoneyStatus.setTextColor(context.getResources().getColor(R.color.money_back_txt));
        }
        // Status "5" hides both the payment label and the refund status. Any other status shows
        // both, with the store-paid text.
        if (yundaOrders.getStatus().equals("5")) {
            holder.textPayType.setVisibility(View.GONE);
            holder.textMoneyStatus.setVisibility(View.GONE);
        } else {
            holder.textPayType.setVisibility(View.VISIBLE);
            holder.textMoneyStatus.setVisibility(View.VISIBLE);
            holder.textPayType.setText("门店已支付");
        }
        //取件码为空则显示"---"，否则显示取件码
        String  expressCode = yundaOrders.getExpressCode();
        // An empty pickup code shows "---" and only the store refuse time row. A present code
        // shows the code with the arrived and refuse time rows instead. Every branch sets all
        // three rows, so recycled holders never keep stale visibility.
        if (TextUtils.isEmpty(expressCode)) {
            holder.textBarCode.setText("---");
            holder.layoutStoreRefuseTime.setVisibility(View.VISIBLE);
            holder.layoutArrivedTime.setVisibility(View.GONE);
            holder.layoutExporRefuseTime.setVisibility(View.GONE);
        } else {
            holder.textBarCode.setText(expressCode);
            holder.layoutStoreRefuseTime.setVisibility(View.GONE);
            holder.layoutArrivedTime.setVisibility(View.VISIBLE);
            holder.layoutExporRefuseTime.setVisibility(View.VISIBLE);
        }
        //订单到达时间 即店铺收到包裹时间
        String refuseTime = yundaOrders.getPickDate();
        // updateDate feeds both the arrived time and the store refuse time. It must be numeric
        // epoch seconds, so "1500000000" becomes 1500000000000 ms, or Long.valueOf throws.
        String arrivedTime = yundaOrders.getUpdateDate();
        // The time fields are set even though one or two rows are hidden. An order the store
        // refused was never picked up and has no pickDate, so the refuse time is set only when present.
        holder.textArrivedTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(arrivedTime) * 1000L)));
        //店铺退货时间
        if (!TextUtils.isEmpty(refuseTime)) {
            holder.textExporRefuseTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(refuseTime) * 1000L)));
        }
        // This uses the same updateDate value as the arrived time. It is visible only on rows
        // without a pickup code.
        holder.textStoreRefuseTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(arrivedTime) * 1000L)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself while it still gets the
        // parent's layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.express_order_record_refuse_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 添加数据列表到adapter
     */
    public void addItems(List<YundaOrders> items) {
        // Appends after the current entries and ignores a null list. Because no notify call is
        // made, the caller must notify the adapter for the new rows to be drawn.
        if(items != null) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }

}

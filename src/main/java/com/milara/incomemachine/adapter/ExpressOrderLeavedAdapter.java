/*
 * Shows orders that have already been sent out, in a RecyclerView. onCreateViewHolder inflates the
 * leaved-item layout, the ViewHolder at the bottom caches the row's views, and onBindViewHolder
 * fills them for each position. The constructor keeps the caller's list, or a new empty one for
 * null, and getItemCount and addItems both work on that one list. Each row shows two timestamps,
 * the pick date and the update date, both parsed from epoch-second text.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * 已发单
 */

public class ExpressOrderLeavedAdapter extends RecyclerView.Adapter<ExpressOrderLeavedAdapter.ViewHolder> {

    private Context context;

    /**
     * This is the caller's list by reference, not a copy, so later additions on either side change
     * what is displayed.
     */
    private List<YundaOrders> dataList;


    public ExpressOrderLeavedAdapter(Context context, List<YundaOrders> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<YundaOrders>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The header appears only above the first row. Resetting it to GONE is needed because
        // holders are recycled between positions.
        if (position == 0) {
            holder.layoutTitleHead.setVisibility(View.VISIBLE);
        } else {
            holder.layoutTitleHead.setVisibility(View.GONE);
        }
        //order:订单  expressItem：快递
        YundaOrders yundaOrders = dataList.get(position);
        ExpressItem expressItem = yundaOrders.getExpressItem();
        Customer customer = yundaOrders.getCustomer();
        //数据校验
        if (customer != null) {
            String senderName = customer.getNickname();
            String senderPhone = customer.getPhone();
            // Without a customer this view is left as it is, so a recycled holder may still show
            // the text it was last given.
            holder.textSenderName.setText(senderName + "  " + senderPhone);
        }

        String pickDate = yundaOrders.getPickDate();
        String arrivedDate = yundaOrders.getUpdateDate();
        // pickDate and updateDate are epoch seconds as text, so "1500000000" becomes 1500000000000
        // ms. Both must be numeric, or Long.valueOf throws NumberFormatException.
        holder.textLeavedTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(pickDate) * 1000L)));
        holder.textArrivedTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(arrivedDate) * 1000L)));

        // expressItem is used without a null check, so every order must carry one.
        String orderPrice = expressItem.getPrice();
        holder.textOrderPrice.setText("¥ " + orderPrice);

        String expressCode = yundaOrders.getExpressCode();
        holder.textBarCode.setText(expressCode);
        // Status "5" hides the payment label, and any other status shows the store-paid text.
        // getStatus must be non-null.
        if (yundaOrders.getStatus().equals("5")) {
            holder.textPayType.setVisibility(View.GONE);
        } else {
            holder.textPayType.setText("门店已支付");
            holder.textPayType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.express_order_record_leaved_item, parent, false);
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
        // Appends after the current entries and skips a null list. No notify call happens here, so
        // the caller must trigger one for the rows to appear.
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }


    /**
     * Declared after its use, which Java allows. It looks up every view once at creation so that
     * binding only sets text and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutTitleHead;
        private TextView textBarCode;//取件码
        private TextView textSenderName;
        private TextView textOrderPrice;
        private TextView textArrivedTime;
        private TextView textLeavedTime;
        private TextView textPayType;

        public ViewHolder(View view) {
            super(view);
            layoutTitleHead = (LinearLayout) view.findViewById(R.id.layoutTitleHead);
            textBarCode = (TextView) view.findViewById(R.id.textBarCode);
            textOrderPrice = (TextView) view.findViewById(R.id.textOrderPrice);
            textSenderName = (TextView) view.findViewById(R.id.textSenderName);
            textArrivedTime = (TextView) view.findViewById(R.id.textArrivedTime);
            textLeavedTime = (TextView) view.findViewById(R.id.textLeavedTime);
            textPayType = (TextView) view.findViewById(R.id.textPayType);
        }
    }


}

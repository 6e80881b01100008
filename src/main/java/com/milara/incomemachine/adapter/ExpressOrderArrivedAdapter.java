/*
 * Shows arrived express orders in a RecyclerView, one row per YundaOrders entry.
 * onCreateViewHolder inflates the arrived-item layout, and the ViewHolder caches that row's views.
 * onBindViewHolder then fills those views from the order at the given position. The constructor
 * keeps the caller's list, or a new empty one for null; that same list is what getItemCount counts
 * and what addItems appends to.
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
 * 已到件
 */

public class ExpressOrderArrivedAdapter extends RecyclerView.Adapter<ExpressOrderArrivedAdapter.ViewHolder> {
    private Context context;

    /**
     * This holds the caller's list by reference, so items added here or by the caller show up on
     * both sides.
     */
    private List<YundaOrders> dataList;


    public ExpressOrderArrivedAdapter(Context context, List<YundaOrders> dataList) {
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
        private TextView textArrivedTime;
        private TextView textPayType;
        public ViewHolder(View view) {
            super(view);
            layoutTitleHead = (LinearLayout) view.findViewById(R.id.layoutTitleHead);
            textBarCode = (TextView) view.findViewById(R.id.textBarCode);
            textOrderPrice = (TextView) view.findViewById(R.id.textOrderPrice);
            textSenderName = (TextView) view.findViewById(R.id.textSenderName);
            textArrivedTime = (TextView) view.findViewById(R.id.textArrivedTime);
            textPayType = (TextView) view.findViewById(R.id.textPayType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the first row shows the header. The else branch is needed because a recycled holder
        // that once sat at position 0 would otherwise keep its header visible.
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
            // Name and phone are joined with two spaces, so "nick" and "13800000000" become "nick
            // 13800000000". A null customer clears the text, so a recycled row never shows an
            // earlier sender.
            holder.textSenderName.setText(senderName+"  "+senderPhone);
        } else {
            holder.textSenderName.setText("");
        }
        String  price = expressItem.getPrice();
        holder.textOrderPrice.setText("¥ "+price);
        String arrivedDate = yundaOrders.getUpdateDate();
        // updateDate holds epoch seconds as decimal text. Multiplying by 1000L gives the
        // milliseconds that Date expects, so "1500000000" becomes 1500000000000. Null or
        // non-numeric text makes Long.valueOf throw NumberFormatException.
        holder.textArrivedTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(arrivedDate) * 1000L)));
        String expressCode = yundaOrders.getExpressCode();
        holder.textBarCode.setText(expressCode);
        // Status "5" hides the payment label, and any other status shows the store-paid text.
        // getStatus must not return null here.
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
                .inflate(R.layout.express_order_record_arrived_item, parent, false);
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
        // Appends in order after the existing entries and ignores a null list. It sends no change
        // notification, so the caller must notify the adapter before RecyclerView shows the new
        // rows.
        if(items != null) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }

}

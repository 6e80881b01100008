/*
 * Lists express orders in a RecyclerView and opens a details screen when a row is tapped. The
 * constructor keeps the caller's list, or a new empty one for null, and creates an AreaDBHelper
 * used to resolve receiver addresses. onBindViewHolder fills the sender, receiver, address, type,
 * weight and price from the order at a position. It also installs a click listener that passes the
 * order on and then sends a broadcast.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.database.AreaDBHelper;
import com.milara.incomemachine.model.Customer;
import com.milara.incomemachine.model.ExpressItem;
import com.milara.incomemachine.model.ExpressTarget;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpressOrderListAdapter extends RecyclerView.Adapter<ExpressOrderListAdapter.ViewHolder> {
    private Context context;
    /**
     * This shares the caller's list by reference, so additions by either side change getItemCount.
     */
    private List<YundaOrders> dataList;

    private AreaDBHelper areaDBHelper;

    public ExpressOrderListAdapter(Context context, List<YundaOrders> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<YundaOrders>();
        } else {
            this.dataList = dataList;
        }

        areaDBHelper = new AreaDBHelper(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textSenderName, textTargetName, textExpressMessage, textOrderPrice;
        public LinearLayout layoutOrderItem;

        public ViewHolder(View view) {
            super(view);
            textSenderName = (TextView) view.findViewById(R.id.textSenderName);
            textTargetName = (TextView) view.findViewById(R.id.textTargetName);
            textExpressMessage = (TextView) view.findViewById(R.id.textExpressMessage);
            textOrderPrice = (TextView) view.findViewById(R.id.textOrderPrice);
            layoutOrderItem = (LinearLayout) view.findViewById(R.id.layoutOrderItem);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //order:订单  expressItem：快递

        final YundaOrders order = dataList.get(position);

        //customer:发单用户
        Customer customer = order.getCustomer();
        //target:目标用户
        ExpressTarget expressTarget = order.getExpressTarget();
        // The customer, express target and express item are all dereferenced below without checks,
        // so each order must carry all three.
        ExpressItem expressItem = order.getExpressItem();
        //目标用户名称
        String targetName = expressTarget.getNickname();
        //快递类型
        String expressType = expressItem.getType();
        //快递件重量
        String expressWeight = expressItem.getKg();

        holder.textSenderName.setText(customer.getNickname());
        holder.textOrderPrice.setText("¥ " + expressItem.getPrice());

        String address = null;

        String code = expressTarget.getTargetAreaCode();

        // An empty area code falls back to the target's free-text address. Otherwise the helper
        // resolves the code to address text.
        if (TextUtils.isEmpty(code)) {
            address = expressTarget.getAddress();
        } else {
            address = areaDBHelper.getAddressByCode(code);
        }

        holder.textTargetName.setText(targetName + "    " + address);

        // The weight is grams as integer text divided by 1000, printed through
        // String.valueOf(double). So "2500" gives "2.5KG" and "1000" gives "1.0KG". Non-integer
        // text such as "2.5" makes Integer.valueOf throw.
        holder.textExpressMessage.setText(expressType + " " + String.valueOf(Integer.valueOf(expressWeight) / 1000d) + "KG");


        // A new listener is set on every bind, replacing any earlier one, so a recycled row always
        // opens the order now bound to it. order is final so the anonymous class can capture it.
        holder.layoutOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The order travels under the key "order" as a Serializable, so the details
                // activity receives a deserialized copy rather than this instance.
                bundle.putSerializable("order", order);

                Intent intent = new Intent(context, ExpressOrderDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // The broadcast is sent only after startActivity has been called, so the details
                // screen is already requested when receivers of this action react.
                context.sendBroadcast(new Intent(Constants.ACTION_DESTROY_EXPRESS_ORDER_LIST_ACTIVITY));
            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.express_order_list_item, parent, false);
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
        // Appends in order and ignores null. The caller must notify the adapter afterwards for
        // RecyclerView to show the additions.
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }

}

/*
 * Shows a RecyclerView list of orders, each row with sender nickname, recipient nickname, creation
 * time and recipient address. Tapping a row opens ExpressOrderDetailsActivity with the whole
 * order. The address comes from an AreaDBHelper lookup when the recipient has an area code, else
 * from the stored address text. Orders can be added at the front or the end of the list.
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
import com.milara.incomemachine.database.AreaDBHelper;
import com.milara.incomemachine.model.Customer;
import com.milara.incomemachine.model.ExpressTarget;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressOrderDetailsActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单菜列表
 *
 */
public class ExpressListAdapter extends RecyclerView.Adapter<ExpressListAdapter.ViewHolder> {

    private List<YundaOrders> dataList;
    private Context context;
    private AreaDBHelper areaDBHelper;

    /**
     * 构造函数
     */
    public ExpressListAdapter(Context context, List<YundaOrders> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        // One helper per adapter serves every address lookup in onBindViewHolder.
        areaDBHelper = new AreaDBHelper(context);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layoutOrderItem;
        public TextView textSendName;
        public TextView textTargetName;
        public TextView textTargetAddress;
        public TextView textCreateDate;

        public ViewHolder(View view) {
            super(view);
            textSendName = (TextView) view.findViewById(R.id.textSendName);
            textTargetName = (TextView) view.findViewById(R.id.textTargetName);
            textTargetAddress = (TextView) view.findViewById(R.id.textTargetAddress);
            textCreateDate = (TextView) view.findViewById(R.id.textCreateDate);
            layoutOrderItem = (LinearLayout) view.findViewById(R.id.layoutOrderItem);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final YundaOrders order = dataList.get(position);

        // Each order is expected to carry both a customer and a recipient, since both are read
        // without null checks below.
        Customer customer = order.getCustomer();
        ExpressTarget expressTarget = order.getExpressTarget();

        holder.textSendName.setText(customer.getNickname());
        holder.textTargetName.setText(expressTarget.getNickname());
        // createDate holds seconds as text, multiplied by 1000 into milliseconds for Date; for
        // example "90" becomes 90000 ms.
        holder.textCreateDate.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(order.getCreateDate()) * 1000)));

        holder.layoutOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole order travels as a Serializable extra under the key "order".
                bundle.putSerializable("order", order);
                Intent intent = new Intent(context, ExpressOrderDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        String code = expressTarget.getTargetAreaCode();
        // An empty area code falls back to the stored address; otherwise the code is resolved
        // through the database.
        if (TextUtils.isEmpty(code)) {
            holder.textTargetAddress.setText(expressTarget.getAddress());
        } else {
            String address = areaDBHelper.getAddressByCode(code);
            holder.textTargetAddress.setText(address);
        }
    }

    @Override
    public ExpressListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.express_list_item, parent, false);
        ExpressListAdapter.ViewHolder viewHolder = new ExpressListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Inserting at index 0 shifts every existing row down one position. Like addItem and addItems,
     * it does not notify the adapter, and null items are ignored.
     */
    public void addItemToFirst(YundaOrders item) {
        if (item != null) {
            dataList.add(0, item);
        }
    }

    public void addItem(YundaOrders item) {
        if (item != null) {
            dataList.add(item);
        }
    }

    //加入All items
    public void addItems(List<YundaOrders> orders) {
        if (null == orders) {
            return;
        }
        int size = orders.size();
        for (int i = 0; i < size; i++) {
            dataList.add(orders.get(i));
        }
    }

}

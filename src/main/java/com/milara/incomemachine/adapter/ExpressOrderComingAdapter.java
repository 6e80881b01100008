/*
 * Lists express orders that have not yet been picked up, in a RecyclerView. The constructor keeps
 * the caller's list, or a new empty one for null, and creates an AreaDBHelper. onBindViewHolder
 * uses that helper to turn the receiver's area code into address text. onCreateViewHolder inflates
 * the coming-item layout, and the ViewHolder caches the header and text views. onBindViewHolder
 * fills them for one position, checking the customer, express item and receiver separately for
 * null.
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
import com.milara.incomemachine.database.AreaDBHelper;
import com.milara.incomemachine.model.Customer;
import com.milara.incomemachine.model.ExpressItem;
import com.milara.incomemachine.model.ExpressTarget;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 未取单件
 */

public class ExpressOrderComingAdapter extends RecyclerView.Adapter<ExpressOrderComingAdapter.ViewHolder> {
    private Context context;

    /**
     * This is shared by reference with the caller, so getItemCount reflects both the caller's
     * changes and those made by addItems.
     */
    private List<YundaOrders> dataList;
    /**
     * This is created once per adapter and queried on every bind that has a receiver.
     */
    private AreaDBHelper areaDBHelper;

    public ExpressOrderComingAdapter(Context context, List<YundaOrders> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<YundaOrders>();
        } else {
            this.dataList = dataList;
        }

        areaDBHelper = new AreaDBHelper(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutTitleHead;
        private TextView textSenderName,//发单用户名称
                textSenderPhone,//发单人联系电话
                textOrderPrice,//订单价格
                textReceiverName,//收件者名称
                textReceiverAddress,//收件者地址
                textExpressType,//快递类型
                textExpressKg,//快递件重量信息
                textOrderCreatedTime;//订单生成时间
        public ViewHolder(View view) {
            super(view);
            layoutTitleHead = (LinearLayout) view.findViewById(R.id.layoutTitleHead);
            textSenderName = (TextView) view.findViewById(R.id.textSenderName);
            textSenderPhone = (TextView) view.findViewById(R.id.textSenderPhone);
            textOrderPrice = (TextView) view.findViewById(R.id.textOrderPrice);
            textReceiverName = (TextView) view.findViewById(R.id.textReceiverName);
            textReceiverAddress = (TextView) view.findViewById(R.id.textReceiverAddress);
            textExpressType = (TextView) view.findViewById(R.id.textExpressType);
            textExpressKg = (TextView) view.findViewById(R.id.textExpressKg);
            textOrderCreatedTime = (TextView) view.findViewById(R.id.textOrderCreatedTime);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only position 0 shows the header. The explicit GONE stops a recycled holder from
        // carrying over a visible header.
        if (position == 0) {
            holder.layoutTitleHead.setVisibility(View.VISIBLE);
        } else {
            holder.layoutTitleHead.setVisibility(View.GONE);
        }

        //order:订单  expressItem：快递

        YundaOrders yundaOrders = dataList.get(position);

        ExpressItem expressItem = yundaOrders.getExpressItem();
        Customer customer = yundaOrders.getCustomer();
        ExpressTarget expressTarget = yundaOrders.getExpressTarget();
        //数据校验

        if (customer != null) {
            String senderName = customer.getNickname();
            String senderPhone = customer.getPhone();

            // Only an 11-character phone is masked. Characters 0 to 2 and 8 to 10 are kept and the
            // five characters between them become six asterisks, so "13812345678" becomes
            // "138******678". Phones of any other length are shown unchanged.
            if (!TextUtils.isEmpty(senderPhone) && senderPhone.length() == 11) {
                senderPhone = senderPhone.substring(0, 3) + "******" + senderPhone.substring(8, senderPhone.length());
            }

            holder.textSenderName.setText(senderName);
            holder.textSenderPhone.setText(senderPhone);
        }

        // Price, type and weight are filled only when the order carries an express item. The
        // weight view is set only when kg is non-empty.
        if (expressItem != null) {
            String  price = expressItem.getPrice();
            String type = expressItem.getType();
            String kg = expressItem.getKg();

            // kg is an integer string in grams, so "2500" becomes 2.5. Integer.valueOf throws
            // on non-numeric text such as "2.5".
            if (!TextUtils.isEmpty(kg)) {
                double kgDouble = Integer.valueOf(kg) / 1000d;
                holder.textExpressKg.setText(Utils.getFormatPrice(kgDouble)+"KG");
            }


            holder.textOrderPrice.setText("¥ "+price);
           holder.textExpressType.setText(type);
        }

        if (expressTarget != null) {
            holder.textReceiverName.setText(expressTarget.getNickname());
            //地址码
            String targetAreaCode = expressTarget.getTargetAreaCode();
            // The address shown is whatever the helper returns for targetAreaCode. This adapter
            // never falls back to a free-text address.
            holder.textReceiverAddress.setText(areaDBHelper.getAddressByCode(targetAreaCode));
        }


        String createDate = yundaOrders.getCreateDate();
        // createDate is epoch seconds as text, so "1500000000" becomes 1500000000000 ms. Unlike
        // the fields above it is read outside any null check, so every order must carry a numeric
        // value.
        holder.textOrderCreatedTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(createDate) * 1000L)));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so the row takes the parent's layout params while RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.express_order_coming_item, parent, false);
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
        // Appends after the existing entries and ignores null. The caller must still notify the
        // adapter for the new rows to appear.
        if(items != null) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }

}

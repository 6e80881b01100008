/*
 * Lists the user's businesses with their pending-order counts, latest-order time and picture. Data
 * is appended with addDataList and dropped with clearData, and both notify the view. getView
 * reuses rows through a ViewHolder kept in the row's tag and rebinds every field each time. Each
 * MyBusiness supplies its name, bid and picture URL, while its nested MyBusinessData supplies the
 * total and the update time.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.BusinessConstants;
import com.milara.incomemachine.model.MyBusiness;
import com.milara.incomemachine.model.MyBusinessData;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyBusinessAdapter extends BaseAdapter {

    private Context context;

    /**
     * Static, so holders keep no reference to the adapter; it caches the row's four text views and
     * its image view.
     */
    private static class ViewHolder {
        private TextView textBusinessName;
        private TextView textOrderMount;
        private TextView textOrderMountStatus;
        private TextView textNewOrderTime;
        private SimpleDraweeView businessPic;
    }

    private List<MyBusiness> dataList = new ArrayList<>();

    public MyBusinessAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and tagged; a reused row returns its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_business_item, null);
            viewHolder.textBusinessName = (TextView) convertView.findViewById(R.id.textBusinessName);
            viewHolder.textOrderMount = (TextView) convertView.findViewById(R.id.textOrderMount);
            viewHolder.textOrderMountStatus = (TextView) convertView.findViewById(R.id.textOrderMountStatus);
            viewHolder.textNewOrderTime = (TextView) convertView.findViewById(R.id.textNewOrderTime);
            viewHolder.businessPic = (SimpleDraweeView) convertView.findViewById(R.id.businessPic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyBusiness myBusiness = dataList.get(position);
        MyBusinessData data = myBusiness.getData();
        String bid = myBusiness.getBid();

        // YUNDA_ID and the default case share the same suffix; only LITTLE_BIRD_ID differs.
        // Setting text in every branch keeps recycled rows correct.
        if (bid.equals(BusinessConstants.YUNDA_ID)) {
            viewHolder.textOrderMountStatus.setText(" 条待到店订单");
        } else if (bid.equals(BusinessConstants.LITTLE_BIRD_ID)) {
            viewHolder.textOrderMountStatus.setText(" 条待到站订单");
        } else {
            viewHolder.textOrderMountStatus.setText(" 条待到店订单");
        }
        viewHolder.textBusinessName.setText(myBusiness.getName());
        viewHolder.textOrderMount.setText(data.getTotal());
        // The total is a string, shown as is and compared with "0"; a total of "0" hides the time
        // with INVISIBLE, which keeps its space in the layout, and any other total makes it
        // visible again, which a recycled hidden row needs.
        if (data.getTotal().equals("0")) {
            viewHolder.textNewOrderTime.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.textNewOrderTime.setVisibility(View.VISIBLE);
            // The update date is read as seconds and multiplied by 1000 for the millisecond Date
            // constructor, so "60" becomes 60000 ms; a non-numeric string throws
            // NumberFormatException.
            viewHolder.textNewOrderTime.setText("最新订单 " + Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(data.getUpdateDate()) * 1000)));
        }
        viewHolder.businessPic.setImageURI(Uri.parse(myBusiness.getPic_url()));
        return convertView;
    }

    public void addDataList(List<MyBusiness> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }
}

/*
 * Shows one income row per business in a list or grid. Callers fill the adapter's own list through
 * addDataList and empty it with clearData, and each of these asks the attached view to redraw.
 * getView then binds the row at a position, reusing rows through a ViewHolder stored in the row's
 * tag, so every text and color is set on each call rather than left from the recycled row. The
 * income amount arrives as a numeric string in hundredths and is scaled before formatting, and the
 * row's color follows the business id.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.common.BusinessConstants;
import com.milara.incomemachine.model.IncomeBusinessItem;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IncomeRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: addDataList copies the caller's elements in, so later changes to the
     * caller's list are not seen here.
     */
    private List<IncomeBusinessItem> dataList = new ArrayList<>();

    /**
     * Caches the three text views of one inflated row so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        private TextView textIncomeAmount;
        private TextView textBusinessName;
        private TextView textOrderAmount;
    }

    public IncomeRecordAdapter(Context context) {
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
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // holder is attached as the tag that the else branch reads back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.income_record_gridview_item, null);

            viewHolder.textIncomeAmount = (TextView) convertView.findViewById(R.id.textIncomeAmount);
            viewHolder.textBusinessName = (TextView) convertView.findViewById(R.id.textBusinessName);
            viewHolder.textOrderAmount = (TextView) convertView.findViewById(R.id.textOrderAmount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IncomeBusinessItem businessItem = dataList.get(position);
        String moneyStr = businessItem.getMoney();

        // An empty or null amount is shown as a formatted zero instead of being parsed.
        if (!TextUtils.isEmpty(moneyStr)) {
            // Integer.valueOf throws NumberFormatException for a non-integer string; for "1234"
            // the value 1234 / 100.00 gives 12.34 to format.
            int moneyValue = Integer.valueOf(moneyStr);
            viewHolder.textIncomeAmount.setText("¥ " + Utils.getFormatPrice(moneyValue / 100.00));
        } else {
            viewHolder.textIncomeAmount.setText("¥ " + Utils.getFormatPrice(0));
        }
        viewHolder.textBusinessName.setText(businessItem.getBname());
        viewHolder.textOrderAmount.setText(businessItem.getTotal() + "单");

        String bid = businessItem.getBid();

        // bid must be non-null since equals is called on it; every branch sets all three colors so
        // a recycled row never keeps another business's color.
        if (bid.equals(BusinessConstants.YUNDA_ID)) {
            viewHolder.textIncomeAmount.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.textBusinessName.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.textOrderAmount.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (bid.equals(BusinessConstants.LITTLE_BIRD_ID)) {
            viewHolder.textIncomeAmount.setTextColor(context.getResources().getColor(R.color.little_bird_primary));
            viewHolder.textBusinessName.setTextColor(context.getResources().getColor(R.color.little_bird_primary));
            viewHolder.textOrderAmount.setTextColor(context.getResources().getColor(R.color.little_bird_primary));
        } else {
            viewHolder.textIncomeAmount.setTextColor(context.getResources().getColor(R.color.primary));
            viewHolder.textBusinessName.setTextColor(context.getResources().getColor(R.color.primary));
            viewHolder.textOrderAmount.setTextColor(context.getResources().getColor(R.color.primary));
        }
        return convertView;
    }

    public void addDataList(List<IncomeBusinessItem> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.dataList.clear();
        notifyDataSetChanged();
    }
}

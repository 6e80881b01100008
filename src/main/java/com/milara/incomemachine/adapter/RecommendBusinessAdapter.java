/*
 * Supplies recommended-business rows to a list or grid view. addDataList appends rows and
 * clearData empties them, and each then calls notifyDataSetChanged so the view redraws. getView
 * inflates a row or reuses a recycled one, keeps its name and picture views in a ViewHolder tag,
 * and fills them from the item at that position.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.model.RecommendBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐业务的适配器，数据由addDataList添加，clearData清空
 */
public class RecommendBusinessAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the two child views of a row so a reused row skips findViewById.
     */
    private static class ViewHolder {
        private TextView textBusinessName;
        private SimpleDraweeView businessPic;
    }

    private List<RecommendBusiness> dataList = new ArrayList<>();

    public RecommendBusinessAdapter(Context context) {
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
        // The position doubles as the id, so an id names a different item after clearData or
        // addDataList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params on the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_business, null);
            viewHolder.textBusinessName = (TextView) convertView.findViewById(R.id.textBusinessName);
            viewHolder.businessPic = (SimpleDraweeView) convertView.findViewById(R.id.businessPic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecommendBusiness recommendBusiness = dataList.get(position);
        viewHolder.textBusinessName.setText(recommendBusiness.getName());
        // A null or empty URL leaves the view's current image as it is.
        if (!TextUtils.isEmpty(recommendBusiness.getPicUrl())) {
            viewHolder.businessPic.setImageURI(Uri.parse(recommendBusiness.getPicUrl()));
        }
        return convertView;
    }

    public void addDataList(List<RecommendBusiness> dataList) {
        // Appends after the current rows; earlier rows stay until clearData runs.
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }
}

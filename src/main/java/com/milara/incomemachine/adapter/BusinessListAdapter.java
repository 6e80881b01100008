/*
 * Feeds a RecyclerView list that mixes two kinds of section header with business rows, all from
 * one shared item layout whose parts are shown or hidden per row. Each Business's type picks the
 * part: 1 and 2 show a hot or all heading. Any other type shows name, summary, average income,
 * apply count, picture and up to five round staff thumbnails. The screen density read in the
 * constructor sizes those thumbnails, and tapping a business row opens BusinessDetailActivity with
 * its id and name.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.model.Business;
import com.milara.incomemachine.model.Store;
import com.milara.incomemachine.ui.activity.first.BusinessDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 *
 */
public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.ViewHolder> {

    /**
     * Keeps the caller's list itself when one is given, so later changes to that list show up in
     * the adapter.
     */
    private List<Business> dataList;
    private Context context;
    private float density;

    /**
     * 构造函数
     */
    public BusinessListAdapter(Context context, List<Business> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }

        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        } else {
            // Fallback density when no context is given, so dp sizes still turn into pixel values.
            density = 3.0f;
        }
    }


    /**
     * Caches every part of the shared layout, since one recycled holder can show a header on one
     * bind and a business row on the next.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //title View
        private LinearLayout layoutTitleHead;
        //业务类型View
        private LinearLayout layoutBusinessType;
        private TextView textTypeName;
        private ImageView imgBusinessIcon;
        //业务子项View
        private LinearLayout layoutBusinessItem;
        private TextView textName;
        private TextView textSummary;
        private TextView textAvgMoney;
        private TextView textCountApply;
        private SimpleDraweeView businessDraweeView;
        private LinearLayout layoutThumbGroup;

        public ViewHolder(View view) {
            super(view);
            //title View
            layoutTitleHead = (LinearLayout) view.findViewById(R.id.layoutTitleHead);

            //业务类型View
            layoutBusinessType = (LinearLayout) view.findViewById(R.id.layoutBusinessType);
            textTypeName = (TextView) view.findViewById(R.id.textTypeName);
            imgBusinessIcon = (ImageView) view.findViewById(R.id.imgBusinessIcon);

            //业务子项View
            layoutBusinessItem = (LinearLayout) view.findViewById(R.id.layoutBusinessItem);
            textName = (TextView) view.findViewById(R.id.textName);
            textSummary = (TextView) view.findViewById(R.id.textSummary);
            textAvgMoney = (TextView) view.findViewById(R.id.textAvgMoney);
            textCountApply = (TextView) view.findViewById(R.id.textCountApply);
            businessDraweeView = (SimpleDraweeView) view.findViewById(R.id.businessDraweeView);
            layoutThumbGroup = (LinearLayout) view.findViewById(R.id.layoutThumbGroup);
        }
    }

    @Override
    public void onBindViewHolder(final BusinessListAdapter.ViewHolder holder, int position) {
        final Business business = dataList.get(position);

        final int type = business.getType();
        // Every branch sets both parts' visibility, so a recycled holder never keeps the previous
        // row's mode.
        if (type == 1) {
            //热门业务标题
            holder.layoutBusinessType.setVisibility(View.VISIBLE);
            holder.layoutBusinessItem.setVisibility(View.GONE);
            holder.textTypeName.setText("热门业务");
            holder.imgBusinessIcon.setImageResource(R.drawable.icon_business_hot);
        } else if (type == 2) {
            //全部业务标题
            holder.layoutBusinessType.setVisibility(View.VISIBLE);
            holder.layoutBusinessItem.setVisibility(View.GONE);
            holder.textTypeName.setText("全部业务");
            holder.imgBusinessIcon.setImageResource(R.drawable.icon_business_all);
        } else {
            //兼职商家项
            holder.layoutBusinessType.setVisibility(View.GONE);
            holder.layoutBusinessItem.setVisibility(View.VISIBLE);

            holder.textName.setText(business.getName());
            // comInfo is rendered as HTML markup, not shown as raw text.
            holder.textSummary.setText(Html.fromHtml(business.getComInfo()));
            holder.textAvgMoney.setText("平均月收入:" + business.getAvgMoney() + " RMB");
            holder.textCountApply.setText(business.getCountApply());

            String businessPicUrl = business.getPicUrl();
            // An empty picture URL clears whatever a recycled row last showed.
            if (!TextUtils.isEmpty(businessPicUrl)) {
                holder.businessDraweeView.setImageURI(Uri.parse(businessPicUrl));
            } else {
                holder.businessDraweeView.setImageURI(null);
            }

            //绑定商家的职员头像
            List<Store> stores = business.getStores();
            // Cleared on every business bind because a recycled row still holds the thumbnails of
            // the business it last showed.
            holder.layoutThumbGroup.removeAllViews();
            if (stores != null && stores.size() > 0) {
                int length = stores.size();
                //头像只显示5个
                if (length > 5) {
                    length = 5;
                }
                // Only the first five stores are considered, and any without a picture URL is
                // skipped, so fewer than five may appear.
                for (int i = 0; i < length; i++) {
                    Store store = stores.get(i);
                    SimpleDraweeView storeDraweeView = new SimpleDraweeView(context);
                    // Sizes are dp scaled by density: at density 2.0 each thumbnail is 50 px
                    // square, the first gets a 20 px left margin and the rest 6 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (25 * density), (int) (25 * density));
                    //第一个左边距10
                    if (i == 0) {
                        params.setMargins((int) (10 * density), 0, 0, 0);
                    } else {
                        params.setMargins((int) (3 * density), 0, 0, 0);
                    }
                    storeDraweeView.setLayoutParams(params);

                    //设置圆角
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(10.0f);
                    // Round-as-circle makes the thumbnail a circle in place of the corner radius.
                    roundingParams.setRoundAsCircle(true);
                    storeDraweeView.getHierarchy().setRoundingParams(roundingParams);

                    //设置图片
                    String thumbUrl = store.getPicUrl();
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        storeDraweeView.setImageURI(Uri.parse(thumbUrl));
                        holder.layoutThumbGroup.addView(storeDraweeView);
                    }
                }
            }
        }

        //事件
        holder.layoutBusinessItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("bid", business.getBid());
                intent.putExtra("businessName", business.getName());
                intent.putExtra("from", "business");
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The list-top title shows only above the first row.
        if (position == 0) {
            holder.layoutTitleHead.setVisibility(View.VISIBLE);
        } else {
            holder.layoutTitleHead.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public BusinessListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_list_item, parent, false);
        BusinessListAdapter.ViewHolder viewHolder = new BusinessListAdapter.ViewHolder(view);
        return viewHolder;
    }

    //加入All items
    public void addItems(List<Business> listItems) {
        if (null == listItems) {
            return;
        }
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            dataList.add(listItems.get(i));
        }
    }
}

/*
 * Feeds a RecyclerView with business cards. onCreateViewHolder inflates a card and its ViewHolder
 * looks up the child views once. onBindViewHolder then fills the name, HTML summary, average
 * income, apply count, picture and a row of store thumbnails, and wires a tap that opens the
 * business detail screen. The list passed to the constructor is kept by reference, so the adapter
 * and its caller share one list. The add methods only change that list, so the caller has to
 * notify the adapter afterwards for the RecyclerView to show the change.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MyBusinessListAdapter extends RecyclerView.Adapter<MyBusinessListAdapter.ViewHolder> {

    private List<Business> dataList;
    private Context context;
    /**
     * Display density, used to turn the dp sizes of the thumbnails into pixels.
     */
    private float density;

    public MyBusinessListAdapter(Context context, List<Business> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        // With no context there are no display metrics, so a density of 3 is assumed.
        if (context != null) {
            this.density = context.getResources().getDisplayMetrics().density;
        } else {
            this.density = 3;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Business business = dataList.get(position);
        holder.layoutBusinessItem.setVisibility(View.VISIBLE);
        holder.textName.setText(business.getName());
        // The summary is rendered from HTML, with a RemoteImageGetter handling its image tags.
        holder.textSummary.setHtmlFromString(business.getComInfo(), new HtmlTextView.RemoteImageGetter());
        holder.textAvgMoney.setText("平均月收入:" + business.getAvgMoney() + " RMB");
        holder.textCountApply.setText(business.getCountApply());
        String businessPicUrl = business.getPicUrl();
        if (!TextUtils.isEmpty(businessPicUrl)) {
            holder.businessDraweeView.setImageURI(Uri.parse(businessPicUrl));
        } else {
            // With an empty URL the image is cleared, so a recycled row doesn't keep the previous
            // business's picture.
            holder.businessDraweeView.setImageURI(null);
        }

        List<Store> stores = business.getStores();
        // Clearing first keeps a recycled card from stacking thumbnails of earlier businesses on
        // top of the new ones.
        holder.layoutThumbGroup.removeAllViews();
        if (stores != null && stores.size() > 0) {
            int count = stores.size();
            // At most five thumbnails are shown, taken from the head of the store list.
            if (count > 5) {
                count = 5;
            }

            for (int i = 0; i < count; i++) {
                Store store = stores.get(i);
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                // Each thumbnail is 25 dp square; the first gets a 10 dp left margin and the rest
                // 3 dp, so with density 2 that is 50 px boxes and 20 px or 6 px margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (25 * density), (int) (25 * density));

                if (i == 0) {
                    layoutParams.setMargins((int) (10 * density), 0, 0, 0);
                } else {
                    layoutParams.setMargins((int) (3 * density), 0, 0, 0);
                }
                simpleDraweeView.setLayoutParams(layoutParams);
                RoundingParams corners = RoundingParams.fromCornersRadius(10f);
                // Round-as-circle is set after the corner radius, so the thumbnails are drawn as
                // circles.
                corners.setRoundAsCircle(true);
                simpleDraweeView.getHierarchy().setRoundingParams(corners);

                String thumbUrl = store.getPicUrl();
                // A store with an empty picture URL is skipped, so fewer than five thumbnails can
                // appear even when five stores exist.
                if (!TextUtils.isEmpty(thumbUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(thumbUrl));
                    holder.layoutThumbGroup.addView(simpleDraweeView);
                }
            }
        }

        holder.layoutBusinessItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("bid", business.getBid());
                intent.putExtra("businessName", business.getName());
                intent.putExtra("from", "myBusiness");
                // NEW_TASK lets startActivity succeed when the held context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_business_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Inserts at index 0 of the shared list without notifying the adapter.
     */
    public void addItemToFirst(Business item) {
        dataList.add(0, item);
    }

    public void addItem(Business item) {
        dataList.add(item);
    }

    /**
     * A null list adds nothing; items are appended in order, with no notification.
     */
    public void addItems(List<Business> items) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutBusinessItem;
        private TextView textName;
        private HtmlTextView textSummary;
        private TextView textAvgMoney;
        private TextView textCountApply;
        private SimpleDraweeView businessDraweeView;
        private LinearLayout layoutThumbGroup;

        public ViewHolder(View view) {
            super(view);
            layoutBusinessItem = (LinearLayout) view.findViewById(R.id.layoutBusinessItem);
            textName = (TextView) view.findViewById(R.id.textName);
            textSummary = (HtmlTextView) view.findViewById(R.id.textSummary);
            textAvgMoney = (TextView) view.findViewById(R.id.textAvgMoney);
            textCountApply = (TextView) view.findViewById(R.id.textCountApply);
            businessDraweeView = (SimpleDraweeView) view.findViewById(R.id.businessDraweeView);
            layoutThumbGroup = (LinearLayout) view.findViewById(R.id.layoutThumbGroup);
        }
    }
}

/*
 * Shows a ranking list in a RecyclerView, where each row holds a rank number, boss and store
 * names, an income amount, a head picture loaded from a URL and a progress bar. onCreateViewHolder
 * inflates ranking_list_item, and the ViewHolder looks up its six views once. onBindViewHolder
 * then fills them from the RankingItem at the row's position. Every row comes from dataList, which
 * addItems extends in place.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.model.RankingItem;
import com.milara.incomemachine.model.RankingUser;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *  排行的适配器
 */
public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.ViewHolder>{

    /**
     * Never null, because the constructor puts in an empty list when given null. A list that is
     * passed in is kept by reference, so addItems also grows the caller's list.
     */
    private  List<RankingItem> dataList;
    private Context context;
    public RankingListAdapter(Context context,List<RankingItem> dataList){
        this.context=context;
        if(dataList==null){
            this.dataList=new ArrayList<>();
        }else{
            this.dataList=dataList;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankingItem rankingItem = dataList.get(position);
        RankingUser user = rankingItem.getUser();
        holder.textRanking.setText(String.valueOf(rankingItem.getRankNo()));
        holder.textBossName.setText(user.getBossName());
        holder.textStoreName.setText(user.getStoreName());
        String money = rankingItem.getMoney();
        if(!TextUtils.isEmpty(money)){
            // 金额以分为单位
            int moneyValue = Integer.valueOf(money);
            // money must parse as an integer count of cents, and dividing by 100.0 gives yuan as a
            // double. For example, "12345" becomes 123.45, which Utils.getFormatPrice formats
            // after the "¥ " prefix. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            holder.textStoreIncome.setText("¥ " + Utils.getFormatPrice(moneyValue/100.0));
        }else{
            // A null or empty amount is not parsed, and a fixed zero is shown instead.
            holder.textStoreIncome.setText("¥ 0.0");
        }
        holder.simpleDraweeViewHeadPic.setImageURI(Uri.parse(user.getPicUrl()));
        // The cast drops any fraction before the value reaches the bar, so 45.9 becomes 45.
        int per = (int)rankingItem.getPer();
        holder.progressBar.setProgress(per);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ranking_list_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textRanking;
        private SimpleDraweeView simpleDraweeViewHeadPic;
        private TextView textStoreIncome;
        private TextView textBossName;
        private TextView textStoreName;
        private ProgressBar progressBar;
        public ViewHolder(View itemView) {
            super(itemView);
            textRanking = (TextView) itemView.findViewById(R.id.textRanking);
            simpleDraweeViewHeadPic = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeViewHeadPic);
            textStoreIncome = (TextView) itemView.findViewById(R.id.textStoreIncome);
            textBossName = (TextView) itemView.findViewById(R.id.textBossName);
            textStoreName = (TextView) itemView.findViewById(R.id.textStoreName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        }
    }
    /**
     * Appends the items in order after the existing rows, and a null list adds nothing. No change
     * notification is sent to the RecyclerView here.
     */
    public void addItems(List<RankingItem> listData){
        if(listData!=null) {
            for (int i = 0; i < listData.size(); i++) {
                dataList.add(listData.get(i));
            }
        }
    }
}

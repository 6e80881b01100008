/*
 * Lists withdrawal records in a RecyclerView, each row showing when the withdrawal began, its
 * amount, a state text and a completion time. The ViewHolder finds the four TextViews once.
 * onBindViewHolder fills them from the WidthDrawRecord at the row's position, turning second-based
 * timestamp strings into Dates and cent amounts into yuan. addItems appends more records to the
 * same list.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.model.WidthDrawRecord;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  提现的列表的适配器
 */
public class WidthDrawListAdapter extends RecyclerView.Adapter<WidthDrawListAdapter.ViewHolder>{

    /**
     * Never null, because a null constructor argument is replaced by an empty list. A list that is
     * passed in is kept by reference, so addItems grows it too.
     */
    private List<WidthDrawRecord> dataList;
    private Context context;
    public WidthDrawListAdapter(Context context,List<WidthDrawRecord> dataList){
        this.context=context;
        if(dataList==null){
            this.dataList=new ArrayList<>();
        }else{
            this.dataList=dataList;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WidthDrawRecord widthDrawRecord = dataList.get(position);
        // createDate is a string of seconds, and multiplying by 1000 gives the milliseconds Date
        // expects, so "60" gives 60000. A non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        holder.textBeginWidthDrawTime.setText(Utils.getFormatDateWithSeconds(new Date(Long.valueOf(widthDrawRecord.getCreateDate()) * 1000)));
        int cash = Integer.valueOf(widthDrawRecord.getCash());
        // cash must parse as whole cents, so "5000" passes 50.0 to Utils.getFormatPrice.
        holder.textWidthDrawAmount.setText("¥ " + Utils.getFormatPrice(cash/100.0));
        holder.textState.setText(widthDrawRecord.getStateCN());
        // 更新时间为 "0" 时显示创建时间
        if(widthDrawRecord.getUpdateDate().equals("0")){
            // In this case the row shows the creation time in both time fields.
            holder.textWidthDrawSuccessTime.setText(Utils.getFormatDateWithSeconds(new Date(Long.valueOf(widthDrawRecord.getCreateDate()) * 1000)));
        }else{
            holder.textWidthDrawSuccessTime.setText(Utils.getFormatDateWithSeconds(new Date(Long.valueOf(widthDrawRecord.getUpdateDate()) * 1000)));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.withdraw_record_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textBeginWidthDrawTime;
        private TextView textWidthDrawAmount;
        private TextView textWidthDrawSuccessTime;
        private TextView textState;
        public ViewHolder(View itemView) {
            super(itemView);
            textBeginWidthDrawTime = (TextView) itemView.findViewById(R.id.textBeginWidthDrawTime);
            textWidthDrawAmount = (TextView) itemView.findViewById(R.id.textWidthDrawAmount);
            textWidthDrawSuccessTime = (TextView) itemView.findViewById(R.id.textWidthDrawSuccessTime);
            textState = (TextView) itemView.findViewById(R.id.textState);
        }
    }
    /**
     * Appends the records in order after the existing ones. A null list adds nothing, and no
     * change notification is sent.
     */
    public void addItems(List<WidthDrawRecord> listData){
        if(listData!=null) {
            for (int i = 0; i < listData.size(); i++) {
                dataList.add(listData.get(i));
            }
        }
    }
}

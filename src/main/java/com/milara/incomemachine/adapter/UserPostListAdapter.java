/*
 * Shows a user's posts as RecyclerView rows with author and store names, optional text, like and
 * comment counts, a relative creation time, a head picture and a grid of attached images.
 * onBindViewHolder fills each recycled row from the Post at its position and sets click handlers.
 * The row and the comment area open PostDetailActivity, the like area sends a broadcast, and
 * tapping an image opens PostImagePreviewActivity. Only the row at position 0 shows the title
 * header. dataList is shared with the caller when one is passed in and grows through addItems.
 */
package com.milara.incomemachine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.model.Post;
import com.milara.incomemachine.model.PostPic;
import com.milara.incomemachine.model.PostUser;
import com.milara.incomemachine.ui.activity.first.PostDetailActivity;
import com.milara.incomemachine.ui.activity.first.PostImagePreviewActivity;
import com.milara.incomemachine.ui.widget.MultiImageView;
import com.milara.incomemachine.utils.Utils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class UserPostListAdapter extends RecyclerView.Adapter<UserPostListAdapter.ViewHolder>{

    /**
     * Never null. When a list is passed in, the adapter keeps that same reference, so posts
     * appended by addItems also appear in the caller's list.
     */
    private List<Post> dataList;
    private Context context;
    public UserPostListAdapter(Context context,List<Post> dataList){
        this.context=context;
        if(dataList==null){
            this.dataList=new ArrayList<>();
        }else{
            this.dataList=dataList;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Post post = dataList.get(position);
        final PostUser postUser = post.getUser();
        // Post.getContext returns the post's text as a String, not an Android Context.
        final String postContent = post.getContext();
        holder.textUserName.setText(postUser.getNickname());
        holder.textStoreName.setText(postUser.getStorename());
        // The item views are recycled, so both branches must set visibility on textContent and
        // layoutEightDp. Otherwise a reused row keeps the state of an earlier post.
        if(TextUtils.isEmpty(postContent)){
            holder.textContent.setVisibility(View.GONE);
            holder.layoutEightDp.setVisibility(View.VISIBLE);
        }else{
            holder.textContent.setText(post.getContext());
            holder.textContent.setVisibility(View.VISIBLE);
            holder.layoutEightDp.setVisibility(View.GONE);
        }
        holder.textCommentAmount.setText(post.getCountComment());
        holder.textLikeAmount.setText(post.getCountLike());
        // 服务端时间为秒
        long createTime = Long.valueOf(post.getCreateDate())*1000;
        // For example, a createDate of "60" becomes 60000 ms before Utils.getFormatTimeDuration
        // turns it into display text. A non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        holder.textCreateTime.setText(Utils.getFormatTimeDuration(context,createTime));
        boolean liked = post.isLiked();
        // Both branches set an image, so a recycled row never keeps the heart of an earlier post.
        if(liked){
            holder.imgLike.setImageResource(R.drawable.icon_heart_selected);
        }else{
            holder.imgLike.setImageResource(R.drawable.icon_heart_default);
        }
        holder.simpleDraweeViewHead.setImageURI(Uri.parse(postUser.getPicUrl()));
        // Listeners are replaced on every bind. The anonymous classes capture this bind's post and
        // position, so a click sends the values from the last time this holder was bound.
        holder.layoutPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PostDetailActivity.class);
               // The detail screen receives the post id, where the tap came from ("userItem" here,
               // "userComment" from the comment area) and the adapter position.
               intent.putExtra("inid",post.getInid());
                intent.putExtra("from","userItem");
                intent.putExtra("position",position);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
      holder.layoutLike.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              String inid = post.getInid();
              // Tapping like does not change this row itself; it only broadcasts
              // Constants.ACTION_LIKE_USER_POST with the post id and position. The heart changes
              // only when the row is bound again with a post whose isLiked value differs.
              Intent intent=new Intent(Constants.ACTION_LIKE_USER_POST);
              intent.putExtra("inid", inid);
              intent.putExtra("position",position);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.sendBroadcast(intent);
          }
      });
        holder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PostDetailActivity.class);
                intent.putExtra("inid",post.getInid());
                intent.putExtra("from","userComment");
                intent.putExtra("position",position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Both branches set visibility, so a view recycled from position 0 does not carry the
        // header further down the list.
        if(position==0){
            holder.layoutTitleHead.setVisibility(View.VISIBLE);
        }else{
            holder.layoutTitleHead.setVisibility(View.GONE);
        }

        final List<PostPic> pics = post.getPics();
        if(pics!=null&&pics.size()>0) {
            // The URLs keep the order of pics, so the index that MultiImageView reports is the
            // same index the preview pager opens at.
            final List<String> photos=new ArrayList<>();
            for (int i = 0; i < pics.size(); i++) {
                photos.add(pics.get(i).getUrl());
            }
            holder.multiImageView.setList(photos);
            holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped view's measured size is written to a static field of
                    // PostImagePreviewActivity before that activity is started.
                    PostImagePreviewActivity.imageSize=new ImageSize(view.getMeasuredWidth(),view.getMeasuredHeight());
                    PostImagePreviewActivity.startImagePagerActivity(context,photos,position);
                }
            });
            holder.multiImageView.setVisibility(View.VISIBLE);
        }else{
            // With a null or empty picture list the grid is hidden. A list set by an earlier bind
            // stays in the view but is not shown.
            holder.multiImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the click handlers use the adapter's own
        // context.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.user_post_list_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textUserName;
        private TextView textStoreName;
        private TextView textCreateTime;
        private TextView textAddress;
        private TextView textContent;
        private TextView textLikeAmount;
        private TextView textCommentAmount;
        private ImageView imgLike;
        private SimpleDraweeView simpleDraweeViewHead;
        private MultiImageView multiImageView;
        private LinearLayout layoutPostItem;
        private LinearLayout layoutTitleHead;
        private LinearLayout layoutLike;
        private LinearLayout layoutComment;
        private LinearLayout layoutEightDp;
        public ViewHolder(View itemView) {
            super(itemView);
            layoutPostItem= (LinearLayout) itemView.findViewById(R.id.layoutPostItem);
            layoutTitleHead= (LinearLayout) itemView.findViewById(R.id.layoutTitleHead);
            textUserName = (TextView) itemView.findViewById(R.id.textUserName);
            textStoreName = (TextView) itemView.findViewById(R.id.textStoreName);
            textCreateTime = (TextView) itemView.findViewById(R.id.textCreateTime);
            textAddress = (TextView) itemView.findViewById(R.id.textAddress);
            textContent = (TextView) itemView.findViewById(R.id.textContent);
            textLikeAmount = (TextView) itemView.findViewById(R.id.textLikeAmount);
            textCommentAmount = (TextView) itemView.findViewById(R.id.textCommentAmount);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            simpleDraweeViewHead = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeViewHead);
            multiImageView = (MultiImageView) itemView.findViewById(R.id.multiImageView);
            layoutLike= (LinearLayout) itemView.findViewById(R.id.layoutLike);
            layoutComment= (LinearLayout) itemView.findViewById(R.id.layoutComment);
            layoutEightDp = (LinearLayout) itemView.findViewById(R.id.layoutEightDp);
        }
    }
    /**
     * Appends the posts in order after the current ones. A null list is ignored, and no change
     * notification is sent.
     */
    public void addItems( List<Post> moreDatas){
        if(moreDatas!=null) {
            for (int i = 0; i < moreDatas.size(); i++) {
                dataList.add(moreDatas.get(i));
            }
        }
    }
}

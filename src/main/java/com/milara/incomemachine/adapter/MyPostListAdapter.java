/*
 * Binds the current user's own posts into RecyclerView cards: author, store, counts, relative
 * creation time, like state, text and a grid of pictures. The card body and the comment area start
 * MyPostDetailActivity with the post's inid, a from tag and the bound position. The like area
 * instead sends an ACTION_LIKE_MY_SELF_POST broadcast carrying the same inid and position for a
 * receiver elsewhere to handle. The constructor keeps the caller's list by reference, and addItems
 * appends without notifying, so the caller must notify the adapter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.model.Post;
import com.milara.incomemachine.model.PostPic;
import com.milara.incomemachine.model.PostUser;
import com.milara.incomemachine.ui.activity.first.PostImagePreviewActivity;
import com.milara.incomemachine.ui.activity.third.MyPostDetailActivity;
import com.milara.incomemachine.ui.widget.MultiImageView;
import com.milara.incomemachine.utils.Utils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class MyPostListAdapter extends RecyclerView.Adapter<MyPostListAdapter.ViewHolder> {

    private List<Post> dataList;
    private Context context;


    public MyPostListAdapter(Context context, List<Post> dataList) {
        this.context = context;
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public void onBindViewHolder(MyPostListAdapter.ViewHolder holder, final int position) {
        final Post post = dataList.get(position);
        PostUser user = post.getUser();
        String content = post.getContext();

        holder.textUserName.setText(user.getNickname());
        holder.textStoreName.setText(user.getStorename());
        holder.textCommentAmount.setText(post.getCountComment());
        holder.textLikeAmount.setText(post.getCountLike());
        // createDate is read as seconds; multiplying by 1000L gives milliseconds, so "90" becomes
        // 90000, before the duration is formatted.
        long time = Long.valueOf(post.getCreateDate()) * 1000L;
        holder.textCreateTime.setText(Utils.getFormatTimeDuration(context, time));

        boolean liked = post.isLiked();
        // Both branches set the icon so a recycled card never shows another post's like state.
        if (liked) {
            holder.imgLike.setImageResource(R.drawable.icon_heart_selected);
        } else {
            holder.imgLike.setImageResource(R.drawable.icon_heart_default);
        }
        holder.simpleDraweeViewHead.setImageURI(Uri.parse(user.getPicUrl()));

        // With no text, the content view is removed and the layoutEightDp view is shown in its
        // place; with text, the two are swapped back, which a recycled card needs.
        if (TextUtils.isEmpty(content)) {
            holder.textContent.setVisibility(View.GONE);
            holder.layoutEightDp.setVisibility(View.VISIBLE);
        } else {
            holder.textContent.setText(content);
            holder.textContent.setVisibility(View.VISIBLE);
            holder.layoutEightDp.setVisibility(View.GONE);
        }

        //点击跳转到post详情页面
        holder.layoutPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPostDetailActivity.class);
                intent.putExtra("inid", post.getInid());
                // The from value tells the detail screen that the card body was tapped; the
                // comment area sends "comment" instead.
                intent.putExtra("from", "item");
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        holder.layoutMyPostItemLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inid = post.getInid();
                // The like is not applied here: the broadcast hands inid and position to whichever
                // receiver registered for this action, and the heart icon only changes when the
                // data is rebound.
                Intent intent = new Intent(Constants.ACTION_LIKE_MY_SELF_POST);
                intent.putExtra("inid", inid);
                intent.putExtra("position", position);
                context.sendBroadcast(intent);
            }
        });

        holder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPostDetailActivity.class);
                intent.putExtra("inid", post.getInid());
                intent.putExtra("from", "comment");
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        final List<PostPic> postPics = post.getPics();
        if (postPics != null && postPics.size() > 0) {
            // The picture URLs are copied into a final list so the item-click listener can pass
            // them to the preview.
            final List<String> photos = new ArrayList<>();
            for (int i = 0; i < postPics.size(); i++) {
                photos.add(postPics.get(i).getUrl());
            }
            holder.multiImageView.setList(photos);
            holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The static imageSize is set from the tapped view's measured size before the
                    // preview is started, so the value is already in place when the preview opens.
                    PostImagePreviewActivity.imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    PostImagePreviewActivity.startImagePagerActivity(context, photos, position);
                }
            });
            holder.multiImageView.setVisibility(View.VISIBLE);
        } else {
            // A post without pictures hides the grid, which also hides any pictures left from the
            // recycled card's previous post.
            holder.multiImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MyPostListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_post_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * A null list adds nothing; there is no notification here.
     */
    public void addItems(List<Post> items) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }


    /**
     * Looks up every child view of a card once, at creation, so binding touches only cached
     * fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutPostItem;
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
        private LinearLayout layoutMyPostItemLike;
        private LinearLayout layoutComment;
        private LinearLayout layoutEightDp;

        public ViewHolder(View view) {
            super(view);
            layoutPostItem = (LinearLayout) view.findViewById(R.id.layoutPostItem);
            textUserName = (TextView) view.findViewById(R.id.textUserName);
            textStoreName = (TextView) view.findViewById(R.id.textStoreName);
            textCreateTime = (TextView) view.findViewById(R.id.textCreateTime);
            textAddress = (TextView) view.findViewById(R.id.textAddress);
            textContent = (TextView) view.findViewById(R.id.textContent);
            textLikeAmount = (TextView) view.findViewById(R.id.textLikeAmount);
            textCommentAmount = (TextView) view.findViewById(R.id.textCommentAmount);
            imgLike = (ImageView) view.findViewById(R.id.imgLike);
            simpleDraweeViewHead = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeViewHead);
            multiImageView = (MultiImageView) view.findViewById(R.id.multiImageView);
            layoutMyPostItemLike = (LinearLayout) view.findViewById(R.id.layoutMyPostItemLike);
            layoutComment = (LinearLayout) view.findViewById(R.id.layoutComment);
            layoutEightDp = (LinearLayout) view.findViewById(R.id.layoutEightDp);
        }
    }
}

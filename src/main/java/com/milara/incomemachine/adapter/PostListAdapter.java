/*
 * Binds a list of Post objects to RecyclerView rows inflated from post_list_item.
 * onCreateViewHolder inflates a row, and ViewHolder finds its child views once. onBindViewHolder
 * then fills those views for one position and wires the row's clicks. Taps on the avatar, the row,
 * the comment area and the pictures start activities with the row's sid or post id, while the like
 * area sends a broadcast. The list given to the constructor is kept by reference, and addItems
 * appends to it without calling any notify method.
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
import com.milara.incomemachine.ui.activity.first.UserHomePageActivity;
import com.milara.incomemachine.ui.widget.MultiImageView;
import com.milara.incomemachine.utils.Utils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.ViewHolder> {

    /**
     * This holds the caller's own list object when one is passed, so later changes the caller
     * makes to that list are seen here too.
     */
    private List<Post> dataList;
    private Context context;

    public PostListAdapter(Context context, List<Post> dataList) {
        this.context = context;
        // A null argument becomes an empty list, so getItemCount and addItems never need their own
        // null checks.
        if (dataList == null) {
            this.dataList = new ArrayList();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Post post = dataList.get(position);
        PostUser user = post.getUser();
        final String sid = user.getSid();
        String content = post.getContext();

        holder.textUserName.setText(user.getNickname());
        holder.textStoreName.setText(user.getStorename());

        // Rows are recycled, so both branches set textContent and layoutEightDp; exactly one of
        // them is visible, with layoutEightDp shown only when the post has no text.
        if (!TextUtils.isEmpty(content)) {
            holder.textContent.setText(post.getContext());
            holder.textContent.setVisibility(View.VISIBLE);
            holder.layoutEightDp.setVisibility(View.GONE);
        } else {
            holder.textContent.setVisibility(View.GONE);
            holder.layoutEightDp.setVisibility(View.VISIBLE);
        }
        holder.textCommentAmount.setText(post.getCountComment());
        holder.textLikeAmount.setText(post.getCountLike());
        // The create date is parsed as a whole number, treated as seconds and scaled to
        // milliseconds. For example, "1500000000" becomes 1500000000000 before
        // Utils.getFormatTimeDuration formats it. Text that is null or not numeric makes
        // Long.valueOf throw.
        long createTime = Long.valueOf(post.getCreateDate()) * 1000;
        holder.textCreateTime.setText(Utils.getFormatTimeDuration(context, createTime));

        // Both heart icons are set explicitly, so a recycled row never keeps the previous post's
        // like state.
        boolean isLike = post.isLiked();
        if (isLike) {
            holder.imgLike.setImageResource(R.drawable.icon_heart_selected);
        } else {
            holder.imgLike.setImageResource(R.drawable.icon_heart_default);
        }

        holder.simpleDraweeViewHead.setImageURI(Uri.parse(user.getPicUrl()));
        // The avatar click opens the profile for the sid captured at bind time.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        holder.simpleDraweeViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomePageActivity.class);
                intent.putExtra("sid", sid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // A tap on the row and a tap on the comment area open the same detail screen. Only the
        // "from" extra differs: "item" here and "comment" below. position is the adapter position
        // captured at this bind.
        holder.layoutPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("inid", post.getInid());
                intent.putExtra("from", "item");
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inid = post.getInid();
                // Liking is not done here: a broadcast carries the post id and row position to
                // whichever receiver handles ACTION_LIKE_POST.
                Intent intent = new Intent(Constants.ACTION_LIKE_POST);
                intent.putExtra("inid", inid);
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.sendBroadcast(intent);
            }
        });
        holder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("inid", post.getInid());
                intent.putExtra("from", "comment");
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Only row 0 shows layoutTitleHead, so that header scrolls away with the first post.
        if (position == 0) {
            holder.layoutTitleHead.setVisibility(View.VISIBLE);
        } else {
            holder.layoutTitleHead.setVisibility(View.GONE);
        }

        // Picture URLs are copied into a fresh list on each bind. A null or empty pics list hides
        // the grid, so a recycled row does not show an earlier post's images.
        List<PostPic> postPics = post.getPics();
        if (postPics != null && postPics.size() > 0) {
            final List<String> photos = new ArrayList<>();
            for (int i = 0; i < postPics.size(); i++) {
                photos.add(postPics.get(i).getUrl());
            }
            holder.multiImageView.setList(photos);
            holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped cell's measured size goes into a static field on
                    // PostImagePreviewActivity before the activity starts. This inner position is
                    // the picture index in photos, not the row position.
                    PostImagePreviewActivity.imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    PostImagePreviewActivity.startImagePagerActivity(context, photos, position);
                }
            });
            holder.multiImageView.setVisibility(View.VISIBLE);
        } else {
            holder.multiImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public PostListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_item, parent, false);
        PostListAdapter.ViewHolder viewHolder = new PostListAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Items are appended in order with no duplicate check and no notify call. A null list is
     * ignored.
     */
    public void addItems(List<Post> postList) {
        if (postList != null) {
            int N = postList.size();
            for (int i = 0; i < N; i++) {
                dataList.add(postList.get(i));
            }
        }
    }

    /**
     * This holds the row's child views, found once when the row is inflated, so each bind can use
     * them without further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutPostItem;
        private LinearLayout layoutTitleHead;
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

        private LinearLayout layoutLike;
        private LinearLayout layoutComment;
        private LinearLayout layoutEightDp;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutPostItem = (LinearLayout) itemView.findViewById(R.id.layoutPostItem);
            layoutTitleHead = (LinearLayout) itemView.findViewById(R.id.layoutTitleHead);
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
            layoutLike = (LinearLayout) itemView.findViewById(R.id.layoutLike);
            layoutComment = (LinearLayout) itemView.findViewById(R.id.layoutComment);
            layoutEightDp = (LinearLayout) itemView.findViewById(R.id.layoutEightDp);
        }
    }

}

/*
 * Lists the comments of a post. Each row shows the commenter's nickname and store, the relative
 * time, an avatar and the comment text, with the replied-to user's nickname in front when the
 * comment answers someone. Tapping the avatar opens that commenter's home page, and tapping the
 * row hands the commenter's sid and nickname to the CommentItemClickedListener given in the
 * constructor. The list passed in is kept by reference, and addItems appends without notifying.
 */
package com.milara.incomemachine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.model.PostComment;
import com.milara.incomemachine.model.PostUser;
import com.milara.incomemachine.ui.activity.first.UserHomePageActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PostCommentListAdapter extends RecyclerView.Adapter<PostCommentListAdapter.ViewHolder> {

    private List<PostComment> dataList;
    private Context context;
    /**
     * Called on every row tap without a null check, so the constructor must receive a non-null
     * listener.
     */
    private CommentItemClickedListener commentItemClickedListener;


    public PostCommentListAdapter(Context context, List<PostComment> dataList, CommentItemClickedListener commentItemClickedListener) {
        this.context = context;
        this.commentItemClickedListener = commentItemClickedListener;
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostComment postComment = dataList.get(position);
        final PostUser user = postComment.getUser();

        final PostUser touser = postComment.getTouser();

        // Nickname and store name are joined by three spaces into one line.
        holder.textUserName.setText(user.getNickname() + "   " + user.getStorename());
        // The creation date is a string of seconds scaled to milliseconds, so "30" becomes 30000
        // before formatting.
        long createTime = Long.valueOf(postComment.getCreateDate()) * 1000L;
        holder.textCreateTime.setText(Utils.getFormatTimeDuration(context, createTime));
        holder.simpleDraweeViewHead.setImageURI(Uri.parse(user.getPicUrl()));

        holder.simpleDraweeViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(context, UserHomePageActivity.class);
                    intent.putExtra("sid", user.getSid());
                    context.startActivity(intent);
                }
            }
        });


        // A null touser means a plain comment; otherwise the text is prefixed with the reply
        // marker, the target's nickname and a colon.
        if (touser == null) {
            holder.textCommentContent.setText(postComment.getContext());
        } else {
            holder.textCommentContent.setText("回复   " + touser.getNickname() + ":" + postComment.getContext());
        }
        holder.layoutCommentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply target is the comment's author, not its touser, so replying to a reply
                // addresses whoever wrote the tapped comment.
                commentItemClickedListener.replyPost(user.getSid(), user.getNickname());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public PostCommentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_comment_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * A null list adds nothing; appended items need a notify from the caller to show.
     */
    public void addItems(List<PostComment> items) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                dataList.add(items.get(i));
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutCommentItem;
        private SimpleDraweeView simpleDraweeViewHead;
        private TextView textUserName;
        private TextView textCreateTime;
        private TextView textCommentContent;


        public ViewHolder(View view) {
            super(view);
            layoutCommentItem = (LinearLayout) view.findViewById(R.id.layoutCommentItem);
            simpleDraweeViewHead = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeViewHead);
            textUserName = (TextView) view.findViewById(R.id.textUserName);
            textCreateTime = (TextView) view.findViewById(R.id.textCreateTime);
            textCommentContent = (TextView) view.findViewById(R.id.textCommentContent);

        }

    }

    /**
     * Implemented by the caller of the constructor; replyPost receives the tapped comment author's
     * sid and nickname.
     */
    public interface CommentItemClickedListener {
        public void replyPost(String sid, String nickname);
    }
}

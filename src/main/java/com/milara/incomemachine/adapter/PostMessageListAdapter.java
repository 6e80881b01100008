/*
 * Shows interaction messages in RecyclerView rows inflated from post_msg_item, choosing the row's
 * layout by the message type string "1" to "5". Each bind reads the sender (ginfo), a second user
 * (g2info) and the interaction with its text, picture and author. It then fills the header, wires
 * the clicks and turns on one of two message layouts and one of two post layouts. Avatar taps open
 * the sender's home page, the reply link opens ReplayPostMessageActivity, and either post layout
 * opens PostDetailActivity with the interaction id. As in the post list, the constructor keeps the
 * caller's list, and addItems appends to it without notifying.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.model.CommentedUser;
import com.milara.incomemachine.model.Interaction;
import com.milara.incomemachine.model.PostAuthor;
import com.milara.incomemachine.model.PostMessageItem;
import com.milara.incomemachine.ui.activity.first.PostDetailActivity;
import com.milara.incomemachine.ui.activity.first.UserHomePageActivity;
import com.milara.incomemachine.ui.activity.third.ReplayPostMessageActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PostMessageListAdapter extends RecyclerView.Adapter<PostMessageListAdapter.ViewHolder> {

    /**
     * This holds the caller's own list object when one is passed, so both sides see later changes
     * to it.
     */
    private List<PostMessageItem> dataList;
    private Context context;

    public PostMessageListAdapter(Context context, List<PostMessageItem> dataList) {
        this.context = context;
        // A null argument becomes an empty list, so getItemCount and addItems can use dataList
        // directly.
        if (dataList == null) {
            this.dataList = new ArrayList();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PostMessageItem postMessageItem = dataList.get(position);
        // type is matched with equals against the literals "1" to "5". A value outside that set
        // matches no branch, so the content views keep whatever a previous bind or the inflated
        // layout left in them.
        String type = postMessageItem.getmType();
        String msg = postMessageItem.getMsg();
        String createDate = postMessageItem.getCreateDate();
        final CommentedUser ginfo = postMessageItem.getGinfo();
        String avatarUrl = ginfo.getPicUrl();
        // toSid and interactionId are final so the click listeners below can capture them. They
        // become the "tosid" and "inid" extras for the reply screen.
        final String toSid = ginfo.getgUserId();
        final CommentedUser g2info = postMessageItem.getG2info();
        final Interaction interaction = postMessageItem.getInteraction();
        // An empty interactionId means the original post was deleted.
        final String interactionId = interaction.getInteractId();
        String interactionContent = interaction.getContext();
        String postPicUrl = interaction.getPicUrl();
        final PostAuthor postAuthor = interaction.getAuthor();

        holder.textUserName.setText(ginfo.getNickname());
        holder.textStoreName.setText(ginfo.getStorename());

        // createDate is read as seconds and multiplied by 1000 for Utils.getFormatTimeDuration.
        // For example, "1500000000" becomes 1500000000000 ms. Text that is not numeric makes
        // Long.valueOf throw.
        long datetime = Long.valueOf(createDate) * 1000;
        holder.textCreateTime.setText(Utils.getFormatTimeDuration(context, datetime));
        holder.simpleDraweeViewHead.setImageURI(Uri.parse(avatarUrl));
        holder.simpleDraweeViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ginfo != null) {
                    Intent intent = new Intent(context, UserHomePageActivity.class);
                    intent.putExtra("sid", ginfo.getgUserId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        // The reply link sends the sender's id and the interaction id. Its visibility is decided
        // per type further down.
        holder.textReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReplayPostMessageActivity.class);
                intent.putExtra("tosid", toSid);
                intent.putExtra("inid", interactionId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Both post layouts start the same detail screen with "from" set to "postMessage" and a
        // fixed position of -2 instead of a row index. Only the layout the type shows can receive
        // the tap.
        holder.layoutPostTypeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("inid", interactionId);
                intent.putExtra("from", "postMessage");
                intent.putExtra("position", -2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.layoutPostTypeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("inid", interactionId);
                intent.putExtra("from", "postMessage");
                intent.putExtra("position", -2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The deleted-post notice replaces interactionContent before the type branches run, so
        // types 1 to 4 show it in textPostContentOne. Type 5 sets its own text.
        if (TextUtils.isEmpty(interactionId)) {
            interactionContent = "动态原文已被删除";
        }
        // Type "1" shows msg as is and hides the reply link whatever interactionId holds. Every
        // branch sets all four layout visibilities, so a recycled row switches cleanly between
        // layouts.
        if (type.equals("1")) {
            holder.textMessageContentFirst.setText(msg);
            holder.textPostContentOne.setText(interactionContent);
            if (TextUtils.isEmpty(postPicUrl)) {
                holder.simpleDraweeViewPostOne.setVisibility(View.GONE);
            } else {
                holder.simpleDraweeViewPostOne.setImageURI(Uri.parse(postPicUrl));
                holder.simpleDraweeViewPostOne.setVisibility(View.VISIBLE);
            }

            holder.textReplay.setVisibility(View.GONE);
            holder.layoutMessageContentTypeFirst.setVisibility(View.VISIBLE);
            holder.layoutMessageContentTypeSecond.setVisibility(View.GONE);
            holder.layoutPostTypeOne.setVisibility(View.VISIBLE);
            holder.layoutPostTypeTwo.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            holder.textMessageContentFirst.setText(msg);
            holder.textPostContentOne.setText(interactionContent);
            if (TextUtils.isEmpty(postPicUrl)) {
                holder.simpleDraweeViewPostOne.setVisibility(View.GONE);
            } else {
                holder.simpleDraweeViewPostOne.setImageURI(Uri.parse(postPicUrl));
                holder.simpleDraweeViewPostOne.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(interactionId)) {
                //动态原文已被删除
                holder.textReplay.setVisibility(View.GONE);
            } else {
                holder.textReplay.setVisibility(View.VISIBLE);
            }
            holder.layoutMessageContentTypeFirst.setVisibility(View.VISIBLE);
            holder.layoutMessageContentTypeSecond.setVisibility(View.GONE);
            holder.layoutPostTypeOne.setVisibility(View.VISIBLE);
            holder.layoutPostTypeTwo.setVisibility(View.GONE);
        } else if (type.equals("3")) {
            holder.textMessageContentFirst.setText("回复了你:" + msg);
            holder.textPostContentOne.setText(interactionContent);
            if (TextUtils.isEmpty(postPicUrl)) {
                holder.simpleDraweeViewPostOne.setVisibility(View.GONE);
            } else {
                holder.simpleDraweeViewPostOne.setImageURI(Uri.parse(postPicUrl));
                holder.simpleDraweeViewPostOne.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(interactionId)) {
                //动态原文已被删除
                holder.textReplay.setVisibility(View.GONE);
            } else {
                holder.textReplay.setVisibility(View.VISIBLE);
            }
            holder.layoutMessageContentTypeFirst.setVisibility(View.VISIBLE);
            holder.layoutMessageContentTypeSecond.setVisibility(View.GONE);
            holder.layoutPostTypeOne.setVisibility(View.VISIBLE);
            holder.layoutPostTypeTwo.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            holder.textRepliedUserName.setText("@" + g2info.getNickname() + " " + g2info.getStorename());
            holder.textReplyingContent.setText(":" + msg);
            holder.textPostContentOne.setText(interactionContent);
            if (TextUtils.isEmpty(postPicUrl)) {
                holder.simpleDraweeViewPostOne.setVisibility(View.GONE);
            } else {
                holder.simpleDraweeViewPostOne.setImageURI(Uri.parse(postPicUrl));
                holder.simpleDraweeViewPostOne.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(interactionId)) {
                //动态原文已被删除
                holder.textReplay.setVisibility(View.GONE);
            } else {
                holder.textReplay.setVisibility(View.VISIBLE);
            }
            holder.layoutMessageContentTypeFirst.setVisibility(View.GONE);
            holder.layoutMessageContentTypeSecond.setVisibility(View.VISIBLE);
            holder.layoutPostTypeOne.setVisibility(View.VISIBLE);
            holder.layoutPostTypeTwo.setVisibility(View.GONE);
        } else if (type.equals("5")) {
            holder.textMessageContentFirst.setText("回复了你:" + msg);
            // The author line is filled only when the post still exists. Otherwise it is hidden
            // and the notice is written directly, so postAuthor is not read for a deleted post.
            if (!TextUtils.isEmpty(interactionId)) {
                holder.textPostContentTwoUserName.setText("@" + postAuthor.getNickname() + " " + postAuthor.getStorename());
                holder.textPostContentTwo.setText(interactionContent);
                holder.textPostContentTwoUserName.setVisibility(View.VISIBLE);
            } else {
                //动态原文已被删除
                holder.textPostContentTwoUserName.setVisibility(View.GONE);
                holder.textPostContentTwo.setText("动态原文已被删除");
            }

            // Type 5 loads the post picture into simpleDraweeViewPostTwo, because
            // simpleDraweeViewPostOne sits in the hidden layoutPostTypeOne.
            if (TextUtils.isEmpty(postPicUrl)) {
                holder.simpleDraweeViewPostTwo.setVisibility(View.GONE);
            } else {
                holder.simpleDraweeViewPostTwo.setImageURI(Uri.parse(postPicUrl));
                holder.simpleDraweeViewPostTwo.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(interactionId)) {
                //动态原文已被删除
                holder.textReplay.setVisibility(View.GONE);
            } else {
                holder.textReplay.setVisibility(View.VISIBLE);
            }
            holder.layoutMessageContentTypeFirst.setVisibility(View.VISIBLE);
            holder.layoutMessageContentTypeSecond.setVisibility(View.GONE);
            holder.layoutPostTypeOne.setVisibility(View.GONE);
            holder.layoutPostTypeTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public PostMessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_msg_item, parent, false);
        PostMessageListAdapter.ViewHolder viewHolder = new PostMessageListAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Items are appended in order with no duplicate check and no notify call. A null list is
     * ignored.
     */
    public void addItems(List<PostMessageItem> postMessageItemList) {
        if (postMessageItemList != null) {
            int N = postMessageItemList.size();
            for (int i = 0; i < N; i++) {
                dataList.add(postMessageItemList.get(i));
            }
        }
    }

    /**
     * Fields are grouped by block: header, reply link, the two message layouts, then the two post
     * layouts. onBindViewHolder shows one block of each pair per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView simpleDraweeViewHead;
        private TextView textUserName;
        private TextView textStoreName;
        private TextView textCreateTime;

        private TextView textReplay;

        private LinearLayout layoutMessageContentTypeFirst;
        private TextView textMessageContentFirst;

        private LinearLayout layoutMessageContentTypeSecond;
        private TextView textRepliedUserName;
        private TextView textReplyingContent;

        private LinearLayout layoutPostTypeOne;
        private SimpleDraweeView simpleDraweeViewPostOne;
        private TextView textPostContentOne;

        private LinearLayout layoutPostTypeTwo;
        private SimpleDraweeView simpleDraweeViewPostTwo;
        private TextView textPostContentTwoUserName;
        private TextView textPostContentTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeViewHead = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeViewHead);
            textUserName = (TextView) itemView.findViewById(R.id.textUserName);
            textStoreName = (TextView) itemView.findViewById(R.id.textStoreName);
            textCreateTime = (TextView) itemView.findViewById(R.id.textCreateTime);
            textReplay = (TextView) itemView.findViewById(R.id.textReplay);
            layoutMessageContentTypeFirst = (LinearLayout) itemView.findViewById(R.id.layoutMessageContentTypeFirst);
            textMessageContentFirst = (TextView) itemView.findViewById(R.id.textMessageContentFirst);

            layoutMessageContentTypeSecond = (LinearLayout) itemView.findViewById(R.id.layoutMessageContentTypeSecond);
            textRepliedUserName = (TextView) itemView.findViewById(R.id.textRepliedUserName);
            textReplyingContent = (TextView) itemView.findViewById(R.id.textReplyingContent);

            layoutPostTypeOne = (LinearLayout) itemView.findViewById(R.id.layoutPostTypeOne);
            simpleDraweeViewPostOne = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeViewPostOne);
            textPostContentOne = (TextView) itemView.findViewById(R.id.textPostContentOne);

            layoutPostTypeTwo = (LinearLayout) itemView.findViewById(R.id.layoutPostTypeTwo);
            simpleDraweeViewPostTwo = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeViewPostTwo);
            textPostContentTwoUserName = (TextView) itemView.findViewById(R.id.textPostContentTwoUserName);
            textPostContentTwo = (TextView) itemView.findViewById(R.id.textPostContentTwo);
        }
    }
}

/*
 * Shows one of the user's own posts with its comments, and lets the user like it, comment or
 * reply, and delete it. onCreate reads the intent extras, builds the comment popup and calls
 * getPostDetail. On success, getPostDetail adds and fills the list header, then starts
 * getPostCommentList. That method pages comments five at a time through pageIndex, replacing the
 * adapter on page 1 and appending on later pages. commentFlag, tosid and toUserName are shared
 * between the header, ReplyComment and the popup, and decide whether a send posts a top-level
 * comment or a reply. Like and comment results are broadcast back with the list position, and a
 * delete sends a list-refresh action.
 */
package com.milara.incomemachine.ui.activity.third;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.PostCommentListAdapter;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Post;
import com.milara.incomemachine.model.PostComment;
import com.milara.incomemachine.model.PostCommentBean;
import com.milara.incomemachine.model.PostDetailBean;
import com.milara.incomemachine.model.PostPic;
import com.milara.incomemachine.model.PostUser;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.activity.first.PostImagePreviewActivity;
import com.milara.incomemachine.ui.activity.first.UserHomePageActivity;
import com.milara.incomemachine.ui.widget.MultiImageView;
import com.milara.incomemachine.utils.Utils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class MyPostDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.frameLayout)
    FrameLayout frameLayout;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    /**
     * True means a send posts a top-level comment with tosid "0"; false means it replies to tosid.
     * The header comment button sets it to true, and ReplyComment sets it to false.
     */
    private boolean commentFlag = true;
    private EditText editCommentContent;
    private PopupWindow commentPostWindow;
    private PopupWindow deletePostWindow;
    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Set while a comment request is in flight, so submitComment ignores further sends; both
     * callbacks clear it.
     */
    private boolean isCommentLoading;
    /**
     * True when the "from" extra is "comment". showCommentWindowFromComment consumes it once to
     * open the comment popup automatically.
     */
    private boolean fromComment;

    /**
     * Id of the commenter being replied to. It is sent instead of "0" when commentFlag is false.
     */
    private String tosid;

    private TextView textUserName;
    private TextView textStoreName;
    private TextView textCreateDate;
    private TextView textContent;
    private TextView textLikeAmount;
    private TextView textCommentAmount;
    private LinearLayout layoutComment;
    private LinearLayout layoutLike;
    /**
     * The tapped row's "position" extra, sent back in the like and comment broadcasts.
     */
    private int itemPosition;
    private String toUserName;
    private ImageView imgLike;


    private Post post;
    private List<PostComment> postComments;
    private PostCommentListAdapter adapter;
    private MultiImageView multiImageView;
    /**
     * Parsed from the post in initHeadContent, then incremented locally after each successful
     * comment, shown and broadcast.
     */
    private int commentAmount;
    /**
     * Parsed from the post, then incremented locally after a successful like, shown and broadcast.
     */
    private int likeAmount;
    /**
     * Post id from the "inid" extra; it is sent with every request this screen makes.
     */
    private String inid;
    private SimpleDraweeView simpleDraweeViewHeadPic;
    private AlertDialog deletePostDialog;
    private LinearLayout layoutStartDeletePost;
    private LinearLayout layoutCancelDeletePost;
    private LinearLayout layoutEightDp;

    /**
     * Next comment page to request. Page 1 replaces the list, and it advances only after a
     * successful page. For example, after pages 1 and 2 load it holds 3.
     */
    private int pageIndex = 1;
    /**
     * Image URLs of the post. They are passed to the preview activity with the tapped index.
     * initHeadContent appends to this list without clearing it.
     */
    private List<String> photos = new ArrayList<>();

    /**
     * Message 0 is posted 100 ms after the first comment page is handled, and opens the comment
     * popup when fromComment is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showCommentWindowFromComment();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_detail);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initIntentData();
        // The popup must exist before anything calls showCommentPostWindow, which returns early
        // while it is null.
        initCommentPostWindow();
        // getPostDetail and every other request go through dataGetter, so it is created before the
        // first request.
        dataGetter = new NetDataGetter(this);
        postComments = new ArrayList<PostComment>();
        // getPostDetail reads uid and token from appUser, so the user is captured before the
        // request.
        appUser = BaseApplication.appUser;
        initRecycleView();
        // The loading dialog is closed by both callbacks of getPostDetail.
        openDialog("提示", "正在加载中，请稍候...", false, false);
        getPostDetail();
    }

    private void initIntentData() {
        Intent intent = this.getIntent();
        inid = intent.getStringExtra("inid");
        // Defaults to 0 when the caller gave no position; it is only echoed back in broadcasts.
        itemPosition = intent.getIntExtra("position", 0);
        String from = intent.getStringExtra("from");
        // Any value other than "comment" leaves fromComment false.
        if (from.equals("comment")) {
            fromComment = true;
        }
    }

    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // onRefresh resets pageIndex to 1 so the response replaces the list. onLoadMore requests
        // whatever page pageIndex currently names.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getPostCommentList();
            }

            @Override
            public void onLoadMore() {
                getPostCommentList();
            }
        });
        // ReplyComment receives taps on comment rows and switches the popup into reply mode.
        adapter = new PostCommentListAdapter(this, postComments, new ReplyComment());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_post_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything; other items fall through to
            // the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addXRecycleViewHead() {
        // The content root is passed only for layout parameters; with attach false the header is
        // added later through addHeaderView.
        View headView = LayoutInflater.from(this).inflate(R.layout.post_detail_list_head_layout, (ViewGroup) this.findViewById(android.R.id.content), false);
        textUserName = (TextView) headView.findViewById(R.id.textUserName);
        textStoreName = (TextView) headView.findViewById(R.id.textStoreName);
        textCreateDate = (TextView) headView.findViewById(R.id.textCreateDate);
        textContent = (TextView) headView.findViewById(R.id.textContent);
        textLikeAmount = (TextView) headView.findViewById(R.id.textLikeAmount);
        textCommentAmount = (TextView) headView.findViewById(R.id.textCommentAmount);
        layoutComment = (LinearLayout) headView.findViewById(R.id.layoutComment);
        layoutLike = (LinearLayout) headView.findViewById(R.id.layoutLike);
        imgLike = (ImageView) headView.findViewById(R.id.imgLike);
        layoutEightDp = (LinearLayout) headView.findViewById(R.id.layoutEightDp);
        multiImageView = (MultiImageView) headView.findViewById(R.id.multiImageView);
        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The static size is set before the preview starts, from the tapped thumbnail's
                // measured width and height.
                PostImagePreviewActivity.imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                PostImagePreviewActivity.startImagePagerActivity(MyPostDetailActivity.this, photos, position);
            }
        });

        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, only a login prompt is shown and no popup opens.
                if (appUser == null) {
                    toast("请先登录");
                } else {
                    commentFlag = true;
                    showCommentPostWindow();

                }
            }
        });
        layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking also needs a logged-in user; otherwise only the login prompt toast
                // appears.
                if (appUser == null) {
                    toast("请先登录");
                } else {
                    likePost();

                }
            }
        });

        //头像
        simpleDraweeViewHeadPic = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeViewHeadPic);
        // Each successful getPostDetail calls this method, adding a new header view to the list.
        recyclerView.addHeaderView(headView);
    }

    /**
     * 加载头部内容
     */
    private void initHeadContent() {

        final PostUser user = post.getUser();
        // The server date is in seconds, so it is scaled to milliseconds. For example,
        // "1500000000" becomes 1500000000000 before it is formatted as a duration.
        long time = Long.valueOf(post.getCreateDate()) * 1000;
        final String content = post.getContext();
        textUserName.setText(user.getNickname());
        textStoreName.setText(user.getStorename());
        textCreateDate.setText(Utils.getFormatTimeDuration(this, time));
        // The counts are shown as raw server strings here; later updates add a unit suffix to the
        // number.
        textLikeAmount.setText(post.getCountLike());
        textCommentAmount.setText(post.getCountComment());
        // Both counts are parsed to ints so the like and comment handlers can increment them
        // locally.
        commentAmount = Integer.valueOf(post.getCountComment());
        likeAmount = Integer.valueOf(post.getCountLike());
        //加载头像
        simpleDraweeViewHeadPic.setImageURI(Uri.parse(user.getPicUrl()));
        simpleDraweeViewHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(MyPostDetailActivity.this, UserHomePageActivity.class);
                    // Tapping the avatar opens the author's home page, keyed by the author's sid.
                    intent.putExtra("sid", user.getSid());
                    startActivity(intent);
                }
            }
        });

        // With no text, the text view is hidden and the spacer layout is shown in its place.
        if (TextUtils.isEmpty(content)) {
            textContent.setVisibility(View.GONE);
            layoutEightDp.setVisibility(View.VISIBLE);
        } else {
            textContent.setText(content);
            textContent.setVisibility(View.VISIBLE);
            layoutEightDp.setVisibility(View.GONE);
        }
        List<PostPic> postPics = post.getPics();
        // Each picture URL is appended to photos and handed to the grid; with no pictures the grid
        // is hidden.
        if (postPics != null && postPics.size() > 0) {
            for (int i = 0; i < postPics.size(); i++) {
                photos.add(postPics.get(i).getUrl());
            }
            multiImageView.setList(photos);
            multiImageView.setVisibility(View.VISIBLE);
        } else {
            multiImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化点赞图标
     */
    private void initLike() {
        // The heart icon reflects the liked state from the server when the post loads.
        boolean like = post.isLiked();
        if (like) {
            imgLike.setImageResource(R.drawable.icon_heart_selected);
        } else {
            imgLike.setImageResource(R.drawable.icon_heart_default);
        }
    }


    /**
     * 向后台请求数据详情
     */
    private void getPostDetail() {
        //请求网络数据
        dataGetter.getPostDetails(appUser.getUid(), appUser.getAccessToken(), inid,
                new Response.Listener<PostDetailBean>() {
                    @Override
                    public void onResponse(PostDetailBean postDetailBean) {
                        // Re-enables the button that reloadDataWhenNoNetwork disabled, whatever
                        // the outcome.
                        btnReloadData.setEnabled(true);
                        closeDialog();
                        if (postDetailBean != null) {
                            String code = postDetailBean.getCode();
                            // A null bean, an empty code or a non-success code all just toast a
                            // server error; the no-network layout appears only on a transport
                            // error.
                            if (TextUtils.isEmpty(code)) {
                                toast(getResources().getString(R.string.server_error));
                            } else if (code.equals(NetCodeConstants.SUCCESS)) {
                                closeNoNetworkConnect();
                                post = postDetailBean.getInfo();
                                // The header views are created here first, because initHeadContent
                                // and initLike write into them.
                                addXRecycleViewHead();
                                initHeadContent();
                                initLike();
                                // Comments are fetched only after the post detail succeeds.
                                getPostCommentList();
                            } else {
                                toast(getResources().getString(R.string.server_error));
                            }

                        } else {
                            toast(getResources().getString(R.string.server_error));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                btnReloadData.setEnabled(true);
                closeDialog();
                showErrorMsg(volleyError);
                // If a post is already on screen, the error keeps it visible instead of switching
                // to the no-network layout.
                if (post == null) {
                    showNoNetworkConnectLayout();
                }
            }
        });

    }

    private void showCommentWindowFromComment() {
        // fromComment is cleared first, so the automatic popup opens at most once per screen.
        if (fromComment) {
            fromComment = false;
            showCommentPostWindow();
        }
    }

    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Both indicators are ended because a response does not record whether a refresh or a
     * load-more triggered it.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * 向后台请求帖子评论列表
     */
    private void getPostCommentList() {
        // Requests comments in pages of "5", starting at the page held in pageIndex.
        dataGetter.getPostCommentsList(inid, "5", String.valueOf(pageIndex), new Response.Listener<PostCommentBean>() {
            @Override
            public void onResponse(PostCommentBean postCommentBean) {
                if (postCommentBean != null) {
                    String code = postCommentBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {//当前没有查询到评论信息
                        // NO_DATA on page 1 means there are no comments: the adapter is rebuilt
                        // and the popup check is scheduled. On a later page it only ends
                        // load-more.
                        if (pageIndex == 1) {
                            completeRefreshOrLoading();
                            postComments = null;
                            adapter = new PostCommentListAdapter(MyPostDetailActivity.this, postComments, new ReplyComment());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            handler.sendEmptyMessageDelayed(0, 100);
                        } else {
                            recyclerView.loadMoreComplete();
                        }

                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        // The first page replaces the list and adapter and moves pageIndex to 2.
                        // Later pages end load-more, advance pageIndex and append to the existing
                        // list.
                        if (pageIndex == 1) {
                            recyclerView.refreshComplete();
                            pageIndex++;
                            postComments = postCommentBean.getList();
                            adapter = new PostCommentListAdapter(MyPostDetailActivity.this, postComments, new ReplyComment());
                            recyclerView.setAdapter(adapter);
                            handler.sendEmptyMessageDelayed(0, 100);
                        } else {
                            recyclerView.loadMoreComplete();
                            pageIndex++;
                            postComments.addAll(postCommentBean.getList());
                        }
                        // Runs for both the replacing and the appending branch, so the appended
                        // rows are displayed.
                        adapter.notifyDataSetChanged();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        // A bad token shows the forced-logout dialog instead of a toast.
                        showForceLogOutDialog();
                    } else {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                    completeRefreshOrLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //获取数据不成功后也展示写评论界面
                showCommentWindowFromComment();
                // The failure path still offers the comment popup, then stops the list indicators.
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 点赞功能
     */
    private void likePost() {
        // SUCCESS sets the filled heart, increments likeAmount and broadcasts inid, position and
        // likeCount. NO_DATA means the post was already liked, and DOUBLE_SUBMIT_CODE is ignored
        // silently.
        dataGetter.likePost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.net_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        toast("点赞成功");
                        imgLike.setImageResource(R.drawable.icon_heart_selected);
                        likeAmount++;
                        // For example, likeAmount 4 becomes 5, and the label shows 5 followed by
                        // the unit suffix.
                        textLikeAmount.setText(String.valueOf(likeAmount) + "个赞");
                        //点赞后，发广播要告知原界面，哪个点赞的item位置
                        Intent intent = new Intent(Constants.ACTION_LIKE_SUCCESS_FROM_MY_POST_DETAIL);
                        intent.putExtra("inid", inid);
                        intent.putExtra("position", itemPosition);
                        intent.putExtra("likeCount", likeAmount);
                        sendBroadcast(intent);
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        toast("您已经点过赞了");
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        //不提示
                    } else {
                        toast(getResources().getString(R.string.net_error));
                    }

                } else {
                    toast(getResources().getString(R.string.net_error));
                }
            }
        }, new VolleyErrorListener(this));
    }

    private void initCommentPostWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.comment_post_dialog_layout, null);
        // The popup is created focusable, so its EditText can take keyboard input.
        commentPostWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupCommentPostWindowView(popupView);
        commentPostWindow.setTouchable(true);
        commentPostWindow.setOutsideTouchable(true);
        // The background drawable is set together with outside-touchable.
        commentPostWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        commentPostWindow.setAnimationStyle(R.style.AnimBottom);
        commentPostWindow.update();
        commentPostWindow.getContentView().setFocusableInTouchMode(true);
        commentPostWindow.getContentView().setFocusable(true);
        // ADJUST_RESIZE lets the popup move above the soft keyboard instead of being covered by
        // it.
        commentPostWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPostWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                //恢复窗口透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Resets the activity window to fully opaque whenever the popup closes.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void setupCommentPostWindowView(View popupView) {
        editCommentContent = (EditText) popupView.findViewById(R.id.editCommentContent);
        editCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's send action is handled. After trimming, empty text gives a
                // toast and nothing is sent. Returning true keeps the keyboard from processing the
                // action further.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editCommentContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        toast("说点什么吧");
                    } else {
                        // A top-level comment is sent with tosid "0"; a reply uses the id that
                        // ReplyComment stored.
                        if (commentFlag) {
                            submitComment(content, "0");
                        } else {
                            submitComment(content, tosid);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void showCommentPostWindow() {
        // Does nothing if the popup was never built or is already showing.
        if (commentPostWindow == null || commentPostWindow.isShowing()) {
            return;
        }
        commentPostWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
        editCommentContent.requestFocus();
        // The hint shows whether the text will be a new comment or a reply to toUserName.
        if (commentFlag) {
            editCommentContent.setHint("添加评论");
        } else {
            editCommentContent.setHint("回复:" + toUserName);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the user can type right away.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void closeCommentPostWindow() {
        if (commentPostWindow == null || !commentPostWindow.isShowing()) {
            return;
        }
        // The text is cleared before dismissing, so the next opening starts empty.
        editCommentContent.setText("");
        commentPostWindow.dismiss();
    }

    /**
     * 向服务器提交评论信息
     *
     * @param content 要评论的内容
     */
    private void submitComment(String content, String tosid) {
        // A send while a comment request is pending is dropped.
        if (isCommentLoading) {
            return;
        }
        isCommentLoading = true;
        dataGetter.commentPost(appUser.getUid(), appUser.getAccessToken(), content, inid, tosid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                isCommentLoading = false;
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.net_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        toast("评论成功");
                        // On success, the popup closes and the local count is incremented and
                        // broadcast. Comments then reload from page 1 so the new one appears.
                        closeCommentPostWindow();
                        commentAmount++;
                        textCommentAmount.setText(String.valueOf(commentAmount) + "条评论");
                        Intent intent = new Intent(Constants.ACTION_COMMENT_MY_SELF_SUCCESS);
                        intent.putExtra("commentAmount", commentAmount);
                        intent.putExtra("position", itemPosition);
                        sendBroadcast(intent);
                        pageIndex = 1;
                        getPostCommentList();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        //不提示
                    } else {
                        toast(getResources().getString(R.string.net_error));
                    }
                } else {
                    toast(getResources().getString(R.string.net_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
                // The flag is cleared on transport errors too, so a later send is not blocked.
                isCommentLoading = false;
            }
        });
    }

    /**
     * 弹出删除帖子popWindow
     */
    private void initDeletePostPopupWindow() {
        // Builds a new popup on each menu click, then shows it at the bottom of frameLayout.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.start_delete_post_window, null);
        deletePostWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupDeletePostView(popupView);
        deletePostWindow.setTouchable(true);
        deletePostWindow.setOutsideTouchable(true);
        deletePostWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        deletePostWindow.setAnimationStyle(R.style.AnimBottom);
        deletePostWindow.update();
        deletePostWindow.getContentView().setFocusableInTouchMode(true);
        deletePostWindow.getContentView().setFocusable(true);
        deletePostWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        deletePostWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
            }
        });
        showDeletePostWindow();
    }

    private void setupDeletePostView(View popupView) {
        layoutStartDeletePost = (LinearLayout) popupView.findViewById(R.id.layoutStartDeletePost);
        layoutCancelDeletePost = (LinearLayout) popupView.findViewById(R.id.layoutCancelDeletePost);
        // Both rows route to this activity's onClick, which switches on the view id.
        layoutStartDeletePost.setOnClickListener(this);
        layoutCancelDeletePost.setOnClickListener(this);
    }

    private void showDeletePostWindow() {
        if (deletePostWindow == null || deletePostWindow.isShowing()) {
            return;
        }
        deletePostWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
    }

    private void closeDeletePopupWindow() {
        if (deletePostWindow == null || !deletePostWindow.isShowing()) {
            return;
        }
        deletePostWindow.dismiss();
    }

    private void deletePost() {
        // SUCCESS toasts the server message, asks the post list to refresh and closes this screen.
        // NO_DATA toasts the server message, and DOUBLE_SUBMIT_CODE is silent.
        dataGetter.deleteMyPost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.net_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        toast(appStatus.getMsg());
                        sendAction(Constants.ACTION_REFRESH_MY_POST_LIST);
                        finish();
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        toast(appStatus.getMsg());
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        //不提示
                    } else {
                        toast(getResources().getString(R.string.net_error));
                    }

                } else {
                    toast(getResources().getString(R.string.net_error));
                }
            }
        }, new VolleyErrorListener(this));
    }


    /**
     * 响应回复某条评论
     */
    class ReplyComment implements PostCommentListAdapter.CommentItemClickedListener {

        /**
         * Switches the popup to reply mode and records who is being replied to before showing the
         * popup.
         */
        @Override
        public void replyPost(String toSid, String name) {
            commentFlag = false;
            initToSid(toSid, name);
            showCommentPostWindow();
        }
    }

    private void initToSid(String toSid, String name) {
        tosid = toSid;
        toUserName = name;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layoutStartDeletePost:
                // The delete request runs asynchronously, so the popup closes without waiting for
                // the response.
                deletePost();
                closeDeletePopupWindow();
                break;
            case R.id.layoutCancelDeletePost:
                closeDeletePopupWindow();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.layoutBack)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.layoutMore)
    public void menuClicked() {
        initDeletePostPopupWindow();
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // The button stays disabled until a getPostDetail callback re-enables it, which blocks
        // repeated reloads. pageIndex is reset so the comments start from page 1.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getPostDetail();
    }

}

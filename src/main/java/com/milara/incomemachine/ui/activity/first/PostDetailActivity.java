/*
 * Shows one post (author, text, images, like and comment counts) as a list header above a paged
 * comment list, and lets the user like, comment, reply, delete their own post or go on to report
 * someone else's. onCreate reads the intent, builds the comment popup, takes credentials from
 * BaseApplication.appUser (empty strings when logged out) and calls getPostDetail. A successful
 * detail load adds the header once, fills it and then chains into getPostCommentList for page
 * pageIndex. The from* flags, set from the "from" extra, decide which broadcasts go out after a
 * like, comment or delete, and whether the comment window opens on its own. Refresh, load-more,
 * the reload button and a posted comment all move the shared pageIndex.
 */
package com.milara.incomemachine.ui.activity.first;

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
import com.milara.incomemachine.ui.widget.MultiImageView;
import com.milara.incomemachine.utils.Utils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.frameLayout)
    FrameLayout frameLayout;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;
    private PopupWindow reportPostWindow;

    /**
     * True means a top-level comment, sent with tosid "0" and the plain hint. False means a reply
     * to tosid/toUserName, set through ReplyComment.
     */
    private boolean commentFlag = true;
    private PopupWindow commentPostWindow;
    private EditText editCommentContent;
    private NetDataGetter dataGetter;

    private PopupWindow deletePostWindow;

    private String uid;
    private String accessToken;

    private String inid;
    private String tosid;
    private String toUserName;
    /**
     * List position from the caller's "position" extra, 0 when absent. Like and comment broadcasts
     * to the general list carry it only when it is >= 0.
     */
    private int itemPosition;

    private List<PostComment> postComments;
    private PostCommentListAdapter adapter;
    /**
     * Next comment page to request. It is reset to 1 for a full reload and incremented only after
     * a page returns SUCCESS.
     */
    private int pageIndex = 1;

    /**
     * Set while a comment request is in flight so submitComment ignores repeated sends until the
     * response or error arrives.
     */
    private boolean isCommentLoading;

    private TextView textUserName;
    private TextView textStoreName;
    private TextView textCreateDate;
    private TextView textContent;
    private TextView textLikeAmount;

    private LinearLayout layoutComment;
    private TextView textCommentAmount;

    private LinearLayout layoutLike;
    private ImageView imgLike;
    private MultiImageView multiImageView;

    private SimpleDraweeView simpleDraweeViewHeadPic;

    private Post post;

    /**
     * Seeded from the post's counts in initHeadContent, then bumped locally after a successful
     * like or comment without reloading the post.
     */
    private int likeAmount;
    private int commentAmount;

    private AppUser appUser;
    /**
     * True when the post's author sid equals the logged-in uid. moreFunction uses it to choose the
     * delete window over the report window.
     */
    private boolean isMyselfPost;

    private LinearLayout layoutStartDeletePost;
    private LinearLayout layoutCancelDeletePost;

    private LinearLayout layoutStartReportPost;
    private LinearLayout layoutCancelReportPost;

    /**
     * At most one of these is set by initIntentData. showCommentWindowFromComment later clears
     * fromComment and fromUserComment and may set fromUserItem.
     */
    private boolean fromComment;
    private boolean fromPostMessage;
    private boolean fromUserComment;
    private boolean fromUserItem;

    /**
     * Image URLs of the current post, shared by the MultiImageView and the preview screen. The
     * list is refilled in place on each header refresh.
     */
    private List<String> photos = new ArrayList<>();

    private LinearLayout layoutEightDp;

    /**
     * Created during activity construction, so it runs on the main looper. Message 0 is posted 100
     * ms after a first comment page is installed, so the auto-opened comment window comes after
     * the adapter is set.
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
        // ButterKnife.inject must run before initRecycleView and frameLayout use, and dataGetter
        // must exist before getPostDetail, so this order matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initIntentData();
        initCommentPostWindow();
        dataGetter = new NetDataGetter(this);
        postComments = new ArrayList<>();
        appUser = BaseApplication.appUser;
        // A logged-out visitor still loads the post with empty credentials. Actions that need a
        // user check appUser themselves.
        if (appUser == null) {
            uid = "";
            accessToken = "";
        } else {
            uid = appUser.getUid();
            accessToken = appUser.getAccessToken();
        }
        initRecycleView();
        // The blocking dialog is closed by either getPostDetail callback.
        openDialog("提示", "正在加载中，请稍候...", false, false);
        getPostDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any "from" value other than the four listed leaves every from* flag false, which lets the
     * general-list broadcasts go out.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        inid = intent.getStringExtra("inid");
        itemPosition = intent.getIntExtra("position", 0);
        String from = intent.getStringExtra("from");
        if (from.equals("comment")) {
            fromComment = true;
        } else if (from.equals("postMessage")) {
            fromPostMessage = true;
        } else if (from.equals("userComment")) {
            fromUserComment = true;
        } else if (from.equals("userItem")) {
            fromUserItem = true;
        }
    }

    /**
     * Refresh resets to page 1 and reloads the whole detail, which refills the header and then
     * fetches page 1. Load-more also goes through getPostDetail, so the header is re-read before
     * page pageIndex is fetched.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getPostDetail();
            }

            @Override
            public void onLoadMore() {
                getPostDetail();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_artical_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addXRecycleViewHead() {
        // Inflated against the content view so layout params resolve, but not attached.
        // XRecyclerView.addHeaderView attaches it below.
        View head = LayoutInflater.from(this).inflate(R.layout.post_detail_list_head_layout, (ViewGroup) findViewById(android.R.id.content), false);
        textUserName = (TextView) head.findViewById(R.id.textUserName);
        textStoreName = (TextView) head.findViewById(R.id.textStoreName);
        textCreateDate = (TextView) head.findViewById(R.id.textCreateDate);
        textContent = (TextView) head.findViewById(R.id.textContent);
        textLikeAmount = (TextView) head.findViewById(R.id.textLikeAmount);
        layoutComment = (LinearLayout) head.findViewById(R.id.layoutComment);
        textCommentAmount = (TextView) head.findViewById(R.id.textCommentAmount);
        layoutLike = (LinearLayout) head.findViewById(R.id.layoutLike);
        imgLike = (ImageView) head.findViewById(R.id.imgLike);
        multiImageView = (MultiImageView) head.findViewById(R.id.multiImageView);
        layoutEightDp = (LinearLayout) head.findViewById(R.id.layoutEightDp);
        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked image's measured size is handed to the preview through a static
                // field before the preview starts.
                PostImagePreviewActivity.imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                PostImagePreviewActivity.startImagePagerActivity(PostDetailActivity.this, photos, position);
            }
        });
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment and like buttons only toast a message when no user is logged in,
                // because submitComment and likePost read appUser directly.
                if (appUser == null) {
                    toast("请先登录");
                } else {
                    // Reset to a top-level comment, since a previous reply may have left
                    // commentFlag false.
                    commentFlag = true;
                    showCommentPostWindow();
                }
            }
        });
        layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUser == null) {
                    toast("请先登录");
                } else {
                    likePost();
                }
            }
        });
        simpleDraweeViewHeadPic = (SimpleDraweeView) head.findViewById(R.id.simpleDraweeViewHeadPic);
        simpleDraweeViewHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post is read at click time, so the latest loaded detail decides which user page
                // opens.
                PostUser user = post.getUser();
                if (user != null) {
                    Intent intent = new Intent(PostDetailActivity.this, UserHomePageActivity.class);
                    intent.putExtra("sid", user.getSid());
                    startActivity(intent);
                }
            }
        });
        recyclerView.addHeaderView(head);
    }

    private void initHeadContent() {
        PostUser user = post.getUser();
        String userId = user.getSid();
        // isMyselfPost is recomputed on every header refresh, so it follows the latest loaded post
        // and login state.
        if (appUser != null && userId.equals(appUser.getUid())) {
            isMyselfPost = true;
        } else {
            isMyselfPost = false;
        }
        // The server gives seconds and the formatter takes milliseconds, e.g. "1500000000" becomes
        // 1500000000000.
        long createDate = Long.valueOf(post.getCreateDate()) * 1000;
        String content = post.getContext();
        textUserName.setText(user.getNickname());
        textStoreName.setText(user.getStorename());
        textCreateDate.setText(Utils.getFormatTimeDuration(PostDetailActivity.this, createDate));
        textLikeAmount.setText(post.getCountLike());
        textCommentAmount.setText(post.getCountComment());

        // The server's count strings are parsed into the local counters that likePost and
        // submitComment increment, e.g. "7" becomes 7 and the next like shows 8.
        commentAmount = Integer.valueOf(post.getCountComment());
        likeAmount = Integer.valueOf(post.getCountLike());

        simpleDraweeViewHeadPic.setImageURI(Uri.parse(user.getPicUrl()));

        // When there is no text, the text view is hidden and the spacer layoutEightDp is shown in
        // its place. The reverse happens when text exists.
        if (TextUtils.isEmpty(content)) {
            textContent.setVisibility(View.GONE);
            layoutEightDp.setVisibility(View.VISIBLE);
        } else {
            textContent.setText(content);
            textContent.setVisibility(View.VISIBLE);
            layoutEightDp.setVisibility(View.GONE);
        }

        List<PostPic> postPics = post.getPics();
        // Cleared before refilling so a refresh does not duplicate URLs.
        photos.clear();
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
     * The heart icon reflects the server's liked state. likePost later switches it to selected on
     * success.
     */
    private void initLike() {
        boolean liked = post.isLiked();
        if (liked) {
            imgLike.setImageResource(R.drawable.icon_heart_selected);
        } else {
            imgLike.setImageResource(R.drawable.icon_heart_default);
        }
    }

    private void getPostDetail() {
        dataGetter.getPostDetails(uid, accessToken, inid, new Response.Listener<PostDetailBean>() {
            @Override
            public void onResponse(PostDetailBean postDetailBean) {
                // Both callbacks re-enable the reload button that reloadDataWhenNoNetwork
                // disabled, and close the loading dialog.
                btnReloadData.setEnabled(true);
                closeDialog();
                if (postDetailBean != null) {
                    String code = postDetailBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            closeNoNetworkConnect();
                            post = postDetailBean.getInfo();
                            // The header is added only when the list has no child at index 0, so
                            // repeat loads reuse the existing header views.
                            if (recyclerView.getChildAt(0) == null) {
                                addXRecycleViewHead();
                            }
                            initHeadContent();
                            initLike();
                            // Comments load only after a successful detail load, which is why
                            // refresh and load-more go through getPostDetail.
                            getPostCommentList();
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {
                            toast("该动态不存在，可能已经被删除");
                        } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                            showForceLogOutDialog();
                        } else {
                            toast(getResources().getString(R.string.server_error));
                        }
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
                // The no-network layout replaces the list only if no post was ever loaded. A
                // failed refresh keeps the content already shown.
                if (post == null) {
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    /**
     * Runs once: clearing fromComment and fromUserComment stops later page-1 loads (refresh, a
     * posted comment) from reopening the window. Folding fromUserComment into fromUserItem keeps
     * the later broadcast checks on the user-post path.
     */
    private void showCommentWindowFromComment() {
        if (fromComment || fromUserComment) {
            fromComment = false;
            fromUserItem = fromUserItem || fromUserComment;
            fromUserComment = false;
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
     * Both indicators are stopped because the caller does not know whether a refresh or a
     * load-more started the request.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void getPostCommentList() {
        // Requests 10 comments for page pageIndex. For example, page 1 SUCCESS moves pageIndex to
        // 2 and each successful load-more adds one more.
        dataGetter.getPostCommentsList(inid, "10", String.valueOf(pageIndex), new Response.Listener<PostCommentBean>() {
            @Override
            public void onResponse(PostCommentBean postCommentBean) {
                if (postCommentBean != null) {
                    String code = postCommentBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    } else {
                        if (code.equals(NetCodeConstants.NO_DATA)) {
                            // On page 1, NO_DATA installs an adapter over an empty (null) list so
                            // old comments disappear. On a later page it only stops the load-more
                            // indicator and leaves pageIndex unchanged.
                            if (pageIndex == 1) {
                                completeRefreshOrLoading();
                                postComments = null;
                                adapter = new PostCommentListAdapter(PostDetailActivity.this, postComments, new ReplyComment());
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Schedules showCommentWindowFromComment. That method does nothing
                                // unless the screen was opened from a comment entry point.
                                handler.sendEmptyMessageDelayed(0, 100);
                            } else {
                                recyclerView.loadMoreComplete();
                            }
                        } else if (code.equals(NetCodeConstants.SUCCESS)) {
                            // Page 1 replaces the list and the adapter. Later pages append to the
                            // same list, so the adapter's list must stay the one held in
                            // postComments.
                            if (pageIndex == 1) {
                                recyclerView.refreshComplete();
                                pageIndex++;
                                postComments = postCommentBean.getList();
                                adapter = new PostCommentListAdapter(PostDetailActivity.this, postComments, new ReplyComment());
                                recyclerView.setAdapter(adapter);
                                handler.sendEmptyMessageDelayed(0, 100);
                            } else {
                                recyclerView.loadMoreComplete();
                                pageIndex++;
                                postComments.addAll(postCommentBean.getList());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(getResources().getString(R.string.server_error));
                            completeRefreshOrLoading();
                        }
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                    completeRefreshOrLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * The adapter's reply callback. It sets commentFlag false and stores the target before opening
     * the window, so the hint and the tosid sent both name that user.
     */
    class ReplyComment implements PostCommentListAdapter.CommentItemClickedListener {

        @Override
        public void replyPost(String tosid, String nickName) {
            commentFlag = false;
            initToSid(tosid, nickName);
            showCommentPostWindow();
        }
    }

    /**
     * appUser must be non-null here. Both callers check it first.
     */
    private void likePost() {
        dataGetter.likePost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else {
                        // On SUCCESS the count, icon and label are updated locally. The
                        // general-list broadcast goes out only when the screen was not opened from
                        // the user pages and itemPosition is >= 0.
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            toast("点赞成功");
                            likeAmount++;
                            imgLike.setImageResource(R.drawable.icon_heart_selected);
                            textLikeAmount.setText(String.valueOf(likeAmount) + "个赞");
                            if (!fromUserItem) {
                                if (!fromUserComment) {
                                    if (itemPosition >= 0) {
                                        Intent intent = new Intent(Constants.ACTION_LIKE_SUCCESS_FROM_POST_DETAIL);
                                        intent.putExtra("inid", inid);
                                        intent.putExtra("position", itemPosition);
                                        intent.putExtra("likeCount", likeAmount);
                                        sendBroadcast(intent);
                                    } else if (itemPosition == -1) {

                                    }
                                }
                            }
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {
                            toast("您已经点过赞了");
                        } else {
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new VolleyErrorListener(this));
    }

    private void submitComment(String content, String tosid) {
        // The flag is cleared in both callbacks, so a failed request does not block later sends.
        if (!isCommentLoading) {
            isCommentLoading = true;
            dataGetter.commentPost(appUser.getUid(), appUser.getAccessToken(), content, inid, tosid, new Response.Listener<AppStatus>() {
                @Override
                public void onResponse(AppStatus appStatus) {
                    isCommentLoading = false;
                    if (appStatus != null) {
                        String code = appStatus.getCode();
                        if (TextUtils.isEmpty(code)) {
                            toast(getResources().getString(R.string.server_error));
                        } else {
                            if (code.equals(NetCodeConstants.SUCCESS)) {
                                toast("评论成功");
                                // Closing the window also clears the typed text, ready for the
                                // next comment.
                                closeCommentPostWindow();

                                commentAmount++;
                                textCommentAmount.setText(String.valueOf(commentAmount) + "条评论");

                                // Opened from the general list, the broadcast carries the new
                                // count and position for that list. Opened from the user pages, a
                                // separate user-post broadcast goes out instead.
                                if (!fromUserItem) {
                                    if (!fromUserComment) {
                                        if (itemPosition >= 0) {
                                            Intent intent = new Intent(Constants.ACTION_COMMENT_SUCCESS);
                                            intent.putExtra("commentAmount", commentAmount);
                                            intent.putExtra("position", itemPosition);
                                            sendBroadcast(intent);
                                        } else if (itemPosition == -1) {

                                        }
                                    }
                                }
                                if (fromUserItem || fromUserComment) {
                                    Intent intent = new Intent(Constants.ACTION_COMMENT_USER_POST_SUCCESS);
                                    intent.putExtra("commentAmount", commentAmount);
                                    intent.putExtra("position", itemPosition);
                                    sendBroadcast(intent);
                                }
                                // Reloads comments from page 1 so the new comment appears. That
                                // page-1 load also posts message 0, which now does nothing because
                                // showCommentWindowFromComment already cleared its flags.
                                pageIndex = 1;
                                getPostCommentList();
                            } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {

                            } else {
                                toast(getResources().getString(R.string.server_error));
                            }
                        }
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    isCommentLoading = false;
                    showErrorMsg(volleyError);
                }
            });
        }
    }

    /**
     * initialize comment popup window
     */
    private void initCommentPostWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.comment_post_dialog_layout, null);
        // Passing true makes the popup focusable so the EditText can take keyboard input. The
        // window is built once in onCreate and reused for every comment and reply.
        commentPostWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupCommentPostWindowView(popupView);
        commentPostWindow.setTouchable(true);
        commentPostWindow.setOutsideTouchable(true);
        commentPostWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        commentPostWindow.setAnimationStyle(R.style.AnimBottom);
        commentPostWindow.update();
        commentPostWindow.getContentView().setFocusableInTouchMode(true);
        commentPostWindow.getContentView().setFocusable(true);
        // SOFT_INPUT_ADJUST_RESIZE resizes the popup's window when the keyboard opens, so the
        // input row stays visible.
        commentPostWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void setupCommentPostWindowView(View popupView) {
        editCommentContent = (EditText) popupView.findViewById(R.id.editCommentContent);
        editCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is handled. Returning true for it stops the keyboard's
                // default handling, and other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editCommentContent.getText().toString().trim();
                    // Text is trimmed first, so whitespace-only input counts as empty and gets a
                    // toast instead of a request.
                    if (TextUtils.isEmpty(content)) {
                        toast("说点什么吧");
                    } else {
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
        // showAtLocation is called only when the window is not already showing, because the
        // adapter, the header button and the handler can all ask for it.
        if (commentPostWindow != null && !commentPostWindow.isShowing()) {
            commentPostWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
            editCommentContent.requestFocus();
            if (commentFlag) {
                editCommentContent.setHint("添加评论");
            } else {
                editCommentContent.setHint("回复:" + toUserName);
            }
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // Toggling the soft input shows the keyboard, since the popup has just taken focus.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void closeCommentPostWindow() {
        if (commentPostWindow != null && commentPostWindow.isShowing()) {
            editCommentContent.setText("");
            commentPostWindow.dismiss();
        }
    }

    /**
     * A new report popup is built and shown on every call from moreFunction, and the field then
     * points at the latest one.
     */
    private void initReportPostPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.start_report_post_window, null);
        reportPostWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupReportPostView(popupView);
        reportPostWindow.setTouchable(true);
        reportPostWindow.setOutsideTouchable(true);
        reportPostWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        reportPostWindow.setAnimationStyle(R.style.AnimBottom);
        reportPostWindow.update();
        reportPostWindow.getContentView().setFocusableInTouchMode(true);
        reportPostWindow.getContentView().setFocusable(true);
        reportPostWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reportPostWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        showReportPostWindow();
    }

    /**
     * Both buttons route to this activity's onClick, which switches on their ids.
     */
    private void setupReportPostView(View popupView) {
        layoutStartReportPost = (LinearLayout) popupView.findViewById(R.id.layoutStartReportPost);
        layoutCancelReportPost = (LinearLayout) popupView.findViewById(R.id.layoutCancelReportPost);
        layoutStartReportPost.setOnClickListener(this);
        layoutCancelReportPost.setOnClickListener(this);
    }

    private void showReportPostWindow() {
        if (reportPostWindow != null && !reportPostWindow.isShowing()) {
            reportPostWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void closeReportPostPopupWindow() {
        if (reportPostWindow != null && reportPostWindow.isShowing()) {
            reportPostWindow.dismiss();
        }
    }

    /**
     * Like the report popup, a new delete popup is built and shown on each moreFunction call.
     */
    private void initDeletePostPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            @Override
            public void onDismiss() {

            }
        });
        showDeletePostWindow();
    }

    private void setupDeletePostView(View popupView) {
        layoutStartDeletePost = (LinearLayout) popupView.findViewById(R.id.layoutStartDeletePost);
        layoutCancelDeletePost = (LinearLayout) popupView.findViewById(R.id.layoutCancelDeletePost);
        layoutStartDeletePost.setOnClickListener(this);
        layoutCancelDeletePost.setOnClickListener(this);
    }

    private void showDeletePostWindow() {
        if (deletePostWindow != null && !deletePostWindow.isShowing()) {
            deletePostWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void closeDeletePopupWindow() {
        if (deletePostWindow != null && deletePostWindow.isShowing()) {
            deletePostWindow.dismiss();
        }
    }

    /**
     * appUser must be non-null. moreFunction only reaches this path when isMyselfPost is true,
     * which needs a logged-in user.
     */
    private void deletePost() {
        dataGetter.deleteMyPost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.net_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            toast(appStatus.getMsg());
                            // After a successful delete, the general post list is refreshed unless
                            // the screen came from a message or the user pages. The user-post list
                            // is refreshed when it came from the user pages. The screen then
                            // closes.
                            if (!fromPostMessage) {
                                if (!fromUserComment) {
                                    if (!fromUserItem) {
                                        sendAction(Constants.ACTION_REFRESH_POST_LIST);
                                    }
                                }
                            }
                            if (fromUserComment || fromUserItem) {
                                sendAction(Constants.ACTION_REFRESH_USER_POST_LIST);
                            }
                            finish();
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {
                            toast(appStatus.getMsg());
                        } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {

                        } else {
                            toast(getResources().getString(R.string.net_error));
                        }
                    }
                } else {
                    toast(getResources().getString(R.string.net_error));
                }
            }
        }, new VolleyErrorListener(this));
    }

    @OnClick(R.id.layoutBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.layoutMore)
    public void moreFunction() {
        // isMyselfPost is false until initHeadContent runs, so before the detail loads this always
        // opens the report window.
        if (isMyselfPost) {
            initDeletePostPopupWindow();
        } else {
            initReportPostPopupWindow();
        }
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // Disabled until a getPostDetail callback re-enables it, so repeated taps do not stack
        // requests. The reload restarts from comment page 1.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getPostDetail();
    }

    /**
     * Stores the reply target read by the send handler and by the window hint.
     */
    private void initToSid(String toSid, String name) {
        tosid = toSid;
        toUserName = name;
    }

    @Override
    public void onClick(View v) {
        // Handles the four popup buttons registered in setupReportPostView and
        // setupDeletePostView.
        switch (v.getId()) {
            case R.id.layoutStartDeletePost:
                // The delete request is sent and the window dismissed at once. The result arrives
                // later in deletePost's listener.
                deletePost();
                closeDeletePopupWindow();
                break;
            case R.id.layoutCancelDeletePost:
                closeDeletePopupWindow();
                break;
            case R.id.layoutStartReportPost:
                startActivity(new Intent(this, ReportPostActivity.class));
                closeReportPostPopupWindow();
                break;
            case R.id.layoutCancelReportPost:
                closeReportPostPopupWindow();
                break;
        }
    }
}

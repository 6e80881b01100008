/*
 * Shows another user's home page, chosen by the "sid" intent extra: a header with that user's
 * store info above a paged list of their posts. onCreate closes the page when sid is missing;
 * otherwise it sets up the list and calls getUserData. On success, getUserData fills the header
 * and then chains into getUsersPostList, so posts are fetched only after the user info arrives.
 * pageIndex is shared by pull-to-refresh, load-more, the reload button and the refresh broadcast:
 * page 1 replaces the list and adapter, and later pages are appended. A receiver registered in
 * onCreate and unregistered in onDestroy updates the like and comment counts of listed posts.
 */
package com.milara.incomemachine.ui.activity.first;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.UserPostListAdapter;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Post;
import com.milara.incomemachine.model.PostBean;
import com.milara.incomemachine.model.StoreInfo;
import com.milara.incomemachine.model.StoreInfoBean;
import com.milara.incomemachine.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity extends BaseActivity {

    private NetDataGetter dataGetter;
    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    private SimpleDraweeView simpleDraweeViewHeadPic;
    private TextView textBossName;
    private TextView textStoreName;
    private TextView textBusinessName;
    private TextView textPostAmount;
    private TextView textLikeAmount;

    private String uid;
    private String accessToken;
    private String sid;
    private AppUser appUser;

    /**
     * Next page to request, starting at 1; it is incremented only after a successful page, so a
     * failed load-more retries the same page.
     */
    private int pageIndex = 1;
    private List<Post> dataList;
    private UserPostListAdapter adapter;
    private AlertDialog reportPostMenuDialog;
    //用户信息实体类
    private StoreInfo storeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initSid();
        dataGetter = new NetDataGetter(BaseApplication.getInstance());
        appUser = BaseApplication.appUser;
        dataList = new ArrayList<>();
        // The receiver is registered before the early return, so the unregisterReceiver call in
        // onDestroy also holds when initSid has already finished the activity.
        initReceiver();
        // initSid calls finish() when sid is empty, and isFinishing() then reports it, so no
        // request is made.
        if (isFinishing()) {//没有sid时页面已关闭，不再加载
            return;
        }

        // Without a logged-in user, both requests are sent with empty uid and token strings.
        if (appUser != null) {
            uid = appUser.getUid();
            accessToken = appUser.getAccessToken();
        } else {
            uid = "";
            accessToken = "";
        }

        initRecycleView();
        // The dialog is closed by closeDialog in both the response and the error callback of
        // getUserData.
        openDialog("提示", "正在加载中，请稍候...", false, false);
        getUserData();
    }

    private void initSid() {
        // sid identifies whose page this is and is passed to both the user-info request and the
        // post-list request.
        sid = getIntent().getStringExtra("sid");
        if (TextUtils.isEmpty(sid)) {
            toast("该用户可能不存在");
            finish();
        }
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_LIKE_USER_POST);//点赞广播
        filter.addAction(Constants.ACTION_COMMENT_USER_POST_SUCCESS);//评论成功广播
        filter.addAction(Constants.ACTION_REFRESH_USER_POST_LIST);//强制刷新动态列表
        // The permission argument means only broadcasters holding JPUSH_MESSAGE can deliver these
        // three actions.
        registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_home_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is rebuilt and reassigned on each call; tapping Report dismisses the current
     * instance before opening ReportPostActivity.
     */
    private void showReportPostDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.post_detail_menu_layout, null);
        LinearLayout layoutReport = (LinearLayout) view.findViewById(R.id.layoutReport);
        layoutReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportPostMenuDialog != null && reportPostMenuDialog.isShowing()) {
                    reportPostMenuDialog.dismiss();
                }
                startActivity(new Intent(UserHomePageActivity.this, ReportPostActivity.class));
            }
        });

        reportPostMenuDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();

        if (reportPostMenuDialog != null) {
            reportPostMenuDialog.show();
        }
    }

    /**
     * 广播的接收
     * action.name :com.action.like.user.post:点赞动态 参数：inid:动态的id，position：点赞动态所处的位置，默认为0
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Constants.ACTION_LIKE_USER_POST)) {//用户点赞了
                String inid = intent.getStringExtra("inid");
                // The position defaults to 0 and is used directly as an index into dataList by
                // likePost.
                int position = intent.getIntExtra("position", 0);

                likePost(inid, position);

            } else if (action.equals(Constants.ACTION_COMMENT_USER_POST_SUCCESS)) {//动态评论成功弹回广播
                int position = intent.getIntExtra("position", 0);
                int commentAmount = intent.getIntExtra("commentAmount", 0);

                // dataList is set to null when the first page comes back NO_DATA, hence the null
                // check alongside the size check.
                if (dataList != null && position < dataList.size()) {//列表刷新后可能已经没有这条动态
                    dataList.get(position).setCountComment(String.valueOf(commentAmount));
                    adapter.notifyDataSetChanged();
                }

            } else if (action.equals(Constants.ACTION_REFRESH_USER_POST_LIST)) {//强制刷新
                // Same reset as pull-to-refresh: page 1 is refetched and the list is replaced.
                pageIndex = 1;
                getUserData();
            }
        }
    };


    /**
     * 设置XRecycleView的基本属性
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);

        // onRefresh resets to page 1, while onLoadMore keeps pageIndex as advanced by the last
        // success. Both go through getUserData, so the header info is refetched each time.
        // Example: after the first load pageIndex is 2, load-more requests page "2", and success
        // makes it 3.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getUserData();
            }

            @Override
            public void onLoadMore() {
                getUserData();
            }
        });
    }

    /**
     * 向XRecycleView添加头布局,该方法应在RecycleView setAdapter之前调用
     */
    private void addXRecycleViewHead() {
        // The content view is passed only for layout params (attachToRoot false), so the header is
        // held by the recycler view alone.
        View head = LayoutInflater.from(this).inflate(
                R.layout.user_page_head, (ViewGroup) findViewById(android.R.id.content), false);

        simpleDraweeViewHeadPic = (SimpleDraweeView) head.findViewById(R.id.simpleDraweeViewHeadPic);
        textBossName = (TextView) head.findViewById(R.id.textBossName);
        textStoreName = (TextView) head.findViewById(R.id.textStoreName);
        textBusinessName = (TextView) head.findViewById(R.id.textBusinessName);
        textPostAmount = (TextView) head.findViewById(R.id.textPostAmount);
        textLikeAmount = (TextView) head.findViewById(R.id.textLikeAmount);

        // Once this has run, textBossName is non-null, which getUserData uses as its "header
        // already added" flag.
        recyclerView.addHeaderView(head);
    }

    /**
     * 将获取的用户信息渲染到RecycleView的头布局
     */

    private void initHeadContent() {
        // storeInfo is null when a success response carried no store info; the header then keeps
        // its previous content.
        if (storeInfo != null) {
            simpleDraweeViewHeadPic.setImageURI(Uri.parse(storeInfo.getPicUrl()));
            textBossName.setText(storeInfo.getNickname());
            textStoreName.setText(storeInfo.getStorename());
            // The counts are shown as the server sends them, wrapped in fixed text.
            textPostAmount.setText("动态" + storeInfo.getCountInteract() + "条");
            textLikeAmount.setText("被赞" + storeInfo.getBeliked() + "次");
        } else {
            toast("获取该用户个人主页信息失败");
        }
    }

    /**
     * 显示没有数据的布局
     */
    private void showNoNetworkConnectLayout() {
        // The no-network layout and the list are mutually exclusive; exactly one of them is
        // visible.
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 当获取到数据之后一定要调用此方法将没有网络断开连接的时候展示的布局隐藏掉
     */
    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Both indicators are stopped because the failure paths do not know whether a refresh or a
     * load-more started the request.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * 获取用户的个人主页信息
     */
    private void getUserData() {
        dataGetter.getOtherStoreInfo(uid, accessToken, sid, new Response.Listener<StoreInfoBean>() {
            @Override
            public void onResponse(StoreInfoBean storeInfoBean) {
                // Closed on every response, so the initial loading dialog never outlives the first
                // request.
                closeDialog();//隐藏加载对话框
                // Re-enables the button that reloadDataWhenNoNetwork disabled.
                btnReloadData.setEnabled(true);
                if (storeInfoBean != null) {
                    String code = storeInfoBean.getCode();
                    // An empty or unknown code only toasts and stops the indicators; the header
                    // and list are left as they were.
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        closeNoNetworkConnect();//关闭断网页面
                        storeInfo = storeInfoBean.getStoreinfo();
                        // The header is added at most once, even across refreshes.
                        if (textBossName == null) {//如果还没有加过头布局，那么就把用户信息的view加进去
                            addXRecycleViewHead();
                        }
                        // The list indicators for this round are stopped by getUsersPostList's
                        // callbacks, not here.
                        initHeadContent();

                        //获取动态
                        getUsersPostList();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        // On a bad token, only the forced-logout dialog is shown; the refresh
                        // indicators are not stopped on this path.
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
                closeDialog();
                completeRefreshOrLoading();
                btnReloadData.setEnabled(true);
                // The no-network layout replaces the page only if user info was never loaded;
                // otherwise the existing content stays and just the error is shown.
                if (storeInfo == null){
                    showNoNetworkConnectLayout();
                }
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 获得用户动态
     */
    private void getUsersPostList() {
        // Requests 10 posts per page, with both size and page index sent as strings.
        dataGetter.getOthersPostList(uid, accessToken, sid, "10", String.valueOf(pageIndex), new Response.Listener<PostBean>() {
            @Override
            public void onResponse(PostBean postBean) {
                btnReloadData.setEnabled(true);
                if (postBean != null) {
                    String code = postBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {//当前用户没有发表动态
                        // On page 1, NO_DATA means the user has no posts, so the adapter gets a
                        // null list. On later pages it just means there are no more pages, and
                        // pageIndex stays put.
                        if (pageIndex == 1) {//如果刷新的时候没有动态信息
                            completeRefreshOrLoading();
                            dataList = null;
                            adapter = new UserPostListAdapter(BaseApplication.getInstance(), dataList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.loadMoreComplete();
                        }

                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        closeNoNetworkConnect();//隐藏断网页面
                        // Page 1 replaces both dataList and the adapter, so posts from earlier
                        // loads are dropped; pageIndex then becomes 2.
                        if (pageIndex == 1) {//刷新的步骤
                            recyclerView.refreshComplete();
                            pageIndex++;

                            dataList = postBean.getList();
                            adapter = new UserPostListAdapter(BaseApplication.getInstance(), dataList);
                            recyclerView.setAdapter(adapter);
                        } else {//加载更多的步骤
                            recyclerView.loadMoreComplete();
                            pageIndex++;

                            // Later pages are appended to the list already held by the adapter, so
                            // notifying it is enough.
                            dataList.addAll(postBean.getList());
                        }
                        adapter.notifyDataSetChanged();
                    } else { //返回的errorMsg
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
                btnReloadData.setEnabled(true);
                showErrorMsg(volleyError);
                completeRefreshOrLoading();

                // dataList is still the empty list from onCreate only when no page has loaded yet;
                // it is null after a first-page NO_DATA, so the layout is not shown then.
                if (dataList != null && dataList.size() == 0) {//一开始就没有网络的情况
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param inid 需要点赞的动态
     */
    private void likePost(String inid, final int position) {
        // Uses BaseApplication's appUser captured in onCreate directly, not the uid and
        // accessToken fields.
        dataGetter.likePost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {//请求成功
                        toast("点赞成功");
                        // The post is updated locally instead of being refetched: countLike is
                        // parsed and incremented, e.g. "5" becomes "6".
                        Post post = dataList.get(position);
                        post.setLiked(true);//已经点过赞
                        post.setCountLike(String.valueOf(Integer.valueOf(post.getCountLike()) + 1));
                        adapter.notifyDataSetChanged();
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        toast("您已经点过赞了");
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new VolleyErrorListener(this));
    }


    @OnClick(R.id.layoutBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.layoutMore)
    public void showMoreDialog() {
        showReportPostDialog();
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // The button stays disabled until a callback of either request re-enables it, which blocks
        // overlapping reloads.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}

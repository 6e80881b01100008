/*
 * Shows the posts returned for the current app user in a pull-to-refresh, paged list, fetched ten
 * at a time through NetDataGetter. onCreate sets up the list and a broadcast receiver, then loads
 * page one behind a loading dialog. Refresh, load-more, the reload button and a refresh broadcast
 * all funnel into getMyPostListData, whose shared pageIndex decides whether a response replaces or
 * extends dataList. Other broadcasts patch the like or comment count of one entry in place, or ask
 * likePost to like it on the server first. The receiver is unregistered in onDestroy.
 */
package com.milara.incomemachine.ui.activity.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.MyPostListAdapter;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Post;
import com.milara.incomemachine.model.PostBean;
import com.milara.incomemachine.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends BaseActivity {

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;

    @InjectView(R.id.layoutEmptyMyPost)
    LinearLayout layoutEmptyMyPost;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    /**
     * Replaced by a fresh adapter whenever page one succeeds or comes back empty, so code using it
     * must read the field each time rather than keep its own reference.
     */
    private MyPostListAdapter adapter;

    /**
     * Holds every loaded post in page order; set to the server list on page one, appended to on
     * later pages, and set to null when page one has no data.
     */
    private List<Post> dataList;
    private AppUser appUser;

    /**
     * Number of the next page to request, starting at 1. Each successful page increments it, while
     * refresh, reload and the refresh broadcast reset it to 1; for example a first load sends "1"
     * and leaves 2, and the next load-more sends "2" and leaves 3.
     */
    private int pageIndex = 1;
    private NetDataGetter dataGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        // 初始化标题
        initTitle("我的动态");
        // 初始化广播
        initReceiver();
        dataGetter = new NetDataGetter(this);
        appUser = BaseApplication.appUser;
        dataList = new ArrayList<>();
        // 初始化recyclerView
        initRecycleView();
        openDialog("提示", "正在加载中，请稍候...", false, false);
        // 获取数据源
        getMyPostListData();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_REFRESH_MY_POST_LIST);
        filter.addAction(Constants.ACTION_LIKE_MY_SELF_POST);
        filter.addAction(Constants.ACTION_LIKE_SUCCESS_FROM_MY_POST_DETAIL);
        filter.addAction(Constants.ACTION_COMMENT_MY_SELF_SUCCESS);
        // Only senders holding the permission given here can deliver these actions. The receiver
        // field is initialised when the object is built, before onCreate runs, so it is already
        // set at this point.
        registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    // 初始化RecyclerView
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Refresh restarts at page 1 so the response replaces the list; load-more keeps pageIndex
        // so the next page is appended.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getMyPostListData();
            }

            @Override
            public void onLoadMore() {
                getMyPostListData();
            }
        });
        // This first adapter wraps the empty list and shows nothing until page one arrives and a
        // new adapter replaces it.
        adapter = new MyPostListAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showEmptyView() {
        layoutEmptyMyPost.setVisibility(View.VISIBLE);
    }

    private void closeEmptyView() {
        layoutEmptyMyPost.setVisibility(View.GONE);
    }

    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyMyPost.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
    }

    /**
     * Both are called because callers don't know whether a pull-to-refresh or a load-more started
     * the request.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void getMyPostListData() {
        // Requests page pageIndex with a page size of 10, both sent as strings, using the user's
        // uid and access token.
        dataGetter.getMyPostList(appUser.getUid(), appUser.getAccessToken(), "10", String.valueOf(pageIndex), new Response.Listener<PostBean>() {
            @Override
            public void onResponse(PostBean postBean) {
                // Both the success and error paths re-enable the reload button and close the
                // loading dialog, so whichever answers ends the wait started in onCreate or
                // reloadDataWhenNoNetwork.
                btnReloadData.setEnabled(true);
                closeDialog();
                if(postBean != null) {
                    String code = postBean.getCode();
                    // A null bean, an empty code and any unrecognised code all end the same way: a
                    // server-error toast and both spinners stopped, with the list left as it was.
                    if(TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    }else {
                        if(code.equals(NetCodeConstants.SUCCESS)) {
                            // 设置空视图消失
                            closeEmptyView();
                            closeNoNetworkConnect();
                            // Page 1 swaps in the server list with a new adapter; any later page
                            // appends to the existing list, which the shared notify below then
                            // redraws.
                            if(pageIndex == 1) {
                                recyclerView.refreshComplete();
                                pageIndex++;
                                dataList = postBean.getList();
                                adapter = new MyPostListAdapter(MyPostActivity.this, dataList);
                                recyclerView.setAdapter(adapter);
                            }else {
                                recyclerView.loadMoreComplete();
                                pageIndex++;
                                dataList.addAll(postBean.getList());
                            }
                            adapter.notifyDataSetChanged();
                        }else if(code.equals(NetCodeConstants.NO_DATA)) {
                            // An empty first page shows the empty layout and clears the list; an
                            // empty later page only stops the load-more spinner and leaves
                            // pageIndex unchanged, so the next load-more asks for the same page
                            // again.
                            if(pageIndex == 1) {
                                completeRefreshOrLoading();
                                // 如果第一次刷新数据源没有数据时候，显示空视图
                                showEmptyView();
                                dataList = null;
                                adapter = new MyPostListAdapter(MyPostActivity.this, dataList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }else {
                                recyclerView.loadMoreComplete();
                            }
                        }else if(code.equals(NetCodeConstants.TOKEN_BAD)) {
                            // On a bad token the user is forced out and no other state here is
                            // touched.
                            showForceLogOutDialog();
                        }else {
                            toast(getResources().getString(R.string.server_error));
                            completeRefreshOrLoading();
                        }
                    }
                }else {
                    toast(getResources().getString(R.string.server_error));
                    completeRefreshOrLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog();
                btnReloadData.setEnabled(true);
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
                // 判断第一次数据加载的时候有没有网络连接
                if(dataList != null && dataList.size() == 0) {
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Constants.ACTION_REFRESH_MY_POST_LIST.equals(action)) {
                pageIndex = 1;
                getMyPostListData();
            }else if(Constants.ACTION_LIKE_SUCCESS_FROM_MY_POST_DETAIL.equals(action)) {
                // The position and the count come from the broadcast, defaulting to 0 when
                // missing; the bounds check skips the update if the list has since shrunk or been
                // cleared.
                int position = intent.getIntExtra("position", 0);
                int likeAmount = intent.getIntExtra("likeCount", 0);
                // 列表刷新后可能已经没有这条动态
                if(dataList != null && position < dataList.size()) {
                    dataList.get(position).setCountLike(String.valueOf(likeAmount));
                    dataList.get(position).setLiked(true);
                    adapter.notifyDataSetChanged();
                }
            }else if(Constants.ACTION_COMMENT_MY_SELF_SUCCESS.equals(action)) {
                // 自己评论自己发的帖子成功后刷新局部数据，保持一致性数据
                int position = intent.getIntExtra("position", 0);
                int commentAmount = intent.getIntExtra("commentAmount", 0);
                if(dataList != null && position < dataList.size()) {
                    dataList.get(position).setCountComment(String.valueOf(commentAmount));
                    adapter.notifyDataSetChanged();
                }
            }else if(Constants.ACTION_LIKE_MY_SELF_POST.equals(action)) {
                String inid = intent.getStringExtra("inid");
                int position = intent.getIntExtra("position", 0);
                // Unlike the other actions, this one goes to the server first; the list changes
                // only after the server confirms.
                likePost(inid, position);
            }
        }
    };

    private void likePost(String inid, final int position) {
        dataGetter.likePost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if(appStatus != null) {
                    String code = appStatus.getCode();
                    if(TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    }else {
                        if(code.equals(NetCodeConstants.SUCCESS)) {
                            toast("点赞成功");
                            Post post = dataList.get(position);
                            post.setLiked(true);
                            String countLike = post.getCountLike();
                            // Increments the locally held count instead of reloading: "12" becomes
                            // "13", and an empty count is treated as 0 and becomes "1".
                            int likeCount = TextUtils.isEmpty(countLike) ? 0 : Integer.valueOf(countLike);
                            post.setCountLike(String.valueOf(likeCount + 1));
                            adapter.notifyDataSetChanged();
                        }else if(code.equals(NetCodeConstants.NO_DATA)) {
                            // For a like request NO_DATA leads to the already-liked toast, and the
                            // list is left unchanged.
                            toast("您已经点过赞了");
                        }else if(code.equals(NetCodeConstants.TOKEN_BAD)) {
                            showForceLogOutDialog();
                        }else {
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                }else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new VolleyErrorListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @OnClick(R.id.layoutEmptyMyPost)
    public void emptyViewClicked() {
    }

    // 无网络时重新加载数据
    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // Disabled until a response or error arrives, so a second tap can't start an overlapping
        // request.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getMyPostListData();
    }
}

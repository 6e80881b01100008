/*
 * Shows a paged list of messages about the user's posts, loaded ten at a time. Opening the screen
 * first zeroes the stored unread count, then loads page 1 behind a blocking dialog.
 * Pull-to-refresh, load-more and the reload button all go through getPostMessageData, which shares
 * pageIndex and dataList with the adapter. Page 1 replaces the list and the adapter, and later
 * pages are appended to the list in place. The response code decides whether the list, the empty
 * view, the no-network view or a forced logout is shown.
 */
package com.milara.incomemachine.ui.activity.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.PostMessageListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.SharePreferenceConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.PostMessageBean;
import com.milara.incomemachine.model.PostMessageItem;
import com.milara.incomemachine.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息：别人对我的动态的点赞、评论和回复
 */
public class PostMessageActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private LinearLayout layoutEmptyPostMessage;
    private LinearLayout layoutNoNetWorkConnect;
    private Button btnReloadData;

    private PostMessageListAdapter adapter;
    private List<PostMessageItem> dataList;
    private AppUser appUser;
    private NetDataGetter dataGetter;
    /**
     * Number of the next page to request; it starts at 1 and goes up by one after each page that
     * loads successfully.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_message);
        initStatusBar(R.color.primary);
        initTitle("消息");
        // 打开消息页面即清除"我的"页面上的小红点
        clearPostMessageAmount();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        layoutEmptyPostMessage = (LinearLayout) findViewById(R.id.layoutEmptyPostMessage);
        layoutNoNetWorkConnect = (LinearLayout) findViewById(R.id.layoutNoNetWorkConnect);
        btnReloadData = (Button) findViewById(R.id.btnReloadData);
        btnReloadData.setOnClickListener(this);
        dataGetter = new NetDataGetter(this);
        // The uid and token of this shared user are read on every request below.
        appUser = BaseApplication.appUser;
        dataList = new ArrayList<>();
        initRecycleView();
        openDialog("提示", "正在加载中，请稍候...", false, false);
        getPostMessageData();
    }

    /**
     * 消息数清零，"我的"页面在onResume时重新读取
     */
    private void clearPostMessageAmount() {
        SharedPreferences sp = getSharedPreferences(SharePreferenceConstants.POST_MESSAGE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes 0 under the postMsgAmount key; commit writes synchronously, so the value is saved
        // before the list starts loading.
        editor.putInt("postMsgAmount", 0);
        editor.commit();
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and the success branch then replaces the whole
                // list.
                pageIndex = 1;
                getPostMessageData();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps pageIndex, which already points past the last page loaded.
                getPostMessageData();
            }
        });
        adapter = new PostMessageListAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        layoutEmptyPostMessage.setVisibility(View.VISIBLE);
    }

    private void closeEmptyView() {
        layoutEmptyPostMessage.setVisibility(View.GONE);
    }

    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyPostMessage.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
    }

    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void getPostMessageData() {
        // Page size and page number are sent as strings. Example: after the first load succeeds
        // pageIndex is 2, so load-more asks for page 2 with size 10 and then moves pageIndex to 3.
        dataGetter.getPostMessage(appUser.getUid(), appUser.getAccessToken(), "10", String.valueOf(pageIndex), new Response.Listener<PostMessageBean>() {
            @Override
            public void onResponse(PostMessageBean postMessageBean) {
                // The reload button is disabled in onClick; every response turns it back on.
                btnReloadData.setEnabled(true);
                closeDialog();
                if (postMessageBean != null) {
                    String code = postMessageBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        closeEmptyView();
                        closeNoNetworkConnect();
                        // Page 1 throws away the old items: the returned list becomes dataList and
                        // a new adapter is set on it.
                        if (pageIndex == 1) {
                            recyclerView.refreshComplete();
                            pageIndex++;
                            dataList = postMessageBean.getList();
                            adapter = new PostMessageListAdapter(PostMessageActivity.this, dataList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            recyclerView.loadMoreComplete();
                            pageIndex++;
                            // Later pages are appended to the list the current adapter already
                            // holds, so notifying that adapter is enough.
                            dataList.addAll(postMessageBean.getList());
                        }
                        adapter.notifyDataSetChanged();
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        // No data on page 1 means there are no messages at all, so an empty
                        // adapter and the empty view are shown. On a later page it only ends the
                        // load-more spinner, and pageIndex stays the same.
                        if (pageIndex == 1) {
                            completeRefreshOrLoading();
                            // 没有任何消息时显示空视图
                            showEmptyView();
                            dataList = new ArrayList<>();
                            adapter = new PostMessageListAdapter(PostMessageActivity.this, dataList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        // A bad-token code leads to the forced-logout dialog.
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
                btnReloadData.setEnabled(true);
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
                // The no-network layout appears only when nothing has been loaded yet; with items
                // on screen, the error message is the only sign of the failure.
                if (dataList != null && dataList.size() == 0) {
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnReloadData) {
            // The button stays disabled until one of the callbacks turns it back on, so repeated
            // taps do not start several reloads; a reload always starts again at page 1.
            btnReloadData.setEnabled(false);
            pageIndex = 1;
            getPostMessageData();
        }
    }
}

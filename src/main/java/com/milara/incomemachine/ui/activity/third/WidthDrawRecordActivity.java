/*
 * Shows the user's withdrawal history as a list that supports pull-to-refresh and load-more,
 * requesting 10 records per page. pageIndex holds the next page to ask for. Refresh and reload
 * reset it to 1, and each SUCCESS response advances it. A page-1 result replaces dataList and the
 * adapter, while later pages are appended. A NO_DATA reply on page 1 shows the empty layout, and a
 * network error with an empty list shows the no-network layout. onCreate opens a blocking dialog
 * that the first response or error closes.
 */
package com.milara.incomemachine.ui.activity.third;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.WidthDrawListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.WidthDrawRecord;
import com.milara.incomemachine.model.WidthDrawRecordBean;
import com.milara.incomemachine.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WidthDrawRecordActivity extends BaseActivity {

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyWidthDrawRecord)
    LinearLayout layoutEmptyWidthDrawRecord;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;

    private WidthDrawListAdapter adapter;
    private List<WidthDrawRecord> dataList;
    private AppUser appUser;
    private NetDataGetter dataGetter;
    /**
     * Page number of the next request, starting at 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_width_draw_record);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("提现记录");

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        // Starting with an empty list means the first network failure satisfies the size check in
        // the error listener and shows the no-network layout.
        dataList = new ArrayList<>();

        initRecycleView();

        // Both listeners call closeDialog, so this dialog closes on any outcome of the first
        // request.
        openDialog("提示", "正在加载中,请稍候...", false, false);
        getWidthDrawRecordList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_width_draw_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initRecycleView () {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refreshing restarts at page 1, so the response replaces the list instead of
                // appending to it.
                pageIndex = 1;
                getWidthDrawRecordList();
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageIndex, which the last SUCCESS already advanced to the next
                // page.
                getWidthDrawRecordList();
            }
        });

        adapter = new WidthDrawListAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView () {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        layoutEmptyWidthDrawRecord.setVisibility(View.VISIBLE);
    }

    private void closeEmptyView () {
        layoutEmptyWidthDrawRecord.setVisibility(View.GONE);
    }

    private void showNoNetworkConnectLayout () {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyWidthDrawRecord.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect () {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
    }

    /**
     * Both are ended because the same callback serves refresh and load-more, and which one is
     * running is not tracked.
     */
    private void completeRefreshOrLoading () {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void getWidthDrawRecordList () {
        // The page size "10" and the page number are both sent as strings.
        dataGetter.getWidthDrawRecord(appUser.getUid(), appUser.getAccessToken(), "10", String.valueOf(pageIndex), new Response.Listener<WidthDrawRecordBean>() {
            @Override
            public void onResponse(WidthDrawRecordBean widthDrawRecordBean) {
                closeDialog();
                if (widthDrawRecordBean != null) {
                    String code = widthDrawRecordBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                        return;
                    }

                    // On page 1 the list becomes null. After that, a network error skips the
                    // no-network layout until a SUCCESS assigns a list again. On a later page,
                    // only the load-more spinner is stopped.
                    if (code.equals(NetCodeConstants.NO_DATA)) {
                        if (pageIndex == 1) {
                            completeRefreshOrLoading();
                            showEmptyView();
                            dataList = null;
                            adapter = new WidthDrawListAdapter(WidthDrawRecordActivity.this, dataList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else recyclerView.loadMoreComplete();
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        closeEmptyView();
                        closeNoNetworkConnect();
                        // A refresh from page 3, for example, resets to 1, installs a new adapter
                        // over the response's list and leaves pageIndex at 2.
                        if (pageIndex == 1) {
                            recyclerView.refreshComplete();
                            pageIndex ++;
                            dataList = widthDrawRecordBean.getCashList();
                            adapter = new WidthDrawListAdapter(WidthDrawRecordActivity.this, dataList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            recyclerView.loadMoreComplete();
                            pageIndex ++;
                            // The adapter holds the same dataList reference, so the notify call
                            // below shows the appended rows.
                            dataList.addAll(widthDrawRecordBean.getCashList());
                        }
                        adapter.notifyDataSetChanged();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        completeRefreshOrLoading();
                        showForceLogOutDialog();
                    } else {
                        completeRefreshOrLoading();
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    completeRefreshOrLoading();
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog();
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
                // Only an empty, non-null list swaps in the no-network layout; rows that are
                // already loaded stay visible and only the error message is shown.
                if (dataList != null && dataList.size() == 0) showNoNetworkConnectLayout();
            }
        });
    }

    @OnClick(R.id.layoutEmptyWidthDrawRecord)
    public void emptyViewClicked () {

    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork () {
        // No dialog is shown. The no-network layout stays until a SUCCESS or a page-1 NO_DATA
        // response hides it.
        pageIndex = 1;
        getWidthDrawRecordList();
    }
}

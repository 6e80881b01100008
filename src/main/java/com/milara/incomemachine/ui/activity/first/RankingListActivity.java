/*
 * Shows the user's own ranking summary in a list header, with a paged list of yesterday's ranking
 * below it. On create it opens a loading dialog and asks for the ranking index first. The header
 * is added and filled, and page 1 of the list requested, only when that answer succeeds with data.
 * Pull-to-refresh resets pageIndex to 1, load-more reuses it, and each successful list answer
 * moves pageIndex to one past the page it answered. dataList and adapter are shared by the refresh
 * and load-more paths, and the reload button restarts the whole sequence from the index request.
 */
package com.milara.incomemachine.ui.activity.first;

import android.content.Intent;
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
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.RankingListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.RankingBean;
import com.milara.incomemachine.model.RankingIndex;
import com.milara.incomemachine.model.RankingIndexBean;
import com.milara.incomemachine.model.RankingIndexData;
import com.milara.incomemachine.model.RankingItem;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.List;

public class RankingListActivity extends BaseActivity {
    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;

    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    /**
     * Next list page to request. After a successful answer for page n it becomes n + 1, so once
     * page 1 has arrived the first load-more asks for page 2.
     */
    private int pageIndex = 1;

    private List<RankingItem> dataList;
    private RankingListAdapter adapter;

    private NetDataGetter dataGetter;
    private AppUser appUser;

    private TextView textIncome;
    private TextView textHistoryRanking;
    private LinearLayout layoutHistoryRanking;
    private LinearLayout layoutThisMonthRanking;
    private TextView textRankingPosition;
    private TextView textThisMonthRanking;

    /**
     * Set by a successful index answer. The header click handlers read it at click time, so they
     * always pass the newest data, and the index error path uses null to mean nothing has loaded
     * yet.
     */
    private RankingIndexData rankingIndexData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("排行榜");
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        // The dialog stays open until one of the two index callbacks closes it.
        openDialog("提示", "正在加载中，请稍候...", false, false);
        initRecycleView();
        initMyRankingData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ranking_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; any other item goes to the base class.
        return item.getItemId() == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Refresh and load-more share getRankingListData and differ only in whether pageIndex is
        // reset to 1 first.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getRankingListData();
            }

            @Override
            public void onLoadMore() {
                getRankingListData();
            }
        });
    }

    private void addXrecyclerViewHead() {
        // The content view is passed only for layout params with attach false; addHeaderView at
        // the end is what places the header in the list.
        View head = LayoutInflater.from(this).inflate(R.layout.ranking_list_head,
                (ViewGroup) this.findViewById(android.R.id.content), false);
        layoutHistoryRanking = (LinearLayout) head.findViewById(R.id.layoutHistoryRanking);
        layoutThisMonthRanking = (LinearLayout) head.findViewById(R.id.layoutThisMonthRanking);
        textIncome = (TextView) head.findViewById(R.id.textIncome);
        textHistoryRanking = (TextView) head.findViewById(R.id.textHistoryRanking);
        textRankingPosition = (TextView) head.findViewById(R.id.textRankingPosition);
        textThisMonthRanking = (TextView) head.findViewById(R.id.textThisMonthRanking);
        layoutHistoryRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankingListActivity.this, HistoryRankingListActivity.class);
                intent.putExtra("rankingIndexData", rankingIndexData);
                startActivity(intent);
            }
        });
        layoutThisMonthRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankingListActivity.this, ThisMonthRankingListActivity.class);
                intent.putExtra("rankingIndexData", rankingIndexData);
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(head);
    }

    /**
     * Expects yesterday, currMonth and storeRank all to be present in rankingIndexData.
     * Yesterday's rank 7 shows as "第7名", while the month and history ranks show as bare numbers.
     */
    private void initMyRankingView() {
        RankingIndex yesterday = rankingIndexData.getYesterday();
        RankingIndex currMonth = rankingIndexData.getCurrMonth();
        RankingIndex storeRank = rankingIndexData.getStoreRank();

        int yesterdayMoney = yesterday.getMoney(); // 昨日收入金额，单位为分
        int yesterdayRanking = yesterday.getRankNo(); // 昨日收入排名
        int currMonthRanking = currMonth.getRankNo(); // 本月排名
        int storeRanking = storeRank.getRankNo(); // 历史收入排名

        // Money comes in cents and is cast to double before dividing: 12345 gives 123.45, where
        // int division would give 123.
        textIncome.setText(Utils.getFormatPrice((double) yesterdayMoney / 100));
        textHistoryRanking.setText(String.valueOf(storeRanking));
        textRankingPosition.setText("第" + String.valueOf(yesterdayRanking) + "名");
        textThisMonthRanking.setText(String.valueOf(currMonthRanking));
    }

    /**
     * This method and closeNoNetworkConnect always set the two views to opposite visibility, so
     * exactly one of them is shown.
     */
    private void showNoNetworkConnectLayout() {
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect() {
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both indicators, because the failure paths cannot tell whether the request came from a
     * refresh or from a load-more.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void initMyRankingData() {
        dataGetter.getRankingIndex(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<RankingIndexBean>() {
            @Override
            public void onResponse(RankingIndexBean rankingIndexBean) {
                // The button, dialog and no-network layout are reset before the code is checked,
                // so even an error answer brings the list area back.
                btnReloadData.setEnabled(true);
                closeDialog();
                closeNoNetworkConnect();
                if (rankingIndexBean != null) {
                    String code = rankingIndexBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            rankingIndexData = rankingIndexBean.getData();
                            if (rankingIndexData != null) {
                                // The header is added only while the list has no child view, so a
                                // reload after data has been shown does not add a second header.
                                if (recyclerView.getChildAt(0) == null)
                                    addXrecyclerViewHead();
                                initMyRankingView();
                                // The list is chained here, so it is fetched only after the index
                                // answer has succeeded with data.
                                getRankingListData();
                            } else {
                                toast(getResources().getString(R.string.server_error));
                            }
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
                closeDialog();
                btnReloadData.setEnabled(true);
                // The no-network layout appears only if no index data has ever loaded, so a failed
                // reload keeps earlier content on screen.
                if (rankingIndexData == null) {
                    showNoNetworkConnectLayout();
                }
                showErrorMsg(volleyError);
            }
        });
    }

    private void getRankingListData() {
        // Page size is fixed at "10" and the page is sent as a string. The answer is placed by the
        // page it was asked for, so a late load-more answer after a refresh is not taken as page 1.
        final int page = pageIndex;
        dataGetter.getYesterdayRankingList(appUser.getUid(), appUser.getAccessToken(), "10", String.valueOf(page), new Response.Listener<RankingBean>() {
            @Override
            public void onResponse(RankingBean response) {
                if (response != null) {
                    String code = response.getCode();
                    if (TextUtils.isEmpty(code)) {
                        completeRefreshOrLoading();
                        toast(getResources().getString(R.string.server_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            closeNoNetworkConnect();
                            // Page 1 replaces both the list and the adapter. Example: the page 1
                            // answer sets pageIndex to 2, then a load-more answer for page 2
                            // appends its items and sets pageIndex to 3.
                            if (page == 1) {
                                pageIndex = page + 1;
                                recyclerView.refreshComplete();
                                dataList = response.getList();
                                adapter = new RankingListAdapter(RankingListActivity.this, dataList);
                                recyclerView.setAdapter(adapter);
                            } else {
                                recyclerView.loadMoreComplete();
                                pageIndex = page + 1;
                                // Appends to the same list the adapter holds, so the
                                // notifyDataSetChanged call below updates the existing adapter in
                                // place.
                                dataList.addAll(response.getList());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {
                            if (page == 1) {
                                completeRefreshOrLoading();
                                dataList = null;
                                adapter = new RankingListAdapter(RankingListActivity.this, dataList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.loadMoreComplete();
                            }
                        } else {
                            // Any other code leaves both pageIndex and the list unchanged.
                            completeRefreshOrLoading();
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                } else {
                    completeRefreshOrLoading();
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure also leaves pageIndex and the list unchanged, so the next pull
                // or scroll retries the same page.
                completeRefreshOrLoading();
                showErrorMsg(volleyError);
            }
        });
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // The button stays disabled until a callback of the index request enables it again, so
        // repeated taps do not stack requests. Resetting pageIndex makes the list restart at page
        // 1.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        initMyRankingData();
    }
}

/*
 * Shows the current month's ranking: a header built from the RankingIndexData passed in the
 * intent, above a paged list fetched through NetDataGetter. onCreate binds the views, sets up the
 * list, reads the intent and then loads. Pull-to-refresh resets pageIndex to 1, load-more reuses
 * it, and each successful answer advances it. Without intent data the no-network layout appears,
 * and its reload button runs the whole load again. pageIndex, dataList and adapter are shared
 * between the loading listener and the Volley callbacks, which Volley delivers on the main thread.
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
import com.milara.incomemachine.model.RankingIndexData;
import com.milara.incomemachine.model.RankingItem;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ThisMonthRankingListActivity extends BaseActivity {
    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    private LinearLayout layoutYesterdayRanking, layoutHistoryRanking;
    private TextView textIncome, textYesterdayRanking, textRankingPosition, textHistoryRanking;
    /**
     * The next page to request. It starts at 1, becomes page+1 after a successful page, and goes
     * back to 1 on refresh or reload.
     */
    private int pageIndex = 1;

    /**
     * The list behind the adapter. It is replaced on page 1, appended to on later pages, and set
     * to null when page 1 has no data.
     */
    private List<RankingItem> dataList;
    private RankingListAdapter adapter;
    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Stays null when the intent carries no extra, which sends the screen to the no-network
     * layout.
     */
    private RankingIndexData rankingIndexData;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_this_month_ranking_list);
        // Must come after setContentView so the ids resolve, and before initRecycleView, which
        // uses recyclerView.
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("");
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        initRecycleView();
        // Must come before initThisMonthRankingData, which reads rankingIndexData.
        initIntentData();
        // An empty list here lets a failing first request show the no-network layout, because the
        // error handler only does that for a non-null list of size 0.
        dataList = new ArrayList<>();
        initThisMonthRankingData();

    }


    private void initIntentData() {
        rankingIndexData = (RankingIndexData) getIntent().getSerializableExtra("rankingIndexData");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_this_month_ranking_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the callback replace the list instead of appending to it.
                pageIndex = 1;
                getRankingListData();
            }

            @Override
            public void onLoadMore() {
                // Requests the page already advanced by the last success, e.g. page 2 after page 1
                // loaded.
                getRankingListData();
            }

        });
    }

    private void addXrecyclerViewHead() {
        // The content view is passed only for layout params. The header is not attached here;
        // addHeaderView adds it below.
        View view = LayoutInflater.from(ThisMonthRankingListActivity.this).inflate(R.layout.ranking_this_month_list_head, (ViewGroup) findViewById(android.R.id.content), false);
        layoutYesterdayRanking = (LinearLayout) view.findViewById(R.id.layoutYesterdayRanking);
        layoutHistoryRanking = (LinearLayout) view.findViewById(R.id.layoutHistoryRanking);
        textIncome = (TextView) view.findViewById(R.id.textIncome);
        textYesterdayRanking = (TextView) view.findViewById(R.id.textYesterdayRanking);
        textRankingPosition = (TextView) view.findViewById(R.id.textRankingPosition);
        textHistoryRanking = (TextView) view.findViewById(R.id.textHistoryRanking);
        layoutYesterdayRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThisMonthRankingListActivity.this, RankingListActivity.class);
                // The screen's own intent data is forwarded unchanged to the next screen.
                intent.putExtra("rankingIndexData", rankingIndexData);
                startActivity(intent);
            }
        });
        layoutHistoryRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ThisMonthRankingListActivity.this, HistoryRankingListActivity.class);
                intent.putExtra("rankingIndexData", rankingIndexData);
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(view);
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
     * Ends both indicators, because a failing answer may belong to either a refresh or a
     * load-more.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }


    /**
     * Assumes yesterday, currMonth and storeRank are all non-null. Money is held in hundredths,
     * e.g. 12345 becomes 123.45 before formatting, and the month position is wrapped as "第N名".
     */
    private void initThisMonthRankingView() {
        RankingIndex yesterday = rankingIndexData.getYesterday();
        RankingIndex currMonth = rankingIndexData.getCurrMonth();
        RankingIndex storeRank = rankingIndexData.getStoreRank();
        int yesterdayRanking = yesterday.getRankNo();
        int currMonthRanking = currMonth.getRankNo();
        int storeRanking = storeRank.getRankNo();
        int currMonthMoney = currMonth.getMoney();
        textIncome.setText(Utils.getFormatPrice(currMonthMoney / 100.0));
        textYesterdayRanking.setText(String.valueOf(yesterdayRanking));
        textRankingPosition.setText("第" + String.valueOf(currMonthRanking) + "名");
        textHistoryRanking.setText(String.valueOf(storeRanking));
    }

    private void initThisMonthRankingData() {
        if (rankingIndexData != null) {
            // This keeps a reload from adding a second header. The header counts as present once
            // its views have been built.
            if (textIncome == null) {
                addXrecyclerViewHead();
            }
            initThisMonthRankingView();
            // Uses pageIndex as it stands; reloadDataWhenNoNetwork sets it to 1 first.
            getRankingListData();
        } else {
            showNoNetworkConnectLayout();
            // Re-enables the button that reloadDataWhenNoNetwork disabled, since no request is
            // sent on this path.
            btnReloadData.setEnabled(true);
        }
    }


    private void getRankingListData() {

        // The page size is fixed at "10". The callback places the answer by the page asked for here,
        // so a late load-more answer after a refresh is not taken as page 1.
        final int page = pageIndex;
        // Assumes appUser, taken from BaseApplication, is non-null.
        dataGetter.getThisMonthRankingList(appUser.getUid(), appUser.getAccessToken(), "10", String.valueOf(page), new Response.Listener<RankingBean>() {
            @Override
            public void onResponse(RankingBean result) {
                // Every answer re-enables reload, whichever branch follows.
                btnReloadData.setEnabled(true);
                if (result != null) {
                    String code = result.getCode();
                    // An answer without a code is treated the same as a server error.
                    if (TextUtils.isEmpty(code)) {
                        completeRefreshOrLoading();

                        toast(getResources().getString(R.string.server_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {//请求成功
                            closeNoNetworkConnect();
                            // Page 1 builds a new adapter over the returned list. Tracing it: page
                            // 1 succeeds and pageIndex becomes 2; load-more then asks for page 2,
                            // which on success appends and sets pageIndex to 3.
                            if (page == 1) {
                                pageIndex = page + 1;

                                recyclerView.refreshComplete();
                                dataList = result.getList();
                                adapter = new RankingListAdapter(ThisMonthRankingListActivity.this, dataList);
                                recyclerView.setAdapter(adapter);


                            } else {
                                recyclerView.loadMoreComplete();
                                pageIndex = page + 1;
                                dataList.addAll(result.getList());
                            }
                            // The adapter exists here, since a page above 1 is only requested
                            // after a page 1 success has created it.
                            adapter.notifyDataSetChanged();
                        } else if (code.equals(NetCodeConstants.NO_DATA)) {//请求成功，但没有数据
                            // An empty first page clears the list by handing the adapter null. On
                            // a later page only the indicator stops and pageIndex stays the same,
                            // so the next load-more asks for that page again.
                            if (page == 1) {
                                completeRefreshOrLoading();

                                dataList = null;
                                adapter = new RankingListAdapter(ThisMonthRankingListActivity.this, dataList);
                                recyclerView.setAdapter(adapter);

                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.loadMoreComplete();

                            }
                        } else {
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
                completeRefreshOrLoading();
                btnReloadData.setEnabled(true);
                showErrorMsg(volleyError);
                // Shows the no-network layout only when nothing has loaded yet. A null list after
                // an empty first page, or a non-empty list, keeps the current view.
                if (dataList != null && dataList.size() == 0) {
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    /**
     * The button stays disabled until an answer or error re-enables it, or until a missing intent
     * extra does, which blocks repeated taps while a load is running.
     */
    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        initThisMonthRankingData();
    }

}

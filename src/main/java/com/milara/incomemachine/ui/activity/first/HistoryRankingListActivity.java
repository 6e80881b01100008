/*
 * Shows a paged history ranking list under a summary header that is built from RankingIndexData
 * passed in the intent. onCreate binds the views and sets up the recycler with refresh and
 * load-more callbacks, then initHistoryRankingData either builds the header and asks for page 1,
 * or shows the no-network layout when no summary data arrived. getRankingListData asks for 10
 * items of page pageIndex. A page 1 answer replaces the list and its adapter, a later page is
 * appended, and pageIndex moves forward only on success. The reload button disables itself, and
 * each answer or error enables it again.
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

public class HistoryRankingListActivity extends BaseActivity {

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    private AppUser appUser;
    private NetDataGetter dataGetter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh and reload, and becomes page
     * + 1 after a successful answer, so after page 1 loads a load-more asks for "2".
     */
    private int pageIndex = 1;
    /**
     * Rows behind the adapter: replaced on a page 1 success, appended on later pages, set to null
     * on a page 1 NO_DATA answer.
     */
    private List<RankingItem> dataList;
    private RankingListAdapter adapter;
    /**
     * Summary data from the intent extra; when it is null no header is built and nothing is
     * requested.
     */
    private RankingIndexData rankingIndexData;

    /**
     * Header views stay null until addXrecyclerViewHead runs; textIncome being null is the test
     * for whether the header exists.
     */
    private LinearLayout layoutYesterdayRanking;
    private LinearLayout layoutThisMonthRanking;
    private TextView textIncome;
    private TextView textYesterdayRanking;
    private TextView textRankingPosition;
    private TextView textThisMonthRanking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_ranking_list);
        // Must run before initRecycleView, which uses the injected recyclerView.
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("");

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        initRecycleView();
        // Has to precede initHistoryRankingData, which branches on rankingIndexData; dataList also
        // starts as an empty list so the error handler can show the no-network layout after a
        // failed first load.
        initIntentData();
        dataList = new ArrayList<RankingItem>();
        initHistoryRankingData();
    }

    private void initIntentData() {
        rankingIndexData = (RankingIndexData) getIntent().getSerializableExtra("rankingIndexData");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history_ranking_list, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initRecycleView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Refresh restarts from page 1, while load-more asks for whatever page pageIndex currently
        // holds.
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

    private void addXrecyclerViewHead(){
        // The content view is given only as the parent for layout params and is not attached
        // (false); the view is attached as the recycler header below.
        View head = LayoutInflater.from(this).inflate(R.layout.ranking_history_list_head,(ViewGroup)findViewById(android.R.id.content),false);
        layoutYesterdayRanking = (LinearLayout) head.findViewById(R.id.layoutYesterdayRanking);
        layoutThisMonthRanking = (LinearLayout) head.findViewById(R.id.layoutThisMonthRanking);
        textIncome = (TextView) head.findViewById(R.id.textIncome);
        textYesterdayRanking = (TextView) head.findViewById(R.id.textYesterdayRanking);
        textRankingPosition = (TextView) head.findViewById(R.id.textRankingPosition);
        textThisMonthRanking = (TextView) head.findViewById(R.id.textThisMonthRanking);
        layoutYesterdayRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryRankingListActivity.this,RankingListActivity.class);
                // Both header rows forward the same summary data to their detail screens.
                intent.putExtra("rankingIndexData",rankingIndexData);
                startActivity(intent);
            }
        });
        layoutThisMonthRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryRankingListActivity.this,ThisMonthRankingListActivity.class);
                intent.putExtra("rankingIndexData",rankingIndexData);
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(head);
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
     * Stops both indicators because the shared failure paths do not know whether a refresh or a
     * load-more started the request.
     */
    private void completeRefreshOrLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void initHistoryRankingView(){
        RankingIndex yesterday = rankingIndexData.getYesterday();
        RankingIndex currMonth = rankingIndexData.getCurrMonth();
        RankingIndex storeRank = rankingIndexData.getStoreRank();
        int yesterdayRanking = yesterday.getRankNo();
        int currMonthRanking = currMonth.getRankNo();
        int storeRanking = storeRank.getRankNo();
        int storeMoney = storeRank.getMoney();
        // Money is divided by 100.0 before formatting, so 12345 is passed to getFormatPrice as
        // 123.45.
        textIncome.setText(Utils.getFormatPrice(storeMoney/100.0));
        textYesterdayRanking.setText(String.valueOf(yesterdayRanking));
        // Wraps the store rank between two fixed characters, so 5 shows as 第5名.
        textRankingPosition.setText("第"+String.valueOf(storeRanking)+"名");
        textThisMonthRanking.setText(String.valueOf(currMonthRanking));
    }

    private void initHistoryRankingData() {
        if (rankingIndexData != null){
            // Adds the header only while it has not been built yet, so a reload does not stack a
            // second header.
            if (textIncome == null) {
                addXrecyclerViewHead();
            }
            initHistoryRankingView();
            getRankingListData();
        }else {
            // Without summary data, nothing is requested and only the reload layout is shown; the
            // reload button stays usable.
            showNoNetworkConnectLayout();
            btnReloadData.setEnabled(true);
        }
    }

    private void getRankingListData() {
        // The answer is placed by the page it was asked for, so a late load-more answer after a
        // refresh is not taken as page 1.
        final int page = pageIndex;
        // Page size is a fixed "10", and the captured page is sent as a string.
        dataGetter.getHistoryRankingList(
                appUser.getUid(),
                appUser.getAccessToken(),
                "10",
                String.valueOf(page),
                new Response.Listener<RankingBean>() {
                    @Override
                    public void onResponse(RankingBean rankingBean) {
                        // Any answer makes the reload button usable again after
                        // reloadDataWhenNoNetwork disabled it.
                        btnReloadData.setEnabled(true);
                        if (rankingBean != null) {
                            String code = rankingBean.getCode();
                            // An empty or null code counts as a server error: both indicators
                            // stop, a toast is shown and the list is left as it was.
                            if (TextUtils.isEmpty(code)) {
                                completeRefreshOrLoading();
                                toast(getResources().getString(R.string.server_error));
                            } else if (code.equals(NetCodeConstants.SUCCESS)) {
                                closeNoNetworkConnect();
                                // Page 1 answers replace the list and adapter outright, so a
                                // refresh never keeps old rows; pageIndex becomes 2.
                                if (page == 1) {
                                    pageIndex = page + 1;
                                    recyclerView.refreshComplete();
                                    dataList = rankingBean.getList();
                                    adapter = new RankingListAdapter(HistoryRankingListActivity.this, dataList);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // For a later page, e.g. page 3, the rows are added to
                                    // dataList and pageIndex becomes 4.
                                    recyclerView.loadMoreComplete();
                                    pageIndex = page + 1;
                                    dataList.addAll(rankingBean.getList());
                                }
                                adapter.notifyDataSetChanged();
                            } else if (code.equals(NetCodeConstants.NO_DATA)) {
                                // On page 1, NO_DATA clears the list by giving the new adapter
                                // null. On a later page only the load-more indicator stops, and
                                // pageIndex stays unchanged, so the next load-more asks for the
                                // same page again.
                                if (page == 1) {
                                    completeRefreshOrLoading();
                                    dataList = null;
                                    adapter = new RankingListAdapter(HistoryRankingListActivity.this, dataList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.loadMoreComplete();
                                }
                            } else {
                                // Any other code is treated as a server error without touching the
                                // list or pageIndex.
                                completeRefreshOrLoading();
                                toast(getResources().getString(R.string.server_error));
                            }
                        } else {
                            completeRefreshOrLoading();
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors keep pageIndex unchanged, so the next attempt repeats the failed
                        // page.
                        completeRefreshOrLoading();
                        btnReloadData.setEnabled(true);
                        showErrorMsg(volleyError);
                        // The no-network layout replaces the list only when dataList is an empty
                        // list, as on a failed first load. A null list after NO_DATA or a list
                        // that already has rows keeps the current view.
                        if (dataList != null && dataList.size() == 0){
                            showNoNetworkConnectLayout();
                        }
                    }
                }
        );
    }

    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork(){
        // Disabled until the request's answer or error arrives, or at once by
        // initHistoryRankingData when there is no summary data, which keeps repeated taps from
        // sending duplicate requests.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        // Reruns the whole start-up path: the header is reused if it already exists, its values
        // are refreshed and page 1 is requested.
        initHistoryRankingData();
    }
}

/*
 * Shows the current user's collected businesses in a pull-to-refresh, load-more list fetched ten
 * per page. onCreateView binds the views, builds the data getter, list and adapter, and registers
 * a refresh receiver; onActivityCreated runs the first fetch. getCollectedBusinessList serves
 * refresh, load more, the broadcast and the reload button, and its reply picks which of the list,
 * the empty layout and the no-network layout is shown. pageIndex set to 1 means replace, higher
 * means append, and it advances on success. firstIn makes the first reply or error send
 * ACTION_MY_BUSINESS_LOADING_OVER exactly once.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.milara.incomemachine.adapter.MyBusinessListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Business;
import com.milara.incomemachine.model.MyBusinessListBean;
import com.milara.incomemachine.ui.fragment.BaseFragment;
import com.milara.incomemachine.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class CollectedBusinessFragment extends BaseFragment {

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyCollectedBusiness)
    LinearLayout layoutEmptyCollectedBusiness;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    private NetDataGetter dataGetter;
    private List<Business> dataList;
    private MyBusinessListAdapter adapter;

    private AppUser appUser;
    /**
     * Next page to request. A page-1 success sets it to 2, so load-more asks for "2"; NO_DATA on a
     * later page leaves it unchanged, so the next load-more repeats that page.
     */
    private int pageIndex = 1;
    /**
     * True until the first reply or error. It is used only to send the loading-over broadcast
     * once, not to hold back toasts.
     */
    private boolean firstIn = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_collected_business, container, false);
        ButterKnife.inject(this,view);

        dataGetter = new NetDataGetter(BaseApplication.getInstance());
        appUser = BaseApplication.appUser;

        dataList = new ArrayList<Business>();
        pageIndex = 1;
        initReceiver();
        initRecycleView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch runs here, once onCreateView has built the list, adapter and user; its
        // outcome also fires the loading-over broadcast.
        getCollectedBusinessList();
    }




    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the collected-list refresh action resets to page 1 and refetches.
            if (Constants.ACTION_REFRESH_MY_COLLECTED_BUSINESS_LIST.equals(action)){
                pageIndex = 1;
                getCollectedBusinessList();
            }
        }
    };

    private void initReceiver() {

        IntentFilter filter = new IntentFilter();
        // The permission argument limits senders to holders of JPUSH_MESSAGE, and the null handler
        // makes onReceive run on the main thread.
        filter.addAction(Constants.ACTION_REFRESH_MY_COLLECTED_BUSINESS_LIST);

        // Registered on the activity; onDestroyView must unregister it.
        getActivity().registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }


    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);

        // Pull refresh restarts at page 1; load-more requests the page the last success left in
        // pageIndex.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getCollectedBusinessList();
            }

            @Override
            public void onLoadMore() {
                getCollectedBusinessList();
            }
        });

        // An adapter over the empty list is set up so the view has one before the first reply; a
        // page-1 success or NO_DATA replaces it.
        adapter = new MyBusinessListAdapter(getActivity(),dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Show methods hide the other two views so only one state is visible; close methods hide only
     * their own layout and reveal the list.
     */
    private void showEmptyView(){
        layoutEmptyCollectedBusiness.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void closeEmptyView(){
        layoutEmptyCollectedBusiness.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoNetworkConnectLayout(){
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyCollectedBusiness.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect(){
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops both indicators, since the callbacks don't know whether a refresh or a load-more
     * started the request.
     */
    private void completeRefreshOrLoading(){
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    // After the first load, tell the host that loading is over
    private void stopRefreshLoading(){
        if (firstIn){
            firstIn = false;
            // If the fragment is detached before the first reply, the isAdded check returns early
            // and this broadcast is never sent.
            getActivity().sendBroadcast(new Intent(Constants.ACTION_MY_BUSINESS_LOADING_OVER));
        }
    }



    private void getCollectedBusinessList() {
        final int page = pageIndex;
        // page holds the index sent with this request, so the reply replaces or appends by it even
        // if pageIndex is reset to 1 in the meantime.
        dataGetter.getCollectedBusiness(appUser.getUid(), appUser.getAccessToken(),"10", String.valueOf(pageIndex), new Response.Listener<MyBusinessListBean>() {
            @Override
            public void onResponse(MyBusinessListBean response) {
                // A reply that arrives after detachment returns before it touches views or
                // resources.
                if (!isAdded()) return;
                btnReloadData.setEnabled(true);
                // This runs before the outcome is checked, so the first reply ends loading whether
                // it succeeds or not.
                stopRefreshLoading();
                if (response != null){
                    String code = response.getCode();
                    // A blank code, any unknown code and a null response all end the indicators
                    // and toast the server-error text.
                    if (TextUtils.isEmpty(code)){
                        completeRefreshOrLoading();
                        toast(getResources().getString(R.string.server_error));
                    }else if (code.equals(NetCodeConstants.SUCCESS)){
                        closeEmptyView();
                        closeNoNetworkConnect();
                        // Page 1 swaps in the received list with a new adapter; later pages append
                        // to the current list and only notify.
                        if (page == 1){//刷新
                            pageIndex = page + 1;
                            recyclerView.refreshComplete();
                            dataList = response.getBusinessList();
                            adapter = new MyBusinessListAdapter(BaseApplication.getInstance(), dataList);
                            recyclerView.setAdapter(adapter);
                        }else{//加载更多
                            pageIndex = page + 1;
                            recyclerView.loadMoreComplete();
                            dataList.addAll(response.getBusinessList());
                        }
                        adapter.notifyDataSetChanged();

                    }else if (code.equals(NetCodeConstants.NO_DATA)){
                        if (page == 1){//刷新
                            recyclerView.refreshComplete();
                            dataList.clear();
                            adapter = new MyBusinessListAdapter(BaseApplication.getInstance(), dataList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            showEmptyView();
                        }else{//加载更多
                            recyclerView.loadMoreComplete();
                        }
                    }else{
                        toast(getResources().getString(R.string.server_error));
                        completeRefreshOrLoading();
                    }
                }else{
                    completeRefreshOrLoading();
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                btnReloadData.setEnabled(true);
                stopRefreshLoading();
                completeRefreshOrLoading();
                showErrorMsg(error);

                // An error replaces the list with the no-network layout only when no rows are
                // shown; existing rows stay.
                if (dataList != null && dataList.size() == 0){
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so there is one unregister for each
        // destroyed view.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
    }



    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // The button stays disabled until the reply or error re-enables it, so repeated taps don't
        // stack requests.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getCollectedBusinessList();
    }
}

/*
 * Shows the current user's applying businesses in a pull-to-refresh, load-more list fetched ten
 * per page. onCreateView binds the views, builds the data getter, list and adapter, and registers
 * a refresh receiver; onActivityCreated then starts the first fetch. getApplyingBusinessList
 * serves pull refresh, load more, the broadcast and the reload button, and its reply decides which
 * of the list, the empty layout and the no-network layout is visible. pageIndex is the shared
 * state: 1 means replace the list, higher means append, and each success advances it. firstIn
 * hides the server-error toast and the error message on the very first load.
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

public class ApplyingBusinessFragment extends BaseFragment {

    @InjectView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @InjectView(R.id.layoutEmptyApplyingBusiness)
    LinearLayout layoutEmptyApplyingBusiness;
    @InjectView(R.id.layoutNoNetWorkConnect)
    LinearLayout layoutNoNetWorkConnect;
    @InjectView(R.id.btnReloadData)
    Button btnReloadData;

    private NetDataGetter dataGetter;
    private List<Business> dataList;
    private MyBusinessListAdapter adapter;

    private AppUser appUser;
    /**
     * Example: a page-1 success sets this to 2, so the next load-more asks for "2". A NO_DATA
     * reply leaves it unchanged, so a later load-more asks for the same page again.
     */
    private int pageIndex = 1;

    private boolean firstIn = true;//第一次进来默认加载时不弹吐司


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_applying_business, container, false);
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
        // The first load runs here, after onCreateView has set up the list, adapter and user;
        // firstIn is still true, so a failure here shows no error toast.
        getApplyingBusinessList();
    }




    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; the refresh action restarts from page 1, so the reply
            // replaces the list.
            if (Constants.ACTION_REFRESH_APPLYING_BUSINESS_LIST.equals(action)){
                pageIndex = 1;
                getApplyingBusinessList();
            }
        }
    };

    private void initReceiver() {

        IntentFilter filter = new IntentFilter();
        // The permission argument limits senders to holders of JPUSH_MESSAGE, and the null handler
        // makes onReceive run on the main thread.
        filter.addAction(Constants.ACTION_REFRESH_APPLYING_BUSINESS_LIST);

        // Registered on the activity, so it must be paired with the unregister in onDestroyView or
        // the activity leaks it.
        getActivity().registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }


    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);

        // onRefresh restarts at page 1; onLoadMore asks for whatever page the last success left in
        // pageIndex.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getApplyingBusinessList();
            }

            @Override
            public void onLoadMore() {
                getApplyingBusinessList();
            }
        });

        // An adapter over the still-empty list is set up front so the view has one before any
        // reply; a page-1 success or NO_DATA swaps in a new one.
        adapter = new MyBusinessListAdapter(getActivity(),dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each show method hides the other two views so only one state is visible; each close method
     * hides only its own layout and shows the list again.
     */
    private void showEmptyView(){
        layoutEmptyApplyingBusiness.setVisibility(View.VISIBLE);
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void closeEmptyView(){
        layoutEmptyApplyingBusiness.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoNetworkConnectLayout(){
        layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
        layoutEmptyApplyingBusiness.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void closeNoNetworkConnect(){
        layoutNoNetWorkConnect.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both indicators because the callbacks do not track whether a pull refresh or a
     * load-more started the request.
     */
    private void completeRefreshOrLoading(){
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }



    private void getApplyingBusinessList() {
        // Page size is fixed at "10"; the page asked for decides whether the result replaces or
        // extends dataList.
        final int page = pageIndex;
        // page keeps the index this request was sent with, so the reply decides between replace
        // and append by it even if pageIndex is reset to 1 before the reply arrives.
        dataGetter.getApplyingBusiness(appUser.getUid(), appUser.getAccessToken(),"10", String.valueOf(pageIndex), new Response.Listener<MyBusinessListBean>() {
            @Override
            public void onResponse(MyBusinessListBean response) {
                // A reply can land after the fragment is detached; returning early avoids calling
                // getResources and touching views on it.
                if (!isAdded()) return;
                // Re-enables the reload button that reloadDataWhenNoNetwork disabled, whatever the
                // reply says.
                btnReloadData.setEnabled(true);
                if (response != null){
                    String code = response.getCode();
                    // A blank code counts as a server error; only the first load stays silent.
                    if (TextUtils.isEmpty(code)){
                        completeRefreshOrLoading();
                        if (firstIn){
                            firstIn = false;
                        }else{
                            toast(getResources().getString(R.string.server_error));
                        }
                    }else if (code.equals(NetCodeConstants.SUCCESS)){
                        firstIn = false;
                        closeEmptyView();
                        closeNoNetworkConnect();
                        // Page 1 replaces dataList with the received list and wraps it in a new
                        // adapter; later pages append to the current list and only notify.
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
                        firstIn = false;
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
                        // Any other code is shown to the user as the toast text, even on the first
                        // load.
                        toast(code);
                        completeRefreshOrLoading();
                    }
                }else{
                    completeRefreshOrLoading();
                    if (firstIn){
                        firstIn = false;
                    }else{
                        toast(getResources().getString(R.string.server_error));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                btnReloadData.setEnabled(true);
                completeRefreshOrLoading();
                if (firstIn){
                    firstIn = false;
                }else{
                    showErrorMsg(error);
                }
                // An error replaces the list with the no-network layout only when nothing is
                // listed; rows already shown stay visible.
                if (dataList != null && dataList.size() == 0){
                    showNoNetworkConnectLayout();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so each created view registers the
        // receiver once and unregisters it once.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
    }



    @OnClick(R.id.btnReloadData)
    public void reloadDataWhenNoNetwork() {
        // The button stays disabled until this request's reply or error re-enables it, so repeated
        // taps don't send extra requests.
        btnReloadData.setEnabled(false);
        pageIndex = 1;
        getApplyingBusinessList();
    }


    @OnClick(R.id.layoutEmptyApplyingBusiness)
    public void emptyViewClicked() {
    }
}

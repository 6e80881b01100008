/*
 * Shows a paged, pull-to-refresh list of businesses fetched ten per page, with a no-network panel
 * and reload button as fallback. Views are injected and the adapter is set over dataList in
 * onCreateView, and the first request goes out from onActivityCreated. Pull-to-refresh and the
 * reload button reset pageIndex to 1 before calling getBusinessList, while load-more reuses the
 * current index. The response handler advances pageIndex only on success, rebuilds dataList on
 * page 1 and appends on later pages. firstFlag keeps the first empty-code, no-data or unknown-code
 * response from showing a toast.
 */
package com.milara.incomemachine.ui.fragment.first;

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
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.BusinessListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.Business;
import com.milara.incomemachine.model.BusinessListBean;
import com.milara.incomemachine.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinessListFragment extends BaseFragment
{
	// 缓存的数据
	private List<Business> dataList;  // 列表里的所有数据
	private List<Business> hotDataList;  // 列表里的热门数据
	private List<Business> allDataList;  // 列表里的除去热门后的全部数据
	// 控件
	@InjectView(R.id.recyclerView) XRecyclerView recyclerView;
	@InjectView(R.id.layoutNoNetWorkConnect) LinearLayout layoutNoNetWorkConnect;
	@InjectView(R.id.btnReloadData) Button btnReloadData;
	// 判断
	private int pageIndex = 1;
	private boolean firstFlag = true; // 第一次请求服务器时刷新失败不显示toast提示
	// 初始化对象
	private NetDataGetter dataGetter;
	/**
	 * Replaced by a new instance on every page-1 success or page-1 no-data response, so later
	 * notify calls go to whichever adapter is current.
	 */
	private BusinessListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_business_list, container, false);
		// Must run before initRecycleView, which dereferences the injected recyclerView.
		ButterKnife.inject(this, rootView);
		dataGetter = new NetDataGetter(BaseApplication.getInstance());
		// Created before initRecycleView because the first adapter is built over this same list
		// instance.
		dataList = new ArrayList<Business>();
		pageIndex = 1;
		// 初始化控件
		initRecycleView();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Issued here rather than in onCreateView; the isAdded checks in the listeners cover
		// responses that arrive after the fragment is detached.
		getBusinessList();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	/**
	 * 初始化商机recyclerView
	 */
	private void initRecycleView()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Both gestures are enabled, and each one ends only when completeRefreshOrLoading or its
		// own complete call runs in a listener.
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh()
			{
				// 刷新数据，从第一页重新请求
				pageIndex = 1;
				getBusinessList();
			}

			// Load-more reuses pageIndex, which only a successful response advances, so after a
			// failed load-more the next attempt asks for the same page.
			@Override
			public void onLoadMore() 
			{
				// 加载更多数据
				getBusinessList();
			}
		});
		adapter = new BusinessListAdapter(BaseApplication.getInstance(),dataList);
		recyclerView.setAdapter(adapter);
	}
	
	private void showNoNetworkConnectLayout()
	{
		layoutNoNetWorkConnect.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);	
	}
	
	private void closeNoNetworkConnect()
	{
		layoutNoNetWorkConnect.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * 下拉刷新或者加载更多完成
	 */
	private void completeRefreshOrLoading()
	{
		// Both are called because the shared listeners cannot tell whether a refresh or a
		// load-more started the request.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
	}
	
	//=====================================网络请求===============================================
	/**
	 * 获取商机列表数据
	 */
	private void getBusinessList()
	{
		// Snapshot of the requested page; the listeners compare this value, not pageIndex, which a
		// later refresh may already have reset.
		final int page = pageIndex;
		// Asks for page size "10" and the page number as a string.
		dataGetter.getBusinessList("10", String.valueOf(pageIndex), new Response.Listener<BusinessListBean>() {

			@Override
			public void onResponse(BusinessListBean result) 
			{
				if (!isAdded()) return;
				// Re-enables the button that reloadDataWhenNoNetwork disabled, on every response
				// path.
				btnReloadData.setEnabled(true);
				if (result != null) 
				{
					String code = result.getCode();
					// A missing code is treated like a server error.
					if(TextUtils.isEmpty(code))
					{
						completeRefreshOrLoading();
						if(firstFlag)
						{
							firstFlag = false;
						}else {
							toast(getResources().getString(R.string.server_error));
						}
					}else
					{
						if(code.equals(NetCodeConstants.SUCCESS))
						{
							closeNoNetworkConnect();
							firstFlag = false;
							if (page == 1) 
							{
								// After page 1 succeeds pageIndex becomes 2, so the next load-more
								// asks for page 2.
								pageIndex = page + 1;
								recyclerView.refreshComplete();
								// 返回的JSON包含热门数据，和列表数据，需要单独获取
								hotDataList = result.getBusinessListHot();
								allDataList = result.getBusinessList();
								dataList.clear();
								if(hotDataList != null)
								{
									// A marker Business goes before each section; with 3 hot and
									// 10 other items dataList holds 1 + 3 + 1 + 10 = 15 entries.
									dataList.add(new Business("0001",1));
									dataList.addAll(hotDataList);
								}
								if(allDataList != null)
								{
									dataList.add(new Business("0002",2));
									dataList.addAll(allDataList);
								}
								adapter = new BusinessListAdapter(BaseApplication.getInstance(),dataList);
								recyclerView.setAdapter(adapter);
							}else 
							{
								pageIndex = page + 1;
								recyclerView.loadMoreComplete();
								// Later pages append only the regular list, with no section
								// marker.
								dataList.addAll(result.getBusinessList());
							}
							adapter.notifyDataSetChanged();
						}else if(code.equals(NetCodeConstants.NO_DATA))
						{
							// On page 1, no data clears the list and leaves pageIndex at 1; on a
							// later page only the load-more spinner stops.
							if (page == 1)
							{
								closeNoNetworkConnect();
								recyclerView.refreshComplete();
								if(firstFlag)
								{
									firstFlag = false;
								}else {
									toast("没有任何业务");
								}
								dataList.clear();
								adapter = new BusinessListAdapter(BaseApplication.getInstance(),dataList);
								recyclerView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}else {
								recyclerView.loadMoreComplete();
							}
						}else
						{
							if(firstFlag)
							{
								firstFlag = false;
							}else {
								toast(getResources().getString(R.string.server_error));
							}
							completeRefreshOrLoading();
						}
					}
				}else 
				{
					// A null result always toasts, regardless of firstFlag.
					completeRefreshOrLoading();
					toast(getResources().getString(R.string.server_error));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) 
			{
				if (!isAdded()) return;
				btnReloadData.setEnabled(true);
				completeRefreshOrLoading();
				showErrorMsg(error);
				// The no-network panel replaces the list only when nothing is shown; items already
				// loaded stay visible after a failed load-more.
				if(dataList != null && dataList.size() == 0)
				{
					showNoNetworkConnectLayout();
				}
			}
		});
	}
	
	//====================================控件点击事件==========================================
	@OnClick(R.id.btnReloadData)
	public void reloadDataWhenNoNetwork()
	{
		// 数据加载失败，重新获取一次
		btnReloadData.setEnabled(false);
		// Reload always starts over from page 1.
		pageIndex = 1;
		getBusinessList();
	}
}

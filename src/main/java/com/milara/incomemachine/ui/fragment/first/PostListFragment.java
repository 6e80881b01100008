/*
 * Shows a paged, pull-to-refresh feed of posts and keeps it in step with broadcasts from other
 * screens: refresh, like, comment counts and scroll to top. onCreateView injects views, registers
 * the receiver, sets up the list, then reads uid and accessToken from BaseApplication.appUser,
 * using empty strings when there is no user; the first request goes out in onActivityCreated.
 * getPostListData, the receiver and likePost share pageIndex, dataList and adapter. Page 1 success
 * replaces the list and adapter, later pages append, and position-based broadcasts index into
 * whatever dataList holds at that moment. The receiver is unregistered in onDestroyView.
 */
package com.milara.incomemachine.ui.fragment.first;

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
import com.milara.incomemachine.adapter.PostListAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Post;
import com.milara.incomemachine.model.PostBean;
import com.milara.incomemachine.ui.fragment.BaseFragment;
import com.milara.incomemachine.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class PostListFragment extends BaseFragment
{
	// 缓存的数据
	private List<Post> dataList;  // 列表里的所有数据
	/**
	 * Captured once in onCreateView; both are empty strings when no user is logged in, and the
	 * list request is still sent with them.
	 */
	private String uid,accessToken;
	/**
	 * Null means no logged-in user; the like broadcast checks it before calling likePost.
	 */
	private AppUser appUser;
	// 控件
	@InjectView(R.id.recyclerView)
	XRecyclerView recyclerView;
	@InjectView(R.id.layoutNoNetWorkConnect)
	LinearLayout layoutNoNetWorkConnect;
	@InjectView(R.id.btnReloadData)
	Button btnReloadData;
	// 标识
	private int pageIndex = 1;
	private boolean firstFlag = true; // 第一次请求服务器时刷新失败不显示toast提示
	// 初始化对象
	private NetDataGetter dataGetter;
	/**
	 * Replaced on page-1 success and page-1 no-data; the receiver and likePost notify whichever
	 * instance is current.
	 */
	private PostListAdapter adapter;
	// UI通讯
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Runs on the main thread, because registration passes a null scheduler, so it shares
		// state with the network listeners without locking.
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if(Constants.ACTION_REFRESH_POST_LIST.equals(action))
			{
				// 刷新数据
				pageIndex = 1;
				getPostListData();
			}else if(Constants.ACTION_LIKE_SUCCESS_FROM_POST_DETAIL.equals(action))
			{
				// A missing extra defaults to 0, which updates the first item if the list is
				// non-empty.
				int position = intent.getIntExtra("position", 0);
				// An out-of-range position, for example after the list was replaced, falls back to
				// reloading page 1 instead of indexing.
				if(position >= 0 && position < dataList.size())
				{
					int likeAmount = intent.getIntExtra("likeCount", 0);
					// The broadcast carries the absolute like count, which is stored as a string.
					dataList.get(position).setCountLike(String.valueOf(likeAmount));
					dataList.get(position).setLiked(true);
					adapter.notifyDataSetChanged();
				}else {  // 位置无效，刷新列表
					pageIndex = 1;
					getPostListData();
				}
				
			}else if(Constants.ACTION_COMMENT_SUCCESS.equals(action))
			{
				int position = intent.getIntExtra("position", 0);
				// Also an absolute count, defaulting to 0 when the extra is missing.
				int commentAmount = intent.getIntExtra("commentAmount", 0);
				if(position >= 0 && position < dataList.size())
				{
					dataList.get(position).setCountComment(String.valueOf(commentAmount));
					adapter.notifyDataSetChanged();
				}else {
					// 位置无效，刷新列表
					pageIndex = 1;
					getPostListData();
				}
			}else if(Constants.ACTION_LIKE_POST.equals(action))  // 点赞
			{
				String inid = intent.getStringExtra("inid");
				int position = intent.getIntExtra("position", 0);
				// appUser was read once in onCreateView, so this reflects the login state at that
				// moment.
				if(appUser == null)
				{
					toast("请先登录");
				}else {
					likePost(inid, position);
				}
			}else if(Constants.ACTION_SCROLL_TO_POST_TOP.equals(action))
			{
				// Jumps straight to the first row without animating.
				recyclerView.scrollToPosition(0);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_post_list, container, false);
		// Must run before initRecycleView, which dereferences recyclerView.
		ButterKnife.inject(this, rootView);
		// 初始化receiver
		initReceiver();
		initRecycleView();// 初始化控件
		// 初始化数据
		dataGetter = new NetDataGetter(BaseApplication.getInstance());
		// Read from a static field on the application class; later changes to that field are not
		// picked up by this fragment.
		appUser = BaseApplication.appUser;
		dataList = new ArrayList<Post>();
		pageIndex = 1;
		if (appUser != null) 
		{
			uid = appUser.getUid();
			accessToken = appUser.getAccessToken();
		} else {
			uid = "";
			accessToken = "";
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// The first page is requested only after the activity is created.
		getPostListData();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	/**
	 * 注册广播
	 */
	private void initReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_REFRESH_POST_LIST);
		filter.addAction(Constants.ACTION_LIKE_POST);
		filter.addAction(Constants.ACTION_LIKE_SUCCESS_FROM_POST_DETAIL);
		filter.addAction(Constants.ACTION_COMMENT_SUCCESS);
		filter.addAction(Constants.ACTION_SCROLL_TO_POST_TOP);
		// Only senders holding the given permission can reach this receiver, and the null
		// scheduler delivers on the main thread. Each registration is paired with the unregister
		// in onDestroyView.
		getActivity().registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
	}
	
	/**
	 * 初始化recyclerView
	 */
	private void initRecycleView()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() 
			{
				// 刷新数据
				pageIndex = 1;
				// Refresh resets to page 1 so the response replaces the list.
				getPostListData();
			}

			// Load-more reuses pageIndex, which only a successful response advances, so a failed
			// attempt retries the same page.
			@Override
			public void onLoadMore()
			{
				// 加载更多数据
				getPostListData();
			}
		});
		adapter = new PostListAdapter(BaseApplication.getInstance(),dataList);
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
	
	private void completeRefreshOrLoading()
	{
		// Both are called because the shared listeners do not know which gesture started the
		// request.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
	}
	
	//============================网络请求=======================================
	/**
	 * 请求post列表数据
	 */
	private void getPostListData()
	{
		// Snapshot of the requested page, compared by the listeners instead of pageIndex, which
		// may have been reset meanwhile.
		final int page = pageIndex;
		// Sends the cached credentials, page size "10" and the page number as a string.
		dataGetter.getPostList(uid, accessToken, "10", String.valueOf(pageIndex), new Response.Listener<PostBean>() {

			@Override
			public void onResponse(PostBean result) 
			{
				if (!isAdded()) return;
				// Re-enables the button disabled by reloadPostDataWhenNoNetwork.
				btnReloadData.setEnabled(true);
				if(result != null)
				{
					String code = result.getCode();
					if(TextUtils.isEmpty(code))
					{
						if (firstFlag) 
						{
							firstFlag = false;
						}else {
							toast(getResources().getString(R.string.server_error));
						}
						completeRefreshOrLoading();
					}else {
						if(code.equals(NetCodeConstants.NO_DATA))
						{
							if (page == 1)
							{
								closeNoNetworkConnect();
								recyclerView.refreshComplete();
								if(firstFlag)
								{
									firstFlag = false;
								}else {
									toast("没有任何动态");
								}
								// A new empty list instance, so every position-based broadcast now
								// fails the bounds check and reloads page 1.
								dataList = new ArrayList<Post>();
								adapter = new PostListAdapter(BaseApplication.getInstance(),dataList);
								recyclerView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}else {
								recyclerView.loadMoreComplete();
							}
						}else if(code.equals(NetCodeConstants.SUCCESS))
						{
							closeNoNetworkConnect();
							firstFlag = false;
							if (page == 1) 
							{
								recyclerView.refreshComplete();
								// After page 1 succeeds pageIndex becomes 2, so the next load-more
								// asks for page 2.
								pageIndex = page + 1;
								// The server's list instance becomes dataList, and later pages
								// append to it.
								dataList = result.getList();
								adapter = new PostListAdapter(BaseApplication.getInstance(),dataList);
								recyclerView.setAdapter(adapter);
							}else {
								recyclerView.loadMoreComplete();
								pageIndex = page + 1;
								dataList.addAll(result.getList());
							}
							adapter.notifyDataSetChanged();
						}else {
							if (firstFlag) 
							{
								firstFlag = false;
							}else {
								toast(getResources().getString(R.string.server_error));
							}
							completeRefreshOrLoading();
						}
					}
				}else {
					// Unlike the business list, a null result here also honors firstFlag.
					if(firstFlag)
					{
						firstFlag = false;
					}else {
						toast(getResources().getString(R.string.server_error));
					}
					completeRefreshOrLoading();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) 
			{
				if (!isAdded()) return;
				btnReloadData.setEnabled(true);
				// The very first request's error is silent; later errors go through showErrorMsg.
				if(firstFlag)
				{
					firstFlag = false;
				}else {
					showErrorMsg(error);
				}
				completeRefreshOrLoading();
				// The no-network panel shows only when the list is empty, so loaded posts stay
				// visible after a failed load-more.
				if (dataList != null && dataList.size() == 0)
				{
					showNoNetworkConnectLayout();
				}
			}
		});
	}
	
	/**
	 * 点赞
	 */
	private void likePost(String inid,final int position)
	{
		// Uses appUser's current credentials rather than the cached uid and accessToken; the
		// receiver calls this only when appUser is non-null.
		dataGetter.likePost(appUser.getUid(), appUser.getAccessToken(), inid, new Response.Listener<AppStatus>() {

			@Override
			public void onResponse(AppStatus result) 
			{
				if (!isAdded()) return;
				if(result != null)
				{
					String code = result.getCode();
					if(TextUtils.isEmpty(code))
					{
						toast(getResources().getString(R.string.server_error));
					}else {
						if(code.equals(NetCodeConstants.SUCCESS))
						{
							toast("点赞成功");
							// 点赞成功后，点赞数量加1并标记为已赞
							Post post = dataList.get(position);
							post.setLiked(true);
							// The count is a string that is parsed, incremented and stored back,
							// so "12" becomes "13".
							post.setCountLike(String.valueOf(Integer.valueOf(post.getCountLike()) + 1));
							adapter.notifyDataSetChanged();
						}else if(code.equals(NetCodeConstants.NO_DATA))
						{
							// A no-data code on a like means the post was already liked.
							toast("您已经点过赞了");
						}else {
							toast(getResources().getString(R.string.server_error));
						}
					}
				}else 
				{
					toast(getResources().getString(R.string.server_error));
				}
			}
		}, new VolleyErrorListener(getActivity()));
	}
	
	//============================控件点击事件===================================
	@OnClick(R.id.btnReloadData)
	public void reloadPostDataWhenNoNetwork()
	{
		// Stays disabled until a response or error listener re-enables it.
		btnReloadData.setEnabled(false);
		pageIndex = 1;
		getPostListData();
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		if(receiver != null)
		{
			// Registration happens in onCreateView, so each created view registers once and each
			// destroyed view unregisters once.
			getActivity().unregisterReceiver(receiver);
		}
	}
}

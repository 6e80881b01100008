/*
 * Binds the fragment's three required views from its inflated layout onto its package-private
 * fields, and routes clicks on the reload button to the fragment's reload method. inject must run
 * before the fragment touches any of these fields, and reset nulls them again.
 */
package com.milara.incomemachine.ui.fragment.first;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class PostListFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder,
							  final  PostListFragment target,
							  Object source)
	{

		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = (XRecyclerView) view;
		view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
		target.layoutNoNetWorkConnect = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadPostDataWhenNoNetwork'");
		target.btnReloadData = (Button) view;
		// Clicks go through ButterKnife's debouncing listener, whose doClick forwards to
		// reloadPostDataWhenNoNetwork on the target captured at injection.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.reloadPostDataWhenNoNetwork();
			}
		});
		
	}

	/**
	 * Drops the view references bound by inject so the fragment keeps no views once reset is
	 * called.
	 */
	public static void reset(PostListFragment target)
	{
		target.recyclerView = null;
		target.layoutNoNetWorkConnect = null;
		target.btnReloadData = null;
	}
}

/*
 * Binds a HistoryRankingListActivity's views from a source through a ButterKnife Finder, and
 * unbinds them. inject looks up three required views by resource id, casts each one into its
 * activity field and routes the reload button's clicks to reloadDataWhenNoNetwork. reset nulls the
 * same three fields.
 */
package com.milara.incomemachine.ui.activity.first;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class HistoryRankingListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.first.HistoryRankingListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // DebouncingOnClickListener passes each accepted click to doClick, which only calls the
    // activity's reload method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
  }

  public static void reset(com.milara.incomemachine.ui.activity.first.HistoryRankingListActivity target) {
    target.recyclerView = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }
}

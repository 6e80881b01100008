/*
 * Binds the ranking screen's list, no-network layout and reload button to the activity's fields by
 * resource id, and sends reload button clicks to reloadDataWhenNoNetwork; reset sets the same
 * three fields back to null. findRequiredView looks each id up in source, so inject needs the
 * activity's content view to be set first.
 */
package com.milara.incomemachine.ui.activity.first;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class RankingListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.first.RankingListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap starts one reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
  }

  public static void reset(com.milara.incomemachine.ui.activity.first.RankingListActivity target) {
    target.recyclerView = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }
}

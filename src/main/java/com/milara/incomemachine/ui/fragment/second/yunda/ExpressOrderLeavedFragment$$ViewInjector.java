package com.milara.incomemachine.ui.fragment.second.yunda;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

/**
 * Binds the views and the reload click for ExpressOrderLeavedFragment; each view id must exist in
 * the inflated layout.
 */
public class ExpressOrderLeavedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpressOrderLeavedFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layoutEmptyOrder, "field 'layoutEmptyOrder'");
    target.layoutEmptyOrder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // DebouncingOnClickListener drops extra clicks that arrive right after one it has just
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
  }

  /**
   * Nulls the bound views so the fragment keeps no references to a destroyed view.
   */
  public static void reset(ExpressOrderLeavedFragment target) {
    target.recyclerView = null;
    target.layoutEmptyOrder = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }
}

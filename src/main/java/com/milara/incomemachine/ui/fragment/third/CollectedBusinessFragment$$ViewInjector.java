/*
 * Binds the collected-business fragment's four views from its layout by id, casting each view to
 * its field's type, and wires only the reload button to a click handler; reset nulls the same four
 * fields. findRequiredView fails, naming the quoted field, when an id is missing from the layout.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class CollectedBusinessFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.fragment.third.CollectedBusinessFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    // The empty layout is only bound; taps on it reach no handler.
    view = finder.findRequiredView(source, R.id.layoutEmptyCollectedBusiness, "field 'layoutEmptyCollectedBusiness'");
    target.layoutEmptyCollectedBusiness = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // This is a debouncing listener, so a repeat tap that arrives before it re-enables itself does
    // not call reloadDataWhenNoNetwork twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
  }

  public static void reset(com.milara.incomemachine.ui.fragment.third.CollectedBusinessFragment target) {
    target.recyclerView = null;
    target.layoutEmptyCollectedBusiness = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }
}

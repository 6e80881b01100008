/*
 * Binds the applying-business fragment's views from its inflated layout and wires two of them to
 * click handlers. inject looks up each id with findRequiredView, which fails naming the quoted
 * field when the id is missing, and casts each view to its field's type. reset sets the same four
 * fields back to null.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class ApplyingBusinessFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.fragment.third.ApplyingBusinessFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layoutEmptyApplyingBusiness, "field 'layoutEmptyApplyingBusiness' and method 'emptyViewClicked'");
    target.layoutEmptyApplyingBusiness = (LinearLayout) view;
    // Taps on the empty layout reach emptyViewClicked through a debouncing listener, which ignores
    // a repeat click that arrives before it re-enables itself.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.emptyViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // The reload button uses the same debouncing, so a quick double tap calls
    // reloadDataWhenNoNetwork only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
  }

  public static void reset(com.milara.incomemachine.ui.fragment.third.ApplyingBusinessFragment target) {
    target.recyclerView = null;
    target.layoutEmptyApplyingBusiness = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }
}

/*
 * Binds the withdrawal history screen's views and click handlers onto a WidthDrawRecordActivity.
 * inject stores the recycler view, the empty-state layout and the no-network layout in fields. It
 * also wires debounced clicks on the empty layout and the reload button to activity methods. reset
 * nulls the three stored fields.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class WidthDrawRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.third.WidthDrawRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    // One view serves two roles: it is stored in a field and its taps call emptyViewClicked.
    view = finder.findRequiredView(source, R.id.layoutEmptyWidthDrawRecord, "field 'layoutEmptyWidthDrawRecord' and method 'emptyViewClicked'");
    target.layoutEmptyWidthDrawRecord = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.emptyViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    // The reload button is never stored; it only gets a listener that calls
    // reloadDataWhenNoNetwork.
    view = finder.findRequiredView(source, R.id.btnReloadData, "method 'reloadDataWhenNoNetwork'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
  }

  public static void reset(com.milara.incomemachine.ui.activity.third.WidthDrawRecordActivity target) {
    target.recyclerView = null;
    target.layoutEmptyWidthDrawRecord = null;
    target.layoutNoNetWorkConnect = null;
  }
}

/*
 * Binds the activity's views and click handlers by resource id. inject looks up each required view
 * through the ButterKnife finder, stores three of them in the activity's fields, and attaches
 * click listeners that call the activity's reload, back and more-menu methods. reset clears only
 * those three fields.
 */
package com.milara.incomemachine.ui.activity.first;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class UserHomePageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserHomePageActivity target, Object source) {
    View view;
    // The description string names the field or method the id is bound to, so a missing view can
    // be reported against it.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // The debouncing listener ignores repeated clicks arriving in quick succession, so one tap
    // triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.reloadDataWhenNoNetwork();
      }
    });
    // layoutBack and layoutMore get only a click listener and no field, which is why reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutMore, "method 'showMoreDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.showMoreDialog();
      }
    });
  }

  public static void reset(UserHomePageActivity target) {
    target.recyclerView = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }
}

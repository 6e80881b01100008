/*
 * Binds the views in PostDetailActivity's layout to its fields and attaches the click handlers for
 * reloading, going back and opening the more menu. inject must run after the layout is set so the
 * lookups find the views, and reset clears the same fields afterwards.
 */
package com.milara.incomemachine.ui.activity.first;

import butterknife.ButterKnife;

import com.milara.incomemachine.R;

public class PostDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.first.PostDetailActivity target, Object source) {
    android.view.View view;
    // findRequiredView looks the id up in source, and the quoted text names the field or method
    // for the error it raises when no view has that id.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (android.widget.Button) view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // fast double tap runs reloadDataWhenNoNetwork once.
    view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
              @Override public void doClick(
                      android.view.View p0
              ) {
                target.reloadDataWhenNoNetwork();
              }
            });
    // layoutBack and layoutMore are bound only for clicks and get no field, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
    view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
              @Override public void doClick(
                      android.view.View p0
              ) {
                target.back();
              }
            });
    view = finder.findRequiredView(source, R.id.layoutMore, "method 'moreFunction'");
    view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
              @Override public void doClick(
                      android.view.View p0
              ) {
                target.moreFunction();
              }
            });
  }

  /**
   * Nulls the four fields that inject assigned. The click listeners stay on the views.
   */
  public static void reset(com.milara.incomemachine.ui.activity.first.PostDetailActivity target) {
    target.recyclerView = null;
    target.frameLayout = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
  }

}

/*
 * Binds MyPostDetailActivity's views and click handlers. inject looks up each required view by id
 * from source and assigns the four view fields. It then attaches debouncing click listeners that
 * call reloadDataWhenNoNetwork, back and menuClicked on the target. reset sets those four fields
 * back to null.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class MyPostDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.third.MyPostDetailActivity target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing; the text
        // argument names the binding in that failure.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
        target.layoutNoNetWorkConnect = (LinearLayout) view;
        // One view serves both as the btnReloadData field and as the click source for
        // reloadDataWhenNoNetwork.
        view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
        target.btnReloadData = (Button) view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
        // double tap triggers one call.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.reloadDataWhenNoNetwork();
                    }
                });
        // layoutBack and layoutMore only get listeners; neither is stored in a field.
        view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.layoutMore, "method 'menuClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.menuClicked();
                    }
                });
    }

    /**
     * Only the fields are cleared; listeners already set on the views stay attached.
     */
    public static void reset(com.milara.incomemachine.ui.activity.third.MyPostDetailActivity target) {
        target.recyclerView = null;
        target.frameLayout = null;
        target.layoutNoNetWorkConnect = null;
        target.btnReloadData = null;
    }
}

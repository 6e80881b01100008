/*
 * Wires the views of ExpressOrderRefuseFragment. ButterKnife.inject in the fragment's onCreateView
 * reaches inject, which fills the four view fields from the inflated layout and sends taps on the
 * reload button to reloadDataWhenNoNetwork. reset clears those same fields again.
 */
package com.milara.incomemachine.ui.fragment.second.yunda;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class ExpressOrderRefuseFragment$$ViewInjector {
    /**
     * Each id is looked up with findRequiredView, which fails with the given description if the
     * layout lacks that id. The result is cast to the field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final ExpressOrderRefuseFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.layoutEmptyOrder, "field 'layoutEmptyOrder'");
        target.layoutEmptyOrder = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
        target.layoutNoNetWorkConnect = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
        target.btnReloadData = (Button) view;
        // The debouncing listener drops clicks that follow each other in quick succession before
        // calling the fragment.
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
     * Nulls the four view fields so the fragment keeps no reference to views that are gone.
     */
    public static void reset(ExpressOrderRefuseFragment target) {
        target.recyclerView = null;
        target.layoutEmptyOrder = null;
        target.layoutNoNetWorkConnect = null;
        target.btnReloadData = null;
    }
}

/*
 * Wires the views of AppliedBusinessFragment. ButterKnife.inject in the fragment's onCreateView
 * reaches inject, which fills the four view fields from the inflated layout and sends
 * reload-button taps to reloadDataWhenNoNetwork. reset clears the fields again.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class AppliedBusinessFragment$$ViewInjector {
    /**
     * Each id is looked up with findRequiredView, which fails with the given description if the
     * layout lacks that id. The view is then cast to the field's type.
     */
    public static void inject(ButterKnife.Finder finder, final AppliedBusinessFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.layoutEmptyAppliedBusiness, "field 'layoutEmptyAppliedBusiness'");
        target.layoutEmptyAppliedBusiness = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
        target.layoutNoNetWorkConnect = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
        target.btnReloadData = (Button) view;
        // The debouncing listener drops clicks that come in quick succession before calling the
        // fragment.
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
     * Nulls the four view fields so the fragment no longer holds views that have been torn down.
     */
    public static void reset(AppliedBusinessFragment target) {
        target.recyclerView = null;
        target.layoutEmptyAppliedBusiness = null;
        target.layoutNoNetWorkConnect = null;
        target.btnReloadData = null;
    }
}

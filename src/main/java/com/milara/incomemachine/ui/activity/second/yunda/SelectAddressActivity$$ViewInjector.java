/*
 * Binds the address picker's container layout to its activity and wires the cancel and save texts
 * to `back` and `saveDistrict` through debouncing listeners. `reset` clears the single stored
 * field.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class SelectAddressActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.second.yunda.SelectAddressActivity target, Object source) {
        View view;
        // The container is the slot the cascading menu fragment is placed into, so it must exist
        // in the layout.
        view = finder.findRequiredView(source, R.id.layoutContainer, "field 'layoutContainer'");
        target.layoutContainer = (LinearLayout) view;
        // Cancel and save are wired for clicks only and are not kept as fields.
        view = finder.findRequiredView(source, R.id.textCancel, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.back();
                    }
                });
        // Debouncing stops a quick double tap from calling saveDistrict twice.
        view = finder.findRequiredView(source, R.id.textSave, "method 'saveDistrict'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.saveDistrict();
                    }
                });
    }

    /**
     * Only layoutContainer is a stored field, so it is the one reference cleared.
     */
    public static void reset(com.milara.incomemachine.ui.activity.second.yunda.SelectAddressActivity target) {
        target.layoutContainer = null;
    }
}

/*
 * Binds the payment screen's views to fields of the activity and sends clicks to its handlers.
 * `inject` runs once the content view exists, and `reset` clears the bound fields. The pay button
 * and the back layout each get a debouncing listener that calls `payNow` or `back`.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class PayYunDaOrderActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.second.yunda.PayYunDaOrderActivity target, Object source) {
        View view;
        // findRequiredView throws if no view with this id exists in the source, and the quoted
        // description goes into that error message.
        view = finder.findRequiredView(source, R.id.checkBoxWeChat, "field 'checkBoxWeChat'");
        target.checkBoxWeChat = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.textExpressPrice, "field 'textExpressPrice'");
        target.textExpressPrice = (TextView) view;
        // The pay button is both stored and wired, so one lookup serves the field and the click
        // handler.
        view = finder.findRequiredView(source, R.id.btnPayNow, "field 'btnPayNow' and method 'payNow'");
        target.btnPayNow = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.payNow();
                    }
                });
        // The back layout is only wired to a click handler and never stored, so reset has no field
        // to clear for it.
        view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.back();
                    }
                });
    }

    /**
     * Only the stored view fields are nulled; the click listeners stay on the views themselves.
     */
    public static void reset(com.milara.incomemachine.ui.activity.second.yunda.PayYunDaOrderActivity target) {
        target.checkBoxWeChat = null;
        target.textExpressPrice = null;
        target.btnPayNow = null;
    }
}

/*
 * Binds the withdraw screen's views and click handlers onto a WidthDrawMoneyActivity. inject looks
 * up each view by id in source, casts three of them into the activity's fields and gives three of
 * them debounced click listeners that call activity methods. reset later clears those three fields
 * again. The text passed to each lookup names the field or method, so a layout missing one of
 * these ids fails with a message saying which binding needs it.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class WidthDrawMoneyActivity$$ViewInjector {
  /**
   * Must run after the activity's content view is set, since every lookup searches source for an
   * id from that layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.third.WidthDrawMoneyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textMyMoney, "field 'textMyMoney'");
    target.textMyMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.editInputMoney, "field 'editInputMoney'");
    target.editInputMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.btnWithDrawMoney, "field 'btnWithDrawMoney' and method 'btnWidthDrawMoney'");
    target.btnWithDrawMoney = (Button) view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap calls btnWidthDrawMoney once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnWidthDrawMoney();
        }
      });
    // The back layout only gets a listener and is never stored, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.textWithDrawRecord, "method 'widthDrawRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.widthDrawRecord();
        }
      });
  }

  /**
   * Only the three stored fields are nulled; the click listeners stay attached to their views.
   */
  public static void reset(com.milara.incomemachine.ui.activity.third.WidthDrawMoneyActivity target) {
    target.textMyMoney = null;
    target.editInputMoney = null;
    target.btnWithDrawMoney = null;
  }
}

/*
 * Binds IncomeLastMonthFragment's grid and last-month income text to views from its layout, and
 * wires two links: one calls switchToThisMonthIncome and the other calls switchToHistoryIncome.
 * reset clears the two view fields once the fragment's views are discarded.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class IncomeLastMonthFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IncomeLastMonthFragment target, Object source) {
    View view;
    // findRequiredView fails with the description when an id is missing, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.textLastMonthIncomeValue, "field 'textLastMonthIncomeValue'");
    target.textLastMonthIncomeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.textGoThisMonthIncome, "method 'switchToThisMonthIncome'");
    // Each link gets its own debouncing listener, so rapid repeat taps on one link are filtered
    // before reaching the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchToThisMonthIncome();
        }
      });
    // The local view variable is reused for the second link after the first listener has been
    // attached.
    view = finder.findRequiredView(source, R.id.textGoHistoryIncome, "method 'switchToHistoryIncome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchToHistoryIncome();
        }
      });
  }

  public static void reset(IncomeLastMonthFragment target) {
    // Listeners remain on their views; only the fields the fragment reads are nulled.
    target.gridView = null;
    target.textLastMonthIncomeValue = null;
  }
}

/*
 * Binds IncomeHistoryFragment's grid and total-income text to views from its inflated layout, and
 * wires the last-month link to the fragment's switch method. reset clears both view fields so the
 * fragment keeps no references to views that are gone.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class IncomeHistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IncomeHistoryFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.textHistoryIncomeValue, "field 'textHistoryIncomeValue'");
    target.textHistoryIncomeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.textGoLastMonthIncome, "method 'switchToLastMonthIncome'");
    // The debouncing listener from ButterKnife filters rapid repeat clicks before forwarding to
    // the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchToLastMonthIncome();
        }
      });
  }

  public static void reset(IncomeHistoryFragment target) {
    // Only the two field references are dropped; the click listener stays on its view.
    target.gridView = null;
    target.textHistoryIncomeValue = null;
  }
}

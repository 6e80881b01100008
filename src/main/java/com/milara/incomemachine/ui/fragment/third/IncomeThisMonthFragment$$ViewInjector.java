/*
 * Binds IncomeThisMonthFragment's grid and this-month income text to layout views, and routes taps
 * on the last-month link to switchToLastMonthIncome. reset nulls the two view fields after the
 * views are released.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class IncomeThisMonthFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IncomeThisMonthFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is absent, so the layout must
    // define all three.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.textThisMonthIncomeValue, "field 'textThisMonthIncomeValue'");
    target.textThisMonthIncomeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.textGoLastMonthIncome, "method 'switchToLastMonthIncome'");
    // The debouncing listener drops rapid repeat taps before calling the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchToLastMonthIncome();
        }
      });
  }

  public static void reset(IncomeThisMonthFragment target) {
    // Only field references are cleared; the link keeps its listener.
    target.gridView = null;
    target.textThisMonthIncomeValue = null;
  }
}

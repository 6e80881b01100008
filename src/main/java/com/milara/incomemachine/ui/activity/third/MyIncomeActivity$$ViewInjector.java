/*
 * Binds the income screen's ViewPager to the activity's viewPager field; inject looks the view up
 * by id, failing when it is absent, and reset clears the field again.
 */
package com.milara.incomemachine.ui.activity.third;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.milara.incomemachine.R;

public class MyIncomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.third.MyIncomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  public static void reset(com.milara.incomemachine.ui.activity.third.MyIncomeActivity target) {
    target.viewPager = null;
  }
}

/*
 * Binds HomeActivity's viewPager and tabLayout fields to the views with matching ids through the
 * finder, and reset sets both fields back to null. inject needs the layout already in place, since
 * it looks views up by id.
 */
package com.milara.incomemachine;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.milara.incomemachine.ui.widget.NoSwipeViewPager;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (NoSwipeViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
  }

  public static void reset(HomeActivity target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}

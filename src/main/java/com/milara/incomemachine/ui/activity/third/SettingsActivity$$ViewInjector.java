/*
 * Wires six layout views on the settings screen to the activity's click handlers: password change,
 * about page, advice, update check, logout and the push-message request. No view is stored in a
 * field. Each listener only forwards its tap to the named method, through ButterKnife's debouncing
 * listener so rapid repeat taps are filtered.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    // Every view is looked up as required, so a layout missing any of these six ids makes
    // injection fail with the given description.
    view = finder.findRequiredView(source, R.id.layoutModifyPassword, "method 'modifyPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.modifyPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutAboutApp, "method 'aboutApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.aboutApp();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutAdvice, "method 'submitAdvice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitAdvice();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutCheckUpdate, "method 'checkUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutLogout, "method 'logOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logOut();
        }
      });
    // The same local view variable is reused for each binding, which works because the listener is
    // attached before the variable is overwritten.
    view = finder.findRequiredView(source, R.id.btnJpush, "method 'getPushMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getPushMessage();
        }
      });
  }

  /**
   * Nothing to clear because inject assigns no fields to the target.
   */
  public static void reset(SettingsActivity target) {
  }
}

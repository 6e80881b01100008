/*
 * Binds this activity's views and click handlers through ButterKnife's Finder. inject looks up
 * each view by id in the given source, stores four of them in the activity's fields, and attaches
 * debouncing click listeners that forward taps to the activity's handler methods. reset clears
 * those same four fields. The activity's content must be set before inject runs so that the ids
 * can be found.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class ExpressHomeActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted description names
   * the field or method in that failure. target is final so the anonymous listeners below can call
   * back into it.
   */
  public static void inject(ButterKnife.Finder finder, final ExpressHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutRoot, "field 'layoutRoot'");
    target.layoutRoot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textComingSoon, "field 'textComingSoon'");
    target.textComingSoon = (TextView) view;
    view = finder.findRequiredView(source, R.id.editSenderPhone, "field 'editSenderPhone'");
    target.editSenderPhone = (EditText) view;
    // The search button is stored in a field and also wired to a handler, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.btnSearchOrder, "field 'btnSearchOrder' and method 'beginSearchOrder'");
    target.btnSearchOrder = (Button) view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap runs
    // beginSearchOrder once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.beginSearchOrder();
        }
      });
    // The remaining views are looked up only to attach a listener and are not kept in fields, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutMore, "method 'callExpor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.callExpor();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutComingSoon, "method 'checkComingOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkComingOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutSendMail, "method 'goToSendMail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToSendMail();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutLookRecord, "method 'goToLookRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToLookRecord();
        }
      });
  }

  /**
   * Only the four stored fields are nulled, and the listeners stay attached to their views.
   */
  public static void reset(ExpressHomeActivity target) {
    target.layoutRoot = null;
    target.textComingSoon = null;
    target.editSenderPhone = null;
    target.btnSearchOrder = null;
  }
}

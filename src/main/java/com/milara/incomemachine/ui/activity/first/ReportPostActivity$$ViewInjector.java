/*
 * Binds the report screen's seven checkboxes, the other-reason layout and its text field, and the
 * submit button to the activity's fields by resource id, and sends submit clicks to
 * btnSubmitReportClicked. reset sets the same ten fields back to null, so the activity must not
 * touch them after reset until inject runs again. Because findRequiredView searches source for
 * each id, inject needs the content view to be set first.
 */
package com.milara.incomemachine.ui.activity.first;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class ReportPostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.first.ReportPostActivity target, Object source) {
    View view;
    // The string names the field for the error findRequiredView raises when an id is missing from
    // the layout, so a renamed layout id shows up as a named failure during inject.
    view = finder.findRequiredView(source, R.id.reportItemOne, "field 'reportItemOne'");
    target.reportItemOne = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reportItemTwo, "field 'reportItemTwo'");
    target.reportItemTwo = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reportItemThree, "field 'reportItemThree'");
    target.reportItemThree = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reportItemFour, "field 'reportItemFour'");
    target.reportItemFour = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reportItemFive, "field 'reportItemFive'");
    target.reportItemFive = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reportItemSix, "field 'reportItemSix'");
    target.reportItemSix = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reportItemSeven, "field 'reportItemSeven'");
    target.reportItemSeven = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.layoutInputOther, "field 'layoutInputOther'");
    target.layoutInputOther = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.editOtherReason, "field 'editOtherReason'");
    target.editOtherReason = (EditText) view;
    view = finder.findRequiredView(source, R.id.btnSubmitReport, "field 'btnSubmitReport' and method 'btnSubmitReportClicked'");
    target.btnSubmitReport = (Button) view;
    // The debouncing listener ignores taps that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap calls btnSubmitReportClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnSubmitReportClicked();
        }
      });
  }

  public static void reset(com.milara.incomemachine.ui.activity.first.ReportPostActivity target) {
    target.reportItemOne = null;
    target.reportItemTwo = null;
    target.reportItemThree = null;
    target.reportItemFour = null;
    target.reportItemFive = null;
    target.reportItemSix = null;
    target.reportItemSeven = null;
    target.layoutInputOther = null;
    target.editOtherReason = null;
    target.btnSubmitReport = null;
  }
}

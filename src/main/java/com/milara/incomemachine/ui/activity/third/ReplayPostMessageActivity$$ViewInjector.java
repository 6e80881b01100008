/*
 * Finds the reply screen's edit box, submit text and character counter in the inflated layout and
 * stores them in the activity's fields. It also attaches debounced click listeners that forward
 * taps on the submit text and the back layout to the activity's submitReply and back methods.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class ReplayPostMessageActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description string if the id is missing, so the
   * layout must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final ReplayPostMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editReplyContent, "field 'editReplyContent'");
    target.editReplyContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.textSubmitReply, "field 'textSubmitReply' and method 'submitReply'");
    target.textSubmitReply = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitReply();
        }
      });
    target.textFontAmount = (TextView) finder.findRequiredView(source, R.id.textFontAmount, "field 'textFontAmount'");
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the three fields are cleared, because the back layout was never stored in one.
   */
  public static void reset(ReplayPostMessageActivity target) {
    target.editReplyContent = null;
    target.textSubmitReply = null;
    target.textFontAmount = null;
  }
}

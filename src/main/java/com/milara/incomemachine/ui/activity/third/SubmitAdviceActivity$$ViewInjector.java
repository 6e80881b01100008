/*
 * Binds the advice screen's edit box, submit text and character counter into the activity's
 * fields, and routes debounced taps on the submit text and the back layout to submitAdviceClicked
 * and back.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class SubmitAdviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubmitAdviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editAdvice, "field 'editAdvice'");
    target.editAdvice = (EditText) view;
    // This one view is both stored as a field and given the click listener, so the cast requires a
    // TextView under this id in the layout.
    view = finder.findRequiredView(source, R.id.textSubmitAdvice, "field 'textSubmitAdvice' and method 'submitAdviceClicked'");
    target.textSubmitAdvice = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitAdviceClicked();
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
   * The back layout was never kept in a field, so only these three are cleared.
   */
  public static void reset(SubmitAdviceActivity target) {
    target.editAdvice = null;
    target.textSubmitAdvice = null;
    target.textFontAmount = null;
  }
}

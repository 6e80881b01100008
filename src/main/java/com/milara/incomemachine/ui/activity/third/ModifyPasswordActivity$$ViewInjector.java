/*
 * Binds the password-change screen's five views to the activity's fields and wires its two buttons
 * to their click methods. inject runs after the layout is set, and reset nulls the same five
 * fields. Each lookup uses findRequiredView, whose description string is what the finder reports
 * in its error when that id is missing from the layout.
 */
package com.milara.incomemachine.ui.activity.third;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;

public class ModifyPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.activity.third.ModifyPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textPhoneNumberNow, "field 'textPhoneNumberNow'");
    target.textPhoneNumberNow = (TextView) view;
    view = finder.findRequiredView(source, R.id.editVerifyCode, "field 'editVerifyCode'");
    target.editVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btnGetVerifyCode, "field 'btnGetVerifyCode' and method 'btnGetVerifyCodeClicked'");
    target.btnGetVerifyCode = (Button) view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
    // so a fast double tap calls btnGetVerifyCodeClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btnGetVerifyCodeClicked();
        }
      });
    // Assigned straight from the lookup without going through view, because this field gets no
    // listener.
    target.editPassword = (EditText) finder.findRequiredView(source, R.id.editPassword, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.btnModifyPasswordFinish, "field 'btnModifyPasswordFinish' and method 'modifyPassword'");
    target.btnModifyPasswordFinish = (Button) view;
    // The same debouncing keeps a quick double tap on the finish button from starting two
    // submissions.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.modifyPassword();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners set by inject stay on the
   * views.
   */
  public static void reset(com.milara.incomemachine.ui.activity.third.ModifyPasswordActivity target) {
    target.textPhoneNumberNow = null;
    target.editVerifyCode = null;
    target.btnGetVerifyCode = null;
    target.editPassword = null;
    target.btnModifyPasswordFinish = null;
  }
}

package com.milara.incomemachine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.milara.incomemachine.R;

/**
 * Binds the views and click handlers of MainTabThirdFragment; inject fills the fields and reset
 * clears them again.
 */
public class MainTabThirdFragment$$ViewInjector {
  /**
   * Every lookup is required, so the layout must contain each id below. The quoted description is
   * what ButterKnife reports when one is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.fragment.MainTabThirdFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simpleViewHead, "field 'simpleViewHead'");
    // Each cast must match the element type declared in the layout for that id.
    target.simpleViewHead = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textStoreName, "field 'textStoreName'");
    target.textStoreName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textAccountMoney, "field 'textAccountMoney'");
    target.textAccountMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textThisMonthIncome, "field 'textThisMonthIncome'");
    target.textThisMonthIncome = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textLastMonthIncome, "field 'textLastMonthIncome'");
    target.textLastMonthIncome = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textHistoryIncome, "field 'textHistoryIncome'");
    target.textHistoryIncome = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.messageBGABadgeTV, "field 'messageBGABadgeTV'");
    target.messageBGABadgeTV = (cn.bingoogolapple.badgeview.BGABadgeTextView) view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // one tap starts one activity.
    view = finder.findRequiredView(source, R.id.textWidthDrawMoney, "method 'goToWidthDrawMoney'");
    // The shared local view is reassigned before each listener, so each handler is bound to the
    // view found just above it.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goToWidthDrawMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutPersonalData, "method 'goToPersonalData'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goToPersonalData();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutBusiness, "method 'layoutBusiness'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.layoutBusiness();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutPost, "method 'layoutPost'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.layoutPost();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutPostMessage, "method 'layoutPostMessage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.layoutPostMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutSettings, "method 'goSettings'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutThisMonthIncome, "method 'thisMonthIncome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.thisMonthIncome();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutLastMonthIncome, "method 'lastMonthIncome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.lastMonthIncome();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutHistoryIncome, "method 'historyIncome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.historyIncome();
        }
      });
  }

  /**
   * Only the injected fields are cleared; the click listeners stay on their views and go away with
   * the view tree.
   */
  public static void reset(com.milara.incomemachine.ui.fragment.MainTabThirdFragment target) {
    target.simpleViewHead = null;
    target.textName = null;
    target.textStoreName = null;
    target.textAccountMoney = null;
    target.textThisMonthIncome = null;
    target.textLastMonthIncome = null;
    target.textHistoryIncome = null;
    target.messageBGABadgeTV = null;
  }
}

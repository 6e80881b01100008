/*
 * Binds MainTabSecondFragment's view fields to views found by ID in the given source, casting each
 * one to its field's type, and attaches three click listeners that call fragment methods.
 * findRequiredView fails with the description string when an ID is missing, so the layout must
 * contain every ID listed. reset nulls the bound fields.
 */
package com.milara.incomemachine.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.widget.MyGridView;

public class MainTabSecondFragment$$ViewInjector {
  /**
   * target is declared final because the anonymous listeners call its methods later. A view whose
   * type differs from its field's type fails at the cast, during inject.
   */
  public static void inject(ButterKnife.Finder finder, final com.milara.incomemachine.ui.fragment.MainTabSecondFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field 'layoutNoNetWorkConnect'");
    target.layoutNoNetWorkConnect = (LinearLayout) view;
    // This one view is both stored in a field and wired to reloadDataWhenNoNetwork, as its
    // description string says.
    view = finder.findRequiredView(source, R.id.btnReloadData, "field 'btnReloadData' and method 'reloadDataWhenNoNetwork'");
    target.btnReloadData = (Button) view;
    // ButterKnife's DebouncingOnClickListener ignores further taps until the main thread has
    // posted its re-enable. A rapid double tap therefore starts only one reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadDataWhenNoNetwork();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutContainer, "field 'layoutContainer'");
    target.layoutContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layoutLogin, "field 'layoutLogin'");
    target.layoutLogin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnGoLogin, "field 'btnGoLogin'");
    target.btnGoLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.btnGoRegister, "field 'btnGoRegister'");
    target.btnGoRegister = (Button) view;
    view = finder.findRequiredView(source, R.id.textBusinessNotice, "field 'textBusinessNotice'");
    target.textBusinessNotice = (TextView) view;
    view = finder.findRequiredView(source, R.id.layoutMyBusiness, "field 'layoutMyBusiness'");
    target.layoutMyBusiness = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textYesterdayIncome, "field 'textYesterdayIncome'");
    target.textYesterdayIncome = (TextView) view;
    view = finder.findRequiredView(source, R.id.textYesterdayPosition, "field 'textYesterdayPosition'");
    target.textYesterdayPosition = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridViewMyBusiness, "field 'gridViewMyBusiness'");
    target.gridViewMyBusiness = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.gridViewRecommend, "field 'gridViewRecommend'");
    target.gridViewRecommend = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.layoutNoAnyBusiness, "field 'layoutNoAnyBusiness'");
    target.layoutNoAnyBusiness = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layoutRecommendBusiness, "field 'layoutRecommendBusiness'");
    target.layoutRecommendBusiness = (LinearLayout) view;
    // textPositionList and textMoreBusiness get listeners but no fields, so the fragment never
    // holds references to them.
    view = finder.findRequiredView(source, R.id.textPositionList, "method 'goToPositionList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToPositionList();
        }
      });
    view = finder.findRequiredView(source, R.id.textMoreBusiness, "method 'moreBusiness'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.moreBusiness();
        }
      });
  }

  /**
   * Only the fifteen fields are nulled. The click listeners stay attached to the views and still
   * hold the target.
   */
  public static void reset(com.milara.incomemachine.ui.fragment.MainTabSecondFragment target) {
    target.scrollView = null;
    target.layoutNoNetWorkConnect = null;
    target.btnReloadData = null;
    target.layoutContainer = null;
    target.layoutLogin = null;
    target.btnGoLogin = null;
    target.btnGoRegister = null;
    target.textBusinessNotice = null;
    target.layoutMyBusiness = null;
    target.textYesterdayIncome = null;
    target.textYesterdayPosition = null;
    target.gridViewMyBusiness = null;
    target.gridViewRecommend = null;
    target.layoutNoAnyBusiness = null;
    target.layoutRecommendBusiness = null;
  }
}

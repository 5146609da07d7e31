/*
 * Wires SearchActivity's views from a root view into its fields and sends clicks from the cancel
 * view and the head-back area to the activity's OnClick. The constructor fills four activity
 * fields and keeps the two clickable views in its own fields. unbind nulls those activity fields,
 * detaches both listeners and throws if called a second time.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.google.android.material.tabs.TabLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value signals that the binding was already released.
   */
  private SearchActivity target;

  private View viewSearchCancel;

  private View viewHeadBack;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Falls back to the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // searchCancel is both stored in the activity and kept here, so that unbind can later remove
    // the listener it receives.
    view = Utils.findRequiredView(source, R.id.searchCancel, "field 'searchCancel' and method 'OnClick'");
    target.searchCancel = Utils.castView(view, R.id.searchCancel, "field 'searchCancel'", TextView.class);
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'searchContent'", EditText.class);
    target.searchTableLayout = Utils.findRequiredViewAsType(source, R.id.searchTableLayout, "field 'searchTableLayout'", TabLayout.class);
    target.searchViewPager = Utils.findRequiredViewAsType(source, R.id.searchViewPager, "field 'searchViewPager'", ViewPager.class);
    // Bound for its click only; the activity declares no field for this view.
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCancel = null;
    target.searchContent = null;
    target.searchTableLayout = null;
    target.searchViewPager = null;

    // Removing the listeners drops their captured reference to the activity.
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}

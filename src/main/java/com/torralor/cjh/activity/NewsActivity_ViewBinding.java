/*
 * Connects NewsActivity's back button, title and message list to its layout, and routes
 * back-button clicks to the activity's OnClick(View). The binding holds the activity and the back
 * view until unbind, which may run only once and clears all three fields and the listener.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  private View viewLayoutHeadBack;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and the click source, so one lookup feeds both the ImageView
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "field 'layoutHeadBack' and method 'OnClick'");
    target.layoutHeadBack = Utils.castView(view, R.id.layoutHeadBack, "field 'layoutHeadBack'", ImageView.class);
    viewLayoutHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // Throws on a second unbind because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeadBack = null;
    target.layoutHeadTitle = null;
    target.mRecyclerView = null;

    viewLayoutHeadBack.setOnClickListener(null);
    viewLayoutHeadBack = null;
  }
}

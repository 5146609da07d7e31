/*
 * Connects ProtocolActivity's layoutHeadTitle and protocolWebView fields to their views. Clicks on
 * layoutHeadBack go to target.onClick through a debouncing listener. unbind clears the fields and
 * the listener, and throws IllegalStateException if called a second time.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  private View layoutHeadBackView;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    // Each lookup needs a view of this type under the given id. The description string names the
    // field in the error raised when one is missing.
    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    target.protocolWebView = Utils.findRequiredViewAsType(source, R.id.protocolWebView, "field 'protocolWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'onClick'");
    layoutHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeadTitle = null;
    target.protocolWebView = null;

    // The listener is cleared before the reference is dropped, so the view stops calling into the
    // activity.
    layoutHeadBackView.setOnClickListener(null);
    layoutHeadBackView = null;
  }
}

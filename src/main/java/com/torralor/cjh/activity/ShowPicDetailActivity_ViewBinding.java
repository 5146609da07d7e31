/*
 * Connects ShowPicDetailActivity to its layout: it assigns the pager, the back icon and the
 * counter text to the target's fields. The back icon also gets a debouncing click listener that
 * forwards to target.onClick. unbind clears those fields and the listener, and may run only once.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.torralor.app.view.ImagesZoom.HackyViewPager;

public class ShowPicDetailActivity_ViewBinding implements Unbinder {
  private ShowPicDetailActivity target;

  private View viewBackButton;

  @UiThread
  public ShowPicDetailActivity_ViewBinding(ShowPicDetailActivity target) {
    // Searches the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPicDetailActivity_ViewBinding(final ShowPicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_images_article, "field 'viewPager'", HackyViewPager.class);
    // The back button fills the iv_turn field and is also the click target, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'iv_turn' and method 'onClick'");
    target.iv_turn = Utils.castView(view, R.id.backButton, "field 'iv_turn'", ImageView.class);
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textnum = Utils.findRequiredViewAsType(source, R.id.textnum, "field 'textnum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPicDetailActivity target = this.target;
    // Rejects a second unbind, since the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.iv_turn = null;
    target.textnum = null;

    // Detaching the listener removes the view's reference to the target through the anonymous
    // listener.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}

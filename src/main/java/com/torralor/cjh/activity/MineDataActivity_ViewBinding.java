/*
 * Binds MineDataActivity's header title field and sends clicks on layoutHeadBack to its OnClick,
 * then undoes both in unbind.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

/**
 * MineDataActivity的视图绑定
 */

public class MineDataActivity_ViewBinding implements Unbinder {
  private MineDataActivity target;

  /**
   * Holds the layoutHeadBack view so that unbind can remove its listener.
   */
  private View backButtonView;

  @UiThread
  public MineDataActivity_ViewBinding(MineDataActivity target) {
    // Searches the whole window from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDataActivity_ViewBinding(final MineDataActivity target, View source) {
    this.target = target;

    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    backButtonView = view;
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
    MineDataActivity target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeadTitle = null;
    // Removes the listener so that the view stops calling back into the finished activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

/*
 * Binds FlowerRewardActivity's seven view fields by id under a root view, and sends clicks on six
 * views to the activity's one OnClick(View), which switches on the view id. The wallet, WeChat and
 * Alipay tiles and the pay button are both fields and click targets. The back button and
 * rightImage are click-only and are held only by this binding. A missing id or a view of the wrong
 * type makes the constructor throw, with the field or method name in the message. unbind() runs
 * once: it nulls the fields, detaches all six listeners, and throws if it is called again.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class FlowerRewardActivity_ViewBinding implements Unbinder {
  private FlowerRewardActivity target;

  private View viewBackButton;

  private View viewRewardWx;

  private View viewRewardZfb;

  private View viewRewardBtn;

  private View viewRewardWallet;

  private View viewRightImage;

  @UiThread
  public FlowerRewardActivity_ViewBinding(FlowerRewardActivity target) {
    // Searching from the decor view lets every id in the window's content resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowerRewardActivity_ViewBinding(final FlowerRewardActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    target.rewardRecycler = Utils.findRequiredViewAsType(source, R.id.rewardRecycler, "field 'rewardRecycler'", RecyclerView.class);
    // A view that is both a field and a click target is looked up as a View and then cast, so the
    // field and the listener use the same object.
    view = Utils.findRequiredView(source, R.id.rewardWallet, "field 'rewardWallet' and method 'OnClick'");
    target.rewardWallet = Utils.castView(view, R.id.rewardWallet, "field 'rewardWallet'", TextView.class);
    viewRewardWallet = view;
    // Debouncing drops clicks that arrive before a re-enable step, posted after the last accepted
    // click, has run on the main thread. A double tap on the pay button therefore calls OnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardWx, "field 'rewardWx' and method 'OnClick'");
    target.rewardWx = Utils.castView(view, R.id.rewardWx, "field 'rewardWx'", TextView.class);
    viewRewardWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardZfb, "field 'rewardZfb' and method 'OnClick'");
    target.rewardZfb = Utils.castView(view, R.id.rewardZfb, "field 'rewardZfb'", TextView.class);
    viewRewardZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The check box, the title and the recycler have fields but no listener. The activity reads
    // the check box state itself when the pay button is clicked.
    target.rewardCheckBox = Utils.findRequiredViewAsType(source, R.id.rewardCheckBox, "field 'rewardCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rewardBtn, "field 'rewardBtn' and method 'OnClick'");
    target.rewardBtn = Utils.castView(view, R.id.rewardBtn, "field 'rewardBtn'", Button.class);
    viewRewardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // backButton and rightImage have no field on the activity, so only these references let unbind
    // detach them.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'OnClick'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightImage, "method 'OnClick'");
    viewRightImage = view;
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
    FlowerRewardActivity target = this.target;
    // Nulling target first makes a second unbind fail before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.rewardRecycler = null;
    target.rewardWallet = null;
    target.rewardWx = null;
    target.rewardZfb = null;
    target.rewardCheckBox = null;
    target.rewardBtn = null;

    // Clearing the listeners drops each view's hold on the activity through the anonymous listener
    // classes.
    viewRewardWallet.setOnClickListener(null);
    viewRewardWallet = null;
    viewRewardWx.setOnClickListener(null);
    viewRewardWx = null;
    viewRewardZfb.setOnClickListener(null);
    viewRewardZfb = null;
    viewRewardBtn.setOnClickListener(null);
    viewRewardBtn = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewRightImage.setOnClickListener(null);
    viewRightImage = null;
  }
}

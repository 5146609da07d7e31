/*
 * Connects MineInfoActivity's views to its layout. Ten display fields are looked up by id and
 * assigned into the activity. Four row views get click listeners that all forward to the single
 * target.OnClick(View), which must tell the rows apart by their id. The binding holds the activity
 * and the four clickable views from construction until unbind, which may run only once and leaves
 * the activity's bound fields null.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class MineInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private MineInfoActivity target;

  /**
   * Kept only so unbind can detach the listener; the four click rows are not assigned into the
   * activity.
   */
  private View viewLayoutHeadBack;

  private View viewHeadImgRelative;

  private View viewBindPhoneRelative;

  private View viewBindMailRelative;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field description, when the id is missing from the
    // layout or the view has another type, so the layout and these field types must stay in step.
    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", TextView.class);
    target.phoneNumYz = Utils.findRequiredViewAsType(source, R.id.phoneNumYz, "field 'phoneNumYz'", TextView.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.mailTv, "field 'mailTv'", TextView.class);
    target.mailTvYz = Utils.findRequiredViewAsType(source, R.id.mailTvYz, "field 'mailTvYz'", TextView.class);
    target.bindWx = Utils.findRequiredViewAsType(source, R.id.bindWx, "field 'bindWx'", Switch.class);
    target.bindQQ = Utils.findRequiredViewAsType(source, R.id.bindQQ, "field 'bindQQ'", Switch.class);
    target.bindWb = Utils.findRequiredViewAsType(source, R.id.bindWb, "field 'bindWb'", Switch.class);
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewLayoutHeadBack = view;
    // The debouncing listener filters rapid repeat clicks before doClick; each row passes its own
    // View, so OnClick can switch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.headImgRelative, "method 'OnClick'");
    viewHeadImgRelative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindPhoneRelative, "method 'OnClick'");
    viewBindPhoneRelative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindMailRelative, "method 'OnClick'");
    viewBindMailRelative = view;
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
    MineInfoActivity target = this.target;
    // A second unbind fails here instead of dereferencing the view references already cleared
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeadTitle = null;
    target.headImg = null;
    target.nickName = null;
    target.phoneNum = null;
    target.phoneNumYz = null;
    target.mailTv = null;
    target.mailTvYz = null;
    target.bindWx = null;
    target.bindQQ = null;
    target.bindWb = null;

    // Detaching the listeners drops the views' references to the activity, held through the
    // anonymous listener classes.
    viewLayoutHeadBack.setOnClickListener(null);
    viewLayoutHeadBack = null;
    viewHeadImgRelative.setOnClickListener(null);
    viewHeadImgRelative = null;
    viewBindPhoneRelative.setOnClickListener(null);
    viewBindPhoneRelative = null;
    viewBindMailRelative.setOnClickListener(null);
    viewBindMailRelative = null;
  }
}

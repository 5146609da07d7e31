/*
 * Connects SetActivity to its layout. The constructor finds each required view in the source root,
 * assigns it to the matching field on the target, and gives the eight clickable views debouncing
 * listeners that forward to target.OnClick. It keeps a reference to each clickable view so unbind
 * can remove those listeners later. unbind may run only once: it clears the target fields and the
 * listeners, and a second call throws.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the bindings as already cleared.
   */
  private SetActivity target;

  /**
   * These view references exist only so unbind can detach their click listeners.
   */
  private View viewDataClean;

  private View viewLogoutBtn;

  private View viewLayoutHeadBack;

  private View viewMineDataChange;

  private View viewTextSizeChange;

  private View viewNoWifiWarn;

  private View viewVersionUpdate;

  private View viewShareApp;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the field in the given description, if the id is
    // missing or the view has the wrong type.
    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    // dataClean is both a field and a click target, so it is looked up once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.dataClean, "field 'dataClean' and method 'OnClick'");
    target.dataClean = Utils.castView(view, R.id.dataClean, "field 'dataClean'", TextView.class);
    viewDataClean = view;
    // The debouncing listener drops rapid repeat clicks before it calls the shared OnClick
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.infoNotice = Utils.findRequiredViewAsType(source, R.id.infoNotice, "field 'infoNotice'", Switch.class);
    view = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'OnClick'");
    target.logoutBtn = Utils.castView(view, R.id.logoutBtn, "field 'logoutBtn'", Button.class);
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.settextsize = Utils.findRequiredViewAsType(source, R.id.settextsize, "field 'settextsize'", TextView.class);
    target.verisonName = Utils.findRequiredViewAsType(source, R.id.verisonName, "field 'verisonName'", TextView.class);
    // layoutHeadBack has no field on the target; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewLayoutHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mineDataChange, "method 'OnClick'");
    viewMineDataChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textSizeChange, "method 'OnClick'");
    viewTextSizeChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noWifiWarn, "method 'OnClick'");
    viewNoWifiWarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.versionUpdate, "method 'OnClick'");
    viewVersionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareApp, "method 'OnClick'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields so the activity no longer refers to its views once it is
    // unbound.
    target.layoutHeadTitle = null;
    target.dataClean = null;
    target.infoNotice = null;
    target.logoutBtn = null;
    target.settextsize = null;
    target.verisonName = null;

    // Removing each listener drops the view's reference to the anonymous listener, which itself
    // refers to the target.
    viewDataClean.setOnClickListener(null);
    viewDataClean = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;
    viewLayoutHeadBack.setOnClickListener(null);
    viewLayoutHeadBack = null;
    viewMineDataChange.setOnClickListener(null);
    viewMineDataChange = null;
    viewTextSizeChange.setOnClickListener(null);
    viewTextSizeChange = null;
    viewNoWifiWarn.setOnClickListener(null);
    viewNoWifiWarn = null;
    viewVersionUpdate.setOnClickListener(null);
    viewVersionUpdate = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
  }
}

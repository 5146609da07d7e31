/*
 * Binds the certification screen's views to the activity's fields and routes clicks on six views
 * to the activity's OnClick method. The constructor looks up each view by id in source, casts it
 * where a field receives it, keeps every clickable view in a private field and attaches a
 * debouncing listener to it. unbind reverses this by clearing the activity's fields and then
 * detaching each listener. Construction must happen once the layout is in place, and unbind may
 * run only once per instance.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, which sets it to null and relies on that null to detect a
   * second call.
   */
  private CertificationActivity target;

  /**
   * Kept apart from the activity's field so unbind can still detach the listener after that field
   * has been nulled.
   */
  private View viewCertificationImgZM;

  private View viewCertificationImgFM;

  private View viewCertificationTime;

  private View viewCertificationSex;

  private View viewCertificationCommit;

  /**
   * layoutHeadBack has no field on the activity, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View viewLayoutHeadBack;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description when the id is absent or the view
    // has another type, so a mismatch between layout and fields shows up at bind time rather than
    // as a later null.
    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    target.certificationName = Utils.findRequiredViewAsType(source, R.id.certificationName, "field 'certificationName'", EditText.class);
    target.certificationCardId = Utils.findRequiredViewAsType(source, R.id.certificationCardId, "field 'certificationCardId'", EditText.class);
    // The view is looked up once and reused for the cast, the stored reference and the listener,
    // so all three refer to the same object.
    view = Utils.findRequiredView(source, R.id.certificationImgZM, "field 'certificationImgZM' and method 'OnClick'");
    target.certificationImgZM = Utils.castView(view, R.id.certificationImgZM, "field 'certificationImgZM'", ImageView.class);
    viewCertificationImgZM = view;
    // Every listener forwards to the same target.OnClick with the clicked view, so the handler can
    // tell the sources apart. The debouncing base class drops a repeat click that arrives before
    // the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.certificationImgFM, "field 'certificationImgFM' and method 'OnClick'");
    target.certificationImgFM = Utils.castView(view, R.id.certificationImgFM, "field 'certificationImgFM'", ImageView.class);
    viewCertificationImgFM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.certificationTime, "field 'certificationTime' and method 'OnClick'");
    target.certificationTime = Utils.castView(view, R.id.certificationTime, "field 'certificationTime'", TextView.class);
    viewCertificationTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.certificationSex, "field 'certificationSex' and method 'OnClick'");
    target.certificationSex = Utils.castView(view, R.id.certificationSex, "field 'certificationSex'", TextView.class);
    viewCertificationSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.certificationCommit, "field 'certificationCommit' and method 'OnClick'");
    target.certificationCommit = Utils.castView(view, R.id.certificationCommit, "field 'certificationCommit'", Button.class);
    viewCertificationCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.certificaedLinear = Utils.findRequiredViewAsType(source, R.id.certificaedLinear, "field 'certificaedLinear'", LinearLayout.class);
    // Only a listener is attached here and no activity field is assigned, matching a description
    // that names a method but no field.
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewLayoutHeadBack = view;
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
    CertificationActivity target = this.target;
    // A second unbind throws here instead of failing later on the already-null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views so they are no longer reachable through the
    // activity after unbinding.
    target.layoutHeadTitle = null;
    target.certificationName = null;
    target.certificationCardId = null;
    target.certificationImgZM = null;
    target.certificationImgFM = null;
    target.certificationTime = null;
    target.certificationSex = null;
    target.certificationCommit = null;
    target.certificaedLinear = null;

    // Each listener is removed before its reference is dropped; a listener left attached would
    // keep a reference to the activity reachable from its view.
    viewCertificationImgZM.setOnClickListener(null);
    viewCertificationImgZM = null;
    viewCertificationImgFM.setOnClickListener(null);
    viewCertificationImgFM = null;
    viewCertificationTime.setOnClickListener(null);
    viewCertificationTime = null;
    viewCertificationSex.setOnClickListener(null);
    viewCertificationSex = null;
    viewCertificationCommit.setOnClickListener(null);
    viewCertificationCommit = null;
    viewLayoutHeadBack.setOnClickListener(null);
    viewLayoutHeadBack = null;
  }
}

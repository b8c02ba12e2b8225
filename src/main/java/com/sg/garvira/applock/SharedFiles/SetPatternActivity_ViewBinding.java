/*
 * Binds SetPatternActivity's toolbar, ad view and SetPattern button from a layout root into the
 * activity's fields. A tap on SetPattern reaches onViewClicked with the clicked view. unbind
 * clears those fields, detaches the listener and may run only once.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.sg.garvira.applock.UI.mainScreenButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for SetPatternActivity, kept by hand like the generated ones.
 */
public class SetPatternActivity_ViewBinding implements Unbinder {
  private SetPatternActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view after the activity's
   * field is nulled.
   */
  private View SetPatternViewRef;

  @UiThread
  public SetPatternActivity_ViewBinding(SetPatternActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPatternActivity_ViewBinding(final SetPatternActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.SetPattern, "field 'SetPattern' and method 'onViewClicked'");
    target.SetPattern = Utils.castView(view, R.id.SetPattern, "field 'SetPattern'", mainScreenButton.class);
    SetPatternViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPatternActivity target = this.target;
    // A second call throws here, because target is nulled before any other step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.SetPattern = null;

    SetPatternViewRef.setOnClickListener(null);
    SetPatternViewRef = null;
  }
}

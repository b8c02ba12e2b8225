/*
 * ButterKnife unbinder for Whitelist. It sets the activity's adView field from the view tree and
 * clears it again on unbind.
 */
package com.sg.garvira.applock.SecureCall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.google.android.gms.ads.AdView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for Whitelist, kept by hand like the generated ones.
 */
public class Whitelist_ViewBinding implements Unbinder {
  private Whitelist target;

  @UiThread
  public Whitelist_ViewBinding(Whitelist target) {
    // The decor view is the root of the whole window, so the lookup covers the content view set by
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Whitelist_ViewBinding(Whitelist target, View source) {
    this.target = target;

    // Throws IllegalStateException when the layout has no adView. The layout must be set before
    // binding.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Whitelist target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}

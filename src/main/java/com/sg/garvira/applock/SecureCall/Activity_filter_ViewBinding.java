/*
 * ButterKnife unbinder for Activity_filter. It sets the activity's adView field from the view tree
 * and clears it again on unbind.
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
 * ButterKnife binding for Activity_filter, kept by hand like the generated ones.
 */
public class Activity_filter_ViewBinding implements Unbinder {
  private Activity_filter target;

  @UiThread
  public Activity_filter_ViewBinding(Activity_filter target) {
    // The decor view is the root of the whole window, so the lookup covers the content view set by
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_filter_ViewBinding(Activity_filter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when no view with this id exists in the
    // tree. The layout must be set before binding.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_filter target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}

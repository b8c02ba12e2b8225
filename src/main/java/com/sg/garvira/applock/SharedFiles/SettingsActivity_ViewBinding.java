/*
 * Binds SettingsActivity's ad view and six menu buttons from a layout root into the activity's
 * fields. A click on any of the six buttons goes to the single onViewClicked with the clicked
 * view, so that method must tell the buttons apart by the view it receives. Each button view is
 * also kept in a private field, so unbind can detach its listener after clearing the activity's
 * fields. unbind may run only once.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.sg.garvira.applock.UI.mainScreenButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for SettingsActivity, kept by hand like the generated ones.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Each ViewRef field holds the same view as the matching target field. It is set in the
   * constructor and nulled in unbind after its listener is removed.
   */
  private View advanceSettingsViewRef;

  private View appLockerViewRef;

  private View callLockerViewRef;

  private View privacyPolicyViewRef;

  private View rateUsViewRef;

  private View shareViewRef;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view covers the whole window, so every id is searched across the full activity
    // layout, which must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // findRequiredView throws if the id is absent, putting the description string in its message.
    // castView then checks that the view is a mainScreenButton before it is stored.
    view = Utils.findRequiredView(source, R.id.advanceSettings, "field 'advanceSettings' and method 'onViewClicked'");
    target.advanceSettings = Utils.castView(view, R.id.advanceSettings, "field 'advanceSettings'", mainScreenButton.class);
    advanceSettingsViewRef = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same steps repeat for each button: find the view, cast it and store it in the activity,
    // keep the view, then attach the shared handler.
    view = Utils.findRequiredView(source, R.id.appLocker, "field 'appLocker' and method 'onViewClicked'");
    target.appLocker = Utils.castView(view, R.id.appLocker, "field 'appLocker'", mainScreenButton.class);
    appLockerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.callLocker, "field 'callLocker' and method 'onViewClicked'");
    target.callLocker = Utils.castView(view, R.id.callLocker, "field 'callLocker'", mainScreenButton.class);
    callLockerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacyPolicy, "field 'privacyPolicy'", mainScreenButton.class);
    privacyPolicyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rateUs, "field 'rateUs' and method 'onViewClicked'");
    target.rateUs = Utils.castView(view, R.id.rateUs, "field 'rateUs'", mainScreenButton.class);
    rateUsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", mainScreenButton.class);
    shareViewRef = view;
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
    SettingsActivity target = this.target;
    // Throws on a second call. target is nulled before any field, so a retry after a failed unbind
    // also fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.advanceSettings = null;
    target.appLocker = null;
    target.callLocker = null;
    target.privacyPolicy = null;
    target.rateUs = null;
    target.share = null;

    // Listeners are removed through the kept views, because the activity's own fields were already
    // nulled above.
    advanceSettingsViewRef.setOnClickListener(null);
    advanceSettingsViewRef = null;

    appLockerViewRef.setOnClickListener(null);
    appLockerViewRef = null;

    callLockerViewRef.setOnClickListener(null);
    callLockerViewRef = null;

    privacyPolicyViewRef.setOnClickListener(null);
    privacyPolicyViewRef = null;

    rateUsViewRef.setOnClickListener(null);
    rateUsViewRef = null;

    shareViewRef.setOnClickListener(null);
    shareViewRef = null;
  }
}

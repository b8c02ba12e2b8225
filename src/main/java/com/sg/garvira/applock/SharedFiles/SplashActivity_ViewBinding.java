/*
 * Binds SplashActivity's toolbar, ad view, ad container and LetMeIn button from a layout root into
 * its fields. A tap on LetMeIn calls the activity's no-argument onViewClicked. unbind clears the
 * four fields and detaches the listener, and throws if called a second time.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import com.sg.garvira.applock.UI.mainScreenButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for SplashActivity, kept by hand like the generated ones.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View LetMeInViewRef;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks up every id in the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.adViewLayout = Utils.findRequiredViewAsType(source, R.id.adViewLayout, "field 'adViewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.LetMeIn, "field 'LetMeIn' and method 'onViewClicked'");
    target.LetMeIn = Utils.castView(view, R.id.LetMeIn, "field 'LetMeIn'", mainScreenButton.class);
    LetMeInViewRef = view;
    // The clicked view is not passed on, because onViewClicked here takes no argument and only one
    // button is wired to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.adViewLayout = null;
    target.LetMeIn = null;

    // The listener is removed through the kept view, because target.LetMeIn has just been nulled.
    LetMeInViewRef.setOnClickListener(null);
    LetMeInViewRef = null;
  }
}

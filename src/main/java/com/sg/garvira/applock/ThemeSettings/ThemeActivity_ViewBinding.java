/*
 * Fills four view fields of a ThemeActivity from its layout, and clears them again. The
 * one-argument constructor searches the activity's window decor view; the other searches any given
 * root. unbind() works once: it drops the kept target and nulls the fields, and a second call
 * throws.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for ThemeActivity, kept by hand like the generated ones.
 */
public class ThemeActivity_ViewBinding implements Unbinder {
  private ThemeActivity target;

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
    this.target = target;

    // Each lookup throws if source holds no view with the id or the view is not of the given
    // class, and the field's name goes into the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.themeViewPager = Utils.findRequiredViewAsType(source, R.id.themeViewPager, "field 'themeViewPager'", ViewPager.class);
    target.themeTabs = Utils.findRequiredViewAsType(source, R.id.themeTabs, "field 'themeTabs'", TabLayout.class);
    target.adViewLayout = Utils.findRequiredViewAsType(source, R.id.adViewLayout, "field 'adViewLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.themeViewPager = null;
    target.themeTabs = null;
    target.adViewLayout = null;
  }
}

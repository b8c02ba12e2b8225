/*
 * Binds AvailableThemes' recycler view and not-connected panel from a given view root into its
 * fields, and clears both on unbind, which may run only once.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for AvailableThemes, kept by hand like the generated ones.
 */
public class AvailableThemes_ViewBinding implements Unbinder {
  private AvailableThemes target;

  /**
   * This is the only constructor, so the caller must supply the root. Both lookups throw if their
   * id is missing from it.
   */
  @UiThread
  public AvailableThemes_ViewBinding(AvailableThemes target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.NotConn = Utils.findRequiredViewAsType(source, R.id.NotConn, "field 'NotConn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailableThemes target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.NotConn = null;
  }
}

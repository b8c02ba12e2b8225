/*
 * ButterKnife unbinder for Activity_Set_Pattren. It sets the pattern_message text view from the
 * window's view tree and nulls it on unbind, so the activity no longer references the view.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for Activity_Set_Pattren, kept by hand like the generated ones.
 */
public class Activity_Set_Pattren_ViewBinding implements Unbinder {
  private Activity_Set_Pattren target;

  @UiThread
  public Activity_Set_Pattren_ViewBinding(Activity_Set_Pattren target) {
    // The decor view is the root of the whole window, so the lookup covers the content view set by
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Set_Pattren_ViewBinding(Activity_Set_Pattren target, View source) {
    this.target = target;

    // Throws IllegalStateException when the layout has no pattern_message. The layout must be set
    // before binding.
    target.pattern_message = Utils.findRequiredViewAsType(source, R.id.pattern_message, "field 'pattern_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Set_Pattren target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pattern_message = null;
  }
}

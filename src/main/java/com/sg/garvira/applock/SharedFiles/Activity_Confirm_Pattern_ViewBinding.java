/*
 * ButterKnife binding for Activity_Confirm_Pattern: it finds the required pattern_message TextView
 * in the given view tree and assigns it to the activity field. The one-argument constructor
 * searches the window's decor view, and unbind clears the field.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

public class Activity_Confirm_Pattern_ViewBinding implements Unbinder {
  private Activity_Confirm_Pattern target;

  @UiThread
  public Activity_Confirm_Pattern_ViewBinding(Activity_Confirm_Pattern target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Confirm_Pattern_ViewBinding(Activity_Confirm_Pattern target, View source) {
    this.target = target;

    target.pattern_message = Utils.findRequiredViewAsType(source, R.id.pattern_message, "field 'pattern_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Confirm_Pattern target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pattern_message = null;
  }
}

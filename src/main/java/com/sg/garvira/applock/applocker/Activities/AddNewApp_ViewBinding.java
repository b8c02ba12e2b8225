/*
 * Binds AddNewApp's textDiscription to its view, with the window's decor view as the default
 * source. unbind clears that field, and a second unbind throws IllegalStateException.
 */
package com.sg.garvira.applock.applocker.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

public class AddNewApp_ViewBinding implements Unbinder {
  private AddNewApp target;

  @UiThread
  public AddNewApp_ViewBinding(AddNewApp target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewApp_ViewBinding(AddNewApp target, View source) {
    this.target = target;

    target.textDiscription = Utils.findRequiredViewAsType(source, R.id.text_discription, "field 'textDiscription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewApp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDiscription = null;
  }
}

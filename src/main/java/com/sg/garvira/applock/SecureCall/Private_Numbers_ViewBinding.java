/*
 * ButterKnife unbinder for Private_Numbers. The constructor fills the five form fields, both
 * buttons, both inputs and the error text, from the view tree, and unbind nulls them so the
 * activity no longer holds its views.
 */
package com.sg.garvira.applock.SecureCall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * ButterKnife binding for Private_Numbers, kept by hand like the generated ones.
 */
public class Private_Numbers_ViewBinding implements Unbinder {
  private Private_Numbers target;

  @UiThread
  public Private_Numbers_ViewBinding(Private_Numbers target) {
    // The decor view is the root of the whole window, so the lookup covers the content view set by
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Private_Numbers_ViewBinding(Private_Numbers target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent. The layout must be set before
    // the binding is made.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
    // The id and the field are matched only here: the layout id is txtNunber and the field is
    // txtNumber. Renaming either one means changing this line.
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txtNunber, "field 'txtNumber'", EditText.class);
    target.error_msg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'error_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Private_Numbers target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.btnCancel = null;
    target.txtName = null;
    target.txtNumber = null;
    target.error_msg = null;
  }
}

/*
 * Connects MainActivity's annotated fields to views in its layout and routes clicks on six of
 * those views back to the activity. The constructor looks up each required view under the given
 * root, checks it against the field's declared type and stores it on the target. For each
 * clickable view it also keeps the view in a private field and installs a debouncing listener.
 * unbind reverses this by nulling every bound field and detaching those six listeners, and it can
 * succeed only once per binding.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view; the same holds for the
   * five view fields below.
   */
  private View view2131296407;

  private View view2131296319;

  private View view2131296562;

  private View view2131296552;

  private View view2131296388;

  private View view2131296387;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source, and the description string names
    // the field and method so the error points at the binding that broke.
    view = Utils.findRequiredView(source, R.id.filter_only, "field 'filter_only' and method 'Onclick'");
    // castView checks that the found view is a LinearLayout before it is assigned to the field.
    target.filter_only = Utils.castView(view, R.id.filter_only, "field 'filter_only'", LinearLayout.class);
    view2131296407 = view;
    // The debouncing listener filters rapid repeat clicks; Onclick receives the clicked view, so
    // MainActivity can tell apart by id the five views that share this method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.cb_filter_only = Utils.findRequiredViewAsType(source, R.id.cb_filter_only, "field 'cb_filter_only'", AppCompatCheckBox.class);
    // The layout id all feeds the field secure_all, so the id and field names differ here.
    view = Utils.findRequiredView(source, R.id.all, "field 'secure_all' and method 'Onclick'");
    target.secure_all = Utils.castView(view, R.id.all, "field 'secure_all'", LinearLayout.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.cb_all = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cb_all'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.show_name, "field 'show_name' and method 'Onclick'");
    target.show_name = Utils.castView(view, R.id.show_name, "field 'show_name'", LinearLayout.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.cb_show_name = Utils.findRequiredViewAsType(source, R.id.cb_show_name, "field 'cb_show_name'", AppCompatCheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", LinearLayout.class);
    target.whitlist = Utils.findRequiredViewAsType(source, R.id.whitlist, "field 'whitlist'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adViewLayout = Utils.findRequiredViewAsType(source, R.id.adViewLayout, "field 'adViewLayout'", LinearLayout.class);
    target.cbCall = Utils.findRequiredViewAsType(source, R.id.cb_call, "field 'cbCall'", SwitchCompat.class);
    // Unlike the other clickable views, secure_call calls onViewClicked without passing the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.secure_call, "field 'secureCall' and method 'onViewClicked'");
    target.secureCall = Utils.castView(view, R.id.secure_call, "field 'secureCall'", LinearLayout.class);
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.whiteListValue = Utils.findRequiredViewAsType(source, R.id.whiteListValue, "field 'whiteListValue'", TextView.class);
    target.privateValue = Utils.findRequiredViewAsType(source, R.id.privateValue, "field 'privateValue'", TextView.class);
    target.SB_No_of_Wrong_attempts = Utils.findRequiredViewAsType(source, R.id.No_of_Wrong_attempts, "field 'SB_No_of_Wrong_attempts'", AppCompatSeekBar.class);
    target.val_no_of_wrong_attempts = Utils.findRequiredViewAsType(source, R.id.val_no_of_wrong_attempts, "field 'val_no_of_wrong_attempts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.disconnect_on_headphone, "field 'disconnect_on_headphone' and method 'Onclick'");
    target.disconnect_on_headphone = Utils.castView(view, R.id.disconnect_on_headphone, "field 'disconnect_on_headphone'", LinearLayout.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.cb_disconnect_on_headphone = Utils.findRequiredViewAsType(source, R.id.cb_disconnect_on_headphone, "field 'cb_disconnect_on_headphone'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.disconnect, "field 'disconnect' and method 'Onclick'");
    target.disconnect = Utils.castView(view, R.id.disconnect, "field 'disconnect'", LinearLayout.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.cb_disconnect = Utils.findRequiredViewAsType(source, R.id.cb_disconnect, "field 'cb_disconnect'", AppCompatCheckBox.class);
    target.sub_text = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'sub_text'", TextView.class);
    // The id mainLayout is bound to the field named mainLayou.
    target.mainLayou = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayou'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method still clear
    // the activity, while any later unbind sees null and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to these views; fields bound without a
    // listener need only this step.
    target.filter_only = null;
    target.cb_filter_only = null;
    target.secure_all = null;
    target.cb_all = null;
    target.show_name = null;
    target.cb_show_name = null;
    target.textView = null;
    target.filter = null;
    target.whitlist = null;
    target.toolbar = null;
    target.adViewLayout = null;
    target.cbCall = null;
    target.secureCall = null;
    target.scrollView = null;
    target.whiteListValue = null;
    target.privateValue = null;
    target.SB_No_of_Wrong_attempts = null;
    target.val_no_of_wrong_attempts = null;
    target.disconnect_on_headphone = null;
    target.cb_disconnect_on_headphone = null;
    target.disconnect = null;
    target.cb_disconnect = null;
    target.sub_text = null;
    target.mainLayou = null;

    // Each listener is detached before its reference is dropped, because the reference is needed
    // for that call; afterwards the view no longer calls back into the activity.
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
  }
}

/*
 * Connects Main2Activity's layout views to its fields and handlers. The constructor finds each
 * view by id, assigns the activity's field and attaches a listener: the checkboxes pass the button
 * and its new state to OnCheckChange, and the rows and buttons send clicks to onViewClicked
 * through a debouncing listener. Each view that gets a listener is also stored in a ref field, so
 * unbind can remove that listener later and clear both the activity's fields and the refs. The
 * toolbar is only assigned, never listened to.
 */
package com.sg.garvira.applock.SharedFiles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.garvira.applock.R;

/**
 * Each ref field below holds a view that has a listener attached, so unbind can detach it after
 * the activity's own field has been cleared.
 */
public class Main2Activity_ViewBinding implements Unbinder {
    private Main2Activity target;

    private View cbAppLockerViewRef;
    private View cbCallViewRef;

    private View otherAppsViewRef;
    private View secureCallViewRef;
    private View appLockAdvanceSettingsViewRef;
    private View advanceSettingsViewRef;
    private View callSettingsViewRef;

    @UiThread
    public Main2Activity_ViewBinding(Main2Activity target) {
        // Uses the window's decor view as the search root, so the activity must call
        // setContentView before binding, as Main2Activity.onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Main2Activity_ViewBinding(final Main2Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field and method when the id is missing
        // from the layout, so a renamed id shows up when the binding is created rather than later
        // as a null field.
        view = Utils.findRequiredView(source, R.id.cb_AppLocker, "field 'cbAppLocker' and method 'OnCheckChange'");
        target.cbAppLocker = Utils.castView(view, R.id.cb_AppLocker, "field 'cbAppLocker'", AppCompatCheckBox.class);
        // Kept for unbind, which detaches the checked-change listener from this same view.
        cbAppLockerViewRef = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckChange(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.otherApps, "field 'otherApps' and method 'onViewClicked'");
        target.otherApps = Utils.castView(view, R.id.otherApps, "field 'otherApps'", LinearLayout.class);
        otherAppsViewRef = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a double
        // tap on a row does not flip the checkbox twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_call, "field 'cbCall' and method 'OnCheckChange'");
        target.cbCall = Utils.castView(view, R.id.cb_call, "field 'cbCall'", AppCompatCheckBox.class);
        cbCallViewRef = view;

        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckChange(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.secure_call, "field 'secureCall' and method 'onViewClicked'");
        target.secureCall = Utils.castView(view, R.id.secure_call, "field 'secureCall'", LinearLayout.class);
        secureCallViewRef = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.advanceSettings, "field 'advanceSettings' and method 'onViewClicked'");
        target.advanceSettings = Utils.castView(view, R.id.advanceSettings, "field 'advanceSettings'", Button.class);
        advanceSettingsViewRef = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.Call_Settings, "field 'CallSettings' and method 'onViewClicked'");
        target.CallSettings = Utils.castView(view, R.id.Call_Settings, "field 'CallSettings'", Button.class);
        callSettingsViewRef = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });



        // The toolbar has no handler, so it is found and cast in one call and no ref is stored for
        // unbind.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        view = Utils.findRequiredView(source, R.id.appLockAdvanceSettings, "field 'appLockAdvanceSettings' and method 'onViewClicked'");
        target.appLockAdvanceSettings = Utils.castView(view, R.id.appLockAdvanceSettings, "field 'appLockAdvanceSettings'", Button.class);
        appLockAdvanceSettingsViewRef = view;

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
        Main2Activity target = this.target;
        // A second unbind call throws instead of running on a binding that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so even if a later step fails this binding cannot be
        // unbound twice.
        this.target = null;

        target.cbAppLocker = null;
        target.otherApps = null;
        target.cbCall = null;
        target.secureCall = null;
        target.advanceSettings = null;
        target.CallSettings = null;

        target.toolbar = null;
        target.appLockAdvanceSettings = null;

        ((CompoundButton)cbAppLockerViewRef).setOnCheckedChangeListener(null);
        cbAppLockerViewRef = null;
        otherAppsViewRef.setOnClickListener(null);
        otherAppsViewRef = null;
        ((CompoundButton)cbCallViewRef).setOnCheckedChangeListener(null);
        cbCallViewRef = null;
        secureCallViewRef.setOnClickListener(null);
        secureCallViewRef = null;
        advanceSettingsViewRef.setOnClickListener(null);
        advanceSettingsViewRef = null;
        callSettingsViewRef.setOnClickListener(null);
        callSettingsViewRef = null;
        appLockAdvanceSettingsViewRef.setOnClickListener(null);
        appLockAdvanceSettingsViewRef = null;

    }
}

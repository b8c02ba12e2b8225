/*
 * Builds and shows an AlertDialog with a positive and a negative button. Each click goes back to
 * the hosting activity, tagged with the caller's "from" code, so one activity can host several
 * dialogs and tell their answers apart. The listener is the activity itself.
 */
package com.sg.garvira.applock.MultiSelection;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows a two-button dialog and reports the answer, with the caller's "from" code, to the
 * activity, which implements AlertDialogListener.
 */
public class AlertDialogHelper {
    private final Activity activity;
    private final AlertDialogListener listener;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // AlertDialogListener.
        this.listener = (AlertDialogListener) activity;
    }

    public void showAlertDialog(String title, String message, String positive, String negative, final int from, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // title must not be null. An empty title leaves the dialog without a title bar rather than
        // showing an empty one.
        if (!title.isEmpty()) builder.setTitle(title);
        builder.setMessage(message);
        // When cancelable is true, back or an outside tap closes the dialog without calling either
        // listener method.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // from is final so that both anonymous click handlers can capture the value given
                // to this call.
                listener.onPositiveClick(from);
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeClick(from);
            }
        });
        builder.show();
    }

    public interface AlertDialogListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
}

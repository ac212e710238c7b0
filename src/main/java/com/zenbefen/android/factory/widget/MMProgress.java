package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The busy indicator shown while a request runs (login, register, upload, theme switch).
 * Callers keep the returned dialog and pass it to {@link #dismissProgress} when the work ends.
 */
public class MMProgress {

    /**
     * @param indeterminate true for a spinner without a percentage
     * @param cancelable    whether back closes it (the request itself goes on)
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message,
                                                 boolean indeterminate, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        // The dialog is already showing when it is returned, so the context has to be one that can
        // show a window, such as an activity.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public static ProgressDialog showProgressDlg(Context context, String title, int messageId,
                                                 boolean indeterminate, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        // The resource is looked up before any dialog exists, so an unknown id throws and nothing
        // is shown.
        return showProgressDlg(context, title, context.getString(messageId), indeterminate,
                cancelable, cancelListener);
    }

    /**
     * A spinner with a message and no title.
     */
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // This variant is always a spinner with no cancel listener. If cancelable is true, back
        // only closes the dialog.
        return showProgressDlg(context, null, message, true, cancelable, null);
    }

    /**
     * Closes a progress dialog if it is still up; null is allowed, since the work may end before
     * the dialog was ever made.
     */
    public static void dismissProgress(Dialog dialog) {
        // A dialog already closed, by back or by an earlier call, is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

/**
 * Short-hand for the platform alert dialogs the app uses: a yes/no question, a pick-one list, a
 * one-line input and a frame around a caller's own layout. Every method shows the dialog at once
 * and returns it, so callers can close it from their own views.
 */
public class MMAlert {

    /**
     * Answers of a question or input dialog. onClickPreListener runs before an input dialog is
     * shown, so the field can be pre-filled; question dialogs have no field and never call it.
     */
    public interface OnDialogClick {
        /**
         * @param content the text typed into an input dialog; null for a question dialog
         */
        void onOkListener(String content);

        /**
         * Receives the input field before the dialog is on screen, so text or a hint set here is
         * what the user first sees.
         */
        void onClickPreListener(EditText editText);

        /**
         * Called for the cancel button and for back/outside cancelling.
         *
         * @param editText the input field, or null for a question dialog
         */
        void onCancelListener(EditText editText);
    }

    /**
     * A pick from a list dialog. The index is the row picked; the extra "exit" row, when one was
     * given, comes last, so its index equals the number of items.
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * A question with an OK and a cancel button; back and outside taps cancel it.
     */
    public static Dialog showAlert(Context context, Bitmap icon, String msg, String title, String ok,
                                   String cancel, OnDialogClick listener, boolean cancelable) {
        return showAlert(context, icon, msg, title, ok, cancel, listener, cancelable, true);
    }

    /**
     * A question dialog.
     *
     * @param ok         the OK label, or null for the platform's "OK"
     * @param cancel     the cancel label, or null for the platform's "Cancel"
     * @param cancelable whether back and outside taps close it
     * @param showCancel false leaves only the OK button, for a plain notice
     */
    public static Dialog showAlert(Context context, Bitmap icon, String msg, String title, String ok,
                                   String cancel, final OnDialogClick listener, boolean cancelable,
                                   boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        // cancelable covers the back key; outside taps are set on the created dialog below.
        builder.setTitle(title).setMessage(msg).setCancelable(cancelable);
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onOkListener(null);
                }
            }
        };
        // A null label falls back to the platform's localized "OK"; an empty string would give a
        // blank button.
        if (ok == null) {
            builder.setPositiveButton(android.R.string.ok, okClick);
        } else {
            builder.setPositiveButton(ok, okClick);
        }
        if (showCancel) {
            DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancelListener(null);
                    }
                }
            };
            if (cancel == null) {
                builder.setNegativeButton(android.R.string.cancel, cancelClick);
            } else {
                builder.setNegativeButton(cancel, cancelClick);
            }
        }
        // Back and outside cancelling report through onCancelListener, the same path as the cancel
        // button. Button clicks dismiss rather than cancel, so each close is reported once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelListener(null);
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Outside taps follow the same flag as the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A question whose buttons are handled by the caller (the listeners get the dialog and
     * dismiss it themselves, though the platform closes it anyway).
     */
    public static Dialog showAlert(Context context, String msg, String title,
                                   DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        // A null listener makes that button only close the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel)
                .show();
    }

    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   OnAlertSelectId alertDo) {
        return showAlert(context, title, items, exit, alertDo, null, false);
    }

    /**
     * A pick-one list.
     *
     * @param exit    an extra last row such as "Cancel", or null for none
     * @param isNight true draws the list dark, for the app's night mode
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId alertDo,
                                   DialogInterface.OnCancelListener cancelListener, boolean isNight) {
        // Null items give an empty list, which shows only the exit row if one is given.
        String[] rows = items == null ? new String[0] : items;
        if (exit != null) {
            // Example: items {"A", "B"} with exit "Cancel" become {"A", "B", "Cancel"}, and
            // picking the exit row reports index 2.
            String[] withExit = new String[rows.length + 1];
            System.arraycopy(rows, 0, withExit, 0, rows.length);
            withExit[rows.length] = exit;
            rows = withExit;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                isNight ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(rows, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDo != null) {
                    alertDo.onClick(which);
                }
            }
        });
        // A null cancelListener means back simply closes the list and no index is reported.
        builder.setOnCancelListener(cancelListener);
        return builder.show();
    }

    /**
     * Puts the caller's layout in a bare dialog (no title, no frame).
     *
     * @param width  the window width in px, or 0 to fit the layout (negative values are the
     *               LayoutParams constants MATCH_PARENT/WRAP_CONTENT)
     * @param height the same for the height
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        // The title feature must be dropped before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // A transparent window leaves only the caller's layout visible, with no platform frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0 becomes WRAP_CONTENT, e.g. width 0 and height 600 give a window as wide as the layout
        // and 600 px high.
        window.setLayout(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        dialog.show();
        return dialog;
    }

    /**
     * A one-line input with OK and cancel.
     *
     * @param title     the question, also used as the field's hint
     * @param inputType an android.text.InputType value, or 0 for plain text
     */
    public static Dialog showInputDialog(Context context, Bitmap icon, String title, int inputType,
                                         final OnDialogClick listener) {
        final EditText editText = new EditText(context);
        // The title doubles as the hint, so an empty field still shows the question.
        editText.setHint(title);
        editText.setSingleLine(true);
        editText.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        builder.setTitle(title).setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The text is trimmed, so "  ab " arrives as "ab" and a blank entry
                            // arrives as an empty string, never null.
                            listener.onOkListener(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancelListener(editText);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancelListener(editText);
                        }
                    }
                });
        // This runs while the field is not yet shown, so pre-filled text is in place when the
        // dialog appears.
        if (listener != null) {
            listener.onClickPreListener(editText);
        }
        return builder.show();
    }
}

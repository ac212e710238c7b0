package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own dialog, in two forms.
 * <p>
 * Built with {@link #CustomDialog(Context)}, it is a question box: a title, an optional message
 * and a row of buttons added with {@link #addButton}. Every button closes the dialog before its
 * listener runs, so a listener never has to dismiss it, and a null listener makes a plain
 * "cancel" button.
 * <p>
 * Built with a view, it is a frame around a layout the caller inflated and wired itself (the
 * video player's panels, ad pictures, the download question). The dialog exists from the
 * constructor on, so callers can size its window through {@link #getDialog()} before one of the
 * showOf... methods puts it on screen.
 */
public class CustomDialog {
    /**
     * Text and divider colours of the question box; the caller's layouts use their own.
     */
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int LINE_COLOR = Color.parseColor("#e0e0e0");

    private final Context mContext;
    private final Dialog mDialog;
    /** The caller's layout; null for the question box. */
    private final View mContentView;

    private String mTitle;
    private String mMessage;
    private final List<Button> mButtons = new ArrayList<Button>();

    private static class Button {
        final String text;
        final int textSize;
        final View.OnClickListener listener;

        Button(String text, int textSize, View.OnClickListener listener) {
            this.text = text;
            this.textSize = textSize;
            this.listener = listener;
        }
    }

    public CustomDialog(Context context) {
        this(context, null, 0);
    }

    public CustomDialog(Context context, View contentView) {
        this(context, contentView, 0);
    }

    /**
     * @param theme a dialog style, or 0 for the platform's default dialog theme
     */
    public CustomDialog(Context context, View contentView, int theme) {
        mContext = context;
        mContentView = contentView;
        mDialog = new Dialog(context, theme);
        // The platform requires window features to be requested before content is set, so this
        // must stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The caller's layout or the question box draws its own background.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The question box gets no content here: its title, message and buttons are set after
        // construction, and its view is built in show().
        if (contentView != null) {
            mDialog.setContentView(contentView);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public CustomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Buttons appear left to right in the order they are added.
     */
    public CustomDialog addButton(String text, View.OnClickListener listener) {
        return addButton(text, 16, listener);
    }

    /**
     * @param textSize the label size in sp
     */
    public CustomDialog addButton(String text, int textSize, View.OnClickListener listener) {
        mButtons.add(new Button(text, textSize, listener));
        return this;
    }

    /**
     * Shows a question box in one call: buttons[i] gets the i-th of the two listeners.
     */
    public void show(String title, String message, String[] buttons, View.OnClickListener first,
                     View.OnClickListener second) {
        mTitle = title;
        mMessage = message;
        // Clearing drops buttons from an earlier addButton or show call, so only these labels
        // appear.
        mButtons.clear();
        View.OnClickListener[] listeners = {first, second};
        // A null array gives no buttons. Labels past the second get a null listener, so they only
        // close the dialog.
        for (int i = 0; buttons != null && i < buttons.length; i++) {
            addButton(buttons[i], i < listeners.length ? listeners[i] : null);
        }
        show();
    }

    /**
     * Shows the question box built from the title, message and buttons set so far.
     */
    public void show() {
        if (mContentView == null) {
            // The view is rebuilt on every show, so changes made since the last show appear. The
            // width is 80% of the screen, e.g. 1080 px becomes 864 px.
            mDialog.setContentView(buildQuestionView());
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
        mDialog.show();
    }

    /**
     * Shows the caller's layout centred, at its own size.
     */
    public void showOfView() {
        // Only the gravity is set, so a width or height the caller gave through getDialog() is
        // kept.
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
    }

    /**
     * Shows a side panel of the video player. The caller has already placed and sized the window,
     * so nothing about it is changed here.
     */
    public void showOfTypeTwoView() {
        mDialog.show();
    }

    /**
     * Shows an input bar across the bottom of the screen, the way a keyboard-attached bar sits.
     */
    public void showOfPopDialogView() {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Shows an ad picture centred, sized by its layout.
     */
    public void showOfAdDialogView() {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Closes a dialog if it is up; a null or already closed dialog is left alone.
     */
    public static void dissmissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A platform progress dialog with a spinner and a message.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message,
                                                 boolean indeterminate, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    private View buildQuestionView() {
        int pad = dp(20);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        // The window is transparent, so this white, rounded background is the box's only frame.
        root.setBackgroundDrawable(bg);

        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = newText(mTitle, 17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            // With a message below, the title's bottom padding drops to 8dp and the message's top
            // padding to 0, so the two read as one block.
            title.setPadding(pad, pad, pad, TextUtils.isEmpty(mMessage) ? pad : dp(8));
            root.addView(title);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            TextView message = newText(mMessage, 15);
            message.setPadding(pad, TextUtils.isEmpty(mTitle) ? pad : 0, pad, pad);
            root.addView(message);
        }
        if (!mButtons.isEmpty()) {
            // The divider is 1 px high, not 1 dp, so it stays a hairline on every density.
            root.addView(newLine(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mButtons.size(); i++) {
                // A vertical divider goes between buttons, never before the first.
                if (i > 0) {
                    row.addView(newLine(), new LinearLayout.LayoutParams(1,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                final Button button = mButtons.get(i);
                TextView label = newText(button.text, button.textSize);
                label.setPadding(0, dp(12), 0, dp(12));
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the listener runs. A listener that opens
                        // another dialog or finishes the screen therefore never leaves this one on
                        // top.
                        mDialog.dismiss();
                        if (button.listener != null) {
                            button.listener.onClick(v);
                        }
                    }
                });
                // A width of 0 with weight 1 gives every button an equal share of the row.
                row.addView(label, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(row);
        }
        return root;
    }

    private TextView newText(String text, int sizeSp) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View newLine() {
        View line = new View(mContext);
        line.setBackgroundColor(LINE_COLOR);
        return line;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 20dp at density 2.625 is 52.5 + 0.5, which
        // gives 53 px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}

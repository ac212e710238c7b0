/*
 * Lets the user pick one of four text-size levels, 0 to 3, in a dialog pinned to the bottom of the
 * screen. The user can choose with a seek bar, a row of four radio labels or the step-down and
 * step-up buttons. The constructor inflates the views and builds the dialog, and show() rebuilds
 * both only after the cancel label has dismissed and dropped the dialog. Every input ends in
 * setFontSize, which moves both controls to the level, tells the callback and saves it, while the
 * shared fontSize field holds the current level.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.newdetail.R;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

public class FontPopWindow {
    private NewsDetailUtil.INewsDetailCallBack listener;
    private View childView;
    private Context mContext;
    private RadioGroup font_text_layout;
    private RadioButton font_label_0;
    private RadioButton font_label_1;
    private RadioButton font_label_2;
    private RadioButton font_label_3;
    private ImageView font_down;
    private SeekBar seek_bar;
    private ImageView font_up;
    private TextView font_cancle;
    private RelativeLayout.LayoutParams seekLp;
    private LinearLayout.LayoutParams textLp;
    /**
     * Current level, kept at 0..3 by the handlers; show() seeds it before setFontSize runs.
     */
    private int fontSize;
    private Dialog dialog;
    private FinalDb fdb;

    public FontPopWindow(Context context, FinalDb finalDb, NewsDetailUtil.INewsDetailCallBack l) {
        this.mContext = context;
        this.listener = l;
        this.fdb = finalDb;
        initChildView();
        initPop();
    }

    private void initChildView() {
        childView = LayoutInflater.from(mContext).inflate(R.layout.font_view, null);
        font_text_layout = childView.findViewById(R.id.font_text_layout);
        font_label_0 = childView.findViewById(R.id.font_label_0);
        font_label_1 = childView.findViewById(R.id.font_label_1);
        font_label_2 = childView.findViewById(R.id.font_label_2);
        font_label_3 = childView.findViewById(R.id.font_label_3);
        font_down = childView.findViewById(R.id.font_down);
        seek_bar = childView.findViewById(R.id.seek_bar);
        font_up = childView.findViewById(R.id.font_up);
        font_cancle = childView.findViewById(R.id.font_cancle);

        seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
        textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();
        // The label row is 4/3 the width of the bar, so the bar spans three quarters of it: with
        // WIDTH 1080 the bar is 756 px and the row is 1008 px.
        seekLp.width = (int) (Variable.WIDTH * 0.7);
        textLp.width = (int) (Variable.WIDTH * 0.7 * 4d / 3d);
        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // A release at 40 falls in the 17..50 band and gives level 1; setFontSize then
                // snaps the bar to 33.
                if (progress < 17) {
                    fontSize = 0;
                } else if (progress < 51) {
                    fontSize = 1;
                } else if (progress < 83) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }
                setFontSize(fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.font_label_0) {
                    fontSize = 0;
                } else if (checkedId == R.id.font_label_1) {
                    fontSize = 1;
                } else if (checkedId == R.id.font_label_2) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }
                setFontSize(fontSize);
            }
        });

        font_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step buttons clamp at the ends, so they keep the level within 0..3.
                if (fontSize != 0) {
                    fontSize = fontSize - 1;
                    setFontSize(fontSize);
                }
            }
        });
        font_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontSize != 3) {
                    fontSize = fontSize + 1;
                    setFontSize(fontSize);
                }
            }
        });
        font_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping the reference makes the next show() build fresh views and a new dialog.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // The dialog is not cancelable, so back presses and outside taps leave it open; the cancel
        // label holds the only dismiss call in this class.
        dialog.setCancelable(false);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = Variable.WIDTH;
        mWindow.setAttributes(lp);
        mWindow.setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * Levels map to bar positions 0, 33, 66 and 100. The level is stored as a string under
     * "myFontUrl" whether or not a listener is set.
     */
    public void setFontSize(int size) {
        switch (size) {
            case 0:
                seek_bar.setProgress(0);
                font_label_0.setChecked(true);
                break;
            case 1:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
            case 2:
                seek_bar.setProgress(66);
                font_label_2.setChecked(true);
                break;
            case 3:
                seek_bar.setProgress(100);
                font_label_3.setChecked(true);
                break;
            // An out-of-range size shows as level 1 on both controls, while the raw value still
            // goes to the listener and to storage below.
            default:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
        if (listener != null) {
            listener.setFontSize(size);
        }
        Util.save(fdb, DBDetailBean.class, size + "", "myFontUrl");
    }

    /**
     * The field is set before any rebuild so the handlers see the requested level. Calling
     * setFontSize after show() syncs the controls, notifies the listener and saves, even when the
     * level is unchanged.
     */
    public void show(int fontSize) {
        this.fontSize = fontSize;
        if (dialog == null) {
            initChildView();
            initPop();
        }
        dialog.show();
        setFontSize(fontSize);
    }
}

package com.zenbefen.android.factory.views.floatwindow;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A small round button floating over the screens of a module whose configuration names a link
 * in attrs/showfloatwindow; a tap opens that link. Util.showFloatView sets {@link #openLink} and
 * starts or stops this service as the module's page shows or hides.
 * <p>
 * The button is a system overlay, so it is drawn only where the user allowed this app to draw
 * over other apps (SYSTEM_ALERT_WINDOW); without that the service just holds the link.
 */
public class FloatWindowService extends Service {
    /** The link the button opens, as configured for the visible module. */
    public static String openLink = "";

    /**
     * Stays null when drawing over other apps is not allowed. onDestroy relies on that.
     */
    private WindowManager mWindowManager;
    private View mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listed so that a restart of the app stops it (Util.stopService).
        if (!Variable.SERVICE_NAMES.contains(getClass().getName())) {
            // The check keeps the name listed once however often the service is created.
            Variable.SERVICE_NAMES.add(getClass().getName());
        }
        // Before Android 6 the overlay permission comes with installation, so only later versions
        // check at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mFloatView = createFloatView();
        mWindowManager.addView(mFloatView, createLayoutParams());
    }

    @Override
    public void onDestroy() {
        // Removes only a view that was actually added.
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        super.onDestroy();
    }

    /** The link a tap opens; read at tap time, since callers change it while the service runs. */
    protected String getLink() {
        return openLink;
    }

    /** The mark on the button. */
    protected String getLabel() {
        return "\u2605";
    }

    private View createFloatView() {
        int size = dp(48);
        TextView view = new TextView(this);
        view.setText(getLabel());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER);
        view.setWidth(size);
        view.setHeight(size);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // ARGB: black at about 70% opacity (0xB3 of 0xFF).
        bg.setColor(Color.parseColor("#B3000000"));
        view.setBackgroundDrawable(bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = getLink();
                if (!TextUtils.isEmpty(link)) {
                    // The main screen starts the page in the app's task; without it (app in the
                    // background) the service's context does, Go2Util adding a new task.
                    Activity activity = BaseApplication.getInstance().getActivity();
                    Go2Util.goTo(activity != null ? activity : FloatWindowService.this, null, link, null, null);
                }
            }
        });
        return view;
    }

    @SuppressWarnings("deprecation")
    private WindowManager.LayoutParams createLayoutParams() {
        // From Android 8 apps may only add TYPE_APPLICATION_OVERLAY windows. TYPE_PHONE is for
        // older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input to the app below. TRANSLUCENT keeps the corners
        // around the oval clear.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Right edge, two thirds down: clear of the action bar and the tab bar.
        lp.gravity = Gravity.END | Gravity.TOP;
        // With END gravity, x is the distance from the right edge. Example: a 1920 px high screen
        // puts the top at 1280 px.
        lp.x = dp(12);
        lp.y = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        return lp;
    }

    private int dp(int value) {
        // Rounded to the nearest pixel. Example: 12dp at density 2.625 is 31.5, giving 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

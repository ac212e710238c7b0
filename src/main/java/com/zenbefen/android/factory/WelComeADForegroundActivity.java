/*
 * Shows a cached full-screen advertisement image before returning to the caller, counts down its
 * display time, and closes itself when the time runs out, the image fails to load, the user taps a
 * skip control, or the ad is opened. onCreate binds the views, reads the style flags and calls
 * displayWelcome. displayWelcome reads the cached image address, loadImage fetches the image, and
 * showAdImg starts a Timer whose MyTimerTask advances the progress bars every 10 ms until the
 * display time is used up. The isFinishWelcome flag, shared by the click handler and the timer
 * task, keeps the timer from closing the screen again after the ad has been opened.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.ui.views.WelcomeCircularProgress;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class WelComeADForegroundActivity extends FragmentActivity {
    private Context mContext;
    private ImageView ad_img;
    /**
     * Holds the one Timer driving the countdown; it is cancelled and nulled by the task when time
     * runs out.
     */
    private Timer mTimer;
    private DataRequestUtil mDataRequestUtil;
    private RelativeLayout ad_layout;
    /**
     * Set to true when the ad is opened so the timer task does not call fininshActivity a second
     * time; onResume resets it to false.
     */
    private boolean isFinishWelcome = false;
    /**
     * Taken from Variable.is_over; when false and the display time is 0, the skip control is
     * hidden.
     */
    private boolean isShowJump;
    private TextView ad_jump, ad_jump2;
    private View ad_bottom_logo;
    private LinearLayout ad_jump_layout2;
    private RelativeLayout ad_jump_layout1;
    private WelcomeCircularProgress ad_jump_progress1;
    private TextView ad_timer_tv2;
    private ProgressBar ad_progressbar;
    /**
     * Selects the skip control: "0" uses the circular progress in ad_jump_layout1, anything else
     * the plain ad_jump text.
     */
    private String appJumpStyle = "";
    private int height;
    private SharedPreferenceService mSharedPreferenceService;
    private String cache_image;
    /**
     * When true, the bottom logo and the linear progress bar are shown under the ad.
     */
    private boolean isNewAdStyle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_ad_fore_layout);
        initView();
        appJumpStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "appJumpStyle", "1");
        appJumpStyle = "0";
        // The template key ad_style defaults to "0", which turns the new style off.
        isNewAdStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "ad_style", "0"));
        displayWelcome();
    }


    private void initView() {
        mContext = this;
        mSharedPreferenceService=SharedPreferenceService.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_jump_layout2 = (LinearLayout) findViewById(R.id.ad_jump_layout2);
        ad_timer_tv2 = (TextView) findViewById(R.id.ad_timer_tv2);
        ad_jump2 = (TextView) findViewById(R.id.ad_jump2);
        ad_bottom_logo = findViewById(R.id.ad_bottom_logo);
        ad_jump_layout1 = (RelativeLayout) findViewById(R.id.ad_jump_layout1);
        ad_jump_progress1 = (WelcomeCircularProgress) findViewById(R.id.ad_jump_progress1);
        ad_jump = (TextView) findViewById(R.id.ad_jump);
        ad_progressbar = (ProgressBar) findViewById(R.id.ad_progressbar);
        // Runs before Variable.WIDTH is read on the next line.
        ScreenUtil.initScreenProperties(this);
        // The logo strip is 7/25 of the screen width, so a width of 1080 gives 7560 / 25 = 302 px
        // after integer division.
        height = Variable.WIDTH * 7 / 25;
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) ad_bottom_logo.getLayoutParams();
        par.height = height;
        ad_bottom_logo.setLayoutParams(par);
        // All three skip controls close the screen the same way, through fininshActivity.
        ad_jump_layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fininshActivity();
            }
        });
        ad_jump_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fininshActivity();
            }
        });

        ad_jump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fininshActivity();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag so the countdown can close the screen again when the activity returns to
        // the foreground.
        isFinishWelcome = false;
    }

    private void displayWelcome() {
        // An empty AD_IMG value means no ad is cached, and the screen closes at once without
        // showing anything.
        cache_image=mSharedPreferenceService.get("AD_IMG","");
        if (!TextUtils.isEmpty(cache_image)) {
            LogUtil.d("强制显示接口广告");
            // Any earlier timer is cancelled so that only one task drives the progress.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            showCustomAdImg();
        } else {
            fininshActivity();
        }
    }

    protected void showCustomAdImg() {
        // Once the image is in place, the layout is shown and the click and impression handling
        // for Variable.adBean is bound. If loading fails, the screen simply closes.
        loadImage(cache_image, new ImageLoaderUtil.LoadingImageListener() {

            @Override
            public <T> void onResourceReady(T bm) {
                showAdImg();
                setAdLayoutClick(Variable.adBean);

            }

            @Override
            public void onLoadFailed() {
                fininshActivity();
            }
        });
    }


    private void loadImage(final String ad_url, final ImageLoaderUtil.LoadingImageListener mLoadingImageListener) {
        // An empty URL is reported as a failure, and the caller then closes the screen.
        if (TextUtils.isEmpty(ad_url)) {
            mLoadingImageListener.onLoadFailed();
        } else {
            LogUtil.d("广告图地址：" + ad_url);
            // Any URL containing "gif" takes the download-and-cache path, not only those ending in
            // ".gif". The cached file is reused on later launches.
            if (ad_url.endsWith(".gif") || ad_url.contains("gif")) {
                // GIFs are downloaded once and cached under an md5-based file name
                String fileName = Util.md5(ad_url) + ".gif";
                File adFile = new File(Variable.FILE_PATH, fileName);
                if (adFile.exists()) {
                    ImageLoaderUtil.loadingImg(mContext, adFile, ad_img, R.drawable.transparent_pic);
                    if (mLoadingImageListener != null) {
                        // Every success path passes null, because callers only need to know that
                        // the image is ready.
                        mLoadingImageListener.onResourceReady(null);
                    }
                } else {
                    mDataRequestUtil.downLoad(ad_url, Variable.FILE_PATH, fileName, new DataRequestUtil.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            ImageLoaderUtil.loadingImg(mContext, file, ad_img, R.drawable.transparent_pic);
                            if (mLoadingImageListener != null) {
                                mLoadingImageListener.onResourceReady(null);
                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            if (mLoadingImageListener != null) {
                                mLoadingImageListener.onLoadFailed();
                            }
                        }
                    }, null);
                }
            } else {
                // Other images go straight through the image loader, sized to the full screen
                // dimensions.
                ImageLoaderUtil.loadingImg(mContext, ad_url, ad_img, R.drawable.transparent_pic, new ImageLoaderUtil.LoadingImageListener() {

                    @Override
                    public <T> void onResourceReady(T t) {
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onResourceReady(null);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onLoadFailed();
                        }
                    }
                }, Variable.WIDTH, Variable.HEIGHT);
            }
        }
    }


    private void showAdImg() {
        Util.setVisibility(ad_layout, View.VISIBLE);
        isShowJump = ConvertUtils.toBoolean(Variable.is_over);
        String time = Variable.adtime;
        // Falls back to 3 seconds when adtime cannot be parsed.
        int displayTime = ConvertUtils.toInt(time, 3);
        // values above 1000 are taken as milliseconds
        if (displayTime > 1000) {
            // For example, "5000" becomes 5 seconds, while "3" stays 3.
            displayTime = displayTime / 1000;
        }
        mTimer = new Timer();
        ThemeUtil.setTextFont(mContext, ad_jump2);
        int progressColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, ConfigureUtils.template_map, "uploadProgressColor", "colorScheme/main", "");
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        if (TextUtils.equals("0", appJumpStyle)) {
            // With no skip permission and a display time of 0, the skip control is hidden. The
            // timer then ends on its first tick, because 0 < 0 is false.
            Util.setVisibility(ad_jump_layout1, !isShowJump && displayTime == 0 ? View.GONE : View.VISIBLE);
            ad_jump_progress1.setProgress(0);
            ad_jump_progress1.setMaxProgress(displayTime * 1000);
            ad_jump_progress1.setProgressColor(progressColor);
            ad_jump_progress1.setBacgroundColor(0x90000000);
        } else {
            Util.setVisibility(ad_jump, !isShowJump && displayTime == 0 ? View.GONE : View.VISIBLE);
        }
        Util.setVisibility(ad_bottom_logo, isNewAdStyle ? View.VISIBLE : View.GONE);
        Util.setVisibility(ad_progressbar, isNewAdStyle ? View.VISIBLE : View.GONE);
        ad_progressbar.setProgressDrawable(drawable);
        ad_progressbar.setProgress(0);
        // Both bars count in milliseconds, so 3 seconds gives a maximum of 3000, reached after 300
        // ticks of 10.
        ad_progressbar.setMax(displayTime * 1000);
        mTimer = new Timer();
        // Ticks start immediately and repeat every 10 ms on the Timer's own thread.
        mTimer.schedule(new MyTimerTask(displayTime), 0, 10);


    }


    /**
     * Runs on the Timer thread. Each tick adds 10 to both progress bars until the circular
     * progress reaches displayTime * 1000, then stops the timer and closes the screen.
     */
    class MyTimerTask extends TimerTask {

        private int displayTime;

        public MyTimerTask(int displayTime) {
            this.displayTime = displayTime;
            // The constructor runs on the UI thread inside showAdImg, so the seconds label is set
            // once here and never counts down.
            ad_timer_tv2.setText(ConvertUtils.toString(displayTime));
        }

        @Override
        public void run() {
            // The stop test reads the circular progress, which only advances through
            // runOnUiThread. The countdown therefore ends when the UI thread has applied enough
            // posted increments, not after a fixed number of ticks.
            if (ad_jump_progress1.getProgress() < displayTime * 1000) {
                ad_progressbar.setProgress(ad_progressbar.getProgress() + 10);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad_jump_progress1.setProgress(ad_jump_progress1.getProgress() + 10);
                    }
                });

            } else {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Skips closing if the ad was opened, since the click handler has already finished
                // the activity.
                if (!isFinishWelcome) {
                    fininshActivity();
                }
            }
        }

    }

    private void fininshActivity() {
        finish();
        // Passing 0 for both animations makes the screen disappear without a transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, including Back, so the ad can only be left by the timer, a skip
        // control or opening the ad.
        return true;
    }

    protected void setAdLayoutClick(final CustomAdBean adBean) {

        if (adBean != null) {
            // Sends an impression record, type "1", with the impression tracker as soon as the ad
            // is bound. Nothing is recorded when adBean is null.
            Util.customADStatistics(mContext, "1", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getImptracker());
            ad_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an ad with no outlink do nothing, and the countdown continues.
                    if (!TextUtils.isEmpty(adBean.getAd_outlink())) {
                        String outlink = adBean.getAd_outlink();
                        isFinishWelcome = true;
                        // Sends a click record, type "2", with the click tracker before
                        // navigating.
                        Util.customADStatistics(mContext, "2", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getClktracker());
                        Bundle bundle = null;
                        // Only web links carry the ad bean in the bundle. Other outlinks are
                        // passed with a null bundle.
                        if (outlink.contains("http://") || outlink.contains("https://")) {
                            bundle = new Bundle();
                            bundle.putSerializable("serializable_bean", adBean);
                        }
                        isFinishWelcome = true;
                        // The main activity is started first, and then the outlink is opened
                        // through Go2Util.
                        Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                        startActivity(intent);
                        Go2Util.goTo(mContext, "", outlink, "", bundle);
                        finish();
                    }
                }
            });
        }
    }

}

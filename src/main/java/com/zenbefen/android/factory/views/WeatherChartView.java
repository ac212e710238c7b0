/*
 * Draws a six-day forecast chart onto a canvas from a WeatherNewDataBean. Each column gets a
 * weekday, an mm/dd date and a daytime icon, then a point on a polyline of daily highs and one on
 * a polyline of daily lows, each with a degree label, then a night icon and three short text rows.
 * The bean constructor copies each day's temperatures and texts into parallel arrays and starts
 * loading icons into off-screen ImageViews. onDraw lays out the columns once, maps temperatures to
 * y on every pass, and paints bitmaps rendered from those ImageViews. Every per-day array, list
 * and loop shares one column per index from 0 to LENGTH-1.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Weather2DataBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.weather2.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherChartView extends View {

    private static final int CALCULATE_DATE_LIST = 11;
    /**
     * Number of day columns; all per-day arrays and lists are sized or filled to this, so the
     * bean's daily list must hold at least this many entries or init() throws on get(i).
     */
    private static int LENGTH = 6;
    /**
     * Date labels per column (weekday, month, day), read by index in drawMaxSixWeather.
     */
    private List<Weather2DataBean> sixDayslist = new ArrayList<>();
    /**
     * One ImageView per day holding the daytime icon; index i is drawn under column i, so this
     * list and minImages must stay aligned with mXAxis.
     */
    private List<ImageView> maxImages = new ArrayList<>();
    private List<ImageView> minImages = new ArrayList<>();


    /**
     * Only source of data; onDraw returns early while it is null.
     */
    private WeatherNewDataBean newBean;


    private float maxYAxisDay;

    private float mRadius;
    private float mRadiusToday;

    private float mStokeWidth;

    private int mColorDay;
    private int mColorNight;
    private int mTextColor;

    private Canvas mCanvas;
    private String[] mImagesDay, mImagesNight, changeStrs, windStrs, windLevels;
    private int[] mTempDay, mTempNight;

    /**
     * Column centres and the per-day y positions of the high and low points, all before the
     * mChartTopSpace offset is added.
     */
    private float[] mXAxis, mYAxisDay, mYAxisNight;

    private float mSpace, mTextSpace, averageY, mMinWenduIconTopSpace, mChartTopSpace, mWeekdayTopSpace, mDateTopSpace, mMinWenduBrifTopSpace;
    private float minTempDay, maxTempDay, minTempNight, maxTempNight;
    /**
     * 最上方和最下方
     */
    private float maxYAxisNight, minYAxisNight, minYAxisDay;
    /**
     * Stays 0 until the first onDraw, where it doubles as the flag that the column x positions
     * have not been computed yet.
     */
    private int mHeight;

    private int mChartHeight;

    private float mWenduTextSize, mWeekdayTextSize, mDateTextSize;

    private Context mContext;

    private float mDensity;

    /**
     * newBean is still null in this constructor, so init() is skipped and the view draws nothing;
     * only the bean constructor gives a usable view.
     */
    public WeatherChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WeatherChartView);
        typedArray.recycle();
        float scal = getResources().getDisplayMetrics().scaledDensity;
        if (newBean != null) {
            init();
        }
    }

    /**
     * The only constructor that fills the arrays; a null bean here fails in init() on the first
     * field access.
     */
    public WeatherChartView(Context context, WeatherNewDataBean bean) {
        super(context);
        this.mContext = context;
        this.newBean = bean;
        init();
    }


    /**
     * @Description:初始化参数
     */
    private void init() {

        // Fills the parallel arrays from the first LENGTH daily entries, then sets sizes, spacing
        // and colours, and finally builds the icon views; the arrays must exist before any draw
        // call indexes them.
        List<WeatherDayBean> dayBeanList = newBean.getDailyBean();
        mXAxis = new float[LENGTH];
        mYAxisDay = new float[LENGTH];
        mYAxisNight = new float[LENGTH];
        mTempDay = new int[LENGTH];
        mTempNight = new int[LENGTH];
        mImagesDay = new String[LENGTH];
        mImagesNight = new String[LENGTH];
        changeStrs = new String[LENGTH];
        windStrs = new String[LENGTH];
        windLevels = new String[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            WeatherDayBean bean = dayBeanList.get(i);
            // A missing icon only leaves that day's URL slots null; the loop continues to the
            // temperatures.
            try {
                mImagesDay[i] = bean.getIcon_d().url;
                mImagesNight[i] = bean.getIcon_n().url;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric or null temperature
            // string, and that escapes the constructor.
            mTempDay[i] = Integer.parseInt(bean.getTmpMax());
            mTempNight[i] = Integer.parseInt(bean.getTmpMin());
            changeStrs[i] = bean.getTxt_d();
            windStrs[i] = bean.getDir();
            windLevels[i] = bean.getSc();
        }

        mWenduTextSize = Util.toDip(12);
        mWeekdayTextSize = Util.toDip(15);
        mDateTextSize = Util.toDip(10);

        mColorDay = Color.parseColor("#ffffff");
        mColorNight = Color.parseColor("#ffffff");
        mTextColor = Color.parseColor("#ffffff");

        mDensity = getResources().getDisplayMetrics().density;

        mRadius = 2.5f * mDensity;
        mRadiusToday = 2.5f * mDensity;

        mSpace = 60 * mDensity;

        mChartTopSpace = Util.dip2px(60);
        mWeekdayTopSpace = Util.dip2px(30);
        mDateTopSpace = Util.dip2px(20);


        mMinWenduIconTopSpace = Util.dip2px(40);
        mMinWenduBrifTopSpace = Util.dip2px(70);

        mTextSpace = 10 * mDensity;

        mStokeWidth = 1.5f * mDensity;

        // Supplies the weekday and date text for the top row, one bean per column.
        sixDayslist = WeatherCommonUtil.getDateBeanList(LENGTH);

        // Both calls append LENGTH views in day order, so maxImages.get(i) and minImages.get(i)
        // match column i.
        getMaxIconDatafromNet();
        getMinIconDatafromNet();

    }

    /**
     * @Description:绘制曲线及相关天气
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newBean == null) {
            return;
        }
        // Must run after the size is known, because the x positions depend on mHeight still being
        // 0 only on the first pass.
        mCanvas = canvas;

        if (mHeight == 0) {
            setHeightAndXAxis();
        }
        // Recomputed every draw, after setHeightAndXAxis, because the mapping uses mHeight.
        computeYAxisValues();

        // Paint order sets layering: top labels and icons first, then the high line, the low line,
        // and the bottom icons and text last.
        drawMaxSixWeather(mCanvas, mColorDay, mTempDay, mYAxisDay);
        drawChart(mCanvas, mColorDay, mTempDay, mYAxisDay, 0);
        drawChart(mCanvas, mColorNight, mTempNight, mYAxisNight, 1);
        drawMinSixWeather(mCanvas, mColorDay);

    }


    /**
     * Creates the daytime icon views; loading runs through ImageLoaderUtil into the view, and the
     * bitmap is only captured later when onDraw converts the view.
     */
    private void getMaxIconDatafromNet() {

        for (int i = 0; i < LENGTH; i++) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(lp);
            // A null daily list stops the loop early, leaving maxImages shorter than LENGTH.
            if (newBean.getDailyBean() == null) {
                break;
            }
            ImageData icon_d = newBean.getDailyBean().get(i).getIcon_d();
            if (icon_d != null) {
                try {
                    if (icon_d != null && !TextUtils.isEmpty(icon_d.getUrl())) {
                        int orw = icon_d.getWidth();
                        int orh = icon_d.getHeight();
                        // Requests a fixed 30x30 target with the icon's original width and height
                        // and the sunshine drawable as placeholder; the listener does nothing, so
                        // a failed load keeps whatever the view already shows.
                        ImageLoaderUtil.loadingImg(mContext, iv, ImageLoaderUtil.setImageLoadMap(icon_d.getUrl(), R.drawable.weather2_default_sunshine_2x, false, true, Util.toDip(30), Util.toDip(30), orw, orh), new ImageLoaderUtil.LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T t) {

                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no icon object at all, the default sunshine drawable is shown; a present
                // icon with an empty URL leaves the view blank.
                ThemeUtil.setImageResource(mContext, iv, R.drawable.weather2_default_sunshine_2x);
            }
            maxImages.add(iv);
        }

    }

    /**
     * Same as getMaxIconDatafromNet but for night icons, with no load listener; results go to
     * minImages.
     */
    private void getMinIconDatafromNet() {

        for (int i = 0; i < LENGTH; i++) {

            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
            iv.setLayoutParams(lp);
            if (newBean.getDailyBean() == null) {
                break;
            }
            ImageData getIcon_n = newBean.getDailyBean().get(i).getIcon_n();
            if (getIcon_n != null) {
                try {
                    if (getIcon_n != null && !TextUtils.isEmpty(getIcon_n.getUrl())) {
                        int orw = getIcon_n.getWidth();
                        int orh = getIcon_n.getHeight();
                        ImageLoaderUtil.loadingImg(mContext, iv, ImageLoaderUtil.setImageLoadMap(getIcon_n.getUrl(), R.drawable.weather2_default_sunshine_2x, false, true, Util.toDip(30), Util.toDip(30), orw, orh), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ThemeUtil.setImageResource(mContext, iv, R.drawable.weather2_default_sunshine_2x);
            }
            minImages.add(iv);
        }
    }


    /**
     * @Description:计算数据点的Y轴坐标数据
     */
    private void computeYAxisValues() {
        // Scans the highs and the lows separately for their extremes, seeding each from index 0.
        minTempDay = mTempDay[0];
        maxTempDay = mTempDay[0];

        for (int item : mTempDay) {
            if (item < minTempDay) {
                minTempDay = item;
            }
            if (item > maxTempDay) {
                maxTempDay = item;
            }
        }

        minTempNight = mTempNight[0];
        maxTempNight = mTempNight[0];

        for (int item : mTempNight) {
            if (item < minTempNight) {
                minTempNight = item;
            }
            if (item > maxTempNight) {
                maxTempNight = item;
            }
        }
        averageY = (maxTempDay + minTempNight) / 2;
        float minTemp;
        float maxTemp;
        // The chart range spans both series, so the lowest low and highest high share one scale
        // and the two lines never cross their own bounds.
        if (minTempNight < minTempDay) {
            minTemp = minTempNight;
        } else {
            minTemp = minTempDay;
        }

        if (maxTempDay > maxTempNight) {
            maxTemp = maxTempDay;
        } else {
            maxTemp = maxTempNight;
        }

        // Temperature span in degrees, which is the number of vertical units the plot area is
        // divided into.
        float parts = (maxTemp - minTemp);

        // Margin kept above and below the plot so a point's label and radius still fit.
        float length = mSpace + mWenduTextSize + mTextSpace + mRadius;

        // Plot height after removing that margin at both ends.
        float yAxisHeight = mHeight - 2 * length;

        // With all temperatures equal, dividing by zero is avoided and every point sits in the
        // middle of the plot.
        if (parts == 0) {
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = length + yAxisHeight / 2;
                mYAxisNight[i] = length + yAxisHeight / 2;
            }
        } else {

            // Pixels per degree. Example with minTemp 10 and maxTemp 30: parts is 20, so 30° maps
            // to mHeight - yAxisHeight - length = length (top) and 10° maps to mHeight - length
            // (bottom); a higher temperature gives a smaller y.
            float partValue = yAxisHeight / parts;
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = (mHeight - (mTempDay[i] - minTemp) * partValue - length);
                mYAxisNight[i] = (mHeight - (mTempNight[i] - minTemp)
                        * partValue - length);
                minYAxisDay = (mHeight - (minTempDay - minTemp) * partValue - length);
                minYAxisNight = (mHeight - (minTempNight - minTemp)
                        * partValue - length);
            }
        }
    }

    /**
     * @param canvas
     * @param color
     * @param temp
     * @param type   0表示白天 1表示晚上
     * @Description:绘制线段的方法
     */
    private void drawChart(Canvas canvas, int color, int[] temp, float[] yAxis,
                           int type) {
        // Draws one series: a segment to the next point, a dot and a label at each column, all
        // shifted down by mChartTopSpace.
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(mStokeWidth);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);

        Paint pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(color);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mWenduTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        int alpha2 = 255;

        for (int i = 0; i < LENGTH; i++) {
            // The last column has no next point, so LENGTH points give LENGTH-1 segments.
            if (i < LENGTH - 1) {
                linePaint.setAlpha(alpha2);
                linePaint.setPathEffect(null);
                canvas.drawLine(mXAxis[i], yAxis[i] + mChartTopSpace, mXAxis[i + 1], yAxis[i + 1] + mChartTopSpace, linePaint);
            }
            pointPaint.setAlpha(alpha2);
            canvas.drawCircle(mXAxis[i], yAxis[i] + mChartTopSpace, mRadiusToday, pointPaint);
            textPaint.setAlpha(alpha2);
            // The type decides whether the label goes above or below the point.
            drawText(canvas, textPaint, i, temp, yAxis, type);
        }

    }

    /**
     * Draws the top row per column: weekday, date beneath it, then the daytime icon captured as a
     * bitmap from its ImageView on every draw.
     */
    private void drawMaxSixWeather(Canvas canvas, int color, int[] temp, float[] yAxis) {
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(mStokeWidth);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);

        Paint pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(color);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mWeekdayTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint textPaint1 = new Paint();
        textPaint1.setAntiAlias(true);
        textPaint1.setColor(mTextColor);
        textPaint1.setTextSize(mDateTextSize);
        textPaint1.setTextAlign(Paint.Align.CENTER);

        int alpha2 = 255;
        Paint bitmapPaint = new Paint();
        for (int i = 0; i < LENGTH; i++) {

            Weather2DataBean bean = sixDayslist.get(i);
            linePaint.setAlpha(alpha2);
            linePaint.setPathEffect(null);

            canvas.drawText(bean.getWeekDay(), mXAxis[i], mWeekdayTopSpace, textPaint);
            String monthStr = bean.getMonth();
            String dayStr = bean.getDay();
            // Pads single-digit parts, so month "3" and day "7" become "03/07".
            if (ConvertUtils.toInt(dayStr) < 10) {
                dayStr = "0" + dayStr;
            }
            if (ConvertUtils.toInt(monthStr) < 10) {
                monthStr = "0" + monthStr;
            }
            //文案显示mm/dd
            canvas.drawText(monthStr + "/" + dayStr, mXAxis[i], mDateTopSpace + mWeekdayTopSpace, textPaint);
            int ii = i;
            if (maxImages.get(i) != null && maxImages.size() > 0) {
                // The x here is mXAxis[i] - mXAxis[0] + toDip(20), which equals 2*i*w + toDip(20).
                // It is a left edge, not a centre like the text.
                canvas.drawBitmap(WeatherCommonUtil.convertViewToBitmap(maxImages.get(i)), mXAxis[ii] - mXAxis[0] + Util.toDip(20), mDateTopSpace + mWeekdayTopSpace + Util.dip2px(20), bitmapPaint);
            }


        }

    }

    /**
     * Draws the bottom block per column: the night icon, then the weather text, wind direction and
     * wind scale at fixed offsets below the chart.
     */
    private void drawMinSixWeather(Canvas canvas, int color) {
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setStrokeWidth(mStokeWidth);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);

        Paint pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(color);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mWeekdayTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint textPaint1 = new Paint();
        textPaint1.setAntiAlias(true);//抗锯齿
        textPaint1.setColor(mTextColor);
        textPaint1.setTextSize(mDateTextSize);
        textPaint1.setTextAlign(Paint.Align.CENTER);

        int alpha2 = 255;
        Paint bitmapPaint = new Paint();
        for (int i = 0; i < LENGTH; i++) {

            linePaint.setAlpha(alpha2);
            linePaint.setPathEffect(null);

            // The icon's left edge follows the same 2*i*w + toDip(20) rule as the top row, placed
            // below the chart area.
            if (minImages.get(i) != null && minImages.size() > 0) {
                canvas.drawBitmap(WeatherCommonUtil.convertViewToBitmap(minImages.get(i)),
                        mXAxis[i] - mXAxis[0] + Util.toDip(20),
                        mWeekdayTopSpace + mDateTopSpace + mChartHeight + mChartTopSpace + mMinWenduIconTopSpace + Util.dip2px(125),
                        bitmapPaint);
            }

            // Shortens the stored text in place to three characters plus "..". On later draws
            // "abcdef" has already become "abc..", which truncates to the same value, so repeated
            // draws stay stable.
            if (changeStrs[i].length() > 3) {
                changeStrs[i] = changeStrs[i].substring(0, 3) + "..";
            }
            if (windStrs[i].length() > 3) {
                windStrs[i] = windStrs[i].substring(0, 3) + "..";
            }
            if (windLevels[i].length() > 3) {
                windLevels[i] = windLevels[i].substring(0, 3) + "..";
            }
            //天气现象
            canvas.drawText(changeStrs[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight
                            + Util.dip2px(240) + mMinWenduIconTopSpace, textPaint);

            //风向
            canvas.drawText(windStrs[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight + mMinWenduIconTopSpace
                            + Util.dip2px(275)
                    , textPaint);
            //风力
            canvas.drawText(windLevels[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight + mMinWenduIconTopSpace
                            + Util.dip2px(294)
                    , textPaint);

        }
    }

    /**
     * @param canvas
     * @param textPaint
     * @param temp
     * @param type      0表示白天 1表示夜间
     * @Description:绘制数据点上方数据显示
     */
    private void drawText(Canvas canvas, Paint textPaint, int i, int[] temp,
                          float[] yAxis, int type) {
        // The added dip2px(60) matches mChartTopSpace, so the labels follow the points that
        // drawChart shifted down.
        switch (type) {
            case 0:
                // Highs: the baseline sits above the dot by its radius plus a gap.
                canvas.drawText(temp[i] + "°", mXAxis[i], yAxis[i] - mRadius
                        - mTextSpace + Util.dip2px(60), textPaint);
                break;

            case 1:
                // Lows: the baseline sits below the dot by a gap plus the text size, so the glyphs
                // clear the dot.
                canvas.drawText(temp[i] + "°", mXAxis[i], yAxis[i] + mTextSpace
                        + mWenduTextSize + Util.dip2px(60), textPaint);
                break;
        }
    }

    /**
     * @Description:计算坐标点的X轴坐标
     */
    private void setHeightAndXAxis() {
        // Fixed plot height, independent of the view's measured size.
        mHeight = Util.toDip(250);

        int width = getWidth();

        float w = Util.toDip(35);

        for (int i = 0; i < LENGTH; i++) {
            // Columns are 2w wide with points at their centres. Index 0 gives w, index 1 gives 3w
            // and index 5 gives 11w.
            mXAxis[i] = ((2 * i + 1) * w);
        }
    }

}

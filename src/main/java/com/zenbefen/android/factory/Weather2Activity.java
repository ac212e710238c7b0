package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherDBNewBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.bean.WeatherNewIndexBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherDBUtil;
import com.zenbefen.android.factory.util.WeatherRequestUtil;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherChartView;
import com.zenbefen.android.factory.weather2.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The weather screen ("Weather2", opened through Go2Util from the action bar's weather readout,
 * the Mine pages and the settings): the forecast of one of the chosen cities, now and the coming
 * six days with WeatherChartView, and its life indexes, each of which opens Weather2IndexActivity.
 * The chosen cities are the WeatherDBNewBean rows; with none, the configured city (api baseset
 * "city") is chosen first. "城市管理" opens Weather2AddCityActivity, whose events (sign, action)
 * come back here: a position switches to that city, "update" and "delete" re-read the rows.
 */
public class Weather2Activity extends BaseSimpleActivity {

    /** The city shown; the first chosen city until the user picks another. */
    private String mCity;
    private TextView mCityTv;
    private TextView mNowTv;
    private FrameLayout mChartLayout;
    private LinearLayout mIndexLayout;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 3 is the code that showCity passes to getWeather. A reply for a city other than the
            // one shown now (the user switched while it loaded) is dropped, so it never overwrites
            // the screen.
            if (msg.what == 3 && msg.obj instanceof WeatherNewDataBean
                    && TextUtils.equals(mCity, ((WeatherNewDataBean) msg.obj).getCity_name())) {
                show((WeatherNewDataBean) msg.obj);
            } else if (msg.what == WeatherRequestUtil.MSG_FAIL) {
                // The failure message object is shown as text.
                showToast(String.valueOf(msg.obj), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather2_layout);
        actionBar.setTitle(getString(R.string.weather2_title));
        mCityTv = (TextView) findViewById(R.id.weather2_city);
        mNowTv = (TextView) findViewById(R.id.weather2_now);
        mChartLayout = (FrameLayout) findViewById(R.id.weather2_chart);
        mIndexLayout = (LinearLayout) findViewById(R.id.weather2_index_list);
        findViewById(R.id.weather2_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                // The city manager gets the shown city, and its events come back under this
                // screen's sign.
                extra.putString("current_city", mCity);
                Go2Util.startDetailActivityForResult(mContext, sign, "Weather2AddCity", null, extra, 1);
            }
        });
        // Registered for the whole life of the page, not only while it is in front, so events sent
        // while the city manager lies on top still arrive.
        EventUtil.getInstance().register(this);
        List<WeatherDBNewBean> rows = fdb.findAll(WeatherDBNewBean.class);
        // The configured city is stored only on a first visit with no chosen cities. With neither,
        // showCity shows nothing.
        if (rows.isEmpty() && !TextUtils.isEmpty(Variable.CITY_NAME)) {
            WeatherDBUtil.saveWeatherDBNewBean(fdb, Variable.CITY_NAME, "", 0L);
        }
        showCity(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /** Shows the city at this position of the chosen cities from its stored reply, then refreshes it. */
    private void showCity(int position) {
        List<WeatherDBNewBean> rows = fdb.findAll(WeatherDBNewBean.class);
        if (rows.isEmpty()) {
            return;
        }
        // A position beyond the rows falls back to the first city. For example, position 4 with 3
        // rows shows row 0.
        WeatherDBNewBean row = rows.get(position < rows.size() ? position : 0);
        mCity = row.getCity_name();
        // The stored reply is shown at once, then a fresh one is requested; the handler shows that
        // one only if it is still for mCity.
        show(WeatherDBUtil.getWeatherNewDataBean(row));
        WeatherRequestUtil.getWeather(fdb, mCity, mHandler, mContext, 3, api_data);
    }

    private void show(WeatherNewDataBean bean) {
        mCityTv.setText(bean.getCity_name());
        // With no current temperature, the line is blank.
        mNowTv.setText(Util.isEmpty(bean.getNow_tmp()) ? "" : bean.getNow_tmp() + "° " + bean.getNowTxt());
        mChartLayout.removeAllViews();
        // The chart needs at least six days; with fewer, the chart area stays empty.
        if (bean.getDailyBean() != null && bean.getDailyBean().size() >= 6) {
            WeatherChartView chart = new WeatherChartView(mContext, bean);
            mChartLayout.addView(chart, new FrameLayout.LayoutParams(Util.toDip(420), Util.toDip(400)));
        }
        mIndexLayout.removeAllViews();
        List<WeatherNewIndexBean> indexes = bean.getLifeIndexBean();
        for (int i = 0; indexes != null && i < indexes.size(); i++) {
            final WeatherNewIndexBean index = indexes.get(i);
            // The index's position in the list goes to the index page as its "name".
            final int code = i;
            TextView row = new TextView(mContext);
            row.setTextColor(0xFFFFFFFF);
            row.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
            row.setText(index.getBrf());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Weather2IndexActivity.class);
                    intent.putExtra("name", String.valueOf(code));
                    intent.putExtra("hint", index.getBrf());
                    intent.putExtra("des", index.getTxt());
                    startActivity(intent);
                }
            });
            mIndexLayout.addView(row);
        }
    }

    /** The city manager's events, under this screen's sign. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventBean event) {
        // Events of other screens (another sign) are ignored.
        if (event == null || !TextUtils.equals(sign, event.sign)) {
            return;
        }
        if (TextUtils.isDigitsOnly(event.action)) {
            // A digits-only action is the position of the city the user chose in the manager.
            showCity(ConvertUtils.toInt(event.action));
        } else if (WeatherDBUtil.findWeatherDBNewBean(fdb, mCity) == null) {
            showCity(0);
        }
    }
}

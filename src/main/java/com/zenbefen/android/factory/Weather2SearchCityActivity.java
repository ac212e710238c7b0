/*
 * Searches cities by keyword and returns the one tapped. A button click trims the field and calls
 * search(). search() UTF-8-encodes the keyword and requests the city-list URL built from it. On
 * success, the reply's city names replace mCities, the list the adapter shows. A tap on a row
 * reads the same list by position, so what is returned is exactly the row shown.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.weather2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search that the city manager's "add" cell opens for a result: a keyword goes to
 * api weather/city_list_url (ConfigureUtils.getWeatherCityUrl), the matching cities are listed,
 * and the one tapped goes back as the extra "city_name" with RESULT_OK.
 */
public class Weather2SearchCityActivity extends BaseSimpleActivity {

    private EditText mSearchEt;
    /**
     * Filled in place only, because the adapter holds this instance. Each successful reply
     * replaces its whole contents.
     */
    private List<String> mCities = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather2_search_city_layout);
        actionBar.setTitle(getString(R.string.weather2_add));
        mSearchEt = (EditText) findViewById(R.id.weather2_search_et);
        ListView listView = (ListView) findViewById(R.id.weather2_search_list);
        mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mCities);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for mCities because the adapter draws from this same list.
                setResult(RESULT_OK, new Intent().putExtra("city_name", mCities.get(position)));
                finish();
            }
        });
        findViewById(R.id.weather2_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, but an empty one is not rejected. It is sent as an empty
                // query.
                search(mSearchEt.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        String encoded;
        try {
            // If encoding throws, the raw keyword goes into the URL unencoded.
            encoded = Util.enCodeUtf8(keyword);
        } catch (Exception e) {
            encoded = keyword;
        }
        mDataRequestUtil.request(ConfigureUtils.getWeatherCityUrl(encoded), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Earlier results are cleared first. A reply with no cities therefore empties the
                // list and shows a not-found toast.
                mCities.clear();
                mCities.addAll(WeatherJsonUtil.getCityNameList(data));
                mAdapter.notifyDataSetChanged();
                if (mCities.isEmpty()) {
                    showToast("没有找到该城市", 0);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request only shows the error and leaves the previous results listed.
                showToast(error, 0);
            }
        });
    }
}

/*
 * Shows one level of the region tree at a time in a list, and the user walks down it one tap per
 * level. The asset is parsed once in onCreate into mRegions. mChosen holds the path picked so far.
 * Each tap goes through choose(), which appends to mChosen and calls show(). show() walks mRegions
 * along that path and refills mItems, the list the adapter draws. choose() then reads the refilled
 * mItems to decide whether the walk is over.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The region picker that UpdateInfoCreateAddressActivity opens by the name
 * "UpdateInfoSelectAddress": province, then city, then district, from the region list shipped in
 * assets (android/regions.json: province → city → districts). It returns the choice as the extra
 * "address", "province,city,district", or "province,city" for a city without districts.
 */
public class UpdateInfoSelectAddressActivity extends BaseSimpleActivity {

    /**
     * The parsed region tree. It is an empty object when the asset can't be read or parsed, so the
     * list stays empty and nothing can be chosen.
     */
    private JSONObject mRegions;
    /**
     * The picked names in order: index 0 is the province, 1 the city, 2 the district. Its size is
     * the depth reached.
     */
    private final List<String> mChosen = new ArrayList<>();
    /**
     * The adapter's backing list. show() clears and refills this same instance, so
     * notifyDataSetChanged is enough to redraw.
     */
    private final List<String> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_select_address_layout);
        try (InputStream in = getAssets().open("android/regions.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the whole asset in 4096-byte chunks until read stops returning bytes, then
            // decodes it once as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            mRegions = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            mRegions = new JSONObject();
        }
        ListView list = (ListView) findViewById(R.id.select_address_list);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mItems);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mItems.get(position));
            }
        });
        show();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_select_address));
    }

    /** Lists the entries of the level below what is chosen so far. */
    private void show() {
        mItems.clear();
        Object level = mRegions;
        // With nothing chosen, the list is the top-level keys (provinces). With one name chosen,
        // it is that province's keys (cities). With two, it is the city's array (districts). For
        // example, [P, C] lists mRegions[P][C]. A missing key makes the level null and the list
        // empty.
        if (mChosen.size() > 0) {
            level = mRegions.optJSONObject(mChosen.get(0));
        }
        // The walk stops at two names. With three chosen, the level is still the district array,
        // which is what choose() expects.
        if (mChosen.size() > 1 && level != null) {
            level = ((JSONObject) level).optJSONArray(mChosen.get(1));
        }
        if (level instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) level).keys();
            while (keys.hasNext()) {
                mItems.add(keys.next());
            }
        } else if (level instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) level).length(); i++) {
                mItems.add(((JSONArray) level).optString(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void choose(String item) {
        // show() has to run before the check below, because an empty mItems after picking a city
        // is what marks a city without districts. For example, [P, C] with an empty or absent
        // district array returns "P,C".
        mChosen.add(item);
        show();
        // A district ends the choice, and so does a city that has none.
        if (mChosen.size() == 3 || (mChosen.size() == 2 && mItems.isEmpty())) {
            Intent data = new Intent();
            data.putExtra("address", TextUtils.join(",", mChosen));
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}

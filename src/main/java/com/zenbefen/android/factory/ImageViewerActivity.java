/*
 * Shows a pager of pictures, one ImageView per page loaded through ImageLoaderUtil with the
 * loading_400 placeholder, and keeps the action bar title at "current/total". The adapter and the
 * page listener share the array read from the "urls" extra.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * The "ImageViewer" page that Go2Util opens by name: pictures shown large, one a page, from the
 * extra "urls" (addresses or file paths) starting at "position"; the title counts them.
 */
public class ImageViewerActivity extends BaseSimpleActivity {

    private String[] mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_layout);
        Object urls = bundle.get("urls");
        // Anything but a String array under "urls", including a missing extra, becomes an empty
        // array, so the pager shows no pages instead of failing.
        mUrls = urls instanceof String[] ? (String[]) urls : new String[0];
        ViewPager pager = (ViewPager) findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(mContext);
                // Each page is loaded only when the pager creates it, so only the pages the pager
                // keeps around are fetched.
                ImageLoaderUtil.loadingImg(mContext, mUrls[position], iv, ImageLoaderUtil.loading_400);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setTitle((position + 1) + "/" + mUrls.length);
            }
        });
        // The title is also set directly here, so it is right even when no page change is
        // reported, as for the default position 0. Worked case: position 2 with 5 urls reads
        // "3/5".
        int position = bundle.getInt("position", 0);
        pager.setCurrentItem(position);
        actionBar.setTitle((position + 1) + "/" + mUrls.length);
    }
}

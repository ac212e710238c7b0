/*
 * Pages through the app's guide pictures full screen, one ImageView per page, decoding each asset
 * when its page is created and removing the view when the pager drops it. onCreate reads the list
 * of asset paths once, and the adapter and every tap listener share it. An empty list ends the
 * activity before any view is set. A tap moves to the next page, and a tap on the last page
 * finishes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The guide that the settings' "Guide" row opens (UserSettingUtil.goGuide, Go2Util name "Guide"):
 * the app's guide pictures, the assets named guide_* that ConfigureUtils.getGuidePicPath lists,
 * one a page. A tap on the last page, or an app without guide pictures, closes it.
 */
public class GuideActivity extends Activity {

    /**
     * Asset paths from ConfigureUtils.getGuidePicPath. Its size is the page count, and its last
     * index is the page whose tap ends the guide.
     */
    private List<String> mPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPictures = ConfigureUtils.getGuidePicPath();
        if (mPictures.isEmpty()) {
            // The return is needed because finish() does not stop onCreate; without it, a pager
            // with zero pages would still be built and set as content.
            finish();
            return;
        }
        final ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(GuideActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // try-with-resources closes the asset stream even when decoding fails. An
                // unreadable asset is only logged, and its page stays blank but still responds to
                // taps.
                try (InputStream in = getAssets().open(mPictures.get(position))) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Worked case: with three pictures, a tap on position 2 finishes, while
                        // taps on positions 0 and 1 move to pages 1 and 2.
                        if (position == mPictures.size() - 1) {
                            finish();
                        } else {
                            pager.setCurrentItem(position + 1);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager no longer keeps are removed from the container, so only their
                // decoded bitmaps' views are dropped, not recreated until needed.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}

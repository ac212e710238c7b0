/*
 * Shows a card's child pictures as a sliding carousel and merges Youdao native ads into it. When
 * the bean is the first slider, setData takes the slider ad list from Variable.YD_AD_BEAN and
 * turns each distinct non-empty ad id into an ad CardPicBean. Ads not already in the bean's child
 * list are appended to it. It then builds a SlideImageView with one title per child and lets
 * initImageView load each page: ad pages fetch the ad and its image through YouDaoAdUtil, and
 * other pages load their URL. The two maps are filled by ad loads and read by the page-select
 * listener, so an impression is reported when an ad page is shown.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.YouDaoAdUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardItemView17 extends BaseCardItemView {

    /**
     * Maps an ad id to its loaded NativeResponse. It is written in initImageView on ad success,
     * read on page select, and cleared on each first-slider bind.
     */
    private HashMap<String, NativeResponse> nativeResponseMap;
    /**
     * Maps an ad id to the ImageView showing that ad and is kept alongside nativeResponseMap; an
     * impression is reported only when both maps hold the id.
     */
    private HashMap<String, View> viewMap;
    /**
     * Slider ads taken from the global ad bean on the last first-slider bind, or null when there
     * is no ad bean.
     */
    private ArrayList<YoudaoAdBean.YouDaoeChildAdBean> sliderAdList;
    private int cssid = 17;

    public CardItemView17(Context context) {
        super(context);
        init();
        nativeResponseMap = new HashMap<String, NativeResponse>();
        viewMap = new HashMap<String, View>();
    }

    public static CardItemView17 getInstance(Context context) {
        return new CardItemView17(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_17, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Only the first slider merges ads; other beans show their children as they already are.
        if (itemBean.isFirstSlider()) {
            if (Variable.YD_AD_BEAN != null) {
                sliderAdList = Variable.YD_AD_BEAN.getSlider();
            } else {
                sliderAdList = null;
            }
            // Clearing drops responses and views from an earlier binding, so ads loaded for old
            // pages are not reported for new ones.
            nativeResponseMap.clear();
            viewMap.clear();
            HashMap<String, CardPicBean> youdaoMap = null;
            if (sliderAdList != null && sliderAdList.size() > 0) {
                youdaoMap = new HashMap<String, CardPicBean>();
                for (YoudaoAdBean.YouDaoeChildAdBean b : sliderAdList) {
                    String ad_id = b.getAd_id();

                    // Keying by ad id means a duplicate id in the slider list gives only one page,
                    // and entries with an empty id are dropped.
                    if (!TextUtils.isEmpty(ad_id) && !youdaoMap.containsKey(ad_id)) {
                        CardPicBean youdaopic = new CardPicBean();
                        youdaopic.setYoudao_ad_id(ad_id);
                        youdaopic.setAD(true);
                        youdaoMap.put(ad_id, youdaopic);
                    }
                }
            }
            //加入到itemBean中
            if (youdaoMap != null) {
                if (itemBean.getChilds_data() == null) {
                    // With no children, the ad pages become the whole list; HashMap values have no
                    // set order, so page order need not follow sliderAdList.
                    itemBean.setChilds_data(new ArrayList<CardPicBean>(youdaoMap.values()));
                } else {
                    // The merged list is the bean's own list, so ad ids already in it are skipped
                    // when the same bean is bound again as first slider.
                    for (CardPicBean c : itemBean.getChilds_data()) {
                        if (c != null && !TextUtils.isEmpty(c.getYoudao_ad_id())) {
                            youdaoMap.remove(c.getYoudao_ad_id());
                        }
                    }
                    // Appends only the ads left after removal, behind the existing children; for
                    // example, children [p1, ad A] with slider ads A and B become [p1, ad A, ad
                    // B].
                    itemBean.getChilds_data().addAll(new ArrayList<CardPicBean>(youdaoMap.values()));
                }
            }
        }
        int tCount = itemBean.getChilds_data() == null ? 0 : itemBean.getChilds_data().size();
        if (tCount != 0) {
            //初始化titles
            ArrayList<String> titles = new ArrayList<String>();
            for (int i = 0; i < tCount; i++) {
                if (itemBean.getChilds_data().get(i) == null
                        || TextUtils.isEmpty(itemBean.getChilds_data().get(i).getTitle())) {
                    // An empty string keeps titles aligned with child positions, so title i always
                    // belongs to child i.
                    titles.add("");
                } else {
                    titles.add(itemBean.getChilds_data().get(i).getTitle());
                }
            }

            // Width is the full screen width, since the 0.0f term subtracts nothing, and height is
            // width times cardScale; for example, width 1080 with cardScale 0.5 gives 540.
            slideImageView = new SlideImageView(mContext, module_data, (int) (Variable.WIDTH - 0.0f * Variable.DESITY), (int) (Variable.WIDTH * cardScale))
                    .setPageIndicator(0)//轮播小点，暂时不需要
                    .setTitles(titles)
                    .setScollTime(scrollingTime)
                    .setImages(tCount, new SlideImageView.LoadImageCallback() {
                        @Override
                        public void loadImage(int pos, SlideImageViewItem slideItem) {
                            // The slider calls back with a page position, and initImageView loads
                            // that child of the current list into the page's item.
                            initImageView(itemBean.getChilds_data(), pos, slideItem, Variable.WIDTH, (int) (Variable.WIDTH * cardScale));
                        }
                    })
                    .show();
            slideImageView.setPageSelectListener(new OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    LogUtil.d("position:" + position);
                    // The bounds check ignores positions past the child list. Only ad children
                    // report an impression, and they use action code "1".
                    if (itemBean != null && itemBean.getChilds_data() != null
                            && position < itemBean.getChilds_data().size()) {
                        CardPicBean picbean = itemBean.getChilds_data().get(position);
                        if (picbean != null && picbean.isAD()) {
                            // Youdao ads report through the stored response and view and are
                            // skipped until their ad data has loaded; ads without a Youdao id
                            // report through upLoadAdData instead.
                            if (!TextUtils.isEmpty(picbean.getYoudao_ad_id())) {
                                if (nativeResponseMap.containsKey(picbean.getYoudao_ad_id())
                                        && viewMap.containsKey(picbean.getYoudao_ad_id())) {
                                    NativeResponse nativeResponse = nativeResponseMap.get(picbean.getYoudao_ad_id());
                                    View view = viewMap.get(picbean.getYoudao_ad_id());
                                    upLoadYoudaoAdData("1", picbean, nativeResponse, view);
                                }
                            } else {
                                upLoadAdData("1", picbean);
                            }
                        }
                    }
                }
            });
            // A new slider is added to the card layout each time setData runs with a non-empty
            // child list.
            holder.card_item_layout.addView(slideImageView);
        }
    }

    /**
     * Loads one carousel page. A child with a Youdao ad id fetches the ad, puts the ad title on
     * that page, and records the response and view for impression reporting. It then loads the ad
     * bitmap and wires its click to report action "2"; either failure removes the page from the
     * slider. Other children load their URL through ImageLoaderUtil at the given size and open
     * their detail on click.
     */
    private void initImageView(final List<CardPicBean> childs_data, final int pos, final SlideImageViewItem slideItem, int width, final int height) {
        if (childs_data != null) {
            final CardPicBean picbean = childs_data.get(pos);
            final ImageView imageView = slideItem.getImageView();
            if (!TextUtils.isEmpty(picbean.getYoudao_ad_id())) {
                YouDaoAdUtil.loadYoudaoAdData(mContext, picbean.getYoudao_ad_id(), imageView, new YouDaoAdUtil.YouDaoAdDataListener() {
                    @Override
                    public void success(final NativeResponse nativeResponse) {
                        if (!TextUtils.isEmpty(nativeResponse.getTitle())
                                && slideImageView.getTitles() != null
                                && pos < slideImageView.getTitles().size()) {
                            // Removing and then adding at the same index swaps the title in place;
                            // the size check skips this when the titles list has no entry at pos.
                            slideImageView.getTitles().remove(pos);
                            slideImageView.getTitles().add(pos, nativeResponse.getTitle());
                        }
                        // Stored before the image loads, so selecting this page can report an
                        // impression even if the image later fails.
                        nativeResponseMap.put(picbean.getYoudao_ad_id(), nativeResponse);
                        viewMap.put(picbean.getYoudao_ad_id(), imageView);
                        YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
                            @Override
                            public void success(Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //上传点击事件
                                        upLoadYoudaoAdData("2", picbean, nativeResponse, v);
                                    }
                                });
                            }

                            @Override
                            public void failed() {
                                if (slideImageView != null)
                                    slideImageView.removeItemImage(slideItem);
                            }
                        });
                    }

                    @Override
                    public void failed() {
                        if (slideImageView != null)
                            slideImageView.removeItemImage(slideItem);
                    }
                });
            } else {
                String imgurl = picbean.getUrl();
                ImageLoaderUtil.loadingImg(mContext, imgurl, imageView, ImageLoaderUtil.loading_400, width, height);
                imageView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Reads the child again at click time from the same list and position.
                        CardPicBean bean = childs_data.get(pos);
                        goDetailByPicItem(bean);
                    }
                });
            }
        }
    }
}

package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ItemViewCallBack;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a column's news list (MixType3Fragment). Each news bean is drawn by the item view of
 * its cssid, view.ItemView&lt;cssid&gt;, made by name through its getInstance(Context); a cssid
 * without a class (2..9, none) falls back to ItemView1. The module beans of the first page
 * (isModule) share one icon card (view.CardItemView) at the top, and the ads of setAdBean go in at
 * their positions (getAdPos, 0-based in the whole list) when a page reaches them.
 */
public class MXUDataAdapterType3 extends DataListAdapter {

    /**
     * Go2Util.getClassName is given this prefix plus the cssid, so cssid "4" gives the name for
     * view.ItemView4.
     */
    private static final String ITEM_VIEW = "view.ItemView";

    private Context mContext;
    private FinalDb fdb;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    /** "0" hides the titles of the slide beans. */
    private String shouldShowSlideTitle = "1";
    private ArrayList<NewsBean> adBeans;
    /** The module beans of the first page, drawn together as the first row; empty when none. */
    private List<NewsBean> moduleBeans = new ArrayList<>();
    /** The item view class of each cssid found so far, in getItemViewType's order. */
    private List<String> viewTypes = new ArrayList<>();

    /** isVodTypeTwo (template navToNewVodDetail) is not read: the rows open through Go2Util alike. */
    public MXUDataAdapterType3(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb, int isVodTypeTwo) {
        super(itemViewCallBack);
        this.mContext = context;
        this.fdb = fdb;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    /** The ads for the pages that follow; null leaves them out of the next page. */
    public void setAdBean(ArrayList<NewsBean> adBeans) {
        this.adBeans = adBeans;
    }

    @Override
    public void clearData() {
        // The module card is emptied together with the list, so a refresh does not show the old
        // page's modules.
        super.clearData();
        moduleBeans.clear();
    }

    @Override
    public void appendData(ArrayList data) {
        ArrayList<NewsBean> page = new ArrayList<>();
        for (Object o : data) {
            NewsBean bean = (NewsBean) o;
            // Module beans leave the list and count only as the single card row, so they take no
            // ad position.
            if (bean.isModule()) {
                moduleBeans.add(bean);
            } else {
                page.add(bean);
            }
        }
        if (adBeans != null) {
            // Ad positions count the whole list, so the rows already shown are subtracted. With 20
            // rows shown and getAdPos 23, the ad goes to index 3 of this page. Ads before this
            // page or past its end are skipped. Each insert shifts the beans behind it.
            int shown = items.size();
            for (NewsBean ad : adBeans) {
                int position = ad.getAdPos() - shown;
                if (position >= 0 && position <= page.size()) {
                    page.add(position, ad);
                }
            }
        }
        items.addAll(page);
        notifyDataSetChanged();
    }

    /** One row for the module card, when there is one, then the beans. */
    @Override
    public int getCount() {
        return items.size() + (moduleBeans.isEmpty() ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // With a card present, position 0 is the module list itself and the beans move down by
        // one.
        return moduleBeans.isEmpty() ? items.get(position) : position == 0 ? moduleBeans : items.get(position - 1);
    }

    /**
     * Only this class reads the count; recycled rows are checked by class in getView, so a fixed
     * number of types is enough.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The card is built anew on every call and is never reused.
        if (!moduleBeans.isEmpty() && position == 0) {
            CardItemView card = new CardItemView(mContext, module_data);
            card.initData(moduleBeans);
            return card;
        }
        NewsBean bean = (NewsBean) getItem(position);
        String className = itemViewClass(bean.getCssid());
        BaseItemView itemView;
        ListViewHolder holder;
        // A recycled view is reused only when its class matches this bean's, because each item
        // view has its own layout and holder.
        if (convertView != null && convertView.getClass().getName().equals(className)) {
            itemView = (BaseItemView) convertView;
            holder = (ListViewHolder) itemView.getTag();
        } else {
            itemView = newItemView(className);
            // Module data and cssid are set only when the view is made. A reused view keeps the
            // ones it was made with, which belong to the same class.
            itemView.setModuleData(module_data, list_data, bean.getCssid());
            holder = new ListViewHolder();
            itemView.initView(holder, itemView, fdb);
            itemView.setImageSize();
            itemView.setTag(holder);
        }
        itemView.setData(holder, bean);
        // Both branches are needed, because a recycled row may have had its title hidden by an
        // earlier slide.
        if (bean.isSlide() && TextUtils.equals(shouldShowSlideTitle, "0") && holder.title_tv != null) {
            holder.title_tv.setVisibility(View.GONE);
        } else if (holder.title_tv != null) {
            holder.title_tv.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    /** view.ItemView&lt;cssid&gt; when the build holds it, else ItemView1. */
    private String itemViewClass(String cssid) {
        String name = Go2Util.getClassName(ITEM_VIEW + (TextUtils.isEmpty(cssid) ? "1" : cssid));
        // A class the build lacks falls back to ItemView1, so newItemView fails only if ItemView1
        // or its getInstance is missing.
        return ReflectUtil.getClass(name) != null ? name : Go2Util.getClassName(ITEM_VIEW + "1");
    }

    private BaseItemView newItemView(String className) {
        try {
            return (BaseItemView) ReflectUtil.getClass(className).getMethod("getInstance", Context.class)
                    .invoke(null, mContext);
        } catch (Exception e) {
            // Any reflection failure, or a getInstance result that is not a BaseItemView, ends up
            // here with its cause kept.
            throw new IllegalStateException("no item view " + className, e);
        }
    }
}

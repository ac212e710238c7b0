/*
 * Lays out shortcut modules three to a row: the row count is the module count divided by three and
 * rounded up, and row p holds modules 3p, 3p+1 and 3p+2. Each slot shows a title and icon, and the
 * module is stored in the icon's tag. A click reads the module back from that tag, opens it
 * through Go2Util, and then notifies OnShortCutClickListener. On API 14 and up, each slot slides
 * upward with an overshoot, and its delay grows by 80 ms for each module index. On the last row,
 * slots with no module are hidden.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class ShortCutAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModuleBean> list;
    private OnShortCutClickListener mOnShortCutClickListener;

    /**
     * A tension of 7 makes each slot run past its target and settle back.
     */
    private Interpolator sExpandInterpolator = new OvershootInterpolator(7f);

    public ShortCutAdapter(Context context, List<ModuleBean> list, OnShortCutClickListener onShortCutClickListener) {
        mContext = context;
        this.list = list;
        mOnShortCutClickListener = onShortCutClickListener;
    }

    @Override
    public int getCount() {
        // For example, 7 modules give 7 / 3 + 1 = 3 rows, and 6 modules give exactly 2.
        return list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.shortcur_item, null);
            holder.layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
            holder.logo_img_1 = (ImageView) view.findViewById(R.id.logo_img_1);
            holder.title_tv_1 = (TextView) view.findViewById(R.id.title_tv_1);
            holder.layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
            holder.logo_img_2 = (ImageView) view.findViewById(R.id.logo_img_2);
            holder.title_tv_2 = (TextView) view.findViewById(R.id.title_tv_2);
            holder.layout_3 = (LinearLayout) view.findViewById(R.id.layout_3);
            holder.logo_img_3 = (ImageView) view.findViewById(R.id.logo_img_3);
            holder.title_tv_3 = (TextView) view.findViewById(R.id.title_tv_3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // These are flat list indices for the row's three slots.
        int pos1 = position * 3;
        int pos2 = position * 3 + 1;
        int pos3 = position * 3 + 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The delay is index * 80 + 50 ms, so module 4, the middle slot of row 1, starts after
            // 370 ms.
            showAnim(holder.layout_1, pos1 * 80 + 50);
            showAnim(holder.layout_2, pos2 * 80 + 50);
            showAnim(holder.layout_3, pos3 * 80 + 50);
        }

        // Every row has at least one module, so the first slot is always filled.
        final ModuleBean bean1 = list.get(position * 3);
        holder.logo_img_1.setTag(bean1);
        holder.title_tv_1.setText(bean1.getTitle());
        ImageLoaderUtil.loadingImg(mContext, bean1.getIcon(), holder.logo_img_1);
        holder.logo_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module is read from the tag, which holds whichever module this icon was last
                // bound to.
                final ModuleBean bean1 = (ModuleBean) view.getTag();
                goModule(bean1, view);
            }
        });

        // Only a partial last row takes this branch. For example, 7 modules make row 2 hold just
        // module 6.
        if (position == getCount() - 1 && list.size() % 3 != 0) {
            // One leftover module: slots two and three are hidden.
            if (list.size() % 3 == 1) {
                Util.setVisibility(holder.layout_2, View.GONE);
                Util.setVisibility(holder.layout_3, View.GONE);
            } else if (list.size() % 3 == 2) {
                // Two leftover modules: for example, with 8 modules slot two shows module 7 and
                // slot three is hidden.
                Util.setVisibility(holder.layout_2, View.VISIBLE);
                Util.setVisibility(holder.layout_3, View.GONE);

                final ModuleBean bean2 = list.get(position * 3 + 1);
                holder.logo_img_2.setTag(bean2);
                holder.title_tv_2.setText(bean2.getTitle());
                ImageLoaderUtil.loadingImg(mContext, bean2.getIcon(), holder.logo_img_2);
                holder.logo_img_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ModuleBean bean2 = (ModuleBean) view.getTag();
                        goModule(bean2, view);
                    }
                });
            }
        } else {
            // Full rows set both slots visible again, because a recycled view may come from a
            // partial last row.
            holder.layout_2.setVisibility(View.VISIBLE);
            final ModuleBean bean2 = list.get(position * 3 + 1);
            holder.logo_img_2.setTag(bean2);
            holder.title_tv_2.setText(bean2.getTitle());
            ImageLoaderUtil.loadingImg(mContext, bean2.getIcon(), holder.logo_img_2);
            holder.logo_img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ModuleBean bean2 = (ModuleBean) view.getTag();
                    goModule(bean2, view);
                }
            });

            holder.layout_3.setVisibility(View.VISIBLE);
            final ModuleBean bean3 = list.get(position * 3 + 2);
            holder.logo_img_3.setTag(bean3);
            holder.title_tv_3.setText(bean3.getTitle());
            ImageLoaderUtil.loadingImg(mContext, bean3.getIcon(), holder.logo_img_3);
            holder.logo_img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ModuleBean bean3 = (ModuleBean) view.getTag();
                    goModule(bean3, view);
                }
            });

        }
        return view;
    }

    /**
     * Navigation runs first, then the listener is told, with the clicked icon view as its
     * argument.
     */
    private void goModule(ModuleBean bean, View view) {
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(),"",null), bean.getOutlink(), "", null);
        mOnShortCutClickListener.onShortCutClick(view);
    }

    /**
     * Called only under the ICE_CREAM_SANDWICH check in getView.
     */
    @TargetApi(14)
    private void showAnim(View view, int offset) {
        // Each bind moves the view to 25 dip above its slot, wherever it stands now.
        view.animate().translationY(-Util.toDip(25)).setDuration(500).setInterpolator(sExpandInterpolator)
                .setStartDelay(offset).start();
    }

    class ViewHolder {
        LinearLayout layout_1;
        ImageView logo_img_1;
        TextView title_tv_1;
        LinearLayout layout_2;
        ImageView logo_img_2;
        TextView title_tv_2;
        LinearLayout layout_3;
        ImageView logo_img_3;
        TextView title_tv_3;
    }

    /**
     * Called after a shortcut's module has been opened, with the icon view that was clicked.
     */
    public interface OnShortCutClickListener {
        void onShortCutClick(View view);
    }
}

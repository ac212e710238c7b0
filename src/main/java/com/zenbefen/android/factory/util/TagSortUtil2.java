/*
 * Drives a slide-in panel for reordering and hiding tag columns, with two four-column grids: shown
 * tags that can be dragged or deleted, and hidden tags that can be tapped to restore. The
 * constructor and setTagList copy the incoming tags and load the hidden ones through
 * ColumnSortUtil. setHeaderView must run before initPopWindow or update, because both use the
 * header, arrow and pager views it stores. update toggles the panel, and on closing calls save
 * when edit mode was on, tags were added, or the selected index changed. save rewrites the stored
 * columns and posts the new order and index to the ITagSort2 listener through the handler.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.TabDragRecycleAdapter;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.recycledrag.OnRecyclerItemClickListener;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class TagSortUtil2 {
    private LinearLayout tabView;
    private Animation animIn, animOut;
    private Context mContext;
    private ITagSort2 listener;
    private RecyclerView tab_drag_gridview,tab_custom_gridview;
    private LinearLayout tab_custom_layout;
    /**
     * Shown tags, held in this class's own list; the TagBean objects are shared with the caller,
     * so flag changes made here reach them.
     */
    private List<TagBean> list = new ArrayList<>();
    /**
     * Hidden tags, loaded from ColumnSortUtil by setHideList and backing the lower grid.
     */
    private List<TagBean> hide_list = new ArrayList<>();
    /**
     * True while the panel is open; update flips it on every call.
     */
    private boolean isShow = false;
    private List<TagBean> net_list = new ArrayList<>();
    /**
     * Size of the shown list when the panel was opened; update compares it on close to detect
     * restored tags.
     */
    private int totalCount;
    /**
     * Selected tab index; -1 means none was chosen, and save then looks the tag up by oldId.
     */
    private int position;
    private View sortRightView;
    private ViewPager viewPager;
    private Handler handler = new Handler();
    private RelativeLayout tab_sort_top_layout;
    private ColumnSortUtil sortUtil;
    private String sign;
    /**
     * Id of the tag at the selected index when the list was given, so save can find its new index
     * after reordering.
     */
    private String oldId;
    public TagSortUtil2(List<TagBean> list, LinearLayout tabView, Context mContext, int position, ITagSort2 listener, FinalDb fdb, String sign) {
        this.tabView = tabView;
        this.mContext = mContext;
        this.position = position;
        this.listener = listener;
        this.sign = sign;
        // oldId is only recorded when position indexes into the list; otherwise it keeps its
        // previous value, null in the constructor.
        if(list != null && list.size() > position){
            this.oldId = list.get(position).getId();
        }
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in);
        animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out);
        sortUtil = new ColumnSortUtil(fdb, sign);
        // A null or empty input leaves the shown list empty, and initPopWindow then only shows a
        // toast.
        if (list != null && list.size() > 0) {
            for (TagBean bean : list) {
                this.list.add(bean);
            }
        }
        setHideList();
    }

    public void setTagList(List<TagBean> list, int position) {
        this.list.clear();
        if (list != null && list.size() > 0) {
            for (TagBean bean : list) {
                this.list.add(bean);
            }
        }
        this.position = position;
        if(list != null && list.size() > position) {
            this.oldId = list.get(position).getId();
        }
        setHideList();
        // Setting a new list rebuilds the whole panel view right away, so setHeaderView must
        // already have been called.
        initPopWindow();
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public boolean stateIsShow() {
        return isShow;
    }

    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;

    protected ItemTouchHelper itemTouchHelper;

    public void setHeaderView(View sortRightView, RelativeLayout tab_sort_top_layout, ViewPager viewPager) {
        this.tab_sort_top_layout = tab_sort_top_layout;
        this.sortRightView = sortRightView;
        this.viewPager = viewPager;
    }

    public void setHideList() {
        hide_list = sortUtil.getHideColumns();
    }

    public void initPopWindow() {
        // With no shown tags nothing is inflated and the adapters stay as they were.
        if (list == null || list.size() == 0) {
            showToast(mContext.getString(R.string.no_data));
            return;
        }

        final TextView tabFinishOfMenu = (TextView) tab_sort_top_layout.findViewById(R.id.tab_finish);
        tabFinishOfMenu.setText(mContext.getString(R.string.mix_sort_delete));

        TextView tab_reset = (TextView) tab_sort_top_layout.findViewById(R.id.tab_reset);
        tab_reset.setText(mContext.getString(R.string.mix_reset_default));
        int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "#000000");
        tab_reset.setTextColor(main_color);
        ThemeUtil.setStrokeBg(tab_reset, main_color, Util.toDip(20));
        View popupWindow_view = LayoutInflater.from(mContext).inflate(
                R.layout.tab_sort_layout2, null, false);
        tab_drag_gridview = (RecyclerView) popupWindow_view.findViewById(R.id.drag_view2);
        tab_custom_gridview = (RecyclerView)popupWindow_view.findViewById(R.id.custom_view2);
        tab_custom_layout = (LinearLayout)popupWindow_view.findViewById(R.id.tab_custom_layout);
        LinearLayout tab_layout = (LinearLayout)popupWindow_view.findViewById(R.id.tab_layout);

        // Under the tabbed main UI, outside a more-module, the bottom padding is menuActualHeight,
        // or menuHeight if that is absent, or 0, converted by Util.toDip; any exception leaves the
        // padding unchanged.
        if(ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)){
            try {
                tab_layout.setPadding(0, 0, 0, Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map,"menuActualHeight",ConfigureUtils.getMultiNum(ConfigureUtils.template_map,"menuHeight",0))));
            } catch (Exception e) {
            }
        }
        tab_drag_gridview.setHasFixedSize(true);
        tab_drag_gridview.setLayoutManager(new GridLayoutManager(mContext, 4));

        tab_custom_gridview.setHasFixedSize(true);
        tab_custom_gridview.setLayoutManager(new GridLayoutManager(mContext, 4));

        customAdapter = new TabDragRecycleAdapter(hide_list,false);
        tab_custom_gridview.setAdapter(customAdapter);
        tab_custom_gridview.addOnItemTouchListener(new OnRecyclerItemClickListener(tab_custom_gridview){
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Tapping a hidden tag marks it is_dy "1" and moves it to the end of the shown
                // list; the size check ignores taps on positions the list no longer holds.
                if(null != hide_list && !hide_list.isEmpty() && position<hide_list.size()){
                    TagBean deleteBean = hide_list.get(position);
                    deleteBean.setIs_dy("1");
                    hide_list.remove(position);
                    customAdapter.updateItems(hide_list);
                    list.add(deleteBean);
                    dragAdapter.updateItems(list);
                }
            }
        });

        dragAdapter = new TabDragRecycleAdapter(list);
        ItemTouchCallBack callBack = new ItemTouchCallBack(dragAdapter);
        itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(tab_drag_gridview);
        tab_drag_gridview.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean bean) {
                // Only tags flagged is_dy "1" move to the hidden grid; others just leave the shown
                // list. Either way the flag ends as "0", and subscription columns lose their
                // subscribe value.
                if ("1".equals(bean.getIs_dy())) {
                    bean.setIs_dy("0");
                    hide_list.add(bean);
                }
                if(sortUtil.isSubscribeColumn(bean)) {
                    bean.setSubscribe("");
                }
                bean.setIs_dy("0");
                list.remove(position);
                dragAdapter.updateItems(list);
                customAdapter.updateItems(hide_list);
            }

            @Override
            public void onLongClick() {
                // A long press enters edit mode once; the finish button label switches to the done
                // text.
                if(!dragAdapter.isShowDelete()){
                    dragAdapter.showDelete();
                    tabFinishOfMenu.setText(mContext.getString(R.string.mix_over));
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder vh) {
                // Dragging starts only in edit mode, so normal touches still reach onClick.
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onClick(int position) {
                // Outside edit mode, tapping a tag closes the panel with that index. Example: if
                // this.position is 2 and index 2 is tapped with no tags added, update does not
                // call save and the listener is not called.
                if(!dragAdapter.isShowDelete()) {
                    update(true, position);
                }
            }
        });

        if (tabView.getChildCount() > 0) {
            tabView.removeAllViews();
        }
        tabView.addView(popupWindow_view);
        tabView.setFocusable(true);
        tabView.setFocusableInTouchMode(true);
        tabView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isReturn = false;
                // Back closes the panel with index -1, so any save resolves the selection by
                // oldId.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    update(true, -1);
                    isReturn = true;
                }
                return isReturn;
            }
        });
        tabFinishOfMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        // The finish button toggles edit mode; leaving it saves at once with the
                        // stored index while the panel stays open.
                        if(dragAdapter.isShowDelete()){
                            dragAdapter.hideDelete();
                            save(true, position);
                            tabFinishOfMenu.setText(mContext.getString(R.string.mix_sort_delete));
                        }else{
                            dragAdapter.showDelete();
                            tabFinishOfMenu.setText(mContext.getString(R.string.mix_over));
                        }
                    }
                });
        tab_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle(mContext.getString(R.string.mix_reset_dialog));
                dialog.addButton(mContext.getString(R.string.mix_cancle), null);
                dialog.addButton(mContext.getString(R.string.mix_ok), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reset overwrites the stored columns with net_list, reloads both grids,
                        // then points list and hide_list at the adapters' items so later edits act
                        // on what the grids show.
                        sortUtil.updateAllColumn(net_list);
                        dragAdapter.updateItems(sortUtil.getSelectedTags());
                        customAdapter.updateItems(sortUtil.getHideColumns());
                        list = (List)dragAdapter.getItems();
                        hide_list = (List)customAdapter.getItems();
                    }
                });
                dialog.show();
            }
        });
    }

    public boolean update() {
        return update(true, -1);
    }

    /**
     * Opening records totalCount and shows the panel; closing hides it, restores the pager and
     * decides whether to save. Example: open via update(), which stores -1; closing with tap index
     * 3 saves because 3 differs from -1.
     */
    public boolean update(boolean needCallBack, int position) {
        if (isShow) {
            Util.setVisibility(tab_sort_top_layout, View.GONE);
            Util.setVisibility(tabView, View.GONE);
            tabView.startAnimation(animOut);
            sortRightView.startAnimation(getRotateAnim(45.0f, 0.0f));
            viewPager.setVisibility(View.VISIBLE);
            if(dragAdapter.isShowDelete()){
                dragAdapter.hideDelete();
                save(needCallBack, position);
            }else {
                if (totalCount < list.size()) {
                    save(needCallBack, position);
                } else {
                    if (this.position != position) {
                        save(needCallBack, position);
                    }
                }
            }
        } else {
            // Snapshot taken on open; on close a larger list means hidden tags were restored.
            totalCount = list!=null?list.size():0;
            Util.setVisibility(tab_sort_top_layout, View.VISIBLE);
            Util.setVisibility(tabView, View.VISIBLE);
            tabView.startAnimation(animIn);
            sortRightView.startAnimation(getRotateAnim(0.0f, 45.0f));
            viewPager.setVisibility(View.INVISIBLE);
        }
        isShow = !isShow;
        // The index is stored after every toggle, including opening, so opening with -1 resets it.
        this.position = position;
        return isShow;
    }

    /**
     * An explicit index wins; with -1 the index becomes oldId's new place. Example: oldId was at 2
     * and was dragged to 0, so position becomes 0. If oldId is not found the field is left
     * unchanged.
     */
    public void save(boolean needCallBack, int position){
        final ArrayList<TagBean> newList = (ArrayList)dragAdapter.getItems();
        if(position != -1){
            this.position = position;
        }else if(newList != null){
            for(int i = 0; i < newList.size(); i++) {
                if(TextUtils.equals(this.oldId, newList.get(i).getId())){
                    this.position = i;
                    break;
                }
            }
        }
        // All stored columns are cleared first, then shown tags are saved, then hidden ones.
        sortUtil.deleteAllColumn();
        sortUtil.saveAllColumn(newList);

        final ArrayList<TagBean> deleteList = (ArrayList)customAdapter.getItems();
        if(null != deleteList && !deleteList.isEmpty()){
            sortUtil.saveAllColumn(deleteList);
        }

        final int selected = this.position;
        // The callback runs later on the handler's thread with the captured index, clamped to the
        // last element. Example: index 5 with three tags gives 2. It is skipped when the index is
        // -1, when needCallBack is false or when there is no listener.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (selected != -1 && needCallBack && listener != null) {
                    int pos = selected;
                    if (pos > newList.size() -1) {
                        pos = newList.size() -1;
                    }
                    listener.callBack(newList, pos);
                }
            }
        });
    }

    /**
     * Receives the saved order of shown tags and the selected index after a save.
     */
    public static interface ITagSort2 {
        void callBack(ArrayList<TagBean> list, int position);
    }

    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }

    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Rotates the arrow view about its centre over 500 ms and keeps the end angle, so it stays at
     * 45 degrees while the panel is open and returns to 0 on close.
     */
    private RotateAnimation getRotateAnim(Float fromDegrees, Float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees,
                toDegrees, Animation.RESTART, 0.5F, Animation.RESTART, 0.5F);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        animation.setStartOffset(0L);
        return animation;
    }

    /**
     * Shows msg with the app's CustomToast, passing 0 as the duration value.
     */
    private void showToast(String msg) {
        CustomToast.showToast(mContext, msg, 0);
    }

}

/*
 * Fills a grid of user-center module cells, each with a title, an icon and an optional badge. The
 * module list comes from appentItem and the user's counts from setDataBean. The comment count
 * comes from setCommentNum, which writes two SharedPreferences values that setItemData later reads
 * for the comment module's dot. Each cell is inflated fresh and sized to one column of the screen
 * width. For other modules, badges come from matching the module id against the marks in the user
 * bean's list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and replaced wholesale by appentItem; getCount and getItem read it directly.
     */
    public ArrayList<ModuleBean> modulelList = new ArrayList<>();
    /**
     * Column count; each cell's width is the screen width divided by it, so it must not be zero.
     */
    private int colunm = 3;
    private int commentNum = 0;
    /**
     * Null until setDataBean is called; while null, setMyData hides both badges.
     */
    private UserBean dataBean;

    public MineAdapter(Context mContext, int colunm) {
        this.mContext = mContext;
        this.colunm = colunm;
    }

    public void appentItem(ArrayList<ModuleBean> list) {
        // The old list is emptied before the reference is swapped, so a caller still holding the
        // earlier list sees it cleared.
        modulelList.clear();
        modulelList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modulelList.size();
    }

    @Override
    public ModuleBean getItem(int position) {
        return modulelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataBean(UserBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view recycling: every call inflates a new cell, so badge views start at the layout's
        // visibility and nothing from an earlier position carries over.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_wx_grid_item, null);
        holder.mine_item_layout = (RelativeLayout) view.findViewById(R.id.mine_item_layout);
        holder.item_text = (TextView) view.findViewById(R.id.mine_item_title);
        holder.item_image = (ImageView) view.findViewById(R.id.mine_item_image);
        holder.item_lable = (ImageView) view.findViewById(R.id.mine_item_lable);
        holder.mine_item_lable_num = (TextView) view.findViewById(R.id.mine_item_lable_num);
        setItemData(position, holder);
        // The width is the integer quotient of Variable.WIDTH by colunm, e.g. 1080 / 3 = 360 px;
        // the height is Util.toDip(100).
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(Variable.WIDTH / colunm, Util.toDip(100));
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Does not refresh the grid; the caller must do that for the comment dot to change.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        // NEW_COMMENT_NUM (default 0) holds a stored comment count, and a smaller new count resets
        // it to 0. For example, stored 5 and new 3 gives stored 0, and then 3 > 0 sets
        // NEW_COMMENT_CHECKED to false.
        int num = SharedPreferenceService.getInstance(mContext).get("NEW_COMMENT_NUM", 0);
        if (this.commentNum < num) {
            num = 0;
            SharedPreferenceService.getInstance(mContext).put("NEW_COMMENT_NUM", num);
        }
        // Only a non-zero count above the stored one marks comments unchecked. Equal counts, e.g.
        // 5 and 5, leave the flag as it was, and this method never sets it back to true.
        if (this.commentNum != 0 && num < this.commentNum) {
            SharedPreferenceService.getInstance(mContext).put("NEW_COMMENT_CHECKED", false);
        }
    }

    class ViewHolder {
        RelativeLayout mine_item_layout;
        TextView item_text;
        TextView mine_item_lable_num;
        ImageView item_image;
        ImageView item_lable;
    }

    private void setItemData(int position, ViewHolder holder) {
        ModuleBean todoBean = getItem(position);
        // A bean whose id equals "-1" and whose title equals "null" counts as the blank filler
        // cell.
        if (!(todoBean == null || (TextUtils.equals(todoBean.getId(), "-1") && TextUtils.equals(todoBean.getTitle(), "null")))) {
            ThemeUtil.setBackground(mContext, holder.mine_item_layout, R.drawable.card_list_item_selected_bg);
            String moduleName = todoBean.getTitle();
            holder.item_text.setText(moduleName);
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//已登录
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, todoBean.getIcon2(), holder.item_image);
            } else {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, todoBean.getIcon1(), holder.item_image);
            }
            // The comment module never shows a number. Its dot needs both a login token and
            // NEW_COMMENT_CHECKED set to false. That value defaults to true, so the dot stays
            // hidden until setCommentNum has seen a larger count.
            if (TextUtils.equals(todoBean.getModule_id(), "pinglun")) {
                Util.setVisibility(holder.mine_item_lable_num, View.GONE);
                boolean isReadNewComment = SharedPreferenceService.getInstance(mContext).get("NEW_COMMENT_CHECKED", true);
                //评论提醒
                if (!isReadNewComment && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(holder.item_lable, View.VISIBLE);
                } else
                    Util.setVisibility(holder.item_lable, View.GONE);
            } else {
                setMyData(holder.item_lable, holder.mine_item_lable_num, todoBean);
            }
        } else {//空占位
            // Filler cells get a plain white background instead of the themed card background, and
            // no text, icon or badge is set.
            holder.mine_item_layout.setBackgroundColor(Color.WHITE);
        }
    }

    private void setMyData(ImageView item_lable, TextView mine_item_lable_num, ModuleBean todoBean) {
        if (dataBean != null) {
            try {
                // Every entry whose mark equals the module id is applied in turn, so if several
                // match, the last one decides the badges. With no match, the badges keep the
                // layout's defaults.
                List<MineRemindBean> myDataList = dataBean.getMyDate();
                for (MineRemindBean data : myDataList) {
                    if (TextUtils.equals(data.getMark(), todoBean.getModule_id())) {
                        if (!TextUtils.isEmpty(data.getTotal())) {
                            //有0也在这里
                            int showNum = ConvertUtils.toInt(data.getTotal());
                            Util.setVisibility(item_lable, View.VISIBLE);
                            if (showNum == 0) {
                                Util.setVisibility(item_lable, View.GONE);
                                Util.setVisibility(mine_item_lable_num, View.GONE);
                            } else if (showNum >= 100) {//大于等于100
                                Util.setVisibility(item_lable, View.GONE);
                                Util.setVisibility(mine_item_lable_num, View.VISIBLE);
                                mine_item_lable_num.setText("99+");
                            } else if (showNum < 0) {//显示红点
                                Util.setVisibility(item_lable, View.VISIBLE);
                                Util.setVisibility(mine_item_lable_num, View.GONE);
                            } else {
                                Util.setVisibility(item_lable, View.GONE);
                                Util.setVisibility(mine_item_lable_num, View.VISIBLE);
                                mine_item_lable_num.setText(showNum + "");
                            }
                        } else {
                            // An empty total hides both badges without parsing, the same result a
                            // parsed "0" reaches through showNum == 0.
                            Util.setVisibility(item_lable, View.GONE);
                            Util.setVisibility(mine_item_lable_num, View.GONE);
                        }
                    }
                }
            } catch (Exception e) {

            }
        } else {
            Util.setVisibility(item_lable, View.GONE);
            Util.setVisibility(mine_item_lable_num, View.GONE);
        }
    }

}

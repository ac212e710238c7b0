/*
 * Binds each contribution row to a recycled view: avatar, display name, update date, a coloured
 * reply state, title, tag, comment count, an optional video thumbnail and up to three square
 * images. The constructor resolves the module configuration from sign and takes the "replied"
 * colour from it. getView reads its beans from the inherited items list. Picture sizes come from
 * the two getPicWidth overloads, and show() applies them. Tapping a row opens the module's
 * Contribute2Detail page, passing the bean id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContributeAdapter extends DataListAdapter {

    private Context                mContext;
    private String                 sign;
    private Map<String, String>    module_data;
    private int                    selectColor;


    public ContributeAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        // Module configuration keyed by sign; the colour lookup on the next line reads from it.
        module_data = ConfigureUtils.getModuleData(sign);
        // Colour of the "replied" label, read from attrs/button_backgroundcolor with "#3d9ac6" as
        // the fallback.
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
    }

    /**
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below must set each view's text and visibility
        // itself; otherwise the state of the row shown before would stay on screen.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(com.zenbefen.android.factory.contribute2.R.layout.contribute2_item_layout,
                    null);
            holder = new ViewHolder();
            holder.contribute_all_head_img = (CircleImageView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_all_head_img);
            holder.contribute_all_name = (TextView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_all_name);
            holder.contribute_all_time = (TextView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_all_reply);
            holder.contribute_content = (TextView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_content);
            holder.contribute_video_layout = (RelativeLayout) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_video_layout);
            holder.contribute_list_vimg = (ImageView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_list_vimg);
            holder.contribute_list_img_1 = (ImageView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_list_img_1);
            holder.contribute_list_img_2 = (ImageView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = (ImageView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_list_img_3);
            holder.contribute_all_tag = (TextView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_all_tag);
            holder.contribute_all_commentnum = (TextView) convertView.findViewById(com.zenbefen.android.factory.contribute2.R.id.contribute_all_commentnum);
            // The holder is stored as the tag so a recycled view skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items come from the inherited list, and each one is expected to be a ContributeBean.
        final ContributeBean bean = (ContributeBean) this.items.get(position);
        ImageData imageData = bean.getAvatarUrl();
        // With no avatar data the default icon is set directly; otherwise the image is loaded at
        // 40dip square with the same icon as placeholder.
        if (imageData != null) {
            ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.contribute_all_head_img,
                    com.zenbefen.android.factory.contribute2.R.drawable.contribute2_user_default_icon, Util.toDip(40), Util.toDip(40));
        } else {
            holder.contribute_all_head_img.setImageResource(com.zenbefen.android.factory.contribute2.R.drawable.contribute2_user_default_icon);
        }

        holder.contribute_all_name.setText(getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
        // update_time is a count of seconds held as a string; times 1000 gives milliseconds, so
        // "60" becomes 60000. A null or non-numeric value makes Long.parseLong throw.
        holder.contribute_all_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time()) * 1000, "yyyy-MM-dd"));

        // A non-empty opinion counts as an answer and shows "replied" in selectColor; otherwise
        // "no reply" is shown in grey.
        if (!TextUtils.isEmpty(bean.getOpinion())) {
            holder.contribute_all_reply.setText(mContext.getString(R.string.replied));
            holder.contribute_all_reply.setTextColor(selectColor);
        } else {
            holder.contribute_all_reply.setText(mContext.getString(R.string.no_reply));
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }
        Util.setText(holder.contribute_content, bean.getTitle());
        ThemeUtil.setStrokeBg(holder.contribute_all_tag, Color.parseColor("#999999"), Util.toDip(3));
        Util.setText(holder.contribute_all_commentnum, bean.getComm_num());
        Util.setText(holder.contribute_all_tag, bean.getName());

        // 设置视频，图片地址
        if (TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {

            // The video block runs only when videolog is exactly "1" and an index picture exists.
            // It is sized square with the list-based width: a third-width cell when there are 2 or
            // more pictures, a half-width cell otherwise. The video layout's visibility must be
            // settled here, because the picture branches below read it.
            if (holder.contribute_video_layout.getLayoutParams() != null) {
                holder.contribute_video_layout.getLayoutParams().width = getPicWidth(bean.getPicsList());
                holder.contribute_video_layout.getLayoutParams().height = getPicWidth(bean.getPicsList());
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_list_vimg, getPicWidth(bean.getPicsList()),
                    getPicWidth(bean.getPicsList()));
            Util.setVisibility(holder.contribute_video_layout, View.VISIBLE);
        } else {
            Util.setVisibility(holder.contribute_video_layout, View.GONE);
        }

        // Layout per picture count. One picture is half width. Two pictures are in thirds if the
        // video is visible, beside it, and halves if not. With three or more and no video, all
        // three are in thirds. With three or more beside a video, only two are shown and the third
        // slot is hidden.
        if (bean.getPicsList() != null && bean.getPicsList().size() > 0) {
            ArrayList<String> imgUrls = bean.getPicsList();
            if (imgUrls.size() == 1) {
                show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(1));
                Util.setVisibility(holder.contribute_list_img_2, View.GONE);
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            } else if (imgUrls.size() == 2) {
                if (holder.contribute_video_layout.getVisibility() == View.VISIBLE) {
                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(3));
                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3));
                } else {
                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(2));
                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(2));
                }
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            } else if (imgUrls.size() >= 3 && holder.contribute_video_layout.getVisibility() != View.VISIBLE) {
                show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(3));
                show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3));
                show(imgUrls.get(2), holder.contribute_list_img_3, getPicWidth(3));
            } else if (imgUrls.size() >= 3 && holder.contribute_video_layout.getVisibility() == View.VISIBLE) {
                show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(3));
                show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3));
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            }

        } else {
            Util.setVisibility(holder.contribute_list_img_1, View.GONE);
            Util.setVisibility(holder.contribute_list_img_2, View.GONE);
            Util.setVisibility(holder.contribute_list_img_3, View.GONE);
        }


        // The listener is replaced on every bind, so it captures this row's bean and never one
        // left from an earlier use of the view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Map<String, String> args = new HashMap<String, String>();
                args.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "Contribute2Detail", args), "", "", null);
            }
        });

        return convertView;
    }

    /**
     * Picks the display name in order: the nickname, then the user name unless it is empty or one
     * of the two client placeholder names. Next comes the phone number masked to its first 3 and
     * last 4 characters, so "12345678901" becomes "123****8901". Last is a string resource chosen
     * by client. A phone number shorter than 4 characters makes substring throw, and the name then
     * ends up empty.
     */
    private String getUNameText(String nickName, String name, String tel, String client) {
        if (Util.isEmpty(nickName)) {
            if (Util.isEmpty(name) || "Android客户端".equals(name) || "ios客户端".equals(name)) {
                if (!Util.isEmpty(tel)) {
                    try {
                        nickName = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        nickName = "";
                    }
                } else {
                    if ("Android客户端".equals(client)) {
                        nickName = mContext.getString(R.string.user_android);
                    } else if ("ios客户端".equals(client)) {
                        nickName = mContext.getString(R.string.user_ios);
                    } else {
                        nickName = mContext.getString(R.string.user_other);
                    }
                }
            } else {
                nickName = name;
            }
        }
        return nickName;
    }

    /**
     * Sizes the image as a square of picWidth, loads it at that size and makes it visible. The
     * view's layout params must not be null.
     */
    private void show(String url, ImageView imageView, int picWidth) {
        imageView.getLayoutParams().width = picWidth;
        imageView.getLayoutParams().height = picWidth;
        ImageLoaderUtil.loadingImg(mContext, url, imageView, picWidth, picWidth);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * A list of 2 or more pictures gives a third-width cell; a null or single-picture list gives
     * half width. For example, a width of 1080 with 34dip at 102px gives (1080-102)/3 = 326; with
     * 29dip at 87px it gives (1080-87)/2 = 496.
     */
    private int getPicWidth(ArrayList<String> picList) {
        if (picList != null && picList.size() >= 2) {
            return (Variable.WIDTH - Util.dip2px(34)) / 3;
        } else {
            return (Variable.WIDTH - Util.dip2px(29)) / 2;
        }
    }

    /**
     * Same two widths chosen by count: 1 or 2 gives half width, and any other count gives a third.
     */
    private int getPicWidth(int picNum) {
        if (picNum == 1 || picNum == 2) {
            return (Variable.WIDTH - Util.dip2px(29)) / 2;
        } else {
            return (Variable.WIDTH - Util.dip2px(34)) / 3;
        }
    }

    /**
     * Views looked up once per inflated row and kept in the row's tag.
     */
    class ViewHolder {

        CircleImageView contribute_all_head_img;
        TextView        contribute_all_name;
        TextView        contribute_all_time;
        TextView        contribute_all_reply;
        TextView        contribute_all_commentnum;
        TextView        contribute_content;
        RelativeLayout  contribute_video_layout;
        ImageView       contribute_list_vimg;
        ImageView       contribute_list_img_1;
        ImageView       contribute_list_img_2;
        ImageView       contribute_list_img_3;
        TextView        contribute_all_tag;
    }

}

/*
 * Lists the user's comments, each row showing the commenter's name and avatar, the date, the
 * comment replied to if any, the comment text and the title of the content commented on. getView
 * fills a recycled row from a MyCommentBean and hides each optional text when its value is empty.
 * Tapping a row builds a module link from the bean's mod_uniqueid and an id and hands it to
 * Go2Util.goTo. setPreCommentText renders the replied-to comment with its author's name in bold.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class MyCommentAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    public MyCommentAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycomment_item, null);
            holder.mycomment_avatar = (CircleImageView) convertView.findViewById(R.id.mycomment_avatar);
            holder.mycomment_item_name = (TextView) convertView.findViewById(R.id.mycomment_item_name);
            holder.mycomment_item_time = (TextView) convertView.findViewById(R.id.mycomment_item_time);
            holder.mycomment_item_pre = (TextView) convertView.findViewById(R.id.mycomment_item_pre);
            holder.mycomment_item_mycomment = (TextView) convertView.findViewById(R.id.mycomment_item_mycomment);
            holder.mycomment_item_orcontant = (TextView) convertView.findViewById(R.id.mycomment_item_orcontant);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyCommentBean bean = (MyCommentBean) items.get(position);
        if (bean != null){
            holder.mycomment_item_name.setText(bean.getUsername());
            // pub_time is turned into a long timestamp and shown as a date only, in yyyy-MM-dd
            // form.
            holder.mycomment_item_time.setText(DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(bean.getPub_time()),"yyyy-MM-dd"));
            // The avatar side is 10.67% of the screen width, e.g. (int)(1080*0.1067) = 115 px on a
            // screen 1080 px wide.
            int avatar_w = (int) (Variable.WIDTH * 0.1067);
            // The avatar is loaded only when the member info and avatar exist. Otherwise the
            // default avatar is shown.
            if (bean.getMember_info() != null && bean.getMember_info().getAvatar() != null){
                ImageLoaderUtil.loadingImg(mContext, bean.getMember_info().getAvatar().getUrl(), holder.mycomment_avatar,R.drawable.user_icon_info_avatar_default, avatar_w, avatar_w);
            } else {
                holder.mycomment_avatar.setImageResource(R.drawable.user_icon_info_avatar_default);
            }
            // Each optional text is hidden with GONE when empty so the row closes up, and is set
            // VISIBLE otherwise. Recycled rows need this after an earlier hide.
            if (TextUtils.isEmpty(bean.getOri_content())){
                holder.mycomment_item_pre.setVisibility(View.GONE);
            }else {
                holder.mycomment_item_pre.setVisibility(View.VISIBLE);
                setPreCommentText(holder.mycomment_item_pre,bean.getOri_username(),bean.getOri_content());
            }
            if (TextUtils.isEmpty(bean.getContent())){
                holder.mycomment_item_mycomment.setVisibility(View.GONE);
            }else {
                holder.mycomment_item_mycomment.setVisibility(View.VISIBLE);
                holder.mycomment_item_mycomment.setText(bean.getContent());
            }
            if (TextUtils.isEmpty(bean.getContent_title())){
                holder.mycomment_item_orcontant.setVisibility(View.GONE);
            }else {
                holder.mycomment_item_orcontant.setVisibility(View.VISIBLE);
                holder.mycomment_item_orcontant.setText(bean.getContent_title());
            }

        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击整条item跳转到对应模块的内容页面
                Map<String, String> args = new HashMap<String, String>();
                // news, tuji and vod content is addressed by cmid; every other module uses
                // contentid.
                if (TextUtils.equals(bean.getMod_uniqueid(), "news") || TextUtils.equals(bean.getMod_uniqueid(), "tuji") || TextUtils.equals(bean.getMod_uniqueid(), "vod")) {//参数cmid
                    args.put("id", bean.getCmid());
                } else {
                    args.put("id", bean.getContentid());//参数id
                }
                // Go2Util.join combines the module id, an empty second argument and the id
                // parameter into the target that goTo opens.
                Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", args), null, "", null);

            }
        });

        return convertView;
    }

    /**
     * Holds the six views looked up once per inflated row and kept in the row's tag.
     */
    class ViewHolder {
        CircleImageView mycomment_avatar;
        TextView mycomment_item_name;
        TextView mycomment_item_time;
        TextView mycomment_item_pre;
        TextView mycomment_item_mycomment;
        TextView mycomment_item_orcontant;
    }

    /**
     * 设置名字为粗体字
     */
    private void setPreCommentText(TextView textview, String name, String contant) {
        // With no name the text is the content alone, since the inner check then always yields "".
        if (Util.isEmpty(name)) {
            textview.setText((Util.isEmpty(name) ? "" : name + ":") + contant);
        } else {
            SpannableString mSpannableString = new SpannableString(name + ":" + contant);
            // The bold span covers the name and its colon: a three-character name gives the range
            // 0 to 4, which leaves the content after the colon in normal weight.
            mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, Util.isEmpty(name) ? 0 : name.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textview.setText(mSpannableString);
            textview.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击
        }
    }
}

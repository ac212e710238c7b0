/*
 * Inflates mix_footer_layout into itself and hands taps on four of its controls (comment box,
 * comment count, favourite, share) to the one listener given through setCallBackListener. State
 * flows the other way through setCommentNum and setFavorState, which only change the text and
 * selected state of the count and favourite views.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.newdetail.R;

/**
 * The article's default bottom bar: a "write a comment" box, the comment count (opens the
 * comments), favourite and share. It and the other bars (DetailBottomLayout2, 3, 6) tell the
 * screen through MixFooterLayoutListener.
 */
public class MixFooterViewLayout extends LinearLayout {

    /**
     * Implemented by the screen that hosts the bar; each method answers one control and is called
     * from that control's click handler.
     */
    public interface MixFooterLayoutListener {
        void comment();

        void share();

        void goFaver();

        void downloadPic();

        void goCommentList();
    }

    /**
     * Null until setCallBackListener runs; every click handler checks it, so taps before then, or
     * after null is passed, do nothing.
     */
    private MixFooterLayoutListener listener;
    private TextView mCommentNum;
    private TextView mFavor;

    public MixFooterViewLayout(Context context) {
        this(context, null);
    }

    public MixFooterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this bar (attachToRoot true), so the findViewById calls below
        // search it and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.mix_footer_layout, this, true);
        mCommentNum = (TextView) findViewById(R.id.mix_footer_comment_num);
        mFavor = (TextView) findViewById(R.id.mix_footer_favor);
        findViewById(R.id.mix_footer_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.comment();
            }
        });
        mCommentNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.goCommentList();
            }
        });
        mFavor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.goFaver();
            }
        });
        findViewById(R.id.mix_footer_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.share();
            }
        });
    }

    public void setCallBackListener(MixFooterLayoutListener listener) {
        this.listener = listener;
    }

    /** The count as given; none or "0" shows the plain "评论". */
    public void setCommentNum(String num) {
        // For example "12" shows "评论 12", while null, "" and "0" all show "评论".
        mCommentNum.setText(TextUtils.isEmpty(num) || "0".equals(num) ? "评论" : "评论 " + num);
    }

    public void setFavorState(boolean isFavor) {
        // Selected state and label change together: true shows "已收藏", false shows "收藏".
        mFavor.setSelected(isFavor);
        mFavor.setText(isFavor ? "已收藏" : "收藏");
    }
}

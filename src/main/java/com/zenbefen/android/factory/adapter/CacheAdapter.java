/*
 * Feeds the downloads held by a DownloadManager into list rows that show a title, progress, speed
 * and a state label, with an optional delete mode in which each row has a check box. Row count and
 * row data are read from the manager on every call, so the list follows it after each
 * notifyDataSetChanged. Checked rows are kept in removeIds as position strings, which the caller
 * reads through getRemoveIds. An outside select-all image and label are kept in step with those
 * checks. Outside delete mode, tapping a row stops or resumes its download through the row's
 * ViewHolder.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.videocache.util.BaseDownloadHolder;
import com.zenbefen.android.factory.videocache.util.DownloadInfoCommon;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends BaseAdapter {
    /**
     * Positions of rows checked for deletion, stored as decimal strings such as "0" and "3" rather
     * than ids, so they only stay valid while the manager's order stays the same.
     */
    private List<String> removeIds=new ArrayList<String>();
    private Context mContext;
    /**
     * Pending bulk action for the check boxes: 1 forces every box on, 2 forces every box off, 0
     * leaves each box to removeIds. getView drops it back to 0 once the last row has been drawn.
     */
    private int checkAll;
    /**
     * Select-all image and label owned by the screen, not by any row; the check listener swaps
     * their image and text when the selection reaches or leaves "all".
     */
    private ImageView cache_check;
    private TextView cache_check_text;
    private DownloadManager downloadManager;
    /**
     * True while the rows show check boxes; it also decides whether a row tap toggles the box or
     * pauses the download.
     */
    private boolean showDelete;

    public CacheAdapter(DownloadManager downloadManager,Context mContext,ImageView cache_check,TextView cache_check_text) {
        this.downloadManager = downloadManager;
        this.mContext=mContext;
        this.cache_check=cache_check;
        this.cache_check_text=cache_check_text;
    }
    /**
     * Every call starts a fresh, empty selection, then fills it with every position when delete
     * mode opens with checkAll 1. With 4 downloads, removeIds becomes "0", "1", "2", "3". The
     * selection is read again on redraw, so the boxes and the list agree.
     */
    public void setState(boolean showDelete,int checkAll){
        this.checkAll=checkAll;
        this.showDelete=showDelete;
        removeIds=new ArrayList<String>();
        if(showDelete&&checkAll==1){
            for(int i=0;i<getCount();i++){
                removeIds.add(i+"");
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getRemoveIds() {
        return removeIds;
    }

    @Override
    public int getCount() {
        // The count comes straight from the manager, so rows added or removed there show up on the
        // next notifyDataSetChanged.
        return downloadManager.getDownloadingInfosCount();
    }

    @Override
    public Object getItem(int position) {
        return downloadManager.getDownloadingInfos(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The download is looked up again on every bind because a recycled row may belong to
        // another position.
        DownloadInfoCommon downloadInfo = downloadManager.getDownloadingInfos(position);
        ViewHolder holder;
        // A new row builds its holder around this download and draws it at once. A recycled row's
        // holder is repointed through update instead.
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.download_item,null);
            holder = new ViewHolder(downloadInfo);
            holder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
            holder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
            holder.cache_rate = (TextView) convertView.findViewById(R.id.cache_rate);
            holder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
            holder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
            holder.cache_progress = (ProgressBar) convertView.findViewById(R.id.cache_progress);
            holder.cache_layout = (LinearLayout) convertView.findViewById(R.id.cache_layout);
            holder.cache_state_item = (LinearLayout) convertView.findViewById(R.id.cache_state_item);
            holder.cache_check = (CheckBox) convertView.findViewById(R.id.cache_check);
            convertView.setTag(holder);
            holder.refresh();
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.update(downloadInfo);
        }

        // Only a download with a live request has a handler. Its callback must be a
        // DownloadManager.ManagerCallBack, or the cast throws. The holder goes in as a
        // WeakReference, so the running request does not keep a recycled row alive.
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null) {
            DownloadManager.ManagerCallBack requestCallBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
            if (requestCallBack.getBaseCallBack() == null) {
                requestCallBack.setBaseCallBack(new DownloadRequestCallBack());
            }
            requestCallBack.setUserTag(new WeakReference<ViewHolder>(holder));
        }
        // The old listener is removed first. Without this, setting the checked state for the new
        // position would fire the previous row's listener and edit removeIds for the wrong
        // position.
        holder.cache_check.setOnCheckedChangeListener(null);
        holder.cache_check.setChecked(removeIds.contains(position+""));
        Util.setVisibility(holder.cache_check,showDelete?View.VISIBLE:View.GONE);
        // A pending select-all or deselect-all overrides the removeIds state for every row drawn
        // in this pass. Resetting checkAll at the last position ends the pass so later binds go
        // back to following removeIds.
        if(showDelete&&checkAll!=0){
            if(checkAll==1){
                holder.cache_check.setChecked(true);
            }else if(checkAll==2){
                holder.cache_check.setChecked(false);
            }if(position==getCount()-1){
                // If the last row is never drawn, for example when it is off screen, checkAll
                // stays set and keeps forcing rows as they scroll into view.
                checkAll=0;
            }
        }
        // A download with no index picture keeps whatever image the recycled view last held.
        if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
            ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(), holder.cache_index_pic, ImageLoaderUtil.loading_50,Util.toDip(96),Util.toDip(52));
        }
        final ViewHolder holder1 = holder;
        // The listener is set after the check box has been brought to the selection above, so
        // those setChecked calls reach no listener and removeIds stays as it is.
        holder.cache_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds this position. Once the count equals the manager's total, the
                // outside control flips to "取消全选" and checkAll becomes 1. With 3 downloads, the
                // third check makes removeIds size 3 and flips it.
                if (isChecked) {
                    removeIds.add(position+"");
                    if(removeIds.size()==downloadManager.getDownloadingInfosCount()){
                        checkAll=1;
                        cache_check.setImageResource(R.drawable.cache_check_active);
                        cache_check_text.setText("取消全选");
                    }
                } else {
                    // Unchecking leaves checkAll alone while a deselect-all pass is running.
                    // Otherwise it clears the mode, and the outside control returns to "全选" only
                    // when the selection has just fallen from all to one short. With 5 downloads,
                    // dropping from 5 to 4 resets it, while a later drop to 3 does not touch it
                    // again.
                    removeIds.remove(position+"");
                    if (checkAll!=2){
                        checkAll=0;
                        if(removeIds.size()==downloadManager.getDownloadingInfosCount()-1){
                            cache_check.setImageResource(R.drawable.cache_check);
                            cache_check_text.setText("全选");
                        }
                    }
                }
            }
        });
        // In delete mode the tap toggles the box, which fires the check listener above. Otherwise
        // it asks the holder to pause or resume.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showDelete)
                    holder1.cache_check.setChecked(!holder1.cache_check.isChecked());
                else
                    holder1.pause();
            }
        });
        return convertView;
    }

    /**
     * Binds one row's views to the DownloadInfoCommon kept by BaseDownloadHolder. Because it is an
     * inner class, it can call notifyDataSetChanged and reach downloadManager directly.
     */
    public class ViewHolder extends BaseDownloadHolder {
        private ImageView cache_index_pic;
        private TextView cache_title;
        private TextView cache_rate;
        private TextView cache_state;
        private TextView cache_size;
        private ProgressBar cache_progress;
        private LinearLayout cache_layout,cache_state_item;
        private CheckBox cache_check;
        public ViewHolder(DownloadInfoCommon downloadInfo) {
            super(downloadInfo);
        }

        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            cache_progress.setProgress(downloadInfo.getProgress());
            cache_size.setText(downloadInfo.getProgress()+"%");
            // Speeds under 1000 B/s show as bytes. Otherwise the value is cut to whole thousands
            // and shown as KB/s up to 1023, then as one-decimal M/s. For example, 850 gives
            // "850B/s", 5300 gives "5KB/s", and 2,500,000 gives 2500 and then "2.4M/s".
            long rate=downloadInfo.getDownload_rate();
            DecimalFormat df=new DecimalFormat("#.#");
            String rateStr;
            if(rate<1000){
                rateStr=rate+"B/s";
            }else {
                rate=rate/1000;
                if(rate<1024){
                    rateStr=rate+"KB/s";
                }else {
                    rateStr=df.format(rate/1024.0)+"M/s";
                }
            }
            HttpHandler.State state = downloadInfo.getState();
            // A download restored without a live state falls back to the state stored as an int.
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case WAITING:
                    cache_rate.setText("等待下载");
                    Util.setVisibility(cache_state_item,View.GONE);
                    break;
                case STARTED:
                    cache_rate.setText("暂停");
                    Util.setVisibility(cache_state_item,View.GONE);
                    break;
                case LOADING:
                    cache_rate.setText(rateStr);
                    Util.setVisibility(cache_state_item,View.GONE);
                    break;
                case CANCELLED:
                    Util.setVisibility(cache_state_item,View.VISIBLE);
                    cache_rate.setText("继续");
                    break;
                // A finished download triggers a full redraw so the manager's updated list is read
                // again.
                case SUCCESS:
                    notifyDataSetChanged();
                    break;
                case FAILURE:
                    Util.setVisibility(cache_state_item,View.VISIBLE);
                    cache_rate.setText("重试");
                    break;
            }
        }

        /**
         * Active downloads are stopped. Cancelled or failed ones are restarted with a fresh
         * callback and the list is redrawn. Any other state, such as SUCCESS, does nothing.
         */
        private void pause() {
            HttpHandler.State state = downloadInfo.getState();
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    downloadManager.stopDownload(downloadInfo);
                    cache_state.setText("继续");
                    break;
                case CANCELLED:
                case FAILURE:
                    // The create time is stamped with the current milliseconds as a string before
                    // the download resumes.
                    downloadInfo.setCreate_time(""+System.currentTimeMillis());
                    downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack(), false);
                    cache_state.setText("下载失败");
                    notifyDataSetChanged();
                    break;
            }
        }
    }

}

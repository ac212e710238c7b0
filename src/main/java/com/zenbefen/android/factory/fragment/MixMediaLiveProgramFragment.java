/*
 * Builds a ListView when the view is created, fills it from one request, and passes taps on to a
 * MixMediaListener set by the page. load builds the program url from the module's api map with
 * channel_id and zone, refills mItems from the reply, highlights a row and reports its theme. The
 * tap handler and load share mItems, mAdapter and nowPosition. The listener must be set before the
 * reply arrives for the first programme name to reach the page.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.MixMediaLiveProgramAdapter;
import com.zenbefen.android.factory.bean.MixMediaProgramBean;
import com.zenbefen.android.factory.constants.MixMediaApi;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * A live channel's programme list for one day (day 0 = today, -1 yesterday...), under the live
 * player. It asks the module's "program" api for the channel's schedule, selects the programme
 * on air (nowPosition on the first load) and tells the page its name; tapping a past programme
 * plays it back when the channel can be seen back (its "m3u8" in the list), tapping the live one
 * returns to the live stream, which the page already plays.
 */
@SuppressLint("ValidFragment")
public class MixMediaLiveProgramFragment extends Fragment {
    private final Map<String, String> module_data;
    private final String channel_name;
    private final String channel_id;
    private final int day;
    /**
     * Not final: when isFirst is set, load replaces the value passed in with the row of the
     * reply's live programme.
     */
    private int nowPosition;
    private final boolean isFirst;
    private final boolean isAudio;
    private MixMediaListener mListener;
    /**
     * Refilled in place by load, never replaced, because it is the list the adapter was built
     * with.
     */
    private final ArrayList<MixMediaProgramBean> mItems = new ArrayList<MixMediaProgramBean>();
    private MixMediaLiveProgramAdapter mAdapter;

    public MixMediaLiveProgramFragment(Map<String, String> module_data, String channel_name, String channel_id,
                                       int day, int nowPosition, boolean isFirst, boolean isAudio) {
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.day = day;
        this.nowPosition = nowPosition;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
    }

    public void setLiveInteractiveListener(MixMediaListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        mAdapter = new MixMediaLiveProgramAdapter(getActivity(), mItems, module_data, !isAudio);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MixMediaProgramBean bean = mItems.get(position);
                // && binds tighter than ||, so a tap is ignored when no listener is set, or on an
                // audio channel when the row's zhi_play is not "1".
                if (mListener == null || isAudio && !"1".equals(bean.getZhi_play())) {
                    return;
                }
                mAdapter.setSelectedItem(position);
                mListener.setProgramText(channel_name, bean.getTheme());
                // Only a past row with a non-empty m3u8 starts playback; the live row starts
                // nothing new here.
                if (!"1".equals(bean.getZhi_play()) && bean.getM3u8().length() > 0) {
                    mListener.loadVideoHandler(bean.getM3u8(), null);
                }
            }
        });
        load();
        return list;
    }

    private void load() {
        Map<String, String> api = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        // Example: channel_id 12 and day -1 append &channel_id=12&zone=-1, so the program url must
        // already hold a query string for the "&" to fit.
        String url = ConfigureUtils.getUrl(api, MixMediaApi.PROGRAM) + "&channel_id=" + channel_id + "&zone=" + day;
        DataRequestUtil.getInstance(getActivity()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The reply may come after the fragment has left its activity; returning then
                // leaves the list and adapter untouched.
                if (getActivity() == null) {
                    return;
                }
                mItems.clear();
                mItems.addAll(JsonUtil.getJsonList(response, MixMediaProgramBean.class));
                // Without isFirst the loop changes nothing. With it, a later live row overwrites
                // an earlier one: for example, zhi_play "1" at rows 3 and 5 leaves nowPosition 5.
                for (int i = 0; i < mItems.size(); i++) {
                    if (isFirst && "1".equals(mItems.get(i).getZhi_play())) {
                        nowPosition = i;
                    }
                }
                // Guards an empty or short reply: with 0 rows and nowPosition 0, nothing is
                // selected and the else branch only refreshes the list.
                if (nowPosition < mItems.size()) {
                    mAdapter.setSelectedItem(nowPosition);
                    if (mListener != null) {
                        mListener.setProgramText(channel_name, mItems.get(nowPosition).getTheme());
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, null);
    }
}

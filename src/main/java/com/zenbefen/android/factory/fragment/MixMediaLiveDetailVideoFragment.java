/*
 * Shows a live channel's video player above a program list. The first time the content view is
 * created, it inflates the layout, requests the channel detail, and sets up the VideoViewLayout
 * and a child MixMediaLiveProgramFragment. The response fills in the channel name, logo, share
 * data and aspect ratio, and may start playback. The child fragment and the video layout call back
 * through MixMediaListener and VideoLayoutListener to load streams, update program text, share or
 * go full screen. Orientation changes switch between a portrait layout with action bar and program
 * list and a landscape layout that hides both.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VideoViewLayout;

import java.util.ArrayList;
import java.util.Map;

public class MixMediaLiveDetailVideoFragment extends BaseSimpleFragment
		implements VideoViewLayout.VideoLayoutListener, MixMediaListener {

	private RelativeLayout root_layout;
	private RelativeLayout mixmedia_player_layout;
	private VideoViewLayout mixmedia_video_detail_video_layout;
	private FrameLayout program_layout;

	/**
	 * Default 4:3 aspect ratio given to the video layout until the channel response replaces it
	 * with its own ratio.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;
	private String id_2;
	/**
	 * nowPosition, day and isFirst are passed to the program fragment when initView creates it.
	 */
	private int nowPosition = 0;
	private String live_shareImage_isLogo, logo;
	private String brief;
	private int day = 0;
	private String content_url;

	private MixMediaLiveProgramFragment mLive2ProgramFragment;

	/**
	 * Set to true again when the response starts playback for a channel other than the stored
	 * "live_play_id".
	 */
	private boolean isFirst = true;
	private Map<String, String> sharemap;
	private String channel_name = "";
	private String program_name = "";

	private void bindViews() {
		root_layout = (RelativeLayout) mContentView.findViewById(R.id.root_layout);
		mixmedia_player_layout = (RelativeLayout) mContentView.findViewById(R.id.mixmedia_player_layout);
		mixmedia_video_detail_video_layout = (VideoViewLayout) mContentView
				.findViewById(R.id.mixmedia_video_detail_video_layout);
		program_layout = (FrameLayout) mContentView.findViewById(R.id.program_layout);
	}

	/**
	 * The channel id is used in the request URL, the upload data, the program fragment and the
	 * share link.
	 */
	public MixMediaLiveDetailVideoFragment(String id) {
		id_2 = id;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The view is kept across calls, so inflating, requesting and setting up happen only once.
		// bindViews must run first because getChannelData's callback and initView both use the
		// bound video layout. Sensor orientation lets rotation reach onConfigurationChanged.
		if (mContentView == null) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			mContentView = (RelativeLayout) inflater.inflate(R.layout.mixmedia_video_layout, null);
			bindViews();
			getChannelData();
			initView();
		}
		// A View can have only one parent, so a reused view is detached before it is returned to
		// be added again.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		actionBar.setBackView(R.drawable.nav_back_reversed_selector);
		actionBar.hideDivider();
		actionBar.setTitleColor(Color.WHITE);
		actionBar.setBackgroundColor(0);

		// The share menu gets id 3, which onMenuClick routes to share().
		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
			int pading = Util.toDip(12);
			ImageView menuView = new ImageView(mContext);
			menuView.setPadding(pading, pading, pading, pading);
			ThemeUtil.setImageResource(mContext, menuView, R.drawable.mixmedia_share_icon);
			actionBar.addMenu(3, menuView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mixmedia_video_detail_video_layout.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		mixmedia_video_detail_video_layout.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		mixmedia_video_detail_video_layout.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mixmedia_video_detail_video_layout.onDestroy();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// -2 is handled as back; 3 is the share menu added in initActionBar.
		switch (mid) {
		case -2:
			back();
			break;
		case 3:
			share();
			break;
		}
	}

	private void initView() {
		// Uses the 4:3 defaults and whatever channel_name holds now, which is empty unless the
		// response has already arrived; the response callback applies this data again with the
		// real values.
		mixmedia_video_detail_video_layout.showWithActionBar(actionBar)
				.setUploadData(true, id_2, channel_name, "", "")
				.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
				.setOnVideoLayoutListener(MixMediaLiveDetailVideoFragment.this).setAutoRoate(true)
				.onOrientationPortrait();

		// Registering this fragment as listener routes the child's stream and program callbacks to
		// loadVideoHandler and setProgramText.
		mLive2ProgramFragment = new MixMediaLiveProgramFragment(module_data, channel_name, id_2, day, nowPosition,
				isFirst, false);
		mLive2ProgramFragment.setLiveInteractiveListener(this);
		getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();
	}

	private void getChannelData() {
		// When offline, only a toast is shown and no request is made, so the title and share
		// fields keep their defaults.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			// The channel id is appended with "&", so the configured base is expected to carry a
			// query already. Example: "…?a=1" with id "42" gives "…?a=1&channel_id=42".
			String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2;
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					if (!Util.isEmpty(response)) {
						// Only the first parsed channel is used. A response that is not empty but
						// parses to no channels is ignored.
						ArrayList<MixMediaChannelBean> channels = MixMediaJsonParse.getChannelData(response);
						if (channels.isEmpty()) {
							return;
						}
						MixMediaChannelBean bean = channels.get(0);
						channel_name = bean.getName();
						program_name = bean.getCur_program_name();
						sharemap = bean.getShareMap();
						logo = bean.getLogo_square();
						content_url = bean.getContent_url();
						actionBar.setTitle(channel_name);
						ratioWidth = bean.getRatioWidth();
						ratioHeight = bean.getRatioHeight();
						// Applies the response's aspect ratio, logo and program name, then lays
						// the player out in portrait again.
						mixmedia_video_detail_video_layout
								.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
								.setUploadData(true, id_2, channel_name, "", "")
								.displayLogo(logo)
								.setProgramName(channel_name + " " + bean.getCur_program_name())
								.onOrientationPortrait();

						// Playback starts here only when the id differs from the stored
						// "live_play_id". Example: with "42" stored and id_2 "42", no URL is
						// loaded.
						if (!(id_2.equals(mSharedPreferenceService.get("live_play_id", "")))) {
							isFirst = true;
							loadVideoUrl(mixmedia_video_detail_video_layout
									.getCurrentRateUrl(bean.getChannel_stream(), bean.getM3u8()));
							day = 0;
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					// The failure toast appears only while connected, because the offline case
					// already got its own toast before the request.
					if (Util.isConnected()) {
						showToast(R.string.error_connection, 100);
					}
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape clears mCanL2R and hides the action bar and program list so the player fills
		// the screen; portrait restores all three.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCanL2R = false;
			mixmedia_video_detail_video_layout.onOrientationLandscape();
			actionBar.setVisibility(View.GONE);
			program_layout.setVisibility(View.GONE);
			Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCanL2R = true;
			mixmedia_video_detail_video_layout.onOrientationPortrait();
			actionBar.setVisibility(View.VISIBLE);
			program_layout.setVisibility(View.VISIBLE);
			Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
		}
	}

	@Override
	public void left2Right() {
	}

	@Override
	public void right2Left() {
	}

	@Override
	public void loadVideoUrl(String url) {
		// A null or empty URL is ignored and the current stream keeps playing.
		if (!TextUtils.isEmpty(url)) {
			mixmedia_video_detail_video_layout.setVideoUrl(url);
		}
	}

	/**
	 * Forcing landscape leads to onConfigurationChanged, which switches the player layout.
	 */
	@Override
	public void fullScreen() {
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void share() {
		// A configured prefix replaces the default title wording; the suffix becomes "share_from"
		// only when it is not empty.
		String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
		String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");

		String title = "直播分享: " + program_name + " 正在热播";
		if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
			title = live_shareCopy_prefix + " " + program_name;
		}
		Bundle bundle = new Bundle();
		// Built locally so repeated shares don't append the link parameters again
		String shareUrl = content_url;
		// Falls back to Variable.SHARE_URL_DEFAULT. If that is empty too, no link parameters are
		// added and the empty value is passed on.
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = Variable.SHARE_URL_DEFAULT;
		}

		if (!TextUtils.isEmpty(shareUrl)) {
			// If the URL already has a query, the link parameters are appended to it with an "&"
			// separator. Example: "a?x=1" becomes
			// "a?x=1&_hgOutLink=live/livedetail&channel_id=…".
			if (shareUrl.contains("?")) {
				shareUrl += "&_hgOutLink=live/livedetail&channel_id=" + id_2;
			} else {
				shareUrl += "?_hgOutLink=live/livedetail&channel_id=" + id_2;
			}
		}
		bundle.putString("content", brief);
		// pic_url is left out only when live_shareImage_isLogo equals "1".
		if (!TextUtils.equals("1", live_shareImage_isLogo)) {
			bundle.putString("pic_url", logo);
		}
		bundle.putString("module", "common");
		if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
			bundle.putString("share_from", live_shareCopy_suffix);
		}
		bundle.putString("title", title);
		bundle.putString("content_url", shareUrl);
		Go2Util.goShareActivity(mContext, sign, bundle, null);
	}

	@Override
	public void comment() {
	}

	@Override
	public void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream) {
		// getCurrentRateUrl picks the URL to play from the rate list and the given URL.
		loadVideoUrl(mixmedia_video_detail_video_layout.getCurrentRateUrl(channel_stream, url));
	}

	/**
	 * The parameter shadows the field, hence the explicit this.
	 */
	@Override
	public void setProgramText(String channel_name, String name) {
		this.channel_name = channel_name;
		program_name = name;
		mixmedia_video_detail_video_layout.setProgramName(channel_name + " " + name);
	}

	@Override
	public void onDetach() {
		// Releases the video layout before the superclass detach runs.
		mixmedia_video_detail_video_layout.onDestroy();
		super.onDetach();
	}

	@Override
	public void back() {
		// In landscape, back first returns to portrait; a second back in portrait leaves the
		// screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}

	@Override
	public void next() {

	}

	@Override
	public void download() {

	}

	@Override
	public String sendDanmu() {
		return "";
	}

	@Override
	public void newShare(ArrayList<String> pics) {
		Bundle bundle = new Bundle();
		// The picture list goes to the "PictureEdit" detail screen as a serializable extra.
		bundle.putSerializable("pictures", pics);
		Go2Util.startDetailActivity(mContext, sign, "PictureEdit", null, bundle);
	}

	@Override
	public void finish() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen capture grant is kept only the first time (while CAPTUREINTENT is null).
		// Later grants neither replace it nor set the preference flag again.
		if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
			if (resultCode == Activity.RESULT_OK) {
				if (null == Variable.CAPTUREINTENT) {
					Variable.CAPTUREINTENT = data;
					Variable.CAPTURERESULT = resultCode;
					mSharedPreferenceService.put("screenpermission", true);
				}
			}
		}
	}
}

package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.MixMediaLiveDetailAudioFragment;
import com.zenbefen.android.factory.fragment.MixMediaLiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.util.ConvertUtils;

/**
 * A live channel, opened by the link "MixMediaLiveDetail" with the channel's "id" and "isAudio"
 * (the channel's audio_only): hosts the radio page or the TV page of the channel, which load the
 * channel themselves. The fragments are this module's pages, so it is their HomeEvent.
 */
public class MixMediaLiveDetailActivity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia_vod_detail_layout);
        mCanL2R = false;
        String id = bundle.getString("id");
        if (ConvertUtils.toBoolean(bundle.getString("isAudio"))) {
            mFragment = new MixMediaLiveDetailAudioFragment(id);
        } else {
            mFragment = new MixMediaLiveDetailVideoFragment(id);
        }
        // The whole bundle, "id" and "isAudio" included, becomes the fragment's arguments.
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always shows mFragment; commitAllowingStateLoss lets
        // the replace run even after state is saved, and that change may then be lost on restore.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        // The fragment's home action goes through goBack, so in landscape it first returns to
        // portrait.
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        getSupportFragmentManager().beginTransaction().replace(R.id.root_view, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void goBack() {
        // In landscape (the full-screen player) back returns to portrait first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so that in landscape it turns the screen to portrait instead
            // of leaving.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

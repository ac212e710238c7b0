package com.zenbefen.android.factory.views.floatwindow;

import com.zenbefen.android.factory.service.AudioService;

/**
 * The audio quick entry: while audio plays on after its page was left (template option
 * canShowQuickEntry, Variable.OPENSHOWQUICKENTRY), a floating button leads back to the page of
 * the playing track, AudioService.outLink. Started and stopped by Util.showFloatView2 and
 * showFloatViewActivity; the audio pages stop it while they are open.
 */
public class FloatWindowService2 extends FloatWindowService {

    @Override
    protected String getLink() {
        // Read on each tap, so the button leads to the track that plays now.
        return AudioService.outLink;
    }

    @Override
    protected String getLabel() {
        return "\u266A";
    }
}

package com.zenbefen.android.factory.listeners;

import com.baidu.location.BDLocation;

/**
 * Hears the answer of {@link com.zenbefen.android.factory.location.LocationUtil#getLocation}.
 * On success the position is in Variable.LAT / LNG and the address fields.
 */
public interface CurrentLocationListener {

    /**
     * No position could be had; Variable's location fields keep whatever they held.
     */
    void onReceiveLocationFail();

    /**
     * A position was had; it is also in Variable.LAT / LNG and the address fields.
     */
    void onReceiveLocationSuccess(BDLocation location);
}

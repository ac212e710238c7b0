package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * One share platform of the share screens' grid (ShareUtils.getSharePlats): its icon in the
 * screen's own style, its name, and the share itself.
 */
public interface IShare {
    /** The platform's key (SharePlatform). */
    String getKey();

    /** The icon for this platform out of the screen's map of icons by platform key. */
    int getIcon(Map<String, Integer> icons);

    /**
     * The platform's display name for the grid. Both platforms here return a fixed name, and
     * getIcon gives 0 for a key missing from the icon map.
     */
    String getName();

    /**
     * Shares title, content, content_url and pic_url (or the picture's PNG bytes under "bitmap").
     *
     * @return whether the share was done
     */
    boolean share(Activity activity, Bundle bundle);
}

package com.zenbefen.android.factory.images;

import android.app.Activity;

import java.util.List;

/**
 * The gallery grid under the name the camera screen closes it by; it is the one gallery,
 * {@link ImagesSelectionActivity}, and shares its list of open screens.
 */
public class ImageGroupBuyGridActivity extends ImagesSelectionActivity {

    /**
     * The same list object as choicePicsList, not a copy, so closing the screens under either name
     * closes the same ones.
     */
    public static List<Activity> allPicsList = choicePicsList;
}

package com.zenbefen.android.factory;

import com.zenbefen.android.factory.images.ImagesSelectionActivity;

/**
 * The gallery with a camera cell under the name CameraGridAdapter closes it by; it is the one
 * gallery, {@link ImagesSelectionActivity}, and shares its list of open screens.
 */
public class CameraSelectionActivity extends ImagesSelectionActivity {
}

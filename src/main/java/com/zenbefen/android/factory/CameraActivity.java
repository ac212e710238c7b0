package com.zenbefen.android.factory;

import com.zenbefen.android.factory.images.CustomCameraActivity;

/**
 * The "Camera" page that Go2Util opens by name (join(sign, "Camera")): the in-app camera,
 * {@link CustomCameraActivity}.
 */
public class CameraActivity extends CustomCameraActivity {
}

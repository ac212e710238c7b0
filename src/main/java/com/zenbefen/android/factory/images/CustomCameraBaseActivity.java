package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.file.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The device side of the in-app camera: opens the camera on the preview, switches front/back,
 * toggles the flash, takes a picture and saves it as a JPEG. Where there is no camera (none
 * opens) the screen stays up and the shutter does nothing.
 */
public abstract class CustomCameraBaseActivity extends BaseSimpleActivity implements Camera.PictureCallback {

    protected Camera mCamera;
    protected SquareCameraPreview mCameraPreview;
    protected boolean hasStartPreview = false;
    /** Degrees the preview is turned to show upright, added to a shot's rotation. */
    protected int mDisplayOrientation = 90;
    protected int mLayoutOrientation = 0;
    protected CameraOrientationListener mOrientationListener;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /** Remembers how the phone was last held (a multiple of 90 degrees). */
    public static class CameraOrientationListener extends OrientationEventListener {
        private int mRemembered = 0;

        public CameraOrientationListener(android.content.Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown, e.g. a phone lying flat, keeps the last remembered value.
            if (orientation != ORIENTATION_UNKNOWN) {
                // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 360,
                // which % 360 turns into 0.
                mRemembered = ((orientation + 45) / 90 * 90) % 360;
            }
        }

        public int getRememberedNormalOrientation() {
            return mRemembered;
        }
    }

    /** Opens the camera once the preview's surface is there. */
    protected void initCameraView() {
        // Enabled here and disabled in onDestroy, so the sensor stops with the screen.
        mOrientationListener = new CameraOrientationListener(this);
        mOrientationListener.enable();
        mCameraPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera opens only once the surface exists, because setPreviewDisplay needs a
                // live surface.
                startCameraPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The camera is released when the surface goes, e.g. when the screen is left, so
                // other apps can open it; a new surface reopens it.
                stopCameraPreview();
            }
        });
    }

    private void startCameraPreview(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(mDisplayOrientation);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            hasStartPreview = true;
        } catch (Exception e) {
            // No camera, or another app holds it.
            mCamera = null;
        }
    }

    protected void stopCameraPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Cleared even when no camera was open, so the shutter stays inert until a preview runs.
        hasStartPreview = false;
    }

    protected void mClickCameraChange() {
        // With fewer than two cameras there is nothing to switch to; the preview is left running.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        stopCameraPreview();
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        startCameraPreview(mCameraPreview.getHolder());
    }

    protected void mClickCameraFlash() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        // Torch keeps the light on for both preview and shot. Any other current mode counts as
        // off, so the tap turns the torch on.
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(params);
    }

    /** Hides the flash button for a camera without a flash. */
    protected void hideFlashView(ImageView flashView) {
        // With no open camera, or no flash modes reported, the button is hidden.
        List<String> modes = mCamera == null ? null : mCamera.getParameters().getSupportedFlashModes();
        flashView.setVisibility(modes == null || modes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void mClickTakePicture() {
        if (mCamera != null && hasStartPreview) {
            // Cleared before the call, so a second tap cannot start another capture before the
            // preview restarts in onUploadResult.
            hasStartPreview = false;
            mCamera.takePicture(null, null, this);
        }
    }

    /** Saves a shot under the app's storage path and tells where; the preview goes on. */
    protected void onUploadResult(Bitmap bitmap, OnSaveResultListener listener) {
        if (mCamera != null) {
            // Taking a picture stops the preview.
            mCamera.startPreview();
            // The shutter works again only now that the preview runs.
            hasStartPreview = true;
        }
        // Named by the current time in milliseconds, e.g. 1700000000000.jpg. Two saves in the same
        // millisecond would share one name.
        File file = new File(StorageUtils.getPath(mContext), System.currentTimeMillis() + ".jpg");
        // The result is not checked; a folder that cannot be made shows up as the stream failing
        // to open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a failed write the listener is not told, so the caller hears nothing for this
            // shot.
            return;
        }
        if (listener != null) {
            listener.onSaveImageResult(file.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // Safe to repeat after surfaceDestroyed, because stopCameraPreview skips a null camera.
        stopCameraPreview();
        super.onDestroy();
    }
}

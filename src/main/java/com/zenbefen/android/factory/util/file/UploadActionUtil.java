package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenbefen.android.factory.images.ImagesSelectionActivity;

/**
 * Where the files of an upload come from: pictures from the app's gallery (which writes
 * Bimp.drr itself), a video from the system's picker, a recording in place. The caller starts the
 * intent it is handed for a result and passes the result back to {@link #onUploadResult}.
 */
public class UploadActionUtil {

    /**
     * onUploadResult tells the sources apart by these, so the caller must start each intent with
     * the code it is handed.
     */
    public static final int REQUEST_IMAGE = 101;
    public static final int REQUEST_VIDEO = 102;
    public static final int REQUEST_RECORD = 103;

    private Context mContext;

    public interface OnUploadActionListener {
        /**
         * @param updateUI true when nothing is to be started and the caller shows its own control
         */
        void onUploadAction(String imgUrl, Intent intent, int requestCode, Boolean updateUI);
    }

    public interface OnSaveResultListener {
        void onSaveVideoResult(String filepath, Bitmap bitmap, Boolean isCamera);

        void onSaveRecordResult(String filepath, Bitmap bitmap);

        /** isFromSelect: the gallery has put the pictures in Bimp.drr already. */
        void onSaveImageResult(String filepath, Bitmap bitmap, Boolean isFromSelect);
    }

    public UploadActionUtil(Context context) {
        mContext = context;
    }

    /**
     * Opens the gallery, under the caller's module (its "extra" bundle carries the sign that the
     * gallery's camera cell opens the camera with).
     *
     * @param onlyCamera no caller asks for the camera alone; the gallery's first cell is the camera
     */
    public void onUploadImageAction(OnUploadActionListener listener, boolean onlyCamera) {
        Intent intent = new Intent(mContext, ImagesSelectionActivity.class);
        // Only an activity with an intent has a bundle to forward; otherwise the gallery starts
        // without one.
        if (mContext instanceof Activity && ((Activity) mContext).getIntent() != null) {
            intent.putExtra("extra", ((Activity) mContext).getIntent().getBundleExtra("extra"));
        }
        listener.onUploadAction(null, intent, REQUEST_IMAGE, false);
    }

    public void onUploadVideoAction(OnUploadActionListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        listener.onUploadAction(null, intent, REQUEST_VIDEO, false);
    }

    /** Recording happens in the caller's own record button. */
    public void onUploadRecordAction(OnUploadActionListener listener) {
        // No intent: the caller must not start anything.
        listener.onUploadAction(null, null, REQUEST_RECORD, true);
    }

    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        // A cancelled pick ends here without calling the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                // No path or bitmap: the gallery has written Bimp.drr already.
                listener.onSaveImageResult(null, null, true);
                break;
            case REQUEST_VIDEO:
                String path = data == null ? null : getPath(data.getData());
                // An item whose file path can't be found is dropped without notice.
                if (path != null) {
                    // MINI_KIND asks for the 512x384 thumbnail.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumb == null) {
                        // A video whose first frame can't be had still gets a cell in the grid.
                        thumb = Bitmap.createBitmap(96, 96, Bitmap.Config.RGB_565);
                        thumb.eraseColor(Color.DKGRAY);
                    }
                    // isCamera is false: the video came from a picker.
                    listener.onSaveVideoResult(path, thumb, false);
                }
                break;
            // REQUEST_RECORD lands here; recordings are reported by the caller's own record
            // button.
            default:
                break;
        }
    }

    /** The file behind a picked item: a file: URI as is, a content: URI through its DATA column. */
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null; the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

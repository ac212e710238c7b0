/*
 * Resolves an image Uri to a file path: a file Uri gives its own path, any other is looked up in
 * the media store's data column, and null comes back when neither yields one.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's content Uri, so it can be scaled and uploaded.
 */
public class ImagePathUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The scheme check ignores case, so "FILE" Uris also skip the query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every return, and a failed query or missing
        // column is caught, ending in null.
        try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

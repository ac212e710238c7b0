/*
 * Decodes images at a reduced size, writes a bitmap to a file as JPEG and rotates a bitmap. Both
 * decoders first read only the image bounds, then pick a power-of-two inSampleSize that brings the
 * longer side down to at most MAX_SIDE pixels, and only then decode the pixels. saveBitmapToSD
 * reports its result through ISaveImageListener instead of returning it.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales a photo down before it is shown or uploaded (an avatar needs no camera resolution), and
 * writes it back as JPEG; turns a camera shot upright.
 */
public class HandlerImage {

    /**
     * Upper bound, in pixels, for the longer side after sampling. Sampling halves the size until
     * the side is at or below this value.
     */
    private static final int MAX_SIDE = 800;

    public interface ISaveImageListener {
        void success(String path);

        void failed();
    }

    public static Bitmap getSmallBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels; the real decode comes after the flag is cleared.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // With integer division, a 3000x2000 photo gives 3000, 1500 and then 750 (at most 800), so
        // sample becomes 4 and the result is about 750x500. An image already 800 or smaller keeps
        // sample 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveBitmapToSD(String path, Bitmap bitmap, ISaveImageListener listener) {
        if (path == null || bitmap == null) {
            listener.failed();
            return;
        }
        File file = new File(path);
        // Missing parent folders are created first. If that does not work, opening the stream
        // throws and the catch below reports failed.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80. If compress returns false the listener hears failed even though
            // the file was opened.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                listener.success(path);
            } else {
                listener.failed();
            }
        } catch (Exception e) {
            listener.failed();
        }
    }

    public static Bitmap decodeSampledBitmapFromByte(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // A null bitmap, or any multiple of 360 including 0 and -360, returns the same instance
        // unrotated; any other angle produces a new, filtered bitmap.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A rotation of 90 or 270 degrees swaps the width and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package com.zenbefen.android.factory.util.file;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Reads text files from the assets and from storage. The configuration is read through here, and
 * a module without its module_&lt;id&gt;.json is a normal case, so the readers answer null for a
 * missing file instead of throwing.
 */
public class FileHelper {

    /**
     * Returns the asset as UTF-8 text, or null when it does not exist or cannot be read.
     */
    public static String readAssetFile(Context mContext, String path) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            return readStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and failure; close skips the null left when open threw.
            close(in);
        }
    }

    /**
     * Returns the file as UTF-8 text, or null when it does not exist or cannot be read.
     */
    public static String readFromSDCard(String path) {
        File file = new File(path);
        // A folder or a missing path answers null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Callers have no Context at hand (action bar icons), so the application's assets are asked.
     */
    public static boolean isAssetsExists(String name) {
        InputStream in = null;
        try {
            in = BaseApplication.getInstance().getAssets().open(name);
            // Opening proves the asset exists; the stream is closed unread.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(in);
        }
    }

    public static boolean fileExist(String dir, String name) {
        // A null name would throw in File's constructor, so nulls answer false.
        return dir != null && name != null && new File(dir, name).exists();
    }

    /**
     * Size of a file, or of everything under a folder, as shown in the settings' cache row, e.g.
     * "0B", "512B", "12.50KB", "3.20MB".
     */
    public static String getFileSize(File file) {
        double size = sizeOf(file);
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        // E.g. 13,107,200 bytes: /1024 = 12800, /1024 = 12.5, giving "12.50MB". The loop stops at
        // TB, so larger sizes stay in TB above 1024.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps "." as the decimal mark in every device language.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable folder, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding all bytes at once keeps a UTF-8 character split across two buffer reads intact.
        return out.toString("UTF-8");
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to do with a stream that was only read
            }
        }
    }
}

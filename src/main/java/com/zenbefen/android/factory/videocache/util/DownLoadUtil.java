package com.zenbefen.android.factory.videocache.util;

import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the video cache. A cached video is an HLS stream: its playlist is saved as
 * m3u8File.m3u8 in a folder named by the md5 of the video url under {@link #getPath()}, the
 * segments beside it as 1.ts, 2.ts, ..., and each segment line of the playlist is rewritten to
 * the local address it is served from once that segment is on disk.
 */
public class DownLoadUtil {
    private static final String CACHE_DIR = "videocache/";

    /**
     * The folder all cached videos live in, ending with "/". The local server's urls are built as
     * "http://localhost:12345" + this path + md5 + "/m3u8File.m3u8".
     */
    public static String getPath() {
        // The trailing slash is added when missing, so "/x" becomes "/x/videocache/".
        String path = Util.getPath();
        if (!path.endsWith("/")) {
            path += "/";
        }
        return path + CACHE_DIR;
    }

    /**
     * Reads the segment list of a playlist: every line that is neither empty nor a "#" tag, in
     * order and as written, so a line can later be found again by {@link #modifyM3u8File}.
     *
     * @return the segment urls, or null when the file cannot be read
     */
    public static List<String> parseStringFromFile(File file) {
        List<String> list = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are kept trimmed, and modifyM3u8File also compares trimmed lines, so a
                // line with stray spaces still matches.
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    list.add(line);
                }
            }
            return list;
        } catch (IOException e) {
            LogUtil.e("DownLoadUtil", "cannot read " + file + ": " + e);
            // null rather than an empty list, which tells a read failure apart from a playlist
            // without segments.
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Replaces the playlist line equal to oldLine with newLine, so the player asks the local
     * server for a segment that is already downloaded.
     *
     * @return whether a line was replaced and the file written
     */
    public static boolean modifyM3u8File(String filePath, String oldLine, String newLine) {
        File file = new File(filePath);
        StringBuilder content = new StringBuilder();
        boolean replaced = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first equal line is replaced. A repeated segment line stays as it is
                // until another call.
                if (!replaced && line.trim().equals(oldLine)) {
                    line = newLine;
                    replaced = true;
                }
                // Every line is written back with "\n", whatever line ending the file had.
                content.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtil.e("DownLoadUtil", "cannot read " + filePath + ": " + e);
            return false;
        } finally {
            close(reader);
        }
        // Nothing is written when no line matched, so the file is left untouched.
        if (!replaced) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(content.toString());
            return true;
        } catch (IOException e) {
            LogUtil.e("DownLoadUtil", "cannot write " + filePath + ": " + e);
            return false;
        } finally {
            close(writer);
        }
    }

    /**
     * Close errors are swallowed so they never override the result already decided.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing left to do with a stream that will not close.
            }
        }
    }
}

package com.zenbefen.android.factory.videocache;

import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Plays cached videos: a small HTTP server on localhost:12345 that answers GETs with files from
 * the device. The cache screen asks for a saved playlist by its absolute path
 * ("http://localhost:12345" + folder + "m3u8File.m3u8"); DownloadManager rewrites the playlist's
 * segment lines to "http://localhost:12345/N.ts", so a bare "/N.ts" is read from the folder of the
 * playlist served last.
 */
public class VideoServer {
    public static final int PORT = 12345;
    private ServerSocket mServerSocket;
    private volatile File mFolder;

    public void start() throws IOException {
        mServerSocket = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mServerSocket.isClosed()) {
                    try {
                        serve(mServerSocket.accept());
                    } catch (IOException e) {
                        LogUtil.e("VideoServer", "stopped: " + e);
                    }
                }
            }
        }, "VideoServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException e) {
            LogUtil.e("VideoServer", "close: " + e);
        }
    }

    private void serve(Socket socket) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = reader.readLine();
            String[] parts = line == null ? new String[0] : line.split(" ");
            File file = parts.length > 1 ? fileOf(URLDecoder.decode(parts[1], "UTF-8")) : null;
            OutputStream out = socket.getOutputStream();
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } finally {
            socket.close();
        }
    }

    /**
     * An absolute path is that file (and sets the folder), or null outside the video cache; a bare
     * name is in the folder.
     */
    File fileOf(String path) throws IOException {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.lastIndexOf('/') > 0) {
            File file = new File(path);
            if (!file.getCanonicalPath().startsWith(new File(DownLoadUtil.getPath()).getCanonicalPath() + File.separator)) {
                return null;
            }
            mFolder = file.getParentFile();
            return file;
        }
        return mFolder == null ? null : new File(mFolder, path.substring(1));
    }
}

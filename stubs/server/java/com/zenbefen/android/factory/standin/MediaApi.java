package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/**
 * The media part's requests: VOD columns, their programmes and a programme's detail, live
 * channels and their programme lists, and the media themselves. Data comes from
 * stubs/server/data-media.json. Every programme and channel is an HLS stream this server makes
 * from its "segments": /media/vod/ID.m3u8 lists /media/vod/ID/N.ts (N from 1), each segment a
 * small file whose bytes name the programme and segment, so a cached copy can be checked
 * against them. A programme has the "streams" (rates) its data lists: the first is its playlist
 * above, each other one a playlist of its own, /media/vod/ID-UNIQUE_ID.m3u8 with its segments
 * under /media/vod/ID-UNIQUE_ID/. The player's rate popup plays its row's stream by position, so
 * a programme with several lists them in its rows' order: 720p 高清, hd 标清, sd 流畅, then the one
 * 自动 plays. A live channel's playlist has no end tag.
 */
public class MediaApi implements ApiServer.Api {
    static final String BASE = "http://127.0.0.1:" + ApiServer.PORT;
    private final JSONArray mColumns;
    private final JSONArray mProgrammes;
    private final JSONArray mChannels;

    /** While a test holds it, segments wait: a slow network, so that a running download can be paused. */
    private static volatile CountDownLatch sSegmentGate;

    public static void holdSegments() {
        sSegmentGate = new CountDownLatch(1);
    }

    public static void releaseSegments() {
        CountDownLatch gate = sSegmentGate;
        sSegmentGate = null;
        if (gate != null) {
            gate.countDown();
        }
    }

    /** Before a request is answered: a segment waits while the segments are held. */
    static void awaitSegment(String path) {
        CountDownLatch gate = sSegmentGate;
        if (gate != null && path.startsWith("/media/") && path.endsWith(".ts")) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    MediaApi(ApiServer server) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-media.json")),
                StandardCharsets.UTF_8));
        mColumns = data.getJSONArray("columns");
        mProgrammes = data.getJSONArray("programmes");
        mChannels = data.getJSONArray("channels");
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/vod_column": {
                JSONObject column = find(mColumns, "id", params.get("id"));
                return column == null ? ApiServer.error("NO_COLUMN", "栏目不存在") : new JSONArray().put(column).toString();
            }
            case "/vod_list":
                return vodList(params);
            case "/vod_item": {
                JSONObject programme = find(mProgrammes, "id", params.get("id"));
                if (programme == null) {
                    return ApiServer.error("NO_CONTENT", "内容不存在");
                }
                JSONObject item = item(programme);
                item.put("video", new JSONObject().put("m3u8", item.get("video")).put("stream", item.get("stream")));
                return item.toString();
            }
            case "/vod_related":
                return related(params);
            case "/live_channel_detail": {
                JSONObject channel = find(mChannels, "id", params.get("channel_id"));
                return channel == null ? ApiServer.error("NO_CHANNEL", "频道不存在") : new JSONArray().put(channel(channel)).toString();
            }
            case "/live_program":
                return programmes(params);
            default:
                return path.startsWith("/media/") ? media(path) : null;
        }
    }

    private String vodList(Map<String, String> params) throws JSONException {
        int offset = toInt(params.get("offset"), 0);
        int count = toInt(params.get("count"), 20);
        JSONArray page = new JSONArray();
        int seen = 0;
        for (int i = 0; i < mProgrammes.length() && page.length() < count; i++) {
            JSONObject p = mProgrammes.getJSONObject(i);
            if (p.optString("column_id").equals(params.get("column_id")) && seen++ >= offset) {
                page.put(item(p));
            }
        }
        return page.toString();
    }

    /** Other programmes of the column, less exclude_id, paged by offset/count. */
    private String related(Map<String, String> params) throws JSONException {
        Map<String, String> column = new java.util.HashMap<>(params);
        column.put("offset", "0");
        column.put("count", "1000");
        JSONArray all = new JSONArray(vodList(column));
        JSONArray page = new JSONArray();
        int offset = toInt(params.get("offset"), 0);
        int count = toInt(params.get("count"), 20);
        for (int i = 0, seen = 0; i < all.length() && page.length() < count; i++) {
            if (!all.getJSONObject(i).optString("id").equals(params.get("exclude_id")) && seen++ >= offset) {
                page.put(all.getJSONObject(i));
            }
        }
        return page.toString();
    }

    /**
     * A programme as the lists read it; "video" is its playlist, "stream" its rates, each with its
     * own playlist (the detail makes them an object {m3u8, stream}).
     */
    private JSONObject item(JSONObject p) throws JSONException {
        JSONObject item = new JSONObject(p.toString());
        item.remove("segments");
        item.remove("streams");
        item.put("video", BASE + "/media/vod/" + p.getString("id") + ".m3u8");
        item.put("content_id", p.getString("id"));
        item.put("content_url", BASE + "/share/vod/" + p.getString("id"));
        item.put("indexpic", BASE + "/media/pic/" + p.getString("id") + ".png");
        JSONArray streams = p.getJSONArray("streams");
        JSONArray stream = new JSONArray();
        for (int i = 0; i < streams.length(); i++) {
            stream.put(new JSONObject(streams.getJSONObject(i).toString())
                    .put("m3u8", BASE + "/media/vod/" + streamId(p, i) + ".m3u8"));
        }
        item.put("stream", stream);
        return item;
    }

    /** The playlist name of a programme's stream i: the programme's id for the first, ID-UNIQUE_ID for the others. */
    private static String streamId(JSONObject p, int i) throws JSONException {
        return i == 0 ? p.getString("id") : p.getString("id") + "-" + p.getJSONArray("streams").getJSONObject(i).getString("unique_id");
    }

    private JSONObject channel(JSONObject c) throws JSONException {
        JSONObject channel = new JSONObject(c.toString());
        channel.remove("segments");
        channel.remove("schedule");
        String m3u8 = BASE + "/media/live/" + c.getString("id") + ".m3u8";
        channel.put("m3u8", m3u8);
        channel.put("channel_stream", new JSONArray().put(new JSONObject().put("m3u8", m3u8).put("name", "标清").put("stream_name", "sd")));
        channel.put("cur_program_name", onAir(c.getJSONArray("schedule")).optString("theme"));
        channel.put("logo_square", BASE + "/media/pic/c" + c.getString("id") + ".png");
        channel.put("content_url", BASE + "/share/live/" + c.getString("id"));
        return channel;
    }

    /** Today's (zone 0) or an earlier day's (zone -N) schedule; today's marks what is on air and what is past. */
    private String programmes(Map<String, String> params) throws JSONException {
        JSONObject c = find(mChannels, "id", params.get("channel_id"));
        if (c == null) {
            return ApiServer.error("NO_CHANNEL", "频道不存在");
        }
        int zone = toInt(params.get("zone"), 0);
        Date day = new Date(System.currentTimeMillis() + zone * 86400000L);
        String dates = new SimpleDateFormat("yyyy-MM-dd").format(day);
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        JSONArray schedule = c.getJSONArray("schedule");
        JSONObject onAir = zone == 0 ? onAir(schedule) : null;
        JSONArray list = new JSONArray();
        for (int i = 0; i < schedule.length(); i++) {
            JSONObject s = schedule.getJSONObject(i);
            boolean past = zone < 0 || s != onAir && s.getString("start_time").compareTo(now) <= 0;
            list.put(new JSONObject().put("dates", dates).put("start_time", s.getString("start_time"))
                    .put("stime", s.getString("start_time")).put("theme", s.getString("theme"))
                    .put("display", past ? "0" : "1").put("zhi_play", s == onAir ? "1" : "0")
                    .put("m3u8", past ? BASE + "/media/live/" + c.getString("id") + ".m3u8" : ""));
        }
        return list.toString();
    }

    private static JSONObject onAir(JSONArray schedule) throws JSONException {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        JSONObject current = schedule.getJSONObject(0);
        for (int i = 0; i < schedule.length(); i++) {
            if (schedule.getJSONObject(i).getString("start_time").compareTo(now) <= 0) {
                current = schedule.getJSONObject(i);
            }
        }
        return current;
    }

    /** /media/vod/ID.m3u8, /media/vod/ID/N.ts (ID a stream's, as streamId names it) and the same under /media/live/. */
    private String media(String path) throws JSONException {
        String[] parts = path.split("/");
        if (parts.length < 4) {
            return ApiServer.error("404", "no such file");
        }
        boolean live = "live".equals(parts[2]);
        String id = parts[3].replace(".m3u8", "");
        JSONObject owner = live ? find(mChannels, "id", id) : null;
        for (int i = 0; !live && i < mProgrammes.length(); i++) {
            JSONObject p = mProgrammes.getJSONObject(i);
            for (int s = 0; s < p.getJSONArray("streams").length(); s++) {
                owner = streamId(p, s).equals(id) ? p : owner;
            }
        }
        if (owner == null) {
            return ApiServer.error("404", "no such file");
        }
        JSONArray segments = owner.getJSONArray("segments");
        if (parts.length == 4 && parts[3].endsWith(".m3u8")) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            for (int i = 1; i <= segments.length(); i++) {
                playlist.append("#EXTINF:10,\n").append(BASE).append("/media/").append(parts[2]).append('/')
                        .append(id).append('/').append(i).append(".ts\n");
            }
            return playlist.append(live ? "" : "#EXT-X-ENDLIST\n").toString();
        }
        int n = parts.length == 5 ? toInt(parts[4].replace(".ts", ""), 0) : 0;
        if (n < 1 || n > segments.length()) {
            return ApiServer.error("404", "no such segment");
        }
        return segment(id, n, segments.getString(n - 1));
    }

    /** A programme's, channel's or ad's picture (/media/pic/...): a plain grey square, as the data holds none. */
    static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The bytes of segment n, as a test reads them back from a cached copy. */
    static String segment(String id, int n, String label) {
        return "TS " + id + "/" + n + " " + label + "\n";
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }
}

package com.zenbefen.android.factory.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The API stand-in. The app's server cannot be had, so this small server answers, on 127.0.0.1, the
 * requests that the app's code makes, in the JSON that the app's parsers read. It keeps its data in
 * memory: what stubs/server/data.json holds at start, and what the app posts afterwards. Errors are
 * answered the way the app's ValidateHelper reads them: {"ErrorCode":…,"ErrorText":…}. The files the
 * app uploads are kept where a part's answer says they are ({@link #keep}) and served from there;
 * an answer that is a page (it starts with "<") goes out as HTML.
 * The addresses in src/main/assets/android/main.json point at {@link #PORT}.
 */
public class ApiServer {

    public static final int PORT = 18431;

    private static ApiServer sInstance;

    private final HttpServer mServer;
    /** Registered users, each with member_id, nick_name, password, access_token and profile fields. */
    final JSONArray mUsers;
    /** The newest release of the app, which the update check compares with the installed version. */
    final JSONObject mRelease;
    /** The device reports the app has posted, newest last. */
    final List<Map<String, String>> mDevices = new ArrayList<>();
    /** The interfaces of each part of the app, asked in turn for a path the core does not answer. */
    final List<Api> mApis = new ArrayList<>();
    /** The files the app uploaded, by the path they are served at. */
    private final Map<String, byte[]> mFiles = new HashMap<>();
    /** The file parts of the request being answered, by field name (set and read under the lock). */
    private Map<String, byte[]> mPosted = new HashMap<>();

    /**
     * The requests of one part of the app. answer returns the reply for a path it serves, or null
     * for a path that is not its own. It runs with the server's lock held.
     */
    interface Api {
        String answer(String path, Map<String, String> params) throws JSONException;
    }

    /** Starts the stand-in once for this JVM and returns it; later calls return the running one. */
    public static synchronized ApiServer start() {
        if (sInstance == null) {
            try {
                sInstance = new ApiServer();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("the API stand-in could not start", e);
            }
        }
        return sInstance;
    }

    private ApiServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8));
        mUsers = data.getJSONArray("users");
        mRelease = data.getJSONObject("release");
        // Each part of the app adds its interfaces here, in the order the parts came in.
        // part: login
        mApis.add(new LoginApi(this));

        // part: lists
        mApis.add(new ListsApi());

        // part: detail
        mApis.add(new DetailApi(this));

        // part: comments
        mApis.add(new CommentsApi(this));

        // part: user
        mApis.add(new UserApi(this));

        // part: messages
        mApis.add(new MessagesApi(this));

        // part: contribute
        mApis.add(new ContributeApi(this));

        // part: cards
        mApis.add(new CardsApi(this));

        // part: media
        mApis.add(new MediaApi(this));

        // part: weather
        mApis.add(new WeatherApi());

        // part: settings
        mApis.add(new SettingsApi());

        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.createContext("/", this::handle);
        // Each exchange on a thread of its own, so a held segment (MediaApi.holdSegments) waits alone.
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    public synchronized List<Map<String, String>> getDevices() {
        return new ArrayList<>(mDevices);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer;
        byte[] file = null;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = readAll(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                params.putAll(type != null && type.startsWith("multipart/") ? parseMultipart(type, body, files)
                        : parse(new String(body, StandardCharsets.UTF_8)));
            }
            MediaApi.awaitSegment(path);
            synchronized (this) {
                file = mFiles.get(path);
            }
            answer = file != null ? "" : route(path, params, files);
        } catch (JSONException e) {
            answer = error("500", e.getMessage());
        }
        boolean picture = path.startsWith("/media/pic/");
        byte[] body = picture ? MediaApi.picture() : file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        String type = picture ? "image/png" : file != null ? URLConnection.guessContentTypeFromName(path)
                : answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String route(String path, Map<String, String> params, Map<String, byte[]> files)
            throws JSONException {
        mPosted = files;
        switch (path) {
            case "/device":
                mDevices.add(params);
                return new JSONObject().put("status", "1").toString();
            case "/m_member": {
                JSONObject user = userByToken(params.get("access_token"));
                if (user == null) {
                    return error("NO_LOGIN", "请先登录");
                }
                return new JSONArray().put(publicUser(user)).toString();
            }
            case "/check_version":
                return mRelease.toString();
            default:
                for (Api api : mApis) {
                    String answer = api.answer(path, params);
                    if (answer != null) {
                        return answer;
                    }
                }
                return error("404", "no such interface: " + path);
        }
    }

    /** The part of the given class, for a part whose answers rest on another's data. */
    <T extends Api> T api(Class<T> type) {
        for (Api api : mApis) {
            if (type.isInstance(api)) {
                return type.cast(api);
            }
        }
        throw new IllegalStateException("no part " + type.getSimpleName());
    }

    /**
     * Keeps the file the request being answered posted in field and serves it at path from now on
     * (a later upload to the same path replaces it). Returns the file's address.
     */
    String keep(String field, String path) {
        mFiles.put(path, mPosted.get(field));
        return "http://127.0.0.1:" + PORT + path;
    }

    JSONObject userByToken(String token) throws JSONException {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (int i = 0; i < mUsers.length(); i++) {
            JSONObject user = mUsers.getJSONObject(i);
            if (token.equals(user.optString("access_token"))) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app reads it: everything but the password; isSign "1" once signed in today. */
    static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        copy.put("isSign", java.time.LocalDate.now().toString().equals(user.optString("sign_date")) ? "1" : "0");
        return copy;
    }

    static String error(String code, String text) {
        try {
            return new JSONObject().put("ErrorCode", code).put("ErrorText", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * The fields of a multipart/form-data post (an upload). A file part is given by its file name;
     * its bytes go into files under the field's name, for the part's answer to {@link #keep}.
     */
    private static Map<String, String> parseMultipart(String contentType, byte[] body, Map<String, byte[]> files) {
        Map<String, String> params = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps every byte as one char, so text fields can be turned back into UTF-8.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            boolean isFile = file.find() && file.start() < headEnd;
            if (isFile) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(name.group(1), isFile ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

// A stand-in for the YouTube Data API v3, Instagram API v1, Twitter API 1.1 (+ its oauth2 token endpoint) and the blog's RSS page, which can't be reached here; it plays them from the files of a data folder.
package com.dorsatia.bloggerapp.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves youtube.json, instagram.json, twitter.json and rss.xml from a data folder, reading the
 * file again at every request. A missing data file answers 503, as an unreachable service would.
 */
public final class ApiStandIn {

    private static final String[] HOSTS =
            {"www.googleapis.com", "api.instagram.com", "api.twitter.com", "blog.example.com"};
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final Pattern INSTAGRAM_USER = Pattern.compile("/v1/users/([^/]+)(/media/recent)?/?");

    private final File dir;
    private final HttpServer server;
    private final ExecutorService pool;
    /** YouTube page tokens issued by this instance, each to its offset. */
    private final Map<String, Integer> pageTokens = new ConcurrentHashMap<>();
    /** The Twitter bearer token, issued at the first good token request. */
    private volatile String bearer;

    private ApiStandIn(File dir) throws IOException {
        this.dir = dir;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a stand-in on a free local port and routes the four hosts' https requests to it. */
    public static ApiStandIn start(File dataDir) {
        try {
            ApiStandIn standIn = new ApiStandIn(dataDir);
            HttpsRedirect.install();
            for (String host : HOSTS) {
                HttpsRedirect.route(host, standIn.port());
            }
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (IOException e) {
            reply = new Reply(503, TEXT, "Service Unavailable: " + e);
        } catch (RuntimeException e) {
            reply = new Reply(500, TEXT, "Stand-in failure: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        boolean get = "GET".equals(ex.getRequestMethod());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (get && path.startsWith("/youtube/v3/")) {
            return youtube(path.substring("/youtube/v3/".length()), query);
        } else if (get && path.startsWith("/v1/")) {
            return instagram(path, query);
        } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/oauth2/token")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                query.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            return twitterToken(auth, query);
        } else if (get && path.startsWith("/1.1/")) {
            return twitter(path.substring("/1.1/".length()), query, auth);
        } else if (get && path.equals("/index_rss.php")) {
            if (query.size() != 2 || !"20".equals(query.get("id")) || !"en".equals(query.get("lng"))) {
                return notFound();
            }
            File rss = new File(dir, "rss.xml");
            if (!rss.isFile()) {
                return new Reply(503, TEXT, "Service Unavailable");
            }
            return new Reply(200, "application/rss+xml; charset=UTF-8", Files.readAllBytes(rss.toPath()));
        }
        return notFound();
    }

    // ---- YouTube Data API v3 ----

    private Reply youtube(String resource, Map<String, String> q) throws IOException {
        JsonObject data = load("youtube.json");
        if (!str(data, "apiKey").equals(q.get("key"))) {
            return youtubeError("usageLimits", "keyInvalid", "Bad Request");
        }
        String part = q.get("part");
        if (part == null) {
            return youtubeError("global", "required", "Required parameter: part");
        }
        List<JsonObject> items;
        int from = 0;
        int size;
        String next = null;
        String kind;
        if (resource.equals("activities")) {
            kind = "youtube#activityListResponse";
            Instant after = Instant.EPOCH;
            if (q.containsKey("publishedAfter")) {
                try {
                    // An unencoded "+" in an offset arrives as a space.
                    after = OffsetDateTime.parse(q.get("publishedAfter").replace(' ', '+')).toInstant();
                } catch (DateTimeParseException e) {
                    return youtubeError("youtube.parameter", "invalidPublishedAfter", "Invalid value for publishedAfter");
                }
            }
            items = new ArrayList<>();
            for (JsonObject a : objects(data, "activities")) {
                JsonObject snippet = a.getAsJsonObject("snippet");
                // Without a channelId every channel's activities in youtube.json come back. The
                // YouTube API's activities list instead needs a filter such as channelId.
                String channel = q.get("channelId");
                if ((channel == null || channel.equals(str(snippet, "channelId")))
                        && !published(a).isBefore(after)) {
                    items.add(a);
                }
            }
            items.sort(Comparator.comparing(ApiStandIn::published).reversed());
            size = Math.max(0, Math.min(number(q, "maxResults", 5), data.get("maxPageSize").getAsInt()));
            String token = q.get("pageToken");
            if (token != null) {
                Integer offset = pageTokens.get(token);
                if (offset == null) {
                    return youtubeError("youtube.parameter", "invalidPageToken", "The request specifies an invalid page token.");
                }
                from = offset;
            }
            if (from + size < items.size()) {
                next = Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(("offset:" + (from + size)).getBytes(StandardCharsets.UTF_8));
                pageTokens.put(next, from + size);
            }
        } else if (resource.equals("commentThreads")) {
            kind = "youtube#commentThreadListResponse";
            items = new ArrayList<>();
            for (JsonObject t : objects(data, "commentThreads")) {
                String video = q.get("videoId");
                if (video == null || video.equals(str(t.getAsJsonObject("snippet"), "videoId"))) {
                    items.add(t);
                }
            }
            // Comment threads are never paged here: pageToken is ignored and no nextPageToken is
            // returned, unlike the YouTube API, which pages comment threads with those tokens.
            // maxResults also has no upper limit here, while the API caps it at 100.
            size = Math.max(0, number(q, "maxResults", 20));
        } else if (resource.equals("videos")) {
            kind = "youtube#videoListResponse";
            Set<String> ids = new HashSet<>(Arrays.asList(q.getOrDefault("id", "").split(",")));
            items = new ArrayList<>();
            for (JsonObject v : objects(data, "videos")) {
                if (ids.contains(str(v, "id"))) {
                    items.add(v);
                }
            }
            size = Math.max(items.size(), 1);
        } else {
            return notFound();
        }
        Set<String> keep = new HashSet<>(Arrays.asList("kind", "etag", "id"));
        for (String p : part.split(",")) {
            keep.add(p.trim());
        }
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))) {
            JsonObject kept = new JsonObject();
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                if (keep.contains(e.getKey())) {
                    kept.add(e.getKey(), e.getValue());
                }
            }
            page.add(kept);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", size);
        JsonObject out = new JsonObject();
        out.addProperty("kind", kind);
        // The etag is fixed per resource name and does not change when the data does. The YouTube
        // API's etag changes with the returned content.
        out.addProperty("etag", "\"stub/" + resource + "\"");
        if (next != null) {
            out.addProperty("nextPageToken", next);
        }
        out.add("pageInfo", pageInfo);
        out.add("items", page);
        return json(200, out);
    }

    private static Instant published(JsonObject resource) {
        return Instant.parse(str(resource.getAsJsonObject("snippet"), "publishedAt"));
    }

    private static Reply youtubeError(String domain, String reason, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("domain", domain);
        error.addProperty("reason", reason);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        body.addProperty("code", 400);
        body.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", body);
        return json(400, out);
    }

    // ---- Instagram API v1 ----

    private Reply instagram(String path, Map<String, String> q) throws IOException {
        Matcher m = INSTAGRAM_USER.matcher(path);
        if (!m.matches()) {
            return notFound();
        }
        JsonObject data = load("instagram.json");
        String token = str(data, "accessToken");
        if (!token.equals(q.get("access_token"))) {
            return instagramError("OAuthAccessTokenException", "The access_token provided is invalid.");
        }
        JsonObject user = data.getAsJsonObject("user");
        String userId = str(user, "id");
        if (!userId.equals(m.group(1))) {
            return instagramError("APINotFoundError", "this user does not exist");
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        if (m.group(2) == null) {
            out.add("data", user);
            return json(200, out);
        }
        List<JsonObject> media = objects(data, "media");
        media.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(str(o, "created_time"))).reversed());
        int count = Math.max(1, number(q, "count", 20));
        int from = 0;
        if (q.containsKey("max_id")) {
            from = media.size();
            for (int i = 0; i < media.size(); i++) {
                if (str(media.get(i), "id").equals(q.get("max_id"))) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(media.size(), from + count);
        JsonObject pagination = new JsonObject();
        if (to < media.size()) {
            String last = str(media.get(to - 1), "id");
            pagination.addProperty("next_url", "https://api.instagram.com/v1/users/" + userId
                    + "/media/recent/?access_token=" + encode(token) + "&count=" + count + "&max_id=" + encode(last));
            pagination.addProperty("next_max_id", last);
        }
        JsonArray page = new JsonArray();
        for (JsonObject item : media.subList(from, to)) {
            page.add(item);
        }
        out.add("pagination", pagination);
        out.add("data", page);
        return json(200, out);
    }

    private static Reply instagramError(String type, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("error_type", type);
        meta.addProperty("code", 400);
        meta.addProperty("error_message", message);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        return json(400, out);
    }

    // ---- Twitter API 1.1 ----

    private Reply twitterToken(String auth, Map<String, String> params) throws IOException {
        JsonObject data = load("twitter.json");
        String pair = encode(str(data, "consumerKey")) + ":" + encode(str(data, "consumerSecret"));
        String basic = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        if (!basic.equals(auth)) {
            return twitterError(403, 99, "authenticity_token_error", "Unable to verify your credentials");
        }
        if (!"client_credentials".equals(params.get("grant_type"))) {
            return twitterError(403, 170, "forbidden_missing_parameter", "Missing required parameter: grant_type");
        }
        synchronized (this) {
            if (bearer == null) {
                bearer = "AAAAstub" + UUID.randomUUID().toString().replace("-", "");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("token_type", "bearer");
        out.addProperty("access_token", bearer);
        return json(200, out);
    }

    private Reply twitter(String resource, Map<String, String> q, String auth) throws IOException {
        boolean show = resource.equals("users/show.json");
        if (!show && !resource.equals("statuses/user_timeline.json")) {
            return notFound();
        }
        if (bearer == null || !("Bearer " + bearer).equals(auth)) {
            return twitterError(401, 89, null, "Invalid or expired token.");
        }
        JsonObject data = load("twitter.json");
        JsonObject user = data.getAsJsonObject("user");
        String id = q.get("user_id");
        String name = q.get("screen_name");
        boolean found = id != null ? id.equals(str(user, "id_str"))
                : name != null && name.equalsIgnoreCase(str(user, "screen_name"));
        if (!found) {
            return twitterError(404, 50, null, "User not found.");
        }
        if (show) {
            return json(200, user);
        }
        // since_id and max_id are ignored, so every request gets the newest tweets only. The
        // Twitter timeline endpoint uses those two parameters to page back through older tweets.
        List<JsonObject> tweets = objects(data, "tweets");
        tweets.sort(Comparator.comparing((JsonObject t) -> t.get("id").getAsLong()).reversed());
        tweets = tweets.subList(0, Math.min(tweets.size(), Math.max(1, Math.min(200, number(q, "count", 20)))));
        boolean noReplies = flag(q.get("exclude_replies"), false);
        boolean retweets = flag(q.get("include_rts"), true);
        JsonArray out = new JsonArray();
        for (JsonObject t : tweets) {
            boolean reply = t.has("in_reply_to_status_id") && !t.get("in_reply_to_status_id").isJsonNull();
            if ((noReplies && reply) || (!retweets && t.has("retweeted_status"))) {
                continue;
            }
            t.add("user", user);
            out.add(t);
        }
        return json(200, out);
    }

    private static boolean flag(String value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t");
    }

    private static Reply twitterError(int status, int code, String label, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        if (label != null) {
            error.addProperty("label", label);
        }
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject out = new JsonObject();
        out.add("errors", errors);
        return json(status, out);
    }

    // ---- helpers ----

    @SuppressWarnings("deprecation") // the no-arg JsonParser also works with old Gson 2.x
    private JsonObject load(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static List<JsonObject> objects(JsonObject data, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(Map<String, String> q, String name, int fallback) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, JSON, body.toString());
    }

    private static Reply notFound() {
        return new Reply(404, TEXT, "Not Found");
    }
}

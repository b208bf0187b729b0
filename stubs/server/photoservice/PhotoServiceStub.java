/*
 * Stand-in for the photo-sharing service's web API and for the app's own backend, servers that
 * cannot be had here. It listens on 127.0.0.1 on a free port and answers every request from the
 * data file stubs/photo-service.json and from the request itself: user info, posts, the GraphQL
 * queries the app sends (paged from "first" and "after"), top search, the profile page, the
 * backend's HD profile picture, a sign-in for SignInPage, and the media files themselves. The viewer
 * is the user that the ds_user_id cookie names. Compiled for the tests and the start command only.
 */
package photoservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Builds an in-memory model of users, follow lists and posts in the constructor, then serves each
 * connection on its own pool thread. serve turns one request into an Exchange, handle routes it by
 * path to a builder that sets status, type and body, and serve writes that answer back. The user,
 * follow and post maps are filled only during construction and are only read after it, so every
 * request sees the same data. Answers are JSON, an HTML page carrying _sharedData, or media bytes
 * made from the requested file name.
 */
public class PhotoServiceStub {

    private final ServerSocket server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersByName = new HashMap<>();
    private final Map<String, List<String>> follows = new HashMap<>();
    /** Every post by shortcode, each user's newest first. */
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final long now = System.currentTimeMillis() / 1000;
    private String base;

    public static PhotoServiceStub start() throws IOException {
        return new PhotoServiceStub("stubs/photo-service.json");
    }

    private PhotoServiceStub(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            addUser(e.getAsJsonObject());
        }
        JsonObject crowd = data.getAsJsonObject("crowd");
        for (int i = 1; i <= crowd.get("count").getAsInt(); i++) {
            JsonObject fan = new JsonObject();
            fan.addProperty("id", String.valueOf(crowd.get("first_id").getAsInt() + i - 1));
            fan.addProperty("username", String.format("%s%02d", crowd.get("prefix").getAsString(), i));
            fan.addProperty("full_name", "Fan " + i);
            fan.add("follows", crowd.get("follows"));
            addUser(fan);
            for (JsonElement f : crowd.getAsJsonArray("followed_by")) {
                follows.get(f.getAsString()).add(fan.get("id").getAsString());
            }
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + server.getLocalPort() + "/";
        executor.execute(this::accept);
    }

    private void addUser(JsonObject user) {
        String id = user.get("id").getAsString();
        users.put(id, user);
        usersByName.put(user.get("username").getAsString(), user);
        List<String> followed = new ArrayList<>();
        for (JsonElement f : array(user, "follows")) {
            followed.add(f.getAsString());
        }
        follows.put(id, followed);
        JsonArray specs = array(user, "posts");
        for (int i = 0; i < specs.size(); i++) {
            String spec = specs.get(i).getAsString();
            JsonObject post = new JsonObject();
            post.addProperty("code", String.format("%s%02d", user.get("username").getAsString(), i + 1));
            post.addProperty("owner", id);
            post.addProperty("type", spec.substring(0, 1));
            post.addProperty("caption", spec.substring(2));
            post.addProperty("taken_at", data.get("posts_base_time").getAsLong() - i * 86400L - users.size() * 600L);
            posts.put(post.get("code").getAsString(), post);
        }
    }

    /** The web host's address, ending in "/". */
    public String url() {
        return base;
    }

    /** The backend's HD profile address, as InstantDPApi.hdProfile holds it. */
    public String backendUrl() {
        return base + "backend/core/pro/user/";
    }

    public void stop() throws IOException {
        server.close();
        executor.shutdownNow();
    }

    // Routing ======================================================================================

    /**
     * A plain HTTP/1.1 listener: the app's GraphQL URLs carry braces that the JDK's HTTP server
     * refuses, so requests are read here as they come. Every answer closes its connection.
     */
    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            // Only the request line and headers are read: the method and any request body are
            // ignored, and every header except Cookie is dropped. A GET and a POST to the same
            // path therefore get the same answer, unlike an HTTP server that routes on the method.
            String[] requestLine = in.readLine().split(" ");
            Exchange exchange = new Exchange();
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                if (header.toLowerCase().startsWith("cookie:")) {
                    exchange.cookies.add(header.substring(7).trim());
                }
            }
            String target = requestLine[1];
            exchange.path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            exchange.rawQuery = target.contains("?") ? target.substring(target.indexOf('?') + 1) : null;
            handle(exchange);
            // Every status other than 200 is sent with the reason phrase Error, where HTTP gives
            // each code its own phrase, such as Not Found for 404.
            StringBuilder head = new StringBuilder("HTTP/1.1 " + exchange.status + " " + (exchange.status == 200 ? "OK" : "Error") + "\r\n");
            head.append("Content-Type: ").append(exchange.type).append("\r\nContent-Length: ").append(exchange.body.length).append("\r\n");
            for (String cookie : exchange.setCookies) {
                head.append("Set-Cookie: ").append(cookie).append("\r\n");
            }
            OutputStream out = s.getOutputStream();
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(exchange.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // The client went away; nothing to answer.
        }
    }

    /** One request's path, query and cookies, and the answer made for it. */
    private static class Exchange {
        String path;
        String rawQuery;
        final List<String> cookies = new ArrayList<>();
        final List<String> setCookies = new ArrayList<>();
        int status;
        String type;
        byte[] body;
    }

    private void handle(Exchange exchange) throws IOException {
        try {
            String path = exchange.path;
            Map<String, String> query = query(exchange.rawQuery);
            // The viewer is taken from the ds_user_id cookie alone. The sessionid and csrftoken
            // cookies that signIn sets are never read back, so any request that names a user id
            // acts as that user.
            String viewer = cookie(exchange, "ds_user_id");
            String[] parts = path.substring(1).split("/");
            if (path.startsWith("/media/")) {
                String name = parts[1];
                send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", name.endsWith(".mp4") ? video(name) : png(name));
            } else if (path.startsWith("/backend/core/pro/user/")) {
                JsonObject answer = new JsonObject();
                JsonObject user = users.get(parts[4]);
                answer.addProperty("status", user != null && bool(user, "backend"));
                if (user != null && bool(user, "backend")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("url", media("pic_" + user.get("username").getAsString() + "_1080.png"));
                    info.addProperty("height", 1080);
                    JsonObject hdUser = new JsonObject();
                    hdUser.add("hd_profile_pic_url_info", info);
                    JsonObject answerData = new JsonObject();
                    answerData.add("user", hdUser);
                    answer.add("data", answerData);
                }
                json(exchange, 200, answer);
            } else if (path.equals("/graphql/query/")) {
                graphql(exchange, query.get("query_hash"), JsonParser.parseString(query.get("variables")).getAsJsonObject(), viewer);
            } else if (path.equals("/web/search/topsearch/")) {
                json(exchange, 200, topsearch(query.getOrDefault("query", "").toLowerCase()));
            } else if (path.equals("/accounts/login/")) {
                // Any known username is let in. No password is asked for or checked, unlike a real
                // sign-in, and an unknown name gets a 403.
                signIn(exchange, usersByName.get(query.get("username")));
            } else if (parts.length == 2 && parts[0].equals("p") && posts.containsKey(parts[1])) {
                json(exchange, 200, wrap("graphql", wrap("shortcode_media", post(parts[1]))));
            } else if (parts.length == 1 && usersByName.containsKey(parts[0])) {
                JsonObject user = userInfo(usersByName.get(parts[0]), viewer);
                if (path.endsWith("/")) {
                    json(exchange, 200, wrap("graphql", wrap("user", user)));
                } else {
                    JsonObject sharedData = wrap("entry_data", new JsonObject());
                    JsonArray page = new JsonArray();
                    page.add(wrap("graphql", wrap("user", user)));
                    sharedData.getAsJsonObject("entry_data").add("ProfilePage", page);
                    send(exchange, 200, "text/html", ("<html><head><script type=\"text/javascript\">window._sharedData = "
                            + sharedData + ";</script></head><body></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/")) {
                send(exchange, 200, "text/html", "<html><body>Sign in</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void graphql(Exchange exchange, String hash, JsonObject variables, String viewer) throws IOException {
        int first = variables.has("first") ? variables.get("first").getAsInt() : 12;
        String after = variables.has("after") ? variables.get("after").getAsString() : null;
        JsonObject result;
        switch (hash) {
            case "d32bf1dc8ee7982215259d8846a6fb73": {
                if (viewer == null) {
                    json(exchange, 200, fail("login_required"));
                    return;
                }
                List<JsonElement> feed = new ArrayList<>(), tray = new ArrayList<>();
                for (JsonObject post : posts.values()) {
                    if (follows.get(viewer).contains(post.get("owner").getAsString())) {
                        feed.add(post(post.get("code").getAsString()));
                    }
                }
                feed.sort((a, b) -> Long.compare(b.getAsJsonObject().get("taken_at_timestamp").getAsLong(), a.getAsJsonObject().get("taken_at_timestamp").getAsLong()));
                for (String id : follows.get(viewer)) {
                    if (users.get(id).has("story")) {
                        JsonObject reel = reel(users.get(id));
                        reel.remove("items");
                        tray.add(reel);
                    }
                }
                JsonObject user = wrap("edge_web_feed_timeline", page(feed, 12, null));
                user.add("feed_reels_tray", wrap("edge_reels_tray_to_reel", page(tray, tray.size(), null)));
                result = wrap("user", user);
                break;
            }
            case "e769aa130647d2354c40ea6a439bfc08": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject post : posts.values()) {
                    if (post.get("owner").getAsString().equals(variables.get("id").getAsString())) {
                        list.add(post(post.get("code").getAsString()));
                    }
                }
                result = wrap("user", wrap("edge_owner_to_timeline_media", page(list, first, after)));
                break;
            }
            case "c76146de99bb02f6415203be841dd25a":
            case "d04b0a864b4b54837c0d870b0e77e076": {
                boolean followers = hash.startsWith("c7");
                String id = variables.get("id").getAsString();
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject user : users.values()) {
                    String other = user.get("id").getAsString();
                    if (followers ? follows.get(other).contains(id) : follows.get(id).contains(other)) {
                        list.add(userInfo(user, viewer));
                    }
                }
                // The service hands out follow lists in pages smaller than asked for.
                result = wrap("user", wrap(followers ? "edge_followed_by" : "edge_follow",
                        page(list, Math.min(first, data.get("follow_page_size").getAsInt()), after)));
                break;
            }
            case "e74d51c10ecc0fe6250a295b9bb9db74": {
                List<JsonElement> list = new ArrayList<>();
                JsonObject user = users.get(variables.get("user_id").getAsString());
                for (JsonElement h : array(user, "highlights")) {
                    JsonObject highlight = highlight(user, h.getAsJsonObject());
                    highlight.remove("items");
                    list.add(highlight);
                }
                result = wrap("user", wrap("edge_highlight_reels", page(list, list.size(), null)));
                break;
            }
            case "30a89afdd826d78a5376008a7b81c205":
            case "ba71ba2fcb5655e7e2f37b05aec0ff98": {
                JsonArray reels = new JsonArray();
                boolean stories = hash.startsWith("30");
                for (JsonElement id : variables.getAsJsonArray(stories ? "reel_ids" : "highlight_reel_ids")) {
                    for (JsonObject user : users.values()) {
                        if (stories && user.get("id").equals(id) && user.has("story")) {
                            reels.add(reel(user));
                        }
                        for (JsonElement h : stories ? new JsonArray() : array(user, "highlights")) {
                            if (h.getAsJsonObject().get("id").equals(id)) {
                                reels.add(highlight(user, h.getAsJsonObject()));
                            }
                        }
                    }
                }
                result = new JsonObject();
                result.add("reels_media", reels);
                break;
            }
            case "8c86fed24fa03a8a2eea2a70a80c7b6b": {
                if (viewer == null || !viewer.equals(variables.get("id").getAsString())) {
                    json(exchange, 200, fail("login_required"));
                    return;
                }
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement code : array(users.get(viewer), "saved")) {
                    list.add(thumbnail(code.getAsString()));
                }
                result = wrap("user", wrap("edge_saved_media", page(list, first, after)));
                break;
            }
            case "174a5243287c5f3a7de741089750ab3b": {
                String name = variables.get("tag_name").getAsString();
                List<JsonElement> recent = new ArrayList<>(), top = new ArrayList<>();
                for (JsonObject post : posts.values()) {
                    if (post.get("caption").getAsString().contains("#" + name)) {
                        recent.add(thumbnail(post.get("code").getAsString()));
                    }
                }
                for (JsonElement tag : data.getAsJsonArray("hashtags")) {
                    if (tag.getAsJsonObject().get("name").getAsString().equals(name)) {
                        for (JsonElement code : tag.getAsJsonObject().getAsJsonArray("top")) {
                            top.add(thumbnail(code.getAsString()));
                        }
                    }
                }
                JsonObject hashtag = wrap("edge_hashtag_to_media", page(recent, first, after));
                hashtag.addProperty("name", name);
                hashtag.add("edge_hashtag_to_top_posts", page(top, top.size(), null));
                result = wrap("hashtag", hashtag);
                break;
            }
            default:
                json(exchange, 200, fail("unknown query_hash"));
                return;
        }
        JsonObject answer = wrap("data", result);
        answer.addProperty("status", "ok");
        json(exchange, 200, answer);
    }

    private JsonObject topsearch(String text) {
        JsonArray hits = new JsonArray(), tags = new JsonArray();
        for (JsonObject user : users.values()) {
            if ((user.get("username").getAsString() + " " + user.get("full_name").getAsString()).toLowerCase().contains(text)) {
                JsonObject hit = owner(user);
                if (!user.has("search_pk") || bool(user, "search_pk")) {
                    hit.add("pk", hit.remove("id"));
                }
                hit.addProperty("is_private", bool(user, "private"));
                JsonObject entry = wrap("user", hit);
                entry.addProperty("position", hits.size());
                hits.add(entry);
            }
        }
        for (JsonElement t : data.getAsJsonArray("hashtags")) {
            String name = t.getAsJsonObject().get("name").getAsString();
            if (name.contains(text)) {
                int count = 0;
                for (JsonObject post : posts.values()) {
                    count += post.get("caption").getAsString().contains("#" + name) ? 1 : 0;
                }
                JsonObject tag = new JsonObject();
                tag.addProperty("id", String.valueOf(name.hashCode() & 0x7fffffff));
                tag.addProperty("name", name);
                tag.addProperty("media_count", count);
                tag.addProperty("search_result_subtitle", count + " posts");
                tag.addProperty("profile_pic_url", media("tag_" + name + ".png"));
                JsonObject entry = wrap("hashtag", tag);
                entry.addProperty("position", tags.size());
                tags.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", hits);
        answer.add("hashtags", tags);
        answer.addProperty("status", "ok");
        return answer;
    }

    /** Starts a session for the named user: the page's _sharedData and the session cookies. */
    private void signIn(Exchange exchange, JsonObject user) throws IOException {
        if (user == null) {
            json(exchange, 403, fail("unknown user"));
            return;
        }
        JsonObject viewer = new JsonObject();
        viewer.add("id", user.get("id"));
        viewer.add("username", user.get("username"));
        JsonObject sharedData = wrap("config", wrap("viewer", viewer));
        sharedData.add("rollout_hash", data.get("rollout_hash"));
        // Each sign-in makes a fresh random session token and CSRF token. Nothing later compares
        // them, so they only need to be present for the client.
        exchange.setCookies.add("sessionid=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        exchange.setCookies.add("ds_user_id=" + user.get("id").getAsString() + "; Path=/");
        exchange.setCookies.add("csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        json(exchange, 200, sharedData);
    }

    // Shapes =======================================================================================

    private JsonObject owner(JsonObject user) {
        JsonObject owner = new JsonObject();
        owner.add("id", user.get("id"));
        owner.add("username", user.get("username"));
        owner.add("full_name", user.get("full_name"));
        owner.addProperty("profile_pic_url", media("pic_" + user.get("username").getAsString() + "_150.png"));
        return owner;
    }

    private JsonObject userInfo(JsonObject user, String viewer) {
        String id = user.get("id").getAsString();
        JsonObject info = owner(user);
        info.addProperty("profile_pic_url_hd", media("pic_" + user.get("username").getAsString() + "_320.png"));
        info.addProperty("is_private", bool(user, "private"));
        int followers = 0;
        for (List<String> followed : follows.values()) {
            followers += followed.contains(id) ? 1 : 0;
        }
        info.add("edge_followed_by", count(user.has("follower_count") ? user.get("follower_count").getAsInt() : followers));
        info.add("edge_follow", count(follows.get(id).size()));
        info.addProperty("followed_by_viewer", viewer != null && follows.containsKey(viewer) && follows.get(viewer).contains(id));
        // This is always false. The stub keeps no follow requests, so a private account never
        // shows one as pending.
        info.addProperty("requested_by_viewer", false);
        return info;
    }

    private JsonObject post(String code) {
        JsonObject spec = posts.get(code);
        String type = spec.get("type").getAsString();
        long takenAt = spec.get("taken_at").getAsLong();
        JsonObject post = child(code + "_1", type.equals("V"), takenAt, 1080);
        post.addProperty("id", String.valueOf(code.hashCode() & 0x7fffffff));
        post.addProperty("shortcode", code);
        post.add("owner", owner(users.get(spec.get("owner").getAsString())));
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(image(code + "_t150.png", 150, 150));
        thumbnails.add(image(code + "_t640.png", 640, 640));
        post.add("thumbnail_resources", thumbnails);
        post.addProperty("thumbnail_src", media(code + "_t640.png"));
        JsonObject text = new JsonObject();
        text.add("text", spec.get("caption"));
        JsonArray captions = new JsonArray();
        captions.add(wrap("node", text));
        post.add("edge_media_to_caption", wrap("edges", captions));
        if (type.equals("S")) {
            post.addProperty("__typename", "Sidecar");
            JsonArray children = new JsonArray();
            children.add(wrap("node", child(code + "_1", false, takenAt, 1080)));
            children.add(wrap("node", child(code + "_2", true, takenAt, 1080)));
            post.add("edge_sidecar_to_children", wrap("edges", children));
        }
        return post;
    }

    private JsonObject thumbnail(String code) {
        JsonObject post = post(code);
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("__typename", "Graph" + post.get("__typename").getAsString());
        thumbnail.add("shortcode", post.get("shortcode"));
        thumbnail.add("is_video", post.get("is_video"));
        thumbnail.add("thumbnail_src", post.get("thumbnail_src"));
        return thumbnail;
    }

    /** One photo or video item; a story video carries only video_resources, as the service's do. */
    private JsonObject child(String name, boolean isVideo, long takenAt, int height) {
        JsonObject child = new JsonObject();
        child.addProperty("__typename", isVideo ? "Video" : "Image");
        JsonObject dimensions = new JsonObject();
        dimensions.addProperty("width", 1080);
        dimensions.addProperty("height", height);
        child.add("dimensions", dimensions);
        JsonArray display = new JsonArray();
        display.add(image(name + "_640.png", 640, height * 640 / 1080));
        display.add(image(name + "_1080.png", 1080, height));
        child.add("display_resources", display);
        child.addProperty("is_video", isVideo);
        if (isVideo && height == 1080) {
            child.addProperty("video_url", media(name + ".mp4"));
        } else if (isVideo) {
            JsonObject video = image(name + ".mp4", 720, 1280);
            video.addProperty("mime_type", "video/mp4");
            JsonArray videos = new JsonArray();
            videos.add(video);
            child.add("video_resources", videos);
        }
        child.addProperty("taken_at_timestamp", takenAt);
        return child;
    }

    private JsonObject reel(JsonObject user) {
        String story = user.get("story").getAsString();
        JsonObject reel = items(user.get("username").getAsString() + "_s", story, now);
        reel.add("id", user.get("id"));
        reel.add("user", owner(user));
        reel.addProperty("latest_reel_media", now - 300L * new ArrayList<>(users.keySet()).indexOf(user.get("id").getAsString()));
        reel.addProperty("expiring_at", now + 86400);
        return reel;
    }

    private JsonObject highlight(JsonObject user, JsonObject spec) {
        String id = spec.get("id").getAsString();
        JsonObject highlight = items(id + "_", spec.get("items").getAsString(), now - 30 * 86400L);
        highlight.addProperty("id", id);
        highlight.add("title", spec.get("title"));
        highlight.add("owner", owner(user));
        highlight.add("cover_media_cropped_thumbnail", wrap("url", media(id + "_cover.png")));
        return highlight;
    }

    /** Items named prefix1, prefix2, ... from a type string such as "IVI", oldest first. */
    private JsonObject items(String prefix, String types, long newest) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < types.length(); i++) {
            JsonObject item = child(prefix + (i + 1), types.charAt(i) == 'V', newest - 600L * (types.length() - 1 - i), 1920);
            item.addProperty("id", prefix + (i + 1));
            items.add(item);
        }
        return wrap("items", items);
    }

    /** A page of a list: "after" is the offset the previous page ended at. */
    private JsonObject page(List<JsonElement> list, int first, String after) {
        int from = after == null ? 0 : Integer.parseInt(after);
        int to = Math.min(list.size(), from + first);
        JsonArray edges = new JsonArray();
        for (JsonElement node : list.subList(Math.min(from, to), to)) {
            edges.add(wrap("node", node));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("has_next_page", to < list.size());
        pageInfo.addProperty("end_cursor", to < list.size() ? String.valueOf(to) : null);
        JsonObject page = wrap("edges", edges);
        page.addProperty("count", list.size());
        page.add("page_info", pageInfo);
        return page;
    }

    private JsonObject image(String name, int width, int height) {
        JsonObject image = new JsonObject();
        image.addProperty("src", media(name));
        image.addProperty("config_width", width);
        image.addProperty("config_height", height);
        return image;
    }

    private JsonObject count(int count) {
        JsonObject edge = new JsonObject();
        edge.addProperty("count", count);
        return edge;
    }

    private JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("message", message);
        return answer;
    }

    private String media(String name) {
        return base + "media/" + name;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return object;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean bool(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    // HTTP =========================================================================================

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String cookie(Exchange exchange, String name) {
        for (String header : exchange.cookies) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void json(Exchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Exchange exchange, int status, String type, byte[] body) {
        exchange.status = status;
        exchange.type = type;
        exchange.body = body;
    }

    // Media ========================================================================================

    /** A 16x16 PNG of one colour taken from the file name. */
    static byte[] png(String name) throws IOException {
        // Every image is a 16x16 block of one colour, whatever config_width and config_height the
        // JSON gives for it. A "1080" picture is therefore still 16 pixels wide. The same name
        // always gives the same colour, because the colour comes from the name's hash.
        int rgb = name.hashCode();
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int at = y * (1 + 16 * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A short MP4 file: an ftyp box and a free box naming the clip. */
    static byte[] video(String name) {
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        return java.nio.ByteBuffer.allocate(24 + 8 + label.length)
                .putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII))
                .putInt(8 + label.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(label).array();
    }
}

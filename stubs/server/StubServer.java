/*
 * Stand-in for the servers the app talks to, which can't be had here: the content service
 * (/openapi/...), the user/VIP service (a billing stand-in: always unpaid), the age service and the
 * licence service (always refuses). The app reaches it through the JVM's proxy setting, so it
 * answers by the request's path whatever host the app names. Its albums and episodes come from
 * data.txt beside it; covers are the one placeholder image cover.png.
 *
 * Run: java stubs/server/StubServer.java [port [dir]]   (port 0: a free one; prints "port N")
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class StubServer {

    static final String IMAGE_HOST = "http://img.videoapp.example";
    static final String MEDIA_HOST = "http://media.videoapp.example";
    static final String MEMBER_CONTENT = "开通VIP观看完整版";

    record Album(long id, int category, int top, int[] dimensions, int free, int vip, int trySeeTime, String title) {
    }

    static final List<Album> albums = new ArrayList<>();
    static final Map<Long, Integer> plays = new ConcurrentHashMap<>();
    static final Map<String, Integer> ages = new ConcurrentHashMap<>();
    static byte[] cover;

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/server");
        for (String line : Files.readAllLines(dir.resolve("data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            int[] dimensions = List.of(f[3].split(",")).stream().mapToInt(Integer::parseInt).toArray();
            albums.add(new Album(Long.parseLong(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), dimensions,
                    Integer.parseInt(f[4]), Integer.parseInt(f[5]), Integer.parseInt(f[6]), f[7]));
        }
        cover = Files.readAllBytes(dir.resolve("cover.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 0), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String json;
        try {
            json = answer(path, q);
        } catch (NumberFormatException e) {
            json = error(400, "参数错误");
        }
        if (path.startsWith("/cover/")) {
            send(exchange, 200, "image/png", cover);
        } else if (json == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String answer(String path, Map<String, String> q) {
        switch (path) {
            case "/openapi/albums/list": {
                int dimension = num(q, "calc_dimension", 3);
                List<Album> list = albums.stream().filter(a -> a.category == num(q, "categoryid", 0))
                        .sorted(Comparator.comparingInt((Album a) -> value(a, dimension)).reversed())
                        .collect(Collectors.toList());
                List<String> page = new ArrayList<>();
                int next = page(list, num(q, "count", 20), num(q, "page", 1), a -> page.add(album(a)));
                return "{\"dataList\":[" + String.join(",", page) + "],\"page\":{\"nextPage\":" + next + "}}";
            }
            case "/openapi/albums/get": {
                Album album = find(num(q, "albumid", 0));
                return album == null ? error(604, "专辑不存在") : album(album);
            }
            case "/openapi/videos/list": {
                Album album = find(num(q, "albumid", 0));
                if (album == null) {
                    return error(604, "专辑不存在");
                }
                List<Integer> episodes = new ArrayList<>();
                for (int i = 1; i <= album.free + album.vip; i++) {
                    episodes.add(i);
                }
                List<String> page = new ArrayList<>();
                page(episodes, num(q, "count", 20), num(q, "page", 1), i -> page.add(video(album, i)));
                return "{\"dataList\":[" + String.join(",", page) + "]}";
            }
            case "/openapi/videos/upload": {
                Album album = find(num(q, "albumid", 0));
                long videoId = num(q, "videoid", 0);
                long episode = videoId - (album == null ? 0 : album.id * 100);
                if (album == null || episode < 1 || episode > album.free + album.vip) {
                    return error(605, "视频不存在");
                }
                return "{\"count\":" + plays.merge(videoId, 1, Integer::sum) + "}";
            }
            case "/vipserver/getuserinfo2": {
                String free = albums.stream().filter(a -> a.vip == 0).map(a -> String.valueOf(a.id))
                        .collect(Collectors.joining(","));
                return "{\"status\":1,\"msg\":\"你还不是VIP用户\",\"age\":" + ages.getOrDefault(q.get("android"), 1)
                        + ",\"viplimit\":\"\",\"watchid\":0,\"seqtype\":0,\"freelist\":[" + free + "]}";
            }
            case "/weixin/home/pay/updateuserage": {
                int age = num(q, "age", 0);
                if (age < 1 || age > 20) {
                    return "{\"status\":1,\"msg\":\"年龄须在1到20岁之间\"}";
                }
                ages.put(q.getOrDefault("android", ""), age);
                return "{\"status\":0,\"msg\":\"ok\"}";
            }
            case "/aeeserver/checkDownload":
                return "{\"status\":1,\"msg\":\"未授权的设备\"}";
            default:
                return null;
        }
    }

    /** Hands the items of one page (pages start at 1; 0 is the first) on; gives the next page, 0 after the last. */
    static <T> int page(List<T> items, int count, int page, java.util.function.Consumer<T> out) {
        page = Math.max(page, 1);
        int from = (page - 1) * count;
        int to = Math.min(items.size(), from + count);
        for (int i = from; i < to; i++) {
            out.accept(items.get(i));
        }
        return to < items.size() ? page + 1 : 0;
    }

    static int value(Album album, int dimension) {
        return dimension >= 1 && dimension <= album.dimensions.length ? album.dimensions[dimension - 1] : 0;
    }

    static Album find(long id) {
        return albums.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    static String album(Album a) {
        return "{\"albumid\":" + a.id + ",\"album_title\":" + str(a.title) + ",\"cover_url_large\":"
                + str(IMAGE_HOST + "/cover/" + a.id + ".png") + ",\"top\":" + a.top + "}";
    }

    static String video(Album a, int episode) {
        long id = a.id * 100 + episode;
        boolean vip = episode > a.free;
        String clarities = "[{\"grade\":\"标清\",\"p\":\"480P\",\"url\":\"" + MEDIA_HOST + "/video/" + id + "_480.mp4\"},"
                + "{\"grade\":\"高清\",\"p\":\"720P\",\"url\":\"" + MEDIA_HOST + "/video/" + id + "_720.mp4\"}]";
        return "{\"id\":" + id + ",\"albumid\":" + a.id + ",\"albumname\":" + str(a.title) + ",\"videoname\":"
                + str(a.title + " 第" + episode + "集") + ",\"preview\":" + str(IMAGE_HOST + "/cover/" + a.id + ".png")
                + ",\"clarityurl\":" + str(clarities) + ",\"seetype\":" + (vip ? 2 : 1) + ",\"tryseetime\":"
                + (vip ? a.trySeeTime : 0) + ",\"membercontent\":" + str(vip ? MEMBER_CONTENT : "") + "}";
    }

    static String error(int code, String desc) {
        return "{\"error_no\":" + code + ",\"error_desc\":" + str(desc) + "}";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static int num(Map<String, String> q, String key, int fallback) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

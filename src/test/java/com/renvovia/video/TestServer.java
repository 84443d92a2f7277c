/*
 * Each request is parsed into a map of its query parameters, with values decoded, plus its path
 * under the key path. That map is stored, and the route for the path answers with status 200 and a
 * UTF-8 body.
 */
package com.renvovia.video;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The test's own server, reached through the JVM's proxy setting: it answers by path, whatever
 * host the app names, and keeps each request's path and parameters. An unknown path is a 404.
 */
public class TestServer implements AutoCloseable {

    public final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 takes any free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                // The split limit of 2 keeps any further '=' in the value, so a=b=c gives a mapped
                // to b=c. A pair with no '=' gets an empty value, and only values are URL-decoded.
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            // Put last, so a query parameter named path is overwritten. Through a proxy the
            // request names an absolute URL, and getPath drops its host.
            query.put("path", exchange.getRequestURI().getPath());
            requests.add(query);
            Function<Map<String, String>, String> route = routes.get(query.get("path"));
            byte[] body = route == null ? null : route.apply(query).getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public List<Map<String, String>> requests(String path) {
        return requests.stream().filter(r -> r.get("path").equals(path)).collect(Collectors.toList());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

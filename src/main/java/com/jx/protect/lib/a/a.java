/*
 * Builds a query string from the map, sends one GET with ten-second connect and read timeouts, and
 * decodes the body as UTF-8 only for a 200 answer. Once the connection is opened, it is
 * disconnected on both the success and the non-200 path.
 */
package com.jx.protect.lib.a;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class a {

    /**
     * A GET of url with the params URL-encoded: the answer's body, or null on any failure.
     */
    public static String a(String url, HashMap<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The first pair opens with '?' and each later one with '&', in the map's
                // iteration order. A null value is sent empty, so {q: null} gives "?q=", and an
                // empty map leaves url unchanged.
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(ByteStreams.toByteArray(in), "UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}

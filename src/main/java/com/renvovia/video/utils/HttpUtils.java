package com.renvovia.video.utils;

import com.jx.protect.lib.a.a;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    /**
     * A GET with the params URL-encoded: the answer's body, or null on any failure.
     */
    public static String get(String url, Map<String, String> params) {
        return a.a(url, new HashMap<>(params));
    }
}
